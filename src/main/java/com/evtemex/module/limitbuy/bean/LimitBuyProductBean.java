/*
 * Holds one recommended product as Gson fills it from the reply: text fields such as prices and
 * end time stay strings as sent, the two flags come from JSON keys renamed by annotation, and the
 * promotion tags are a nested list.
 */
package com.evtemex.module.limitbuy.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A recommended product of the limit-buy screen, filled by Gson. endtimesecond is the time left,
 * in seconds.
 */
public class LimitBuyProductBean {
    /**
     * Only Gson fills itemcode, image and the two flags, since they have getters but no setters.
     */
    private String itemcode = null;
    private String name = null;
    private String image = null;
    private String price = null;
    /**
     * Kept as the server sends it, like price; any arithmetic needs parsing first.
     */
    private String yt_price = null;
    /**
     * A string, so a countdown must parse it first: "90" becomes 90 seconds, one minute and thirty
     * seconds.
     */
    private String endtimesecond = null;
    /**
     * Maps the lower-case JSON key onto the camel-case field; when the key is absent the field
     * keeps its false initial value.
     */
    @SerializedName("ismiaowgoods")
    private boolean isMiaowGoods = false;
    @SerializedName("isexclusivemobile")
    private boolean isExclusiveMobile = false;
    /**
     * Null, not empty, when the reply has no promotionlist key, so readers must check before
     * iterating.
     */
    private ArrayList<PromotionTag> promotionlist = null;

    public String getItemcode() {
        return itemcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYt_price() {
        return yt_price;
    }

    public void setYt_price(String yt_price) {
        this.yt_price = yt_price;
    }

    public String getEndtimesecond() {
        return endtimesecond;
    }

    public void setEndtimesecond(String endtimesecond) {
        this.endtimesecond = endtimesecond;
    }

    public boolean isMiaowGoods() {
        return isMiaowGoods;
    }

    public boolean isExclusiveMobile() {
        return isExclusiveMobile;
    }

    public ArrayList<PromotionTag> getPromotionlist() {
        return promotionlist;
    }

    public void setPromotionlist(ArrayList<PromotionTag> promotionlist) {
        this.promotionlist = promotionlist;
    }

    /**
     * 商品标签
     */
    public class PromotionTag {
        private String plabel = null;

        public String getPlabel() {
            return plabel;
        }

        public void setPlabel(String plabel) {
            this.plabel = plabel;
        }
    }
}
