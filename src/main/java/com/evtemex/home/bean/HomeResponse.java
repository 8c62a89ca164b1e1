/*
 * Gson-mapped reply to the home-page template request. The top-level "data" object becomes
 * HomeData. HomeData holds the template list, the banner list and its id, the background color,
 * and the paging fields pagecount and pageindex.
 */
package com.evtemex.home.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

/**
 * @Name 首页获取模板数据的接口返回数据
 * 描述：获取首页模板数据返回的数据
 */
public class HomeResponse extends BasicResponse {

    @SerializedName("data")
    private HomeData homeData = null;

    public HomeData getHomeData() {
        return homeData;
    }

    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;
    }

    /**
     * HomeData is nested static and has an implicit no-argument constructor, so Gson can build it
     * with the field initializers applied; keys missing from the JSON keep those initial values,
     * null for the lists and 0 for the counts.
     */
    public static class HomeData {
        @SerializedName("templatelist")
        private ArrayList<TemplateInfo> templateList = null;

        public ArrayList<TemplateInfo> getTemplateList() {
            return templateList;
        }

        public void setTemplateList(ArrayList<TemplateInfo> templateList) {
            this.templateList = templateList;
        }

        @SerializedName("bannerlist")
        private ArrayList<HomeBannerItem> bannerList = null;

        /**
         * When both paging keys are absent, a reply reads as page 0 of 0 pages.
         */
        @SerializedName("pagecount")
        private int totalPageCount = 0;
        @SerializedName("pageindex")
        private int currentPageIndex = 0;

        @SerializedName("bannerlistid")
        private String bannerListId;

        /**
         * The color defaults to an empty string, unlike bannerListId, which stays null when its
         * key is missing.
         */
        @SerializedName("bgcolor")
        private String templateBgColor = "";

        public ArrayList<HomeBannerItem> getBannerList() {
            return bannerList;
        }

        public void setBannerList(ArrayList<HomeBannerItem> bannerList) {
            this.bannerList = bannerList;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        public int getCurrentPageIndex() {
            return currentPageIndex;
        }

        public void setCurrentPageIndex(int currentPageIndex) {
            this.currentPageIndex = currentPageIndex;
        }

        public String getBannerListId() {
            return bannerListId;
        }

        public void setBannerListId(String bannerListId) {
            this.bannerListId = bannerListId;
        }

        public String getTemplateBgColor() {
            return templateBgColor;
        }

        public void setTemplateBgColor(String templateBgColor) {
            this.templateBgColor = templateBgColor;
        }
    }
}
