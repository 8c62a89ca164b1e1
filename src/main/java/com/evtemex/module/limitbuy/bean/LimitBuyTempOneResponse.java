/*
 * Describes the limit-buy reply that Gson parses: data carries paging numbers and a list of
 * activityinfo groups, each group carries its own list of ActivityBean. Reaching every activity
 * takes two nested loops, one over the groups and one over each group's activitylist. Any of the
 * three levels can be null when its key is missing, so a reader must check each before iterating.
 */
package com.evtemex.module.limitbuy.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

/**
 * Reply of products.limitbuy: one page of limit-buy activities, grouped in activityinfo blocks.
 */
public class LimitBuyTempOneResponse extends BasicResponse {
    /**
     * Null when the reply carries no data object, for example on a failed call.
     */
    private LimitBuyTempOneData data = null;

    public LimitBuyTempOneData getData() {
        return data;
    }

    public void setData(LimitBuyTempOneData data) {
        this.data = data;
    }

    public static class LimitBuyTempOneData {
        /**
         * Both paging numbers stay 0 when their keys are missing, so a missing page count cannot
         * be told apart from zero pages.
         */
        private int page_count = 0;
        private int current_page = 0;
        private ArrayList<Activityinfo> activityinfo = null;

        public int getPage_count() {
            return page_count;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public ArrayList<Activityinfo> getActivityinfo() {
            return activityinfo;
        }

        public void setActivityinfo(ArrayList<Activityinfo> activityinfo) {
            this.activityinfo = activityinfo;
        }
    }

    /**
     * A group of activities; several groups may come in one page.
     */
    public static class Activityinfo {
        private ArrayList<ActivityBean> activitylist = null;

        public ArrayList<ActivityBean> getActivitylist() {
            return activitylist;
        }

        public void setActivitylist(ArrayList<ActivityBean> activitylist) {
            this.activitylist = activitylist;
        }
    }

    /**
     * One activity. starttime is "yyyy-MM-dd HH:mm:ss"; leftsecond is the time left, in seconds.
     */
    public static class ActivityBean {
        /**
         * An int, unlike the other fields, and 0 when absent.
         */
        private int id = 0;
        private String name = null;
        private String title = null;
        private String discount = null;
        private String imgurl = null;
        private String salelabelname = null;
        private String starttime = null;
        /**
         * Text, not a number: "7200" must be parsed to get 7200 seconds, two hours.
         */
        private String leftsecond = null;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getSalelabelname() {
            return salelabelname;
        }

        public void setSalelabelname(String salelabelname) {
            this.salelabelname = salelabelname;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getLeftsecond() {
            return leftsecond;
        }

        public void setLeftsecond(String leftsecond) {
            this.leftsecond = leftsecond;
        }
    }
}
