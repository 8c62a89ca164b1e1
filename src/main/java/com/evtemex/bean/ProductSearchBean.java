/*
 * Holds keyword groups, each a title with a list of static Tag entries. Each Tag's int type marks
 * it, per its comment, as a category, tag, brand, keyword or function.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class ProductSearchBean {

    public ArrayList<KeyWords> keyWordsList;

    public static class Tag {
        public String id;
        public String name;
        public String style;
        public int type;// 1.分类 2标签 3品牌 4关键字 5功能接口
    }

    public static class KeyWords {
        public String title;
        public ArrayList<Tag> tagsList;
    }

}
