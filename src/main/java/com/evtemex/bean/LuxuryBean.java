/*
 * Holds a fashionhome string and a list of static LuxuryItem entries. Each entry has position
 * messages, a jump type code in targetfunctionid, its parament and an image URL.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class LuxuryBean {
    public static class LuxuryItem {
        public String id;
        public String sort;
        public String title;
        public String leftmessage;
        public String topmessage;
        public String rootmessage;
        public String rightmessage;
        public String targetfunctionid;// 跳转类型 1商品分类 2商品 3品牌 4美容杂志 5三方网站 6跳指定页面
        public String parament;
        public String imageUrl;
    }

    public String fashionhome;
    public ArrayList<LuxuryItem> LuxuryItems;

}
