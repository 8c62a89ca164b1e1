/*
 * Product entry in search results, filled by Gson: the SerializedName annotations map the JSON
 * keys itemcode, yt_price, image, isexclusivemobile and ismiaowgoods onto differently named
 * fields, while the other fields use their own names as keys. It extends SearchChild with prices,
 * stock, images, promotion data and a list of PromotionTag entries. All of these are exposed
 * through plain getters and setters with no checks or conversion.
 */
package com.evtemex.module.search.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchProductChild extends SearchChild {

    @SerializedName("itemcode")
    private String productCode;
    /**
     * Read through isInstock; it stays false when the JSON has no instock key.
     */
    private boolean instock;
    private String name;
    /**
     * Market price, kept as the text received and not parsed here.
     */
    private String price;
    @SerializedName("yt_price")
    private String evtemexPrice;
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("isexclusivemobile")
    private boolean isExclusiveMobile;
    @SerializedName("ismiaowgoods")
    private boolean isMiaowGoods;
    private String midimageurl;// 产品中图链接图片
    private String bigimageurl;// 产品大图链接图片
    private String promotionlabel;// 促销标签
    private String discount;// 商品折扣率，例：7.2折
    private String promotion_price;// 促销价
    private String producttype;// 商品类别
    private List<PromotionTag> promotionlist;// 商品标签

    public SearchProductChild() {
        super();
    }

    /**
     * Passes every value to SearchChild; the price, stock, image and promotion fields declared
     * here stay unset.
     */
    public SearchProductChild(String id, String brandid, String name, String imgUrl, String jumpUrl, int showType) {
        super(id, brandid, name, imgUrl, jumpUrl, showType);
    }

    public boolean isExclusiveMobile() {
        return isExclusiveMobile;
    }

    public void setExclusiveMobile(boolean isExclusiveMobile) {
        this.isExclusiveMobile = isExclusiveMobile;
    }

    public boolean isMiaowGoods() {
        return isMiaowGoods;
    }

    public void setMiaowGoods(boolean isMiaowGoods) {
        this.isMiaowGoods = isMiaowGoods;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getPromotionlabel() {
        return promotionlabel;
    }

    public void setPromotionlabel(String promotionlabel) {
        this.promotionlabel = promotionlabel;
    }

    public String getMidimageurl() {
        return midimageurl;
    }

    public void setMidimageurl(String midimageurl) {
        this.midimageurl = midimageurl;
    }

    public String getBigimageurl() {
        return bigimageurl;
    }

    public void setBigimageurl(String bigimageurl) {
        this.bigimageurl = bigimageurl;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Overrides SearchChild's accessor to return this class's own name field, which Gson fills
     * from the name key.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Writes this class's name field, the one getName reads.
     */
    @Override
    public void setName(String title) {
        this.name = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEvtemexPrice() {
        return evtemexPrice;
    }

    public void setEvtemexPrice(String evtemexPrice) {
        this.evtemexPrice = evtemexPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isInstock() {
        return instock;
    }

    public void setInstock(boolean instock) {
        this.instock = instock;
    }

    public List<PromotionTag> getPromotionlist() {
        return promotionlist;
    }

    public void setPromotionlist(List<PromotionTag> promotionlist) {
        this.promotionlist = promotionlist;
    }

    /**
     * Name and label pair for one promotion tag; as a non-static inner class, each instance
     * belongs to an enclosing SearchProductChild.
     */
    public class PromotionTag implements Serializable {
        private String name;
        private String plabel;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlabel() {
            return plabel;
        }

        public void setPlabel(String plabel) {
            this.plabel = plabel;
        }
    }


}
