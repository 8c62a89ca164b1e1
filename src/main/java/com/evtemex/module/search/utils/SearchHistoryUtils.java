/*
 * Keeps the user's search history as one JSON-serialised HistoryList in shared preferences under a
 * single key, newest entry first. addHistory and removeHistory each read, parse, change and write
 * back the whole list, so every change rewrites the stored JSON in full. getHistorys parses the
 * list for reading. getHistory4Show wraps its entries as show-type-0 SearchChild items for the
 * history section that SearchDataProcess.ConvertData builds.
 */
package com.evtemex.module.search.utils;

import android.content.Context;

import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.search.bean.HistoryList;
import com.evtemex.module.search.bean.SearchChild;
import com.evtemex.module.search.bean.SearchHistoryBean;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.UGson;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class SearchHistoryUtils {

    private static final String KEY_HISTORYS = "searchHistorysJson";

    /**
     * Cap on stored entries: addHistory trims the oldest entries before inserting, so after an
     * addHistory write the list holds at most this many.
     */
    private static final int KEY_HISTORYS_DEF_SAVE_NUMBER = 15;

    /**
     * Returns null, not an empty list, when nothing is stored. Null entries are skipped and order
     * is kept, so the newest search comes first.
     */
    public static ArrayList<IChildBean> getHistory4Show(Context con) {
        ArrayList<IChildBean> returnList = new ArrayList<IChildBean>();
        LinkedList<SearchHistoryBean> historyList = getHistorys(con);
        if (historyList != null && historyList.size() > 0) {
            SearchHistoryBean data;
            for (int i = 0; i < historyList.size(); i++) {
                data = historyList.get(i);
                if (data == null) continue;
                returnList.add(new SearchChild(data.id, "", data.name, "", data.jumpUrl, 0));
            }
        } else {
            returnList = null;
        }
        return returnList;
    }

    /**
     * Yields null for a null context, a blank stored value, JSON that fails to parse, or a parsed
     * list that is empty.
     */
    public static LinkedList<SearchHistoryBean> getHistorys(Context con) {
        LinkedList<SearchHistoryBean> list = null;
        if (con != null) {
            String historyListJson = SharedPreferencesTools.getInstance(con).getString(KEY_HISTORYS);
            if (!StringUtil.isBlank(historyListJson)) {
                try {
                    HistoryList historyList = UGson.toObject(historyListJson, HistoryList.class);
                    if (historyList != null && historyList.list != null && historyList.list.size() > 0) {
                        list = historyList.list;
                    }
                } catch (Exception e) {
                    YTLog.e(e);
                }
            }
        }
        return list;
    }

    public static void recordHistory(Context con, String keyWords) {
        if (!StringUtil.isBlank(keyWords)) {
            // Only the name is set, so matching against stored entries in addHistory depends on
            // how SearchHistoryBean equality treats its other fields.
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.name = keyWords;
            addHistory(con, bean);
        }
    }

    public static void removeHistory(Context con, String keyWords) {
        if (!StringUtil.isBlank(keyWords)) {
            SearchHistoryBean removeBean = new SearchHistoryBean();
            removeBean.name = keyWords;
            String historyListJson = "";
            try {
                historyListJson = SharedPreferencesTools.getInstance(con).getString(KEY_HISTORYS);
            } catch (Exception e) {
                YTLog.e(e);
            }
            if (!StringUtil.isBlank(historyListJson)) {
                HistoryList historyList = null;
                try {
                    historyList = UGson.toObject(historyListJson, HistoryList.class);
                } catch (Exception e) {
                    YTLog.e(e);
                }
                if (historyList != null && !DataConvertUtils.isNullArrayList(historyList.list)) {
                    // contains and remove both use SearchHistoryBean's equals with a bean that
                    // carries only the name, and remove drops just the first match.
                    if (historyList.list.contains(removeBean)) {
                        historyList.list.remove(removeBean);
                    }
                    // The list is written back even when nothing matched.
                    try {
                        SharedPreferencesTools.getInstance(con).putString(KEY_HISTORYS, UGson.toJson(historyList));
                    } catch (Exception e) {
                        YTLog.e(e);
                    }
                }
            }
        }
    }

    public static void addHistory(Context con, SearchHistoryBean searchHistory) {
        if (con != null && searchHistory != null) {
            String historyListJson = "";
            try {
                historyListJson = SharedPreferencesTools.getInstance(con).getString(KEY_HISTORYS);
            } catch (Exception e) {
                YTLog.e(e);
            }
            HistoryList historyList = null;
            LinkedList<SearchHistoryBean> searchHistoryList = null;

            // A blank stored value, a parse failure or an empty stored list all start a fresh
            // list, so searchHistoryList is non-null from here on.
            if (StringUtil.isBlank(historyListJson)) {
                historyList = new HistoryList();
                searchHistoryList = new LinkedList<SearchHistoryBean>();
            } else {
                try {
                    historyList = UGson.toObject(historyListJson, HistoryList.class);
                } catch (Exception e) {
                    YTLog.e(e);
                }
                if (historyList != null && !DataConvertUtils.isNullArrayList(historyList.list)) {
                    searchHistoryList = historyList.list;
                } else {
                    historyList = new HistoryList();
                    searchHistoryList = new LinkedList<SearchHistoryBean>();
                }
            }


            // Removing an existing equal entry first turns a repeat search into a move to the
            // front and keeps it from counting toward the cap. For example, with 15 stored entries
            // that include this one, the count drops to 14, no trimming happens, and the entry is
            // re-added first.
            if (searchHistoryList.contains(searchHistory)) {
                searchHistoryList.remove(searchHistory);
            }
            // For a new term with 15 stored entries, the oldest is removed to leave 14, and
            // addFirst then brings the count back to 15.
            while (searchHistoryList.size() >= KEY_HISTORYS_DEF_SAVE_NUMBER) {
                searchHistoryList.removeLast();
            }
            searchHistoryList.addFirst(searchHistory);
            historyList.list = searchHistoryList;
            try {
                SharedPreferencesTools.getInstance(con).putString(KEY_HISTORYS, UGson.toJson(historyList));
            } catch (Exception e) {
                YTLog.e(e);
            }
        }
    }

    public static void clearHistorys(Context con) {
        // Stores an empty string in place of the JSON; no parse or context check is done here.
        SharedPreferencesTools.getInstance(con).putString(KEY_HISTORYS, "");
    }

}
