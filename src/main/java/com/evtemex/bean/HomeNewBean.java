/*
 * Holds one paged payload: three paging strings and ten lists, each with its own nested item type.
 * There is no logic here, only public fields. Every value, including prices, sort keys and counts,
 * is a String, so callers must parse them before comparing or doing arithmetic. Each list field is
 * null until something assigns it.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class HomeNewBean {
    public String record_count;
    public String current_page;
    public String page_count;
    public ArrayList<BannerItem> bannerList;
    public ArrayList<Beauty> beautyList;
    public ArrayList<Re_item> re_itemList;
    public ArrayList<Upperfunczone> upperfunczoneList;
    public ArrayList<HotbrandItem> hotbrandList;
    public ArrayList<PromotionItem> promotionList;
    /**
     * CategoryList, LuxuryList and YlikeList begin with a capital letter, unlike the other lists,
     * so any mapping by field name must use that exact spelling.
     */
    public ArrayList<CategoryItem> CategoryList;
    public ArrayList<LuxuryItem> LuxuryList;
    public ArrayList<YlikeItem> YlikeList;
    public ArrayList<Clothing> clothingList;

    /**
     * This is an inner (non-static) class, so creating one in Java code needs an enclosing
     * HomeNewBean, as in outer.new BannerItem(). The same holds for every nested type in this
     * class.
     */
    public class BannerItem {
        public String id;
        public String image_url;
        public String ordertype;
        public String targetfunctionid;
        public String title;
        public String parament;
    }

    /**
     * Upperfunczone, Beauty and Clothing share the same thirteen string fields, including
     * areadatatype, the four position messages and offtime. They are still separate types, so a
     * change to one does not carry over to the others.
     */
    public class Upperfunczone {
        public String id;
        public String areadatatype;
        public String rootmessage;
        public String topmessage;
        public String leftmessage;
        public String image_url;
        public String rightmessage;
        public String targetfunctionid;
        public String title;
        public String desc;
        public String parament;
        public String sort;
        public String offtime;

    }

    public class HotbrandItem {
        public String id;
        public String image_url;
        public String targetfunctionid;
        public String title;
        public String parament;
        public String sort;
    }

    /**
     * Re_item and YlikeItem are the only nested types with price and itemcode. Re_item adds a
     * discount string, and YlikeItem has a name instead of a title.
     */
    public class Re_item {
        public String id;
        public String image_url;
        public String itemcode;
        public String price;
        public String discount;
    }

    public class PromotionItem {
        public String id;
        public String image_url;
        public String targetfunctionid;
        public String title;
        public String desc;
        public String parament;
        public String sort;
    }

    public class Beauty {
        public String id;
        public String areadatatype;
        public String rootmessage;
        public String topmessage;
        public String leftmessage;
        public String image_url;
        public String rightmessage;
        public String targetfunctionid;
        public String title;
        public String desc;
        public String parament;
        public String sort;
        public String offtime;
    }

    public class CategoryItem {
        public String id;
        public String image_url;
        public String targetfunctionid;
        public String title;
        public String parament;
        public String sort;
    }

    public class LuxuryItem {
        public String id;
        public String image_url;
        public String targetfunctionid;
        public String title;
        public String parament;
        public String sort;
    }

    public class YlikeItem {
        public String id;
        public String image_url;
        public String targetfunctionid;
        public String name;
        public String price;
        public String itemcode;
    }

    public class Clothing {
        public String id;
        public String areadatatype;
        public String rootmessage;
        public String topmessage;
        public String leftmessage;
        public String image_url;
        public String rightmessage;
        public String targetfunctionid;
        public String title;
        public String desc;
        public String parament;
        public String sort;
        public String offtime;
    }

}
