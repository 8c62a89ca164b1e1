/*
 * Opens a URL through NavUtil when clicked and, if an event name was given, also reports a
 * tracking click carrying the URL and an optional 1-based position. Tracking details are added
 * after construction through chainable setters that return this. The report is sent only when a
 * track object has been set, and a non-empty trackPage switches which TBSUtil call is used.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.nav.NavUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 用于h5关键事件的点击
 */
public class H5OnClickListener implements View.OnClickListener {

    private Context context;
    private String url;
    private String eventName;
    private Properties properties;

    private Object trackObject;//埋点必须
    private String trackPage; // 埋点需要，手动传参
    private int index;//数据实际所在index
    private int total;//数据总长度

    public H5OnClickListener(Context context, String url) {

        this.context = context;
        this.url = url;
    }

    /**
     * 埋点构造函数
     *
     * @param eventName  埋点事件名
     * @param properties 埋点参数
     */
    public H5OnClickListener(Context context, String url, String
            eventName, Properties properties) {
        this.context = context;
        this.url = url;
        this.eventName = eventName;
        this.properties = properties;
    }

    public H5OnClickListener setTrackObject(Object o) {
        this.trackObject = o;
        return this;
    }

    /**
     * Takes total first and index second, the reverse of the field order; a total of 0 leaves the
     * position out of the report.
     */
    public H5OnClickListener setIndexAndTotal(int total, int index) {
        this.index = index;
        this.total = total;
        return this;
    }

    public H5OnClickListener setTrackPage(String page) {
        this.trackPage = page;
        return this;
    }

    @Override
    public void onClick(View v) {
        // A null or empty URL makes the click do nothing at all, neither navigation nor tracking.
        if (!TextUtils.isEmpty(url)) {
            NavUtil.navigate(context, url);

            if (!TextUtils.isEmpty(eventName)) {
                if (properties == null) {
                    // The Properties object passed to the constructor is kept by reference, so the
                    // keys put below also land in the caller's object and persist across clicks.
                    properties = new Properties();
                }
                properties.put("url", "" + url);
                if (total > 0) {
                    // The index wraps by total and becomes 1-based: index 12 with total 5 gives 12
                    // % 5 + 1 = 3.
                    properties.put("rn", "" + (index % total + 1));
                }
                // Without a track object nothing is reported, even though the properties were
                // already filled in.
                if (properties != null && trackObject != null && !TextUtils.isEmpty(eventName)) {

                    if (TextUtils.isEmpty(trackPage)) {
                        TBSUtil.ctrlClickedWithLocation(trackObject, eventName, properties);
                    } else {
                        TBSUtil.ctrlClickedWithLocationByPage(trackPage, eventName, properties);
                    }
                }
            }
        }
    }

}
