/*
 * Collects six public lists: three of image entries, two of title and content entries, and one of
 * promotion entries. None of the lists is created here, so each is null until assigned, and
 * readers must check it before iterating. The nested entry classes are static. IndexBean keeps
 * private fields behind accessors, while the other two expose public fields directly.
 */
package com.evtemex.bean;

import java.util.ArrayList;

/**
 * 首页: the lists of the older home page, filled by IndexParser.
 */
public class IndexGroup {
    public ArrayList<IndexBean> fashionHomeBeanList;
    public ArrayList<IndexBean> homeImagesBeanList;
    public ArrayList<IndexNewsBean> hotNewsBeanList;
    public ArrayList<IndexBean> imagesAdsBeanList;
    public ArrayList<IndexNewsBean> noticesBeanList;
    public ArrayList<IndexPromotionBean> indexPromotionBeanList;

    /**
     * An image entry; type and id tell where a tap leads.
     */
    public static class IndexBean {
        private String id;
        private String title;
        private String imageUrl;
        private int type;

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class IndexNewsBean {
        public String title;
        public String content;
    }

    /**
     * type and style are ints, so a promotion that never had them set reads 0 for both.
     */
    public static class IndexPromotionBean {
        public String id;
        public String title;
        public String iconImage;
        public int style; // text colour
        public int type;
    }
}
