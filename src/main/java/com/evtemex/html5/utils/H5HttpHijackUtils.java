/*
 * Decides whether a WebView request should be blocked and, if so, returns an empty page in its
 * place and reports the URL. setResponse fills the shared static state (the mode and the compiled
 * regex list), and checkHijackUrl reads that state on each request. Until setResponse sets
 * "allow_all" or "deny_all", the mode stays "other" and nothing is blocked. Blocked URLs go to
 * addInterceptUrl, which sends an analytics event with the URL and the network type.
 */
package com.evtemex.html5.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebResourceResponse;

import com.evtemex.BaseActivity;
import com.evtemex.MyApplication;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.html5.bean.UrlInterceptBean;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.module.home.CommonConfigUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.UGson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class H5HttpHijackUtils {
    public static final String TAG = "HttpHijack";
    // 劫持拦截--允许
    public static final String VALUE_HIJACK_INTERCEPT_ALLOW = "allow_all";
    // 劫持拦截--不允许
    public static final String VALUE_HIJACK_INTERCEPT_DENY = "deny_all";

    /**
     * Stored by setResponse and exposed through isAllowInterceptUrl, but checkHijackUrl does not
     * read it.
     */
    private static boolean isAllowInterceptUrlSwitch = false;// 是否允许拦截
    public static final int INTERCEPT_ALLOW = 0;
    public static final int INTERCEPT_DENY = 1;
    public static final int INTERCEPT_OTHER = 2;
    private static int isAllowIntercept = INTERCEPT_OTHER;// 拦截模式

    /**
     * Stays null until a non-empty list is passed to saveWhiteList.
     */
    private static ArrayList<Pattern> hijackWhiteListCache = null;

    private static Context getContext() {
        return MyApplication.instance();
    }

    public static boolean isAllowInterceptUrl() {
        return isAllowInterceptUrlSwitch;
    }

    // 设置h5劫持开关
    public static void setResponse(boolean isAllow,String urlFilterSwitch, String[] urlWhiteInterface) {
        isAllowInterceptUrlSwitch = isAllow;
        setUrlFileterSwitch(urlFilterSwitch);
        saveWhiteList(urlWhiteInterface);
    }

    /**
     * The match ignores case, so "ALLOW_ALL" also selects INTERCEPT_ALLOW. Null or any other
     * string falls back to INTERCEPT_OTHER.
     */
    private static void setUrlFileterSwitch(String interceptStr) {
        if (VALUE_HIJACK_INTERCEPT_ALLOW.equalsIgnoreCase(interceptStr)) {
            isAllowIntercept = INTERCEPT_ALLOW;
        } else if (VALUE_HIJACK_INTERCEPT_DENY.equalsIgnoreCase(interceptStr)) {
            isAllowIntercept = INTERCEPT_DENY;
        } else {
            isAllowIntercept = INTERCEPT_OTHER;
        }
    }

    private static int getUrlFileterSwitch() {
        return isAllowIntercept;
    }

    // 劫持网络
    @SuppressWarnings({"deprecation" })
    public static WebResourceResponse checkHijackUrl(BaseActivity mActivity, String url) {
        WebResourceResponse hijackResponse = null;
        if (StringUtil.isNotEmpty(url)) {
            switch (getUrlFileterSwitch()) {
                case INTERCEPT_ALLOW://允许拦截
                    // An empty or missing list means nothing can match, so nothing is blocked in
                    // allow mode.
                    if (CListUtil.isEmpty(getWhiteList()) || !matchesWhiteList(url)) {
                        return hijackResponse;
                    }
                    break;
                case INTERCEPT_DENY://禁止拦截
                    if (CListUtil.isNotEmpty(getWhiteList()) && matchesWhiteList(url)) {
                        return hijackResponse;
                    }
                    break;
               default ://既不允许也不禁止
                   return hijackResponse;
            }
            // Below API 11 the response stays null, so the request goes through and is not logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//当sdk>=3.0的时候处理
                hijackResponse = new WebResourceResponse("text/html", "UTF-8",
                        new InputStream() {
                            // Returning -1 at once gives an empty body, so the page loads nothing.
                            public int read() throws IOException {
                                return -1;
                            }
                        });
            }
            if (hijackResponse != null) {
                addInterceptUrl(mActivity, url);
            }
        }

        return hijackResponse;
    }

    private static ArrayList<Pattern> getWhiteList() {
        return hijackWhiteListCache;
    }

    // 记录拦截的url
    private static synchronized void addInterceptUrl(BaseActivity mActivity, String url) {
        // The event needs a live activity, so requests from a finishing screen go unreported.
        if (mActivity == null || mActivity.isFinishing() || !StringUtil.isNotEmpty(url)) {
            return;
        }
        UrlInterceptBean interceptUrls = new UrlInterceptBean();
        // 表示最后四位的运营商信息
        String wanType = Tools.getCarrier(MyApplication.instance()).toString();
        if (StringUtil.isNotEmpty(wanType)) {
            // Keeps only the last four characters, e.g. "ABCDEFG" becomes "DEFG". Shorter values
            // are kept whole.
            if (wanType.length() >= 4) {
                wanType = wanType.substring(wanType.length() - 4,
                        wanType.length());
            }
        } else {
            wanType = "";
        }

        // Wi-Fi overrides the carrier value, since the carrier does not carry the traffic then.
        if (Tools.isWifi(MyApplication.instance())) {// 如果是wifi则为wifi
            wanType = "wifi";
        }
        interceptUrls.wanType = wanType;
        interceptUrls.url = url;

        HashMap<String, Object> biParam = new HashMap<String, Object>();
        biParam.put("position", UGson.toJson(interceptUrls));
        EvtemexBiAgent.onEvent(mActivity, "300004", biParam);
    }

    private static void saveWhiteList(ArrayList<String> urlWhiteInterface){
        // The cache is replaced only when the list is non-empty. Otherwise the earlier patterns
        // stay in effect.
        if(CListUtil.isNotEmpty(urlWhiteInterface)){
            hijackWhiteListCache = CommonConfigUtils.strList2PatternList(urlWhiteInterface);
        }
    }

    private static void saveWhiteList(String[] urlWhiteInterface){
        saveWhiteList(toList(urlWhiteInterface));
    }

    private static boolean matchesWhiteList(String url) {
        return matchesWhiteListByRegEx(url);
    }

    private static boolean matchesWhiteListByRegEx(String url) {
        if (getContext() == null || !StringUtil.isNotEmpty(url)) {
            return false;
        }
        
        ArrayList<Pattern> mWhiteList = getWhiteList();
        
        if (ListUtils.isNotEmptyList(mWhiteList)) {
            for (int i = 0; i < mWhiteList.size(); i++) {
                Pattern pn = mWhiteList.get(i);
                if (pn != null) {
                    Matcher mc = pn.matcher(url);
                    if (mc.find())
                        return true;
                }
            }
        }
        return false;
    }

    public static <T> ArrayList<T> toList(T[] items) {
        if(CListUtil.isEmptyArray(items)){
            return new ArrayList<T>();
        }
        // The copy is needed because Arrays.asList is fixed-size and backed by the array.
        return new ArrayList<T>(Arrays.asList(items));
    }
}
