/*
 * Wraps the tab-header response, whose data object carries a title and a tab list under the JSON
 * keys "title" and "list".
 */
package com.evtemex.module.limitbuy.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class LimitBuyTabResponse extends BasicResponse {
    /**
     * 活动标签Tab
     */
    private TabsData data = null;

    public ArrayList<LimitBuyTabBean> getData() {
        // Returns null, not an empty list, when the response carried no data object.
        return data != null ? data.tabList : null;
    }

    //获取活动标题
    public String getTitle() {
        String index_title = null;
        if (data != null)
            index_title = data.title;
        // The title is passed through StringUtil.nullToEmpty, so a missing data object or title
        // gives no null here.
        return StringUtil.nullToEmpty(index_title);
    }

    public void setData(ArrayList<LimitBuyTabBean> tabList) {
        // Creates the wrapper on demand, so tabs can be set on a response that had no data object.
        if (data == null) data = new TabsData();
        data.tabList = tabList;
    }

    class TabsData {
        @SerializedName("title")
        public String title;
        @SerializedName("list")
        public ArrayList<LimitBuyTabBean> tabList = null;
    }
}
