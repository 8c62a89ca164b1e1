/*
 * Opens the screen for a tapped search item or a typed keyword by building an app-scheme jump URL
 * and handing it to JumpCtrler.doJump. jumpToURI switches on the item's show type, using the same
 * 0 to 3 values SearchDataProcess assigns for history, hot word, brand and product. For each type
 * it records a matching analytics event and, for most types, replaces the item's jump URL with one
 * built here. buildJumpUrl turns a Bundle of arguments into a parameter map for parseJumpUrl,
 * which joins them into a query string.
 */
package com.evtemex.module.search.utils;

import android.content.Context;
import android.os.Bundle;

import com.evtemex.BaseActivity;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.jump.bean.JumpType;
import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.search.bean.SearchChild;
import com.evtemex.module.search.bean.SearchProductChild;
import com.evtemex.module.search.ui.SearchActivity;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.HashMap;
import java.util.Map;

public class SearchJumpUtils {
    /**
     * Selector values passed to buildJumpUrl; only these two produce a URL, and any other value
     * gives null.
     */
    public static final int JUMPURL_CREATETYPE_GENERALPRODUCTDETIAL = 0x00001001;
    public static final int JUMPURL_CREATETYPE_SEARCHRESULT = 0x00001002;

    public static void jumpToURI(Context con, IChildBean item) {
        // A null item or a context that is not a BaseActivity ends the call silently, so the later
        // casts to BaseActivity always hold.
        if (item == null || ! (con instanceof BaseActivity)) return;
        //客户端仅对跳转地址是否存在做校验
        Bundle args;
        HashMap<String, Object> biMap = new HashMap<String, Object>();
        switch (item.getShowType()) {
            // History entries re-run the keyword search through searchKeyWordEvent4Uri and return
            // early, so their stored jump URL is not used.
            case 0:
                biMap.put("search_keyword", item.getName());
                // Inside a SearchActivity the event goes through the activity overload; elsewhere
                // the event id is put into the map itself. The same pattern repeats in each case.
                if (con != null && con instanceof SearchActivity) {
                    EvtemexBiAgent.onEvent((SearchActivity)con, "200203", biMap);
                }else{
                    biMap.put("event_id", "200203");
                    EvtemexBiAgent.onEvent(biMap);
                }
                searchKeyWordEvent4Uri((BaseActivity)con, item.getName(), null);
                return;
            case 1:
                biMap.put("search_keyword", item.getName());
                if (con != null && con instanceof SearchActivity) {
                    EvtemexBiAgent.onEvent((SearchActivity)con, "200205", biMap);
                }else{
                    biMap.put("event_id", "200205");
                    EvtemexBiAgent.onEvent(biMap);
                }
                // The item's jump URL is overwritten only for SearchChild items; other IChildBean
                // types keep the URL they came with.
                if (item instanceof SearchChild) {
                    args = new Bundle();
                    SearchChild item0 = (SearchChild) item;
                    args.putString("title", item0.getName());
                    args.putString("keyword", item0.getName());
                    args.putString("searchCondition", item0.getId());
                    item.setJumpUrl(buildJumpUrl(JUMPURL_CREATETYPE_SEARCHRESULT, args));
                }
                break;
            case 2:
                biMap.put("search_keyword", item.getName());
                if (con != null && con instanceof SearchActivity) {
                    EvtemexBiAgent.onEvent((SearchActivity)con, "200206", biMap);
                }else{
                    biMap.put("event_id", "200206");
                    EvtemexBiAgent.onEvent(biMap);
                }
                if (item instanceof SearchChild) {
                    args = new Bundle();
                    SearchChild item0 = (SearchChild) item;
                    args.putString("title", item0.getName());
                    // Brand searches pass an empty keyword and use the item id as the search
                    // condition, whereas hot words send the name as both title and keyword.
                    args.putString("keyword", "");
                    args.putString("searchCondition", item0.getId());
                    item.setJumpUrl(buildJumpUrl(JUMPURL_CREATETYPE_SEARCHRESULT, args));
                }
                break;
            case 3:
                // Only SearchProductChild items log an event and get a product-detail URL built
                // from their product code; any other item with show type 3 falls through to its
                // existing URL.
                if (item instanceof SearchProductChild) {
                    biMap.put("product_id", item.getId());
                    if (con != null && con instanceof SearchActivity) {
                        EvtemexBiAgent.onEvent((SearchActivity)con, "200207", biMap);
                    }else{
                        biMap.put("event_id", "200207");
                        EvtemexBiAgent.onEvent(biMap);
                    }
                    args = new Bundle();
                    args.putString("sku", ((SearchProductChild) item).getProductCode());
                    item.setJumpUrl(buildJumpUrl(JUMPURL_CREATETYPE_GENERALPRODUCTDETIAL, args));
                }
                break;
        }
        // Also reached by unknown show types, which jump to whatever URL the item already carries,
        // or do nothing if that URL is blank.
        if (!StringUtil.isBlank(item.getJumpUrl())) {
            JumpCtrler.doJump((BaseActivity) con, item.getJumpUrl());
        }
    }

    public static void searchKeyWordEvent4Uri(BaseActivity con, String keyword, String extraArgs) {
        String jumpUrl;
        Bundle args;
        // A keyword in SKU form goes straight to product detail instead of a result list, and
        // extraArgs is ignored on that path.
        if (isProductSkuFormat(keyword)) {
            args = new Bundle();
            args.putString("sku", keyword);
            jumpUrl = buildJumpUrl(JUMPURL_CREATETYPE_GENERALPRODUCTDETIAL, args);
        } else {
            args = new Bundle();
            args.putString("title", keyword);
            args.putString("keyword", keyword);
            if (!StringUtil.isEmpty(extraArgs)) {
                args.putString("searchCondition", extraArgs);
            }
            jumpUrl = buildJumpUrl(JUMPURL_CREATETYPE_SEARCHRESULT, args);
        }
        if (!StringUtil.isBlank(jumpUrl)) {
            JumpCtrler.doJump(con, jumpUrl);
        } else {
            YTLog.d("find error");
        }
    }

    /**
     * Bundle values are read through DataConvertUtils.getBundleStr. For a search result the title
     * falls back to a fixed label and the keyword to an empty string; searchCondition is sent only
     * when non-empty, and showtype is always single.
     */
    public static String buildJumpUrl(int buildType, Bundle args) {
        HashMap<String, String> p;
        String jumpUrl = null;
        switch (buildType) {
            case JUMPURL_CREATETYPE_GENERALPRODUCTDETIAL:
                p = new HashMap<String, String>();
                p.put("sku", DataConvertUtils.getBundleStr(args, "sku"));
                jumpUrl = parseJumpUrl(JumpType.GeneralProductDetial, p);
                break;
            case JUMPURL_CREATETYPE_SEARCHRESULT:
                p = new HashMap<String, String>();
                String searchcondition = DataConvertUtils.getBundleStr(args, "searchCondition");
                if (!StringUtil.isEmpty(searchcondition)) {
                    p.put("searchCondition", DataConvertUtils.getBundleStr(args, "searchCondition"));
                }
                String title = DataConvertUtils.getBundleStr(args, "title");
                if (StringUtil.isEmpty(title)) {
                    title = "搜索结果页";
                }
                p.put("title", title);
                String keywords = DataConvertUtils.getBundleStr(args, "keyword");
                if (StringUtil.isEmpty(keywords)) {
                    keywords = "";
                }
                p.put("keyword", keywords);
                p.put("showtype", "single");
                jumpUrl = parseJumpUrl(JumpType.SearchResult, p);
                break;
        }
        return jumpUrl;
    }

    /**
     * Builds the scheme URL from the JumpType's string form and URL-encoded parameters. For
     * example, a map holding only sku 20-516-7074 gives the scheme, the type, then ?sku= and the
     * encoded value. HashMap iteration order is unspecified, so parameter order may vary, and a
     * null or empty map adds no query string.
     */
    public static String parseJumpUrl(JumpType jumpType, HashMap<String, String> paramsMap) {
        String params = null;
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (StringUtil.isEmpty(params)) {
                    // params starts as null, so the first entry opens the query with ? and each
                    // later one adds &.
                    params = "?";
                } else {
                    params += "&";
                }
                params += entry.getKey() + "=" + StringUtil.urlEncode(entry.getValue());
            }
        }
        String url = "yintaimobile://" + jumpType.toString() + StringUtil.nullToEmpty(params);
        return url;
    }

    public static boolean isProductSkuFormat(String checkStr) {
        // True only for 11 characters with a hyphen at index 2 and at index 6. For example,
        // 20-516-7074 has length 11 with hyphens at 2 and 6, so it counts as a SKU.
        return (checkStr.length() == 11) && "-".equals(checkStr.substring(2, 3)) && "-".equals(checkStr.substring(6, 7));
    }

}
