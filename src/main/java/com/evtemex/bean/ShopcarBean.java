package com.evtemex.bean;

import java.util.ArrayList;

/**
 * 购物车: the cart answer as ShopCarParser reads it. items holds every group's items followed
 * by its gifts; isSellout stays true only while every item read is sold out.
 */
public class ShopcarBean {
    public String amount;
    public String discount;
    public int itemcount;
    public String warning;
    public int freight;
    public String freightdiscount;
    public boolean isSellout = true;
    public ShoppingCartInfo shoppingCartInfo;
    public ArrayList<Productgroup> productgroups = new ArrayList<Productgroup>();
    public ArrayList<Item> items = new ArrayList<Item>();

    /**
     * Messages of the last cart change.
     */
    public static class ShoppingCartInfo {
        public ArrayList<Success> successList;
        public Fail fail;
    }

    public static class Success {
        public String content;
    }

    public static class Fail {
        public String content;
        public String id;
        public int type;
    }

    /**
     * 活动分组: a promotion with its items and gifts.
     */
    public static class Productgroup {
        public String title;
        public String activeid;
        public String msg;
        public ArrayList<Item> items;
        public ArrayList<Item> giftList;
    }

    /**
     * One cart line. typeString is "1" for an item and "0" for a gift; itemGroupPosition is its
     * place in the group (0 alone, 1 first, 2 middle, 3 last, -1 none).
     */
    public static class Item {
        public String itemcode;
        public String name;
        public String imgurl;
        public String typeString;
        public int count;
        public int maxallowcount;
        public int status;
        public boolean shelfstatus;
        public boolean flag; // 是否选中
        public String price;
        public String evtemexPrice;
        public String discount;
        public String style;
        public String size;
        public String color;
        public String promotionTitle;
        public String promotionTitleTip;
        public String activedTitle;
        public boolean isFirst;
        public int itemGroupPosition = -1;
        public ArrayList<Category> categorys;
        public ArrayList<Announcement> announcements;
    }

    /**
     * 促销分类: a name and its description lines.
     */
    public static class Category {
        private String name;
        private ArrayList<String> listValue;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setListValue(ArrayList<String> listValue) {
            this.listValue = listValue;
        }
    }

    /**
     * 公告 (name, url and lines of text), the same entry as in the order detail.
     */
    public static class Announcement extends OrderDetailBean.Announcement {
    }
}
