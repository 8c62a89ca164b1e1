/*
 * Caches pop-up configuration taken from a PoplayerConfigsResult and picks the cached entry that
 * applies to an incoming event. updateCacheConfig runs a background task that reads the config
 * set, extra data, blacklist, entries and timer items through popLayer.mFaceAdapter, then replaces
 * all cached fields together once the task completes. findAndCheckConfigItem drops the query from
 * the event URI and returns the first entry with that URI whose pop-up count limit is not yet
 * reached. isInBlackList compares the device model against the cached blacklist. popLayer is
 * dereferenced without a null check, so it must be assigned before any of these calls.
 */
package com.evtemex.poplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.evtemex.poplayer.PopLayer.Event;
import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult;
import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult.PopInfo;
import com.evtemex.poplayer.business.datatype.TimerConfigItem;
import com.evtemex.poplayer.util.PopLayerLog;
import com.evtemex.poplayer.view.PenetrateWebViewContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DefaultConfigManager {

    /**
     * Supplies the adapter used to read the server result and the per-uuid pop-up counts used by
     * the limit check.
     */
    PopLayer popLayer;
    /**
     * 已缓存的配置项列表
     */
    private List<PopInfo> popInfos = new ArrayList<PopInfo>();
    /**
     * 当前配置集
     */
    private String configSet = "";
    /**
     * Only the most recent task may apply its result; an unfinished earlier one is cancelled
     * before a new one starts.
     */
    private UpdateCacheConfigTask updateTask;
    @SuppressLint("SimpleDateFormat") private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 不弹出的机型黑名单
     */
    private List<String> blackList = new ArrayList<String>();
    /**
     * 定时弹出配置
     */
    private List<TimerConfigItem> timerConfigItems = new ArrayList<TimerConfigItem>();
    /**
     * Extra configuration text from the adapter; reset to an empty string when the config set is
     * empty or the update fails.
     */
    private String configExtra = "";
    /**
     * 本地时间与服务器时间差
     */
    private long timeDiff = 0;


    /**
     * 准备WebView
     */
    protected void prepareWebView(Activity activity, PopInfo item, PenetrateWebViewContainer view) {
        // The instanceof test is false for null, so a null item leaves the view untouched.
        if (item instanceof PopInfo) {
            view.showCloseButton(item.showCloseBtn);
            view.getWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    /**
     * 根据URL逐个查找可用的配置项
     */
    protected PopInfo findValidConfig(Event event, List<PopInfo> items, Activity activity, PopLayer datas) throws ParseException {
        PopInfo found = null;
        // List order decides ties: the first entry whose URI matches exactly and which passes the
        // count check wins.
        for (PopInfo i : items) {
            if (event.uri.equals(i.uri) && this.isValidConfigItem(event, i, activity, datas)) {
                found = i;
                break;
            }
        }
        return found;
    }

    /**
     * 检测是否是有效配置项
     */
    private boolean isValidConfigItem(Event event, PopInfo info, Activity activity, PopLayer datas) throws ParseException {
        // Only the pop-up count limit is checked here, so any matching entry under its limit is
        // accepted.
        boolean result = false;
        if (this.isPopupCountReached(info, datas)) {
            PopLayerLog.log("DefaultConfigManager.isValidConfigItem.return.upToLimitPopupCount");
        } else {
            PopLayerLog.log("DefaultConfigManager.isValidConfigItem.return.miracleHappen");
            result = true;
        }
        return result;
    }

    /**
     * 检测当前弹出次数是否已经超出配置值
     */
    private boolean isPopupCountReached(PopInfo item, PopLayer datas) {
        boolean result = true;
        // 0 表示不限制弹出次数
        if (item.times != 0) {
            int localCount = datas.getPopCountsOfUuid(item.uuid, 0);
            PopLayerLog.log(
                    "DefaultConfigManager.upToLimitPopupCount?localCount=%s&configTimes=%s",
                    localCount, item.times);
            // Example: times 3 with a local count of 3 gives true, so the entry is skipped; a
            // count of 2 gives false.
            result = localCount >= item.times;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reads the list through popLayer's config manager rather than this instance's field, and
     * treats a null list like an empty one.
     */
    private final boolean isConfigListEmpty() {
        return popLayer.mConfigManager.popInfos != null && !popLayer.mConfigManager.popInfos.isEmpty() ? false : true;
    }

    public final PopInfo findAndCheckConfigItem(Event event, Activity activity) throws Exception {
        PopInfo result = null;

        if (this.isConfigListEmpty()) {
            PopLayerLog.log("ConfigManager.findAndCheckConfigItem.return.emptyConfigItemList");
        } else {
            int pos = event.uri.indexOf('?');
            boolean foundCacheKey = -1 == pos;
            String cacheKey = foundCacheKey ? event.uri : event.uri.substring(0, pos);
            if (!foundCacheKey) {
                // Builds a new Event with the trimmed URI instead of changing the caller's event,
                // keeping param and source.
                event = new Event(cacheKey, event.param, event.source);
            }
            result = this.findValidConfig(event, this.popInfos, activity, popLayer);
            if (result == null) {
                PopLayerLog.log("ConfigManager.findAndCheckConfigItem.return.configItemNotFind");
            } else {
                PopLayerLog.log("ConfigManager.findAndCheckConfigItem.return.findConfigItem{%s}",
                        result.uuid);
            }
        }

        return result;
    }

    boolean isInBlackList() {
        boolean result = false;
        if (blackList == null || blackList.isEmpty()) {
            PopLayerLog.log("ConfigManager.isInBlackList.return.emptyBlackList");
        } else {
            // Exact, case-sensitive match of Build.MODEL against the comma-split entries.
            result = blackList.contains(this.getDeviceModel());
            PopLayerLog.log("ConfigManager.isInBlackList.return?contains-%s=%s",
                    this.getDeviceModel(), result);
        }
        return result;
    }

    /**
     * 获取设备型号
     */
    protected String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    final String getConfigSet() {
        return this.configSet;
    }

    /**
     * 更新缓存配置
     */
    public void updateCacheConfig(boolean updateImmediately, PoplayerConfigsResult result) {
        // Cancelling an unfinished task stops its onPostExecute from running, so an older result
        // cannot overwrite a newer one.
        if (updateTask != null) {
            if (AsyncTask.Status.FINISHED != updateTask.getStatus()) {
                updateTask.cancel(true);
            }
        }

        // The flag passed to execute reaches doInBackground as params[0] and is only used in the
        // log line.
        updateTask = new UpdateCacheConfigTask(result);
        updateTask.execute(updateImmediately);
    }


    /**
     * Immutable snapshot built off the main thread and copied into the outer fields in one step.
     */
    final class UpdateCacheConfigTaskResult {

        private final List<PopInfo> popInfos;
        private final String configSet;//当前配置集
        private final String configExtra;
        private final List<String> blackList;//不弹出的机型黑名单
        private final List<TimerConfigItem> timerConfigItems;//定时弹出配置
        private final long timeDiff;//本地时间差

        /**
         * Empty snapshot used when the config set is empty or building fails; applying it clears
         * the cache and sets timeDiff to 0.
         */
        public UpdateCacheConfigTaskResult() {
            popInfos = new ArrayList<PopInfo>();
            configSet = "";
            configExtra = "";
            blackList = new ArrayList<String>();
            timerConfigItems = new ArrayList<TimerConfigItem>();
            timeDiff = 0;
        }

        public UpdateCacheConfigTaskResult(List<PopInfo> popInfos, String configSet,
                                           String configExtra, List<String> blackList, List<TimerConfigItem> timerConfigItems,
                                           long timeDiff) {
            this.popInfos = popInfos;
            this.configSet = configSet;
            this.blackList = blackList;
            this.configExtra = configExtra;
            this.timerConfigItems = timerConfigItems;
            this.timeDiff = timeDiff;
        }

    }

    /**
     * 更新缓存配置的任务
     */
    class UpdateCacheConfigTask extends AsyncTask<Boolean, Object, UpdateCacheConfigTaskResult> {

        PoplayerConfigsResult configResult;

        public UpdateCacheConfigTask(PoplayerConfigsResult configResult) {
            this.configResult = configResult;
        }

        /**
         * Any Throwable, including a missing params entry, yields an empty result instead of
         * ending the task with an error.
         */
        @Override
        protected UpdateCacheConfigTaskResult doInBackground(Boolean... params) {
            try {
                return this.buildConfigResult(params[0]);
            } catch (Throwable ex) {
                PopLayerLog.log(
                        "UpdateCacheConfigTask.doInBackground.fail." + ex.toString(), ex);
                return new UpdateCacheConfigTaskResult();
            }
        }

        @Override
        protected void onPostExecute(UpdateCacheConfigTaskResult result) {
            // onPostExecute runs on the main thread, so the fields are replaced there rather than
            // from the background thread.
            this.applyResult(result);
        }

        protected void applyResult(UpdateCacheConfigTaskResult result) {
            popInfos = result.popInfos;
            configSet = result.configSet;
            blackList = result.blackList;
            timerConfigItems = result.timerConfigItems;
            configExtra = result.configExtra;
            timeDiff = result.timeDiff;

        }

        /**
         * 创建缓存配置
         */
        private UpdateCacheConfigTaskResult buildConfigResult(boolean updateImmediately) {
            PopLayerLog.log(
                    "UpdateCacheConfigTask.updateCacheConfig?init=%s.run.start",
                    updateImmediately);

            // These adapter calls run on the background thread, so the adapter must tolerate being
            // called off the main thread.
            String configSet = popLayer.mFaceAdapter.getConfigSet(configResult, popLayer);
            String configExtra = popLayer.mFaceAdapter.getConfigExtra(configResult, popLayer);

            // Without a config set nothing else is read, and the returned empty result wipes any
            // previously cached entries.
            if (DefaultConfigManager.isNullOrEmpty(configSet)) {
                PopLayerLog.log("UpdateCacheConfigTask.configSet.empty.return");
                return new UpdateCacheConfigTaskResult();
            } else {
                PopLayerLog.log("UpdateCacheConfigTask.configSet.%s", configSet);
                String blackList = popLayer.mFaceAdapter.getBlackList(configResult, popLayer);
                // Arrays.asList gives a fixed-size list; a value of "A,B" becomes the entries "A"
                // and "B".
                List<String> blackListArray = DefaultConfigManager.isNullOrEmpty(blackList) ? new ArrayList<String>()
                        : Arrays.asList(blackList.split(","));
                PopLayerLog.log("UpdateCacheConfigTask.blacklist.%s", blackList);
                List<PopInfo> popInfos = popLayer.mFaceAdapter.getPopInfos(configResult, popLayer);
                List<TimerConfigItem> timerConfigItems = popLayer.mFaceAdapter.getTimerConfigItems(configResult, popLayer);
                //计算时间差
                long localTimeMillis = new Date().getTime();
                long serverTimeMillis = configResult.currentTimeStamp;
                // Only a server clock ahead of the device is recorded: server 10000 and local 9000
                // give 1000, while server 8000 gives 0.
                long timeDiff = serverTimeMillis >= localTimeMillis ? (serverTimeMillis - localTimeMillis) : 0;
                return new UpdateCacheConfigTaskResult(popInfos, configSet, configExtra, blackListArray, timerConfigItems, timeDiff);
            }
        }
    }

    public static boolean isNullOrEmpty(String string) {
        // Besides null and "", a value made of just two double-quote characters also counts as
        // empty.
        if (string == null || "".equals(string) || "\"\"".equals(string)) {
            return true;
        } else {
            return false;
        }
    }


    public List<TimerConfigItem> getTimerConfigItems() {
        return timerConfigItems;
    }

    public String getConfigExtra() {
        return configExtra;
    }

    public long getTimeDiff() {
        return timeDiff;
    }
}
