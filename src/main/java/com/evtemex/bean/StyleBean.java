/*
 * Holds two lists, style items and style tag items, both created empty, so they are never null
 * unless reassigned. Each styleitemBean carries type, type_argu, name, icon, search condition and
 * display strings, plus its own smallList of styleitemSmallBean entries, also created empty. All
 * nested types are static, with private fields behind getters and setters.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class StyleBean {

    public ArrayList<styleitemBean> styleitemList = new ArrayList<StyleBean.styleitemBean>();

    public ArrayList<styletagitemBean> tagitemList = new ArrayList<StyleBean.styletagitemBean>();

    public static class styletagitemBean {
        /**
         * index is an int that reads 0 until setIndex is called; the class does not check it for
         * range or uniqueness.
         */
        private int index;
        private String stylename;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getStylename() {
            return stylename;
        }

        public void setStylename(String stylename) {
            this.stylename = stylename;
        }
    }

    public static class styleitemBean {
        private String type;
        private String type_argu;
        private int index;
        private String stylename;
        private String stylecontent;
        private String icon;
        private String name;
        /**
         * Kept as an opaque string; the bean never parses it.
         */
        private String search_condition;

        /**
         * Public and already allocated, so callers can add entries to it directly; there is no
         * setter for it.
         */
        public ArrayList<styleitemSmallBean> smallList = new ArrayList<StyleBean.styleitemSmallBean>();

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_argu() {
            return type_argu;
        }

        public void setType_argu(String type_argu) {
            this.type_argu = type_argu;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getStylename() {
            return stylename;
        }

        public void setStylename(String stylename) {
            this.stylename = stylename;
        }

        public String getStylecontent() {
            return stylecontent;
        }

        public void setStylecontent(String stylecontent) {
            this.stylecontent = stylecontent;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSearch_condition() {
            return search_condition;
        }

        public void setSearch_condition(String search_condition) {
            this.search_condition = search_condition;
        }
    }

    /**
     * Carries only an index and a style name, the same two fields as styletagitemBean, but remains
     * a separate type.
     */
    public static class styleitemSmallBean {
        private int index;
        private String stylename;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getStylename() {
            return stylename;
        }

        public void setStylename(String stylename) {
            this.stylename = stylename;
        }

    }

}
