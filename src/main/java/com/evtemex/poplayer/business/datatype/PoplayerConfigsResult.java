/*
 * Parses the server's pop-layer configuration response into public fields: global switches, a
 * black list, a list of PopInfo pop-ups and a list of TimerConfigItem timer triggers. parseData
 * reads the "model" object first. It then splits two comma-separated uuid strings and reads one
 * child object per uuid from that same "model" object. Missing keys fall back to the org.json opt
 * defaults, and any exception stops parsing and marks the result failed through setSuccess(false).
 */
package com.evtemex.poplayer.business.datatype;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evtemex.net.result.BaseResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoplayerConfigsResult extends BaseResult {

    /**
     * Shared by all instances; parseData uses it to turn each timer span's start and end strings
     * into Date objects.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 服务器当前时间戳
     */
    public long currentTimeStamp;

    /**
     * 事件触发相关配置
     */
    public List<TimerConfigItem> mTriggerTimers = new ArrayList<TimerConfigItem>();

    /**
     * 弹层总开关
     */
    public boolean global_enable;

    /**
     * Android 弹层开关
     */
    public boolean global_enable_android;

    /**
     * 弹层黑名单
     */
    public String poplayer_black_list;

    /**
     * 弹窗uuid，逗号分隔
     */
    public String poplayer_config;

    /**
     * 事件触发相关配置的uuid，逗号分隔
     */
    public String poplayer_time_trigger;

    /**
     * 每个弹层
     */
    public List<PopInfo> mPopInfos = new ArrayList<PopInfo>();

    /**
     * appear 弹层开关
     * cityCode 城市
     * enableHardwareAcceleration 是否使用硬件加速
     * endTime 活动结束时间
     * startTime 活动开始时间
     * mallId 展示位置
     * uri
     * modalThreshold 背景透明度
     * showCloseBtn 是否显示关闭按钮
     * times 显示次数
     * url 弹窗地址
     * uuid 弹窗标识
     */
    public static class PopInfo{
        public boolean appear;
        public String cityCode;
        public String uri;
        public double modalThreshold;
        public String url;
        public String mallId;
        public boolean showCloseBtn;
        public String startTime;
        public String remark;
        public String endTime;
        public String uuid;
        public int times;
        public boolean enableHardwareAcceleration;
    }

    /**
     * parseData never writes this field; it reports failure through setSuccess instead.
     */
    public boolean success = false;

    public PoplayerConfigsResult() {
    }

    @Override
    public void parseData(JSONObject jsonObject){
        try {
            // If the response has no "model" object, obj is null and the next line throws, so the
            // catch marks the result failed with every field still at its default.
            JSONObject obj = jsonObject.optJSONObject("model");
            // The opt calls give 0, false or an empty string for absent keys, so a sparse response
            // still parses.
            currentTimeStamp = obj.optLong("currentTimeStamp");
            global_enable = obj.optBoolean("global_enable");
            global_enable_android = obj.optBoolean("global_enable_android");

            poplayer_black_list = obj.optString("poplayer_black_list");

            poplayer_config = obj.optString("poplayer_config");
            poplayer_time_trigger = obj.optString("poplayer_time_trigger");

            // 解析每个popUuid
            if (!TextUtils.isEmpty(poplayer_config)) {
                // Each entry is a sibling key inside "model": for example, poplayer_config "a,b"
                // makes the loop read obj "a" and then obj "b". Entries are not trimmed, so "a, b"
                // looks up " b". The list is cleared only when the string is non-empty, so an
                // empty poplayer_config leaves entries from an earlier parse in place.
                List<String> popUUIDs = Arrays.asList(poplayer_config.split(","));
                if (popUUIDs != null && popUUIDs.size() > 0) {
                    mPopInfos.clear();

                    for (String uuid : popUUIDs) {
                        JSONObject item = obj.optJSONObject(uuid);
                        // A uuid with no matching object is skipped, so mPopInfos can be shorter
                        // than the uuid list.
                        if (item == null) {
                            continue;
                        }

                        PopInfo config = new PopInfo();
                        config.appear = item.optBoolean("appear");
                        config.cityCode = item.optString("cityCode");
                        config.enableHardwareAcceleration = item.optBoolean("enableHardwareAcceleration");
                        config.endTime = item.optString("endTime");
                        config.startTime = item.optString("startTime");
                        config.mallId = item.optString("mallId");
                        // optDouble returns NaN when "modalThreshold" is missing or not numeric.
                        config.modalThreshold = item.optDouble("modalThreshold");
                        config.uri = item.optString("uri");
                        config.showCloseBtn = item.optBoolean("showCloseBtn");
                        config.times = item.optInt("times");
                        config.url = item.optString("url");
                        // The stored uuid comes from the item's own "uuid" field, not from the
                        // list entry used to find the item.
                        config.uuid = item.optString("uuid");

                        mPopInfos.add(config);
                    }
                }
            }

            // 解析每个timerTrigger事件配置
            if (!TextUtils.isEmpty(poplayer_time_trigger)) {
                // Uses the same lookup scheme as the pop-up list: each comma-separated entry is a
                // key in "model" that holds one timer config.
                List<String> popUUIDs = Arrays.asList(poplayer_time_trigger.split(","));
                if (popUUIDs != null && popUUIDs.size() > 0) {
                    mTriggerTimers.clear();

                    for (String uuid : popUUIDs) {
                        JSONObject item = obj.optJSONObject(uuid);
                        if (item == null) {
                            continue;
                        }
                        TimerConfigItem timerItem = new TimerConfigItem();

                        timerItem.page = item.optString("page");

                        JSONArray timeSpan = item.optJSONArray("timeSpan");
                        // A trigger with no spans is dropped entirely rather than added with an
                        // empty list.
                        if(timeSpan == null || timeSpan.length() <= 0){
                            continue;
                        }

                        List<TimerConfigItem.TimeSpan> spans = new ArrayList<TimerConfigItem.TimeSpan>();
                        for(int i = 0; i < timeSpan.length(); i++){
                            // Unlike the opt calls, getJSONObject throws if an element is not an
                            // object, and that aborts the whole parse.
                            JSONObject jObj = timeSpan.getJSONObject(i);
                            TimerConfigItem.TimeSpan span = new TimerConfigItem.TimeSpan();
                            span.param = jObj.optString("param");
                            // A missing or malformed time string makes parse throw. Parsing then
                            // stops, mTriggerTimers keeps only the triggers already added, and the
                            // result is marked failed.
                            span.startTime = sFormat.parse(jObj.optString("startTime"));
                            span.endTime = sFormat.parse(jObj.optString("endTime"));
                            span.event = jObj.optString("event");
                            spans.add(span);
                        }
                        timerItem.timeSpans = spans;

                        mTriggerTimers.add(timerItem);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so callers must check the state set by setSuccess
            // rather than expect an exception.
            e.printStackTrace();
            setSuccess(false);
        }
    }
}
