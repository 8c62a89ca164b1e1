/*
 * Reports Weex script events to the analytics trackers: control clicks through TBS, and page
 * appear and disappear through UTAnalytics' default tracker. Each method parses a JSON parameter
 * string and collects the optional "args" entries as string properties. Page events also add the
 * current latitude and longitude, which default to "0". Page properties are updated after
 * pageAppear and before pageDisAppear, while the page is open.
 */
package com.evtemex.aliweex.adapter.module;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.ut.mini.UTAnalytics;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserTrack Module for weex.
 */
@SuppressWarnings("unused")
public class WXUserTrackModule extends WXModule {

    private static final String TAG = WXUserTrackModule.class.getSimpleName();

    @WXModuleAnno
    public void ctrlClicked(String p) {
        try {
            // ctrlName and onPage are required; if either is missing, the exception is printed and
            // no click is reported.
            JSONObject _params = new JSONObject(p);
            String ctrlName = _params.getString("ctrlName");
            String onPage = _params.getString("onPage");
            Properties properties = new Properties();
            try {
                // args is read as a string and parsed again as JSON, so a nested object value also
                // works. If args is missing or is not an object, the inner catch reports the click
                // without properties.
                String _args = _params.getString("args");
                JSONObject jsonObject = new JSONObject(_args);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = jsonObject.getString(key);
                    // Each value is stored as a string, so {"n":1} gives n = "1"; the set is
                    // passed on through TBSUtil.toPropertyString.
                    properties.put(key, value);
                }
                TBS.Adv.ctrlClicked(onPage, CT.Button, ctrlName, TBSUtil.toPropertyString(properties));
            } catch (JSONException e) {
                Log.d(TAG, "no args in pageAppear");
                TBS.Adv.ctrlClicked(onPage, CT.Button, ctrlName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno
    public void pageAppear(String params) {
        // Empty or null params return without reporting the page.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject _params = new JSONObject(params);
                String onPage = _params.getString("onPage");
                Map<String, String> properties = new HashMap<>();
                // The location falls back to "0" when no value is available.
                String latitude = LocationUtils.getLatitudeOrDefault("0");
                String longitude = LocationUtils.getLongitudeOrDefault("0");
                properties.put("lat", "" + latitude);
                properties.put("lng", "" + longitude);
                try {
                    // Args are put after lat and lng, so an "args" key named "lat" or "lng"
                    // replaces the location value. A missing or invalid args only skips the extra
                    // properties; the page is still reported.
                    String _args = _params.getString("args");
                    JSONObject jsonObject = new JSONObject(_args);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = jsonObject.getString(key);
                        properties.put(key, value);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "no args in pageAppear");
                }
                // The page is opened first, and the properties are then applied to it.
                UTAnalytics.getInstance().getDefaultTracker().pageAppear(mWXSDKInstance.getContext(), onPage);
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mWXSDKInstance.getContext(), properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno
    public void pageDisappear() {
        // Refreshes lat and lng on the current page before pageDisAppear closes it; this method
        // takes no parameters.
        Map<String, String> properties = new HashMap<>();
        String latitude = LocationUtils.getLatitudeOrDefault("0");
        String longitude = LocationUtils.getLongitudeOrDefault("0");
        properties.put("lat", "" + latitude);
        properties.put("lng", "" + longitude);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mWXSDKInstance.getContext(), properties);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(mWXSDKInstance.getContext());
    }

}
