/*
 * Gathers what the product detail screen needs about one item: names, several price strings, stock
 * and sale flags, timer values, description HTML, image URL lists in several sizes, gifts,
 * promotions, announcements, tax lines and SKU and specification data. Fields are private and
 * reached through accessors, but many have only a getter or only a setter, so whether a value can
 * be written or read depends on the member. Announcement, Gift and Promotion are static nested
 * classes; the rest are inner classes, so outside code needs an existing bean to create them, as
 * in bean.new Color().
 */
package com.evtemex.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商品详情: one product (one SKU) of the detail page. The older detail page fills it through
 * ProductDetailParser; the newer one reads it with Gson from productDetailList, keyed by the
 * field names. Color and Size are built by the screens from the SKU properties.
 */
public class ProductDetailBean {
    private String itemCode;
    /**
     * longName, marketPrice, savingAmountDesc, miaowDescription, imageItemcode, sendTimeDesc and
     * the other getter-only fields cannot be assigned through any method here, so they get values
     * only through field-level mapping, or else stay null, false or 0.
     */
    private String name;
    private String longName;
    /**
     * Every price is a plain string kept as given; nothing in this class parses, formats or
     * compares prices.
     */
    private String price;
    private String evtemexPrice;
    private String marketPrice;
    /**
     * This string and the boolean isExclusiveMobile below are separate members. Under field-name
     * mapping, the key exclusiveMobile fills this one and isExclusiveMobile fills the flag;
     * getExclusiveMobile and isExclusiveMobile read them apart.
     */
    private String exclusiveMobile; // 手机专享价
    private boolean isExclusiveMobile;
    private String savingAmountDesc;
    /**
     * Write-only here: there is a setter but no getter, so the score cannot be read back through
     * this class.
     */
    private int score;
    private String brand;
    /**
     * instock and inStock differ only in letter case. The boolean is read with isInstock and set
     * with setInstock; the int count is read with getInStock and has no setter. Field-name mapping
     * is case-sensitive, so the two come from different keys.
     */
    private boolean instock;
    private int inStock; // 库存数
    /**
     * Read with getPublishStatus rather than an is-prefixed getter; it stays false until filled.
     */
    private boolean publishStatus; // 是否上架
    private boolean isfavorite;
    private boolean limitBuy;
    private boolean miaowGoods;
    private boolean ownTake;
    private String miaowDescription;
    /**
     * Both HTML fields have setters only, so the HTML stored here cannot be read back through this
     * class.
     */
    private String productdetailhtml;
    private String productparameterhtml;
    private String ppatr;
    private String ppata;
    private String airrate;
    private String finalprice;
    private String producttype;
    /**
     * Written by setSeckillid, with a lower-case i, and read by getSeckillId.
     */
    private String seckillId;
    /**
     * leftTime can be set and read, activeRemainTime can only be read; both are 0 until filled,
     * and this class gives them no unit.
     */
    private int leftTime;
    private int activeRemainTime;
    private String webUrl;
    /**
     * Unlike the int timers, leftNum is a string and is neither checked nor converted here.
     */
    private String leftNum;
    private String imageItemcode;
    private String hitaoMustKnow;
    /**
     * Read through getGetHitaoMustKnowUrl; the field has no setter.
     */
    private String hitaoMustKnowUrl;
    private String sendTimeDesc;
    /**
     * A LinkedHashMap iterates in insertion order, so the tax lines come out in the order they
     * were put in.
     */
    private LinkedHashMap<String,String> hitaoTaxMap;
    /**
     * annountcement holds one Announcement and announcement holds a list. They are separate fields
     * with separate keys, and only the list has a setter.
     */
    private Announcement annountcement;
    private ArrayList<Announcement> announcement;
    private ArrayList<Gift> gifts;
    private ArrayList<Category> categories;
    private ArrayList<Promotion> promotionList;
    /**
     * smallUrlList and bigUrlList have setters; middleImgList, largeImgList and superLargeImgList
     * have only getters. Each setter stores the caller's list itself, so later changes to that
     * list show through the getter.
     */
    private ArrayList<String> smallUrlList;
    private ArrayList<String> bigUrlList;
    private ArrayList<String> middleImgList;
    private ArrayList<String> largeImgList;
    private ArrayList<String> superLargeImgList;
    private ArrayList<String> sameSalePropertyItemcodes; // 同销售属性的商品编号
    /**
     * Declared as List, unlike the ArrayList fields around it, so any List implementation can be
     * set.
     */
    private List<SkuProperty> skuPropertyList;
    private PropertyDetail propertyDetail;
    /**
     * ProductListItem is an inner class of ProductListBean, so each element belongs to some
     * ProductListBean instance; this field can be set but has no getter.
     */
    private ArrayList<ProductListBean.ProductListItem> brandrecommand;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongName() {
        return longName;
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

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getExclusiveMobile() {
        return exclusiveMobile;
    }

    public boolean isExclusiveMobile() {
        return isExclusiveMobile;
    }

    public String getSavingAmountDesc() {
        return savingAmountDesc;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public boolean isInstock() {
        return instock;
    }

    public void setInstock(boolean instock) {
        this.instock = instock;
    }

    public int getInStock() {
        return inStock;
    }

    public boolean getPublishStatus() {
        return publishStatus;
    }

    public boolean isIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(boolean isfavorite) {
        this.isfavorite = isfavorite;
    }

    public boolean isLimitBuy() {
        return limitBuy;
    }

    public boolean isMiaowGoods() {
        return miaowGoods;
    }

    public void setMiaowGoods(boolean miaowGoods) {
        this.miaowGoods = miaowGoods;
    }

    public boolean isOwnTake() {
        return ownTake;
    }

    public String getMiaowDescription() {
        return miaowDescription;
    }

    public void setProductdetailhtml(String productdetailhtml) {
        this.productdetailhtml = productdetailhtml;
    }

    public void setProductparameterhtml(String productparameterhtml) {
        this.productparameterhtml = productparameterhtml;
    }

    public String getPpatr() {
        return ppatr;
    }

    public void setPpatr(String ppatr) {
        this.ppatr = ppatr;
    }

    public String getPpata() {
        return ppata;
    }

    public void setPpata(String ppata) {
        this.ppata = ppata;
    }

    public String getAirrate() {
        return airrate;
    }

    public void setAirrate(String airrate) {
        this.airrate = airrate;
    }

    public String getFinalprice() {
        return finalprice;
    }

    public void setFinalprice(String finalprice) {
        this.finalprice = finalprice;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getSeckillId() {
        return seckillId;
    }

    public void setSeckillid(String seckillId) {
        this.seckillId = seckillId;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public int getActiveRemainTime() {
        return activeRemainTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(String leftNum) {
        this.leftNum = leftNum;
    }

    public String getImageItemcode() {
        return imageItemcode;
    }

    public String getHitaoMustKnow() {
        return hitaoMustKnow;
    }

    public String getGetHitaoMustKnowUrl() {
        return hitaoMustKnowUrl;
    }

    public String getSendTimeDesc() {
        return sendTimeDesc;
    }

    public LinkedHashMap<String,String> getHitaoTaxMap() {
        return hitaoTaxMap;
    }

    public Announcement getAnnountcement() {
        return annountcement;
    }

    public ArrayList<Announcement> getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(ArrayList<Announcement> announcement) {
        this.announcement = announcement;
    }

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<Promotion> getPromotionList() {
        return promotionList;
    }

    public ArrayList<String> getSmallUrlList() {
        return smallUrlList;
    }

    public void setSmallUrlList(ArrayList<String> smallUrlList) {
        this.smallUrlList = smallUrlList;
    }

    public ArrayList<String> getBigUrlList() {
        return bigUrlList;
    }

    public void setBigUrlList(ArrayList<String> bigUrlList) {
        this.bigUrlList = bigUrlList;
    }

    public ArrayList<String> getMiddleImgList() {
        return middleImgList;
    }

    public ArrayList<String> getLargeImgList() {
        return largeImgList;
    }

    public ArrayList<String> getSuperLargeImgList() {
        return superLargeImgList;
    }

    public ArrayList<String> getSameSalePropertyItemcodes() {
        return sameSalePropertyItemcodes;
    }

    public List<SkuProperty> getSkuPropertyList() {
        return skuPropertyList;
    }

    public void setSkuPropertyList(List<SkuProperty> skuPropertyList) {
        this.skuPropertyList = skuPropertyList;
    }

    public PropertyDetail getPropertyDetail() {
        return propertyDetail;
    }

    public void setPropertyDetail(PropertyDetail propertyDetail) {
        this.propertyDetail = propertyDetail;
    }

    public void setBrandrecommand(ArrayList<ProductListBean.ProductListItem> brandrecommand) {
        this.brandrecommand = brandrecommand;
    }

    /**
     * 公告 (name, url and lines of text), the same entry as in the order detail.
     */
    public static class Announcement extends OrderDetailBean.Announcement {
    }

    /**
     * 赠品
     */
    public static class Gift {
        /**
         * A static nested class, so it can be created without a ProductDetailBean; all three
         * fields have both a getter and a setter.
         */
        private String imageurl;
        private String itemcode;
        private String name;

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getItemcode() {
            return itemcode;
        }

        public void setItemcode(String itemcode) {
            this.itemcode = itemcode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 促销: a name, its description lines and whether it links to a promotion page.
     */
    public static class Promotion {
        /**
         * promotionDescList is the only Promotion field with a setter; promotionId, name and
         * isGoto can only be read here.
         */
        private String promotionId;
        private String name;
        private ArrayList<String> promotionDescList;
        /**
         * Read with isGoto(); under field-name mapping its key is isGoto.
         */
        private boolean isGoto;

        public String getPromotionId() {
            return promotionId;
        }

        public String getName() {
            return name;
        }

        public ArrayList<String> getPromotionDescList() {
            return promotionDescList;
        }

        public void setPromotionDescList(ArrayList<String> promotionDescList) {
            this.promotionDescList = promotionDescList;
        }

        public boolean isGoto() {
            return isGoto;
        }
    }

    /**
     * 促销分类 of the older detail page; listValue holds its description lines.
     */
    public class Category {
        /**
         * An inner class, so creating one needs an enclosing ProductDetailBean. promotionid and
         * isgoto can be set but not read back, while name and listValue have both accessors.
         */
        private String name;
        private String promotionid;
        private boolean isgoto;
        private ArrayList<String> listValue;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPromotionid(String promotionid) {
            this.promotionid = promotionid;
        }

        public void setIsgoto(boolean isgoto) {
            this.isgoto = isgoto;
        }

        public ArrayList<String> getListValue() {
            return listValue;
        }

        public void setListValue(ArrayList<String> listValue) {
            this.listValue = listValue;
        }
    }

    /**
     * 销售属性 (colour or size) of a SKU.
     */
    public class SkuProperty {
        /**
         * An inner class like Category; leftcount can only be set, so the stock count it holds is
         * not readable through this class.
         */
        private String name;
        private String value;
        private String url;
        private int leftcount; // 库存

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLeftcount(int leftcount) {
            this.leftcount = leftcount;
        }
    }

    /**
     * Color and Size have the same five fields and accessors, and each instance is bound to an
     * enclosing ProductDetailBean; left_count is 0 until set.
     */
    public class Color {
        private String itemCode;
        private String name;
        private String value;
        private String imageUrl;
        private int left_count;

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getLeft_count() {
            return left_count;
        }

        public void setLeft_count(int left_count) {
            this.left_count = left_count;
        }
    }

    /**
     * Same shape as Color but a separate type, so a Size cannot stand in where a Color is
     * expected.
     */
    public class Size {
        private String itemCode;
        private String name;
        private String value;
        private String imageUrl;
        private int left_count;

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getLeft_count() {
            return left_count;
        }

        public void setLeft_count(int left_count) {
            this.left_count = left_count;
        }
    }

    /**
     * 规格参数: the properties, the descriptions and the size chart.
     */
    public class PropertyDetail {
        /**
         * Each part is null until set; nothing here creates empty lists or a default size chart.
         */
        private ArrayList<Property> properties;
        private ArrayList<PropertyDescription> propertyDescriptions;
        private SizeObject size;

        public ArrayList<Property> getProperties() {
            return properties;
        }

        public void setProperties(ArrayList<Property> properties) {
            this.properties = properties;
        }

        public ArrayList<PropertyDescription> getPropertyDescriptions() {
            return propertyDescriptions;
        }

        public void setPropertyDescriptions(ArrayList<PropertyDescription> propertyDescriptions) {
            this.propertyDescriptions = propertyDescriptions;
        }

        public SizeObject getSize() {
            return size;
        }

        public void setSize(SizeObject size) {
            this.size = size;
        }
    }

    /**
     * One name and value pair of the specification table, both strings with both accessors.
     */
    public class Property {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One named block of descriptive text, both strings with both accessors.
     */
    public class PropertyDescription {
        private String name;
        private String description;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * 尺寸说明: the size chart image.
     */
    public class SizeObject {
        /**
         * name has a setter only, so imageUrl is the one field that can be read back.
         */
        private String name;
        private String imageUrl;

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
