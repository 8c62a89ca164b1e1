/*
 * Holds one department: a name, an activity message and two lists, one of activity entries and one
 * of category entries. Both lists are created with the bean, so callers can add to them at once
 * and iterate without a null check. The two nested entry types share one shape: a url string, a
 * search condition, a type and a type argument, all strings. The activity entry's search condition
 * can be set but has no getter.
 */
package com.evtemex.bean;

import java.util.ArrayList;

/**
 * 百货馆: one department with its activity banners and at most three categories.
 */
public class DepartmentBean {
    /**
     * The lists are public and not final, so assigning a new list replaces the old one rather than
     * clearing it. Any holder of the old list then no longer sees changes.
     */
    public ArrayList<activeitemBean> atList = new ArrayList<activeitemBean>();
    public ArrayList<categoryitemBean> caList = new ArrayList<categoryitemBean>();
    private String name;
    private String activemessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivemessage() {
        return activemessage;
    }

    public void setActivemessage(String activemessage) {
        this.activemessage = activemessage;
    }

    /**
     * Static, so an entry can be built on its own before being added to atList. All four fields
     * are strings with no defaults and may be null.
     */
    public static class activeitemBean {
        private String activeurl;
        private String search_condition_active;
        private String type;
        private String type_argu;

        public String getActiveurl() {
            return activeurl;
        }

        public void setActiveurl(String activeurl) {
            this.activeurl = activeurl;
        }

        public void setSearch_condition_active(String search_condition_active) {
            this.search_condition_active = search_condition_active;
        }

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
    }

    /**
     * Has the same four-string layout as activeitemBean. Unlike that class, its search condition
     * has a getter, so the value can be read back after it is set.
     */
    public static class categoryitemBean {
        private String categoryurl;
        private String search_condition_category;
        private String type;
        private String type_argu;

        public String getCategoryurl() {
            return categoryurl;
        }

        public void setCategoryurl(String categoryurl) {
            this.categoryurl = categoryurl;
        }

        public String getSearch_condition_category() {
            return search_condition_category;
        }

        public void setSearch_condition_category(String search_condition_category) {
            this.search_condition_category = search_condition_category;
        }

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
    }
}
