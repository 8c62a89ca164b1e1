/*
 * Holds the parsed reply of the home load call. That reply bundles many start-up settings into one
 * HomeCommonData body: filter lists for application names, URLs and resource MIME types, start-up
 * ads, an unread message count, group member login settings, version info, login tabs and a nested
 * CommonResponse.CommonData configuration block. As with CommonResponse, values are mapped by
 * field name, so the field names, not the accessor names, decide which JSON key each value comes
 * from. Most members are plain get/set pairs. isLocalresourceenable is the one that derives a
 * value, by reading through to the configuration block.
 */
package com.evtemex.commonsetting.bean;

import com.evtemex.module.ad.bean.AdBean;
import com.evtemex.module.login.bean.LoginTabItemBean;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.update.bean.UpdateResponse;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 首页常用接口
 * 
 */
public class HomeCommonResponse extends BasicResponse {

    /**
     * Stays null when the reply carries no body, so check getData() before reading any setting.
     */
    private HomeCommonData data;

    public HomeCommonData getData() {
        return data;
    }

    public void setData(HomeCommonData data) {
        this.data = data;
    }

    /**
     * 请求返回body属性
     */
    public static class HomeCommonData {

        /**
         * An array rather than a list. It is null, not empty, when the key is absent.
         */
        private String[] applicationnames;// appliacation过滤表

        private ArrayList<String> whitelistrule;// 白名单

        /**
         * A HashSet, so a MIME type listed twice in the reply collapses to one entry, and lookups
         * by type do not scan the whole collection.
         */
        private HashSet<String> resourcemimetypes;// 拦截资源

        private ArrayList<AdBean> appstartadlist;

        /**
         * Kept as a String, so callers must parse it before doing arithmetic and must handle null
         * when the key is missing.
         */
        private String newmsgcount;// 获取未读的消息总数

        private boolean isopengroupunionlogin;// 是否开启集团会员登录

        private String groupmemberloginurl;// 集团会员登录地址

        private String groupmembercenterurl;// 集团会员中心

        /**
         * Reuses UpdateResponse.UpdateData, so version info that arrives with the home load has
         * the same type as elsewhere.
         */
        private UpdateResponse.UpdateData versioninfo;

        /**
         * 是否开启西部会员登录 true：开启，false：未开启
         */
        private boolean isopenwesthtorder;

        /**
         * 系统配置
         */
        private CommonResponse.CommonData configuration;

        /**
         * 登录页面的tab
         */
        private ArrayList<LoginTabItemBean> logintab;

        /**
         * 临时处理包含任意字符的url, ftp://^@
         * action 的值为、no：拦截包含此正则的URL
         * ok：只拦截包含此正则的URL，不在regexlist中的全部拦截
         */
        private UrlFilterRule urlfilterrule;

        private String sweepcodecollarurl;

        public String getSweepcodecollarurl() {
            return sweepcodecollarurl;
        }

        public void setSweepcodecollarurl(String sweepcodecollarurl) {
            this.sweepcodecollarurl = sweepcodecollarurl;
        }

        public boolean isopenwesthtorder() {
            return isopenwesthtorder;
        }

        public void setIsopenwesthtorder(boolean isopenwesthtorder) {
            this.isopenwesthtorder = isopenwesthtorder;
        }

        public UpdateResponse.UpdateData getVersioninfo() {
            return versioninfo;
        }

        public void setVersioninfo(UpdateResponse.UpdateData versioninfo) {
            this.versioninfo = versioninfo;
        }

        public ArrayList<AdBean> getAppstartadlist() {
            return appstartadlist;
        }

        public void setAppstartadlist(ArrayList<AdBean> appstartadlist) {
            this.appstartadlist = appstartadlist;
        }

        public String getNewmsgcount() {
            return newmsgcount;
        }

        public void setNewmsgcount(String newmsgcount) {
            this.newmsgcount = newmsgcount;
        }

        public CommonResponse.CommonData getConfiguration() {
            return configuration;
        }

        public void setConfiguration(CommonResponse.CommonData configuration) {
            this.configuration = configuration;
        }

        /**
         * The accessors are named for a VIP switch, but they read and write isopengroupunionlogin,
         * so the JSON key is still isopengroupunionlogin.
         */
        public boolean getIsOpenEvtemexVip() {
            return isopengroupunionlogin;
        }

        public void setIsOpenEvtemexVip(boolean isOpenEvtemexVip) {
            this.isopengroupunionlogin = isOpenEvtemexVip;
        }

        public String getGroupmemberloginurl() {
            return groupmemberloginurl;
        }

        public void setGroupmemberloginurl(String groupmemberloginurl) {
            this.groupmemberloginurl = groupmemberloginurl;
        }

        public String getGroupmembercenterurl() {
            return groupmembercenterurl;
        }

        public void setGroupmembercenterurl(String groupmembercenterurl) {
            this.groupmembercenterurl = groupmembercenterurl;
        }

        public ArrayList<String> getWhitelistrule() {
            return whitelistrule;
        }

        public void setWhitelistrule(ArrayList<String> whitelistrule) {
            this.whitelistrule = whitelistrule;
        }

        /**
         * Null-safe read. A body without a configuration block gives false; a configuration with
         * localresourceenable true gives true.
         */
        public boolean isLocalresourceenable() {
            return configuration != null ? configuration.isLocalresourceenable() : false;
        }

        /**
         * The JSON key stays urlfilterrule, the field name, whatever this accessor is called.
         */
        public UrlFilterRule getUrlFilterRule() {
            return urlfilterrule;
        }

        public void setUrlFilterRule(UrlFilterRule urlFilterRule) {
            this.urlfilterrule = urlFilterRule;
        }

        public String[] getApplicationnames() {
            return applicationnames;
        }

        public void setApplicationnames(String[] applicationnames) {
            this.applicationnames = applicationnames;
        }

        public HashSet<String> getResourcemimetypes() {
            return resourcemimetypes;
        }

        public void setResourcemimetypes(HashSet<String> resourcemimetypes) {
            this.resourcemimetypes = resourcemimetypes;
        }

        public ArrayList<LoginTabItemBean> getLogintab() {
            return logintab;
        }

        public void setLogintab(ArrayList<LoginTabItemBean> logintab) {
            this.logintab = logintab;
        }
    }

    public class UrlFilterRule {
        /**
         * Public fields with no accessors. The patterns arrive as plain strings, and nothing here
         * compiles them, so each reader must compile and match them itself.
         */
        public String[] regexlist;
        public String action;
    }

}// end classs HomeCommonResponse
