/*
 * Static helpers that forward page views, control clicks and custom events to the UTAnalytics
 * default tracker and to TBS. Each page is named through MiaojieStatistic.getPageName, and clicks
 * and page exits also get latitude and longitude from LocationUtils. A click on an object runs
 * ctrlClicked, then ctrlClickedWithLocation, which adds "lat" and "lng" and flattens the
 * properties into one "key=value,..." string with toPropertyString, then the varargs ctrlClicked,
 * which picks the TBS.Adv call; the ByPage methods follow the same path with a page name given
 * directly. Location events run trackOutdoorLocation or trackIndoorLocation, then commitEvent,
 * which adds the page name and sends through TBS.Ext.
 */
package com.evtemex.utils.ut;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.gaode.LocationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.Nullable;

public class TBSUtil {
    private static final String logTag = TBSUtil.class.getSimpleName();
    
    /**
     * Sends the account only when both the nick and the id are non-empty; otherwise the call does
     * nothing.
     */
    public static void updateAccount(String userNick,String userid){
        if (!TextUtils.isEmpty(userNick) && !TextUtils.isEmpty(userid)) {
            TBS.updateUserAccount(userNick,userid);
        }
    }


    /**
     * A null object is ignored. The resolved name is given to pageAppear and then set again with
     * updatePageName for the same object.
     */
    public static void trackPageAppear(@Nullable Object injectObj){
        if(injectObj!=null){
            String pageName = MiaojieStatistic.getInstance().getPageName(
                    injectObj);
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(injectObj, pageName);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(injectObj, pageName);
        }
    }


    /**
     * Unlike trackPageAppear, this method and pageAppearWithName take the name as given and skip
     * both the lookup and the null check.
     */
    public static void updatePageName2(@Nullable Object injectObj,String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(injectObj, pageName);
    }
    
    public static void pageAppearWithName(@Nullable Object injectObj,String pageName){
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(injectObj, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(injectObj, pageName);
    }
    
    /**
     * The properties are attached before pageDisAppear so they belong to the page being closed. A
     * null coordinate becomes the text "null" through string concatenation.
     */
    public static void pageDisappearWithLocation(@Nullable Object injectObj){
        if (injectObj != null) {
            Map<String, String> propertyMap = new HashMap<String, String>();
            String lat = LocationUtils.getLatitude();
            String lnt = LocationUtils.getLongitude();
            propertyMap.put("lat", lat + "");
            propertyMap.put("lng", lnt + "");
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(injectObj, propertyMap);
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(injectObj);
        }
    }
    /**
     * Copies the Properties into a String map. Each key and value is cast to String, so a
     * non-String entry throws ClassCastException. Nothing happens for a null object.
     */
    public static void updatePageProperties2(
             @Nullable Object injectObj,
             Properties properties) {
        if (injectObj != null) {
            Map<String, String> propertyMap = new HashMap<String, String>();
            Iterator<Map.Entry<Object, Object>> entries = properties.entrySet()
                    .iterator();
            while (entries.hasNext()) {
                Map.Entry<Object, Object> entry = entries.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                propertyMap.put(key, value);
            }
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(injectObj, propertyMap);
        }
    }
    
    /**
     * Passes an empty Properties so the location is still attached.
     */
    public static void ctrlClicked(@Nullable Object injectObj,
            String controlName) {
        ctrlClickedWithLocation(injectObj, controlName, new Properties());
    }

    public static void ctrlClicked(@Nullable Object injectObj,
            String controlName, Properties properties) {
        ctrlClickedWithLocation(injectObj, controlName, properties);
    }

    public static void ctrlClicked(
            @Nullable Object injectObj,
            String controlName, String... arguments) {
        // Only an Activity or a support-library Fragment is reported; any other object, including
        // null, sends nothing.
        if (injectObj != null &&
                (injectObj instanceof Activity || injectObj instanceof Fragment)) {
            String pageName = MiaojieStatistic.getInstance().getPageName(injectObj);
            if(TextUtils.isEmpty(pageName)){
                LogUtil.logInfo(logTag,"pageName unKnow");
            }else if(pageName.equalsIgnoreCase("Page_Main")){
                if (arguments == null) {
                    TBS.Adv.ctrlClicked(CT.Button,
                            controlName);
                } else {
                    TBS.Adv.ctrlClicked(CT.Button,
                            controlName, arguments);
                }
            }else{
                if (arguments == null) {
                    TBS.Adv.ctrlClicked(MiaojieStatistic.getInstance().getPageName(injectObj),
                            CT.Button,
                            controlName);
                } else {
                    TBS.Adv.ctrlClicked(MiaojieStatistic.getInstance().getPageName(injectObj),
                            CT.Button,
                            controlName, arguments);
                }
            }
           
            
        }
    }
    
    /**
     * Same branching as the object variant, but the caller gives the page name. A null or empty
     * name is logged and nothing is sent.
     */
    public static void ctrlClickedByPage(String pageName,
            
            String controlName, String... arguments) {
            if(TextUtils.isEmpty(pageName)){
                LogUtil.logInfo(logTag,"pageName unKnow");
            }else if(pageName.equalsIgnoreCase("Page_Main")){
                if (arguments == null) {
                    TBS.Adv.ctrlClicked(CT.Button,
                            controlName);
                } else {
                    TBS.Adv.ctrlClicked(CT.Button,
                            controlName, arguments);
                }
            }else{
                if (arguments == null) {
                    TBS.Adv.ctrlClicked(pageName,
                            CT.Button,
                            controlName);
                } else {
                    TBS.Adv.ctrlClicked(pageName,
                            CT.Button,
                            controlName, arguments);
                }
            }
           
            
        
    }
    
    public static void ctrlClickedWithLocation(
                                               @Nullable Object injectObj,
                                               String controlName, Properties properties) {

        // A null Properties is replaced. A non-null one is changed in place, so the caller's
        // object keeps the "lat" and "lng" entries afterwards.
        if (properties == null) {
            properties = new Properties();
        }
        String lat = LocationUtils.getLatitude();
        String lnt = LocationUtils.getLongitude();
        properties.put("lat", lat+"");
        properties.put("lng", lnt + "");
        // All properties travel as one argument. For example, {shop=12} with lat 30.1 and lng
        // 120.2 becomes "lat=30.1,lng=120.2,shop=12", with the pairs in whatever order the key set
        // yields.
        ctrlClicked(injectObj, controlName, new String[]{
            toPropertyString(properties)
        });
    }
    
    
    public static void ctrlClickedWithLocationByPage(
            String pageName,
            String controlName, Properties properties) {

        if (properties == null) {
            properties = new Properties();
        }
        String lat = LocationUtils.getLatitude();
        String lnt = LocationUtils.getLongitude();
        properties.put("lat", lat+"");
        properties.put("lng", lnt + "");
        ctrlClickedByPage(pageName, controlName, new String[]{
          toPropertyString(properties)
         });
    }
    
    

    /**
     * Joins entries as key=value pairs separated by commas. stringPropertyNames covers only
     * entries whose key and value are both Strings, and entries with an empty value are skipped,
     * so {a=1, b=""} gives "a=1". Null input or an empty result gives "". The annotation marks
     * stringPropertyNames as needing API level 9.
     */
    @TargetApi(9)
    public static String toPropertyString(Properties properties) {
        if (properties == null || properties.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key);
            if (!TextUtils.isEmpty(value)) {
                sb.append(key + "=" + value + ",");
            }
        }
        if (sb.length() <= 0) {
            return "";
        }
        // Drops the trailing comma added after the last pair.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Outdoor fixes use the key "lon" (clicks use "lng") and type "0"; no input is checked.
     */
    public static void trackOutdoorLocation(@Nullable Object injectObject,String lat, String lon){
        Properties properties = new Properties();
        properties.put("lat",lat+"");
        properties.put("lon",lon+"");
        properties.put("type","0");
        TBSUtil.commitEvent(injectObject, MiaojieStatistic.Event.location_outdoor, properties);
    }

    /**
     * Indoor fixes need a non-empty lat and lon and a non-null floor and building id, or nothing
     * is sent. They go out under the same location_outdoor event and are told apart by type "1".
     */
    public static void trackIndoorLocation(@Nullable Object injectObject,String lat,String lon,String floor,String buildingId){
        if(!TextUtils.isEmpty(lat)
                && !TextUtils.isEmpty(lon)
                && floor!=null
                && buildingId!=null){
            Properties properties = new Properties();
            properties.put("lat",lat+"");
            properties.put("lon",lon+"");
            properties.put("floor",floor + "");
            properties.put("buideId",buildingId + "");
            properties.put("type","1");
            TBSUtil.commitEvent(injectObject, MiaojieStatistic.Event.location_outdoor,properties);
        }

    }
    
    public static void commitEvent(
            @Nullable Object injectObj,
            @Nullable MiaojieStatistic.Event event, @Nullable Properties properties) {
        // A null event is ignored.
        if (event == null) return;
        commitEvent(injectObj, event.id, properties);
    }

    /**
     * The same for an event id that has no Event constant.
     */
    public static void commitEvent(
            @Nullable Object injectObj,
            @Nullable String eventId, @Nullable Properties properties) {
        // Nothing is sent for a null id or null properties. The page name is added to the caller's
        // properties, changing them, only when an object is given.
        if (eventId == null || properties == null) return;
        if (injectObj != null)
            properties.put("pageName", MiaojieStatistic.getInstance()
                    .getPageName(injectObj) + "");
        TBS.Ext.commitEvent(eventId, properties);
    }

}
