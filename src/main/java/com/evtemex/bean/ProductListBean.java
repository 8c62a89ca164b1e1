/*
 * Carries one product list page: the items, the filter groups, flash-sale text fields and paging
 * counts. The item and filter lists and the four sale strings are public fields read and written
 * directly, while the paging numbers and the collect-icon flag go through accessors. Every nested
 * class is a Serializable inner class, so serializing an item or a filter also writes the
 * ProductListBean that encloses it, with all its lists.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品列表: one page of products plus the filter groups of the list. Filled by the list parsers
 * from the "data" node; the nested classes are inner classes, built through a bean instance.
 */
public class ProductListBean implements Serializable {
    /**
     * Public and also returned by getProductList; filterList has no getter, so it is reached only
     * as a field. Both are null until assigned.
     */
    public ArrayList<ProductListItem> productList;
    public ArrayList<FilterList> filterList;
    // 限时抢购: 剩余秒数, 往期说明, 折扣, 活动名
    public String leftsecond;
    /**
     * These three and leftsecond are strings used as given; even the remaining seconds are not
     * converted to a number here.
     */
    public String historydesc;
    public String activitydiscount;
    public String barginname;
    /**
     * Paging values are ints that start at 0, so an unfilled bean reports page 0 of 0 with no
     * records.
     */
    private int pagecount;
    private int curpage;
    private int recordcount;
    /**
     * False until setShowCollectIcon is called.
     */
    private boolean showCollectIcon;

    public ArrayList<ProductListItem> getProductList() {
        return productList;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getCurpage() {
        return curpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public int getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(int recordcount) {
        this.recordcount = recordcount;
    }

    public boolean isShowCollectIcon() {
        return showCollectIcon;
    }

    public void setShowCollectIcon(boolean showCollectIcon) {
        this.showCollectIcon = showCollectIcon;
    }

    /**
     * One product of the list.
     */
    public class ProductListItem implements Serializable {
        /**
         * discount and yt_price are public fields with no accessors, unlike the private fields
         * after them.
         */
        public String discount;
        public String yt_price;
        /**
         * productCode, name and the price strings have both accessors; the prices stay text and
         * are not parsed here.
         */
        private String productCode;
        private String name;
        private String price;
        private String evtemexPrice;
        private String imageUrl;
        /**
         * Three image URLs, each set and read on its own; no one of them falls back to another
         * when null.
         */
        private String bigimageurl;
        private String midimageurl;
        private String promotionlabel;
        private String producttype;
        /**
         * The boolean flags are false until their setters are called.
         */
        private boolean instock;
        private boolean miaowGoods;
        private boolean exclusiveMobile;
        /**
         * The flag and the URL are set and read separately; this class does not check one against
         * the other.
         */
        private boolean jump2H5;
        private String jump2H5URL;
        /**
         * Holds PromotionTag elements, which are inner instances belonging to a ProductListBean.
         */
        private ArrayList<PromotionTag> promotions;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getBigimageurl() {
            return bigimageurl;
        }

        public void setBigimageurl(String bigimageurl) {
            this.bigimageurl = bigimageurl;
        }

        public String getMidimageurl() {
            return midimageurl;
        }

        public void setMidimageurl(String midimageurl) {
            this.midimageurl = midimageurl;
        }

        public String getPromotionlabel() {
            return promotionlabel;
        }

        public void setPromotionlabel(String promotionlabel) {
            this.promotionlabel = promotionlabel;
        }

        public String getProducttype() {
            return producttype;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public boolean isInstock() {
            return instock;
        }

        public void setInstock(boolean instock) {
            this.instock = instock;
        }

        public boolean isMiaowGoods() {
            return miaowGoods;
        }

        public void setMiaowGoods(boolean miaowGoods) {
            this.miaowGoods = miaowGoods;
        }

        public boolean isExclusiveMobile() {
            return exclusiveMobile;
        }

        public void setExclusiveMobile(boolean exclusiveMobile) {
            this.exclusiveMobile = exclusiveMobile;
        }

        public boolean isJump2H5() {
            return jump2H5;
        }

        public void setJump2H5(boolean jump2H5) {
            this.jump2H5 = jump2H5;
        }

        public String getJump2H5URL() {
            return jump2H5URL;
        }

        public void setJump2H5URL(String jump2H5URL) {
            this.jump2H5URL = jump2H5URL;
        }

        public ArrayList<PromotionTag> getPromotions() {
            return promotions;
        }

        public void setPromotions(ArrayList<PromotionTag> promotions) {
            this.promotions = promotions;
        }
    }

    /**
     * 促销标签: name and the short label shown on the product.
     */
    public class PromotionTag implements Serializable {
        /**
         * name can only be set; plabel is the one field that can be read back.
         */
        private String name;
        private String plabel;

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

    /**
     * 筛选组: a title and its selectable items.
     */
    public class FilterList implements Serializable {
        /**
         * groupList is public and also has a getter and a setter; last_name has a getter only, so
         * it cannot be assigned through any method here.
         */
        public ArrayList<FilterListItem> groupList;
        private String title;
        private String last_name;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLast_name() {
            return last_name;
        }

        public ArrayList<FilterListItem> getGroupList() {
            return groupList;
        }

        public void setGroupList(ArrayList<FilterListItem> groupList) {
            this.groupList = groupList;
        }
    }

    /**
     * One selectable value of a filter group; id is the value sent back to the server.
     */
    public class FilterListItem implements Serializable {
        /**
         * All four fields are strings with both accessors; nothing here checks parent_id against
         * any other item's id.
         */
        private String id;
        private String name;
        private String imageUrl;
        private String parent_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }
    }

    /**
     * A chosen filter condition: "-1" in id, title and name means nothing is chosen.
     */
    public class FilterItem implements Serializable {
        /**
         * Public fields with no accessors, read and written directly.
         */
        public String id;
        public String title;
        public String name;
    }
}
