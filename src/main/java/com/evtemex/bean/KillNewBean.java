/*
 * Holds a title, a list of items entries and a list of Category entries. Both nested types are
 * static and Serializable, so the whole object can go through Java serialization. Every value,
 * including prices, counts and leftsec, is a String.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KillNewBean implements Serializable {

    public String title;// 描述标题
    public ArrayList<items> killgroupList;// 秒杀数据列表
    public ArrayList<Category> categoryList;// 分类列表

    public static class Category implements Serializable {
        public String cid;
        public String name;
    }

    public static class items implements Serializable {

        public String id;
        public String name;
        public String itemcodee;
        public String price;
        public String killprice;
        public String imgurl;
        public String starttime;
        public String endtime;
        public String leftcount;
        public String status;
        public String leftsec;
    }

}
