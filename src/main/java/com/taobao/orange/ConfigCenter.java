/*
 * Serves configuration values from in-memory caches and keeps them current by fetching an index of
 * namespaces, then each namespace's config, in the background. init stores the context once and
 * starts load, which reads the local index and configs and, on a first load, may fetch a fresh
 * index and the high-level namespaces. getConfig and getConfigs answer from ConfigCache, and each
 * call schedules loadConfig for that namespace. A fetched config is cached, announced to the
 * listener registered for its namespace and persisted. Failed loads are counted in mFailRequests
 * and replayed by retryFailRequests, while mConfigLoadingSet and mIsIndexLoading keep at most one
 * fetch per namespace key and one index fetch running.
 */
package com.taobao.orange;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.aidl.ParcelableConfigListener;
import com.taobao.orange.aidl.ParcelableConfigListenerV1;
import com.taobao.orange.cache.ConfigCache;
import com.taobao.orange.cache.IndexCache;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.request.CdnConfigResourceRequest;
import com.taobao.orange.request.CdnIndexResourceRequest;
import com.taobao.orange.request.ConfigRequest;
import com.taobao.orange.request.IndexRequest;
import com.taobao.orange.request.ORequest;
import com.taobao.orange.statis.TimeMonitor;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.StringUtil;
import com.taobao.orange.xcmd.ConfigXcmdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.xcommand.XcmdEventMgr;

import org.json.JSONObject;

/**
 * 配置获取入口
 */

public class ConfigCenter implements IConfigInterface {
    private static final String TAG = "ConfigCenter";

    /**
     * Attempts per load. When a resource URL is used, the first MAX_RETRY - 1 attempts go to that
     * URL and the last attempt goes to the API request, as traced in loadIndex and loadConfig.
     */
    private static final int MAX_RETRY = 3;
    /**
     * retryFailRequests replays a name only while its failure count is at most this value. With 3,
     * a name counted four or more times is skipped.
     */
    private static final int MAX_FAIL_TIMES = 3;
    /**
     * Static and set only by init. Until it is set, getConfig and getConfigs fall back without
     * fetching, and enterForeground skips the retry pass.
     */
    public static boolean mIsInit = false;
    /**消息推送ConfigDO*/
    public static Set<NameSpaceDO> mPushConfigSet = Collections.newSetFromMap(new ConcurrentHashMap<NameSpaceDO, Boolean>());

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ConfigCenter mInstance = new ConfigCenter();
    /**
     * Stays true until the first index-plus-high-level load has run, either in load or in
     * updateIndex. It is volatile because load writes it from a pool thread.
     */
    private volatile boolean mFirstLoadIndex = true;
    /**监听器组*/
    private Map<String, ParcelableConfigListener> mListeners = new ConcurrentHashMap<String, ParcelableConfigListener>();
    /**监听器组*/
    private Map<String, ParcelableConfigListenerV1> mListenersV1 = new ConcurrentHashMap<String, ParcelableConfigListenerV1>();
    /**正在的加载的ConfigDO的namespace，防止重复加载*/
    private Set<String> mConfigLoadingSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** 失败的配置获取 */
    private Map<String, Integer> mFailRequests = new ConcurrentHashMap<String, Integer>();
    /** 是否正在加载索引 */
    private volatile boolean mIsIndexLoading = false;
    /** Index缓存*/
    public IndexCache mIndexCache = new IndexCache();
    /** Config缓存*/
    private ConfigCache mConfigCache = new ConfigCache();

    public static ConfigCenter getInstance() {
        return mInstance;
    }

    /**
     * 初始化接口
     */
    @Override
    public void init(Context context) {
        // A null context is only logged. Initialization still proceeds and stores the context as
        // given.
        if (null == context) {
            OLog.e(TAG, "context null");
        }
        OLog.i(TAG, null, "init", mIsInit);
        // Only the first call while the static flag is false stores the context and starts
        // initialize; later calls only log.
        if (!ConfigCenter.mIsInit) {
            GlobalOrange.setContext(context);
            ConfigCenter.mIsInit = true;
            initialize();
        }
    }

    /**
     * 注册namespace监听
     */
    @Deprecated
    @Override
    public void registerListener(String[] namespaces, ParcelableConfigListener listener) {
        // Each namespace is registered separately. Registering a namespace again replaces its
        // earlier listener of either kind.
        if(null == namespaces || null == listener) {
            OLog.e(TAG, "registerListener namespace null or listener null");
            return;
        }
        for(String namespace : namespaces) {
            OLog.i(TAG, "registerListener", "namespace", namespace, "listener", listener);
            registerListener(namespace, listener);
        }
    }
    /**
     * 注册namespace监听
     */
    public void registerListener(String[] namespaces, ParcelableConfigListenerV1 listener) {
        // Same as the deprecated variant, but stores the V1 listener, whose callback also receives
        // the fromCache flag.
        if(null == namespaces || null == listener) {
            OLog.e(TAG, "registerListener namespace null or listener null");
            return;
        }
        for(String namespace : namespaces) {
            OLog.i(TAG, "registerListener", "namespace", namespace, "listener", listener);
            registerListener(namespace, listener);
        }
    }

    /**
     * 注销namespace监听
     */
    @Override
    public void unregisterListener(String[] namespaces) {
        // A null array is ignored. Each name is removed from both listener maps.
        if(null == namespaces) {
            return;
        }
        for(String namespace : namespaces) {
            OLog.i(TAG, "unregisterListener", "namespace", namespace);
            unregisterListener(namespace);
        }
    }

    /*** 配置获取主入口 */
    @Override
    public String getConfig(String groupName, String key, String defaultValue) {
        // Before init, the default is returned and the group is counted as failed, so a later
        // retryFailRequests can fetch it.
        if(!mIsInit) {
            OLog.e(TAG, "getConfig not init,return default");
            addFail(groupName);
            return defaultValue;
        }
        // A cached value replaces the default. Null means the namespace or key is not in
        // ConfigCache.
        String value = mConfigCache.getConfig(groupName, key);
        if(null == value) {
            if(OLog.isPrintLog(OLog.Level.I)) {
                OLog.i(TAG, "getConfig value null", "groupName", groupName, "key", key, "default", defaultValue);
            }
        } else {
            if(OLog.isPrintLog(OLog.Level.I)) {
                OLog.i(TAG, "getConfig", "groupName", groupName, "key", key, "value", value);
            }
            defaultValue = value;
        }
        // The refresh runs in the background and is version-checked, so this call returns the
        // value cached now; a newer one reaches callers later through listeners.
        loadConfig(groupName);
        return defaultValue;
    }

    /** 配置获取主入口 */
    @Override
    public Map<String, String> getConfigs(String groupName) {
        // Before init, this returns null rather than an empty map, and counts the group as failed.
        if(!mIsInit) {
            OLog.e(TAG, "getConfig not init,return null");
            addFail(groupName);
            return null;
        }
        Map<String, String> config = mConfigCache.getConfig(groupName);
        if(null == config) {
            if(OLog.isPrintLog(OLog.Level.I)) {
                OLog.i(TAG, "getConfigs null", "groupName", groupName);
            }
        } else {
            if(OLog.isPrintLog(OLog.Level.I)) {
                OLog.i(TAG, "getConfigs", "groupName", groupName, "config", config.toString());
            }
        }
        // As in getConfig, the returned map is what is cached now, and the load only schedules a
        // refresh.
        loadConfig(groupName);
        return config;
    }

    /*** 切换到前台 */
    @Override
    public void enterForeground() {
        OLog.i(TAG, "enterForeground");
        // The background flag is cleared even before init; only the retry pass needs
        // initialization.
        GlobalOrange.getInstance().setBackground(false);
        if(!ConfigCenter.mIsInit) {
            OLog.i(TAG, "enterForeground not init yet");
            return ;
        }
        // Returning to the foreground replays failed index and config loads, provided a network is
        // available.
        retryFailRequests();
    }

    /** 切换到后台 */
    @Override
    public void enterBackground() {
        OLog.i(TAG, "enterBackground");
        GlobalOrange.getInstance().setBackground(true);
    }
    public JSONObject getAllConfigs(){
    	JSONObject jsonObject = null;
    	try {
    	    // The cache map is serialized with fastjson and reparsed as org.json. Any exception is
    	    // logged and leaves the result null.
    	    String string = JSON.toJSONString(mConfigCache.getConfigMap());
    	    jsonObject = new JSONObject(string);
		} catch (Exception e) {
			OLog.e(TAG, "getAllConfigs", e);
			e.printStackTrace();
		}
    	return jsonObject;
    }
    
    public JSONObject getIndex(){
    	JSONObject jsonObject = null;
    	try {
    	    // Same conversion as getAllConfigs, applied to the cached index.
    	    String string = JSON.toJSONString(mIndexCache.getIndex());
    	    jsonObject = new JSONObject(string);
		} catch (Exception e) {
			OLog.e(TAG, "getIndex", e);
			e.printStackTrace();
		}
    	return jsonObject;
    }
    
    public JSONObject getIndexAndConfigs(){
    	JSONObject jsonObject = null;
    	try {
    		// Either entry may be null, because getIndex and getAllConfigs catch their own
    		// failures and return null.
    		Map map = new HashMap();
    		map.put("index", getIndex());
    		map.put("config", getAllConfigs());
    	    jsonObject = new JSONObject(map);
		} catch (Exception e) {
			OLog.e(TAG, "getIndexAndConfigs", e);
			e.printStackTrace();
		}
    	return jsonObject;
    }
    
    /**清除缓存*/
    public void clearCache(){
        // Both the index cache and the config cache are cleared; the config cache receives the
        // stored context.
        mIndexCache.clearIndexCache();
        mConfigCache.cleanConfig(GlobalOrange.getContext());
    }

    /**
     * 初始化
     */
    private void initialize() {
        OLog.i(TAG, "initialize");
        // The command listener is registered before load starts, and load itself returns at once
        // because its work runs on the pool.
        registerXcmdListener();// 注册通道订阅
        load();
        TimeMonitor.register();
    }

    /**
     * 注册Config监听器
     */
    @Deprecated
    private void registerListener(String namespace, ParcelableConfigListener listener) {
        if(TextUtils.isEmpty(namespace) || null == listener) {
            OLog.e(TAG, "registerListener namespace null or listener null");
            return;
        }
        unregisterListener(namespace);
        mListeners.put(namespace, listener);
    }

    /**
     * 注册Config监听器
     */    private void registerListener(String namespace, ParcelableConfigListenerV1 listener) {
        if(TextUtils.isEmpty(namespace) || null == listener) {
            OLog.e(TAG, "registerListener namespace null or listener null");
            return;
        }
        unregisterListener(namespace);
        mListenersV1.put(namespace, listener);
    }

    /** 清空Config监听器*/
    private void unregisterListener(String namespace) {
        mListeners.remove(namespace);
        mListenersV1.remove(namespace);
    }

    private void load() {
        // The whole load runs on a pool thread. Any Throwable is logged there, so init never sees
        // it.
        OThreadPoolExecutorFactory.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local index is read first because loadLocalConfig receives it.
                    mIndexCache.loadLocalIndex();
                    mConfigCache.loadLocalConfig(mIndexCache.getIndex());
                    // Apps whose package name differs from the hard-coded one fetch the index
                    // themselves on first load. The flag is cleared first, so updateIndex will not
                    // repeat the high-level load.
                    if(mFirstLoadIndex && !"com.taobao.taobao".equals(GlobalOrange.getContext().getPackageName())){
                        mFirstLoadIndex = false;
                        OLog.i(TAG, "not taobao, load index from mtop");
                        // loadIndex runs synchronously on this thread, so the high-level
                        // namespaces below come from the freshly cached index. The exception is
                        // when another index load was already running.
                        loadIndexMtopApi();
                        OLog.i(TAG, "not taobao,, load highlevel configs");
                        loadConfigs(mIndexCache.getHighLevelNameSpaces());
                        OLog.i(TAG, "not taobao, load fail configs");
                        retryFailRequests();
                    }
                    OLog.i(TAG, "init, try load push configs");
                    // The set is copied before loading so that iteration works on a snapshot. It
                    // is cleared once its entries have been loaded.
                    loadConfigs(new ArrayList<NameSpaceDO>(mPushConfigSet));
                    if(null != mPushConfigSet){
                        mPushConfigSet.clear();
                    }
                } catch(Throwable e) {
                    OLog.e(TAG, "load", e);
                }
            }
        });
    }

    private void loadIndexMtopApi() {
        // A null URL makes every attempt in loadIndex use IndexRequest.
        loadIndex(null, null);
    }

    public void loadIndex(String indexUrl, String indexMd5) {
        // The check and the set happen under the lock, so a concurrent caller returns at once
        // instead of starting a second index fetch.
        synchronized (this) {
            if(mIsIndexLoading) {
                OLog.i(TAG, "loadIndex is loading");
                return;
            }
            mIsIndexLoading = true;
        }
        GlobalOrange.getInstance().getEnv();
        ORequest<IndexDO> request = null;
        String errorMsg = "";
        int retry = 0;
        try {
            do {
                retry++;
                OLog.i(TAG, "loadIndex start", "appIndexVersion", mIndexCache.getAppIndexVersion(), "versionIndexVersion", mIndexCache.getVersionIndexVersion(), "retryTimes", retry);
                // With a URL, the attempts are: retry 1 CDN, retry 2 CDN, retry 3 IndexRequest.
                // Without a URL, all three use IndexRequest with the cached app and version index
                // versions.
                if(TextUtils.isEmpty(indexUrl)) {
                    request = new IndexRequest(mIndexCache.getAppIndexVersion(), mIndexCache.getVersionIndexVersion());
                } else {
                    if(retry == MAX_RETRY) {
                        request = new IndexRequest(mIndexCache.getAppIndexVersion(), mIndexCache.getVersionIndexVersion());
                    } else {
                        request = new CdnIndexResourceRequest(indexUrl, indexMd5);
                    }
                }
                IndexDO indexDO = request.syncRequest();
                // Index failures are recorded under the index file name. retryFailRequests
                // compares keys with this name to choose an index reload over a config load.
                String name = IndexCache.getIndexFileName();
                // A successful request with a null or invalid body is not cached. It still clears
                // the failure count and ends the loop, because the loop tests only isSuccess.
                if(request.isSuccess()) {
                    if(null != indexDO && indexDO.isValid()) {
                        // 缓存索引配置
                        mIndexCache.cacheIndex(indexDO);
                        new TimeMonitor().commit(true, StringUtil.parseLong(indexDO.createTime));

                    } else {
                        OLog.e(TAG, "loadIndex index null or invalid,dont cache");
                    }
                    removeFail(name);
                    AppMonitor.Alarm.commitSuccess("OrangeConfig", "index_rate", "retry " + retry);
                    AppMonitor.Alarm.commitSuccess("private_orange", "ORANGE_INDEX_RATE_POINT", "retry " + retry);
                } else {
                    // Each failed attempt adds one to the count. Three failed attempts in one call
                    // leave it at 3, which is still retried; one more failure makes it 4, which
                    // retryFailRequests skips.
                    addFail(name);
                    StringBuilder errorBuilder = new StringBuilder();
                    errorBuilder.append(request.getErrorMsg()).append("|").append(errorMsg).append("|");
                    errorBuilder.append(SDKConfig.getInstance().getGlobalAppKey()).append("|");
                    errorBuilder.append(SDKConfig.getInstance().getGlobalAppVersion()).append("|");
                    errorBuilder.append(SDKConfig.getInstance().getGlobalTtid()).append("|");
                    errorBuilder.append(SDKConfig.getInstance().getGlobalUtdid());
                    AppMonitor.Alarm.commitFail("private_orange", "ORANGE_INDEX_RATE_POINT"
                            , "request fail", String.valueOf(request.getErrorCode()), errorBuilder.toString());
                }
            } while(retry < MAX_RETRY && !request.isSuccess());
        } catch(Throwable e) {
            errorMsg = e.toString();
            OLog.e(TAG, "loadIndex", e);
        } finally {
            // The flag is cleared in finally, so an exception cannot block later index loads.
            mIsIndexLoading = false;
            if(null == request) {
                AppMonitor.Alarm.commitFail("OrangeConfig", "index_rate"
                        , "request null", String.valueOf(8001), errorMsg);
            } else if(!request.isSuccess()) {
                // A failed request with error code -200 skips the summary report; every other
                // failure is reported with its code and message.
                if(request.getErrorCode() == -200) {
                    return;
                }
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append(request.getErrorMsg()).append("|").append(errorMsg).append("|");
                errorBuilder.append(SDKConfig.getInstance().getGlobalAppKey()).append("|");
                errorBuilder.append(SDKConfig.getInstance().getGlobalAppVersion()).append("|");
                errorBuilder.append(SDKConfig.getInstance().getGlobalTtid()).append("|");
                errorBuilder.append(SDKConfig.getInstance().getGlobalUtdid());
                AppMonitor.Alarm.commitFail("OrangeConfig", "index_rate"
                        , "request fail", String.valueOf(request.getErrorCode()), errorBuilder.toString());
            }

        }
    }

    private void loadConfig(String namespace) {
        // An empty namespace is rejected before any work is scheduled.
        if(TextUtils.isEmpty(namespace)) {
            OLog.e(TAG, "loadConfig namespace null");
            return;
        }
        // This unlocked check only avoids queuing work. The locked check inside
        // loadConfig(NameSpaceDO) is what keeps a namespace key from being fetched twice at once.
        if(isLoading(namespace)) {
            OLog.i(TAG, "loadConfig isloading" + namespace);
            return;
        }
        OThreadPoolExecutorFactory.execute(new Runnable() {
            @Override
            public void run() {
                // A namespace missing from the index is counted as failed, so it can be retried
                // after a later index load.
                NameSpaceDO nameSpaceDO = mIndexCache.getNameSpace(namespace);
                if(null == nameSpaceDO) {
                    OLog.w(TAG, "loadConfig null", "namespace", namespace);
                    addFail(namespace);
                    return;
                }
                loadConfig(nameSpaceDO);
            }
        });
    }

    public void loadConfig(NameSpaceDO nameSpaceDO) {
        if(null == nameSpaceDO) {
            OLog.e(TAG, "loadConfig null");
            return;
        }
        // Namespaces whose type is CUSTOM are never fetched here.
        if("CUSTOM".equals(nameSpaceDO.type)) {
            OLog.e(TAG, "loadConfig type invalid", "nameSpaceDO", nameSpaceDO);
            return;
        }
        // The key is the config prefix plus the name, in the same form that isLoading and the
        // cache use.
        String key = ConfigCache.getConfigPrefix() + nameSpaceDO.name;
        ConfigDO configDO = mConfigCache.getConfigDO(nameSpaceDO.name);
        long localVersion = 0;
        if(null == configDO) {
            localVersion = 0;
        } else {
            // A namespace with no cached config counts as version 0, so any positive index version
            // triggers a fetch.
            localVersion = StringUtil.parseLong(configDO.version);
        }
        long version = StringUtil.parseLong(nameSpaceDO.version);
        // For example, local 5 against index 7 fetches. Local 7 against 7, or local 8 against 7,
        // returns without a request.
        if(localVersion >= version) {
            OLog.i(TAG, "loadConfig no need update", "key", key, "localversion", localVersion, "version", version);
            return;
        }
        // This check-and-add uses the same monitor as the index guard in loadIndex, so two threads
        // cannot both claim the same key.
        synchronized (this) {
            if(mConfigLoadingSet.contains(key)) {
                OLog.i(TAG, "loadConfig is loading", "key", key);
                return;
            }
            mConfigLoadingSet.add(key);
        }
        ORequest<ConfigDO> request = null;
        String errorMsg = "";
        try {
            // The CDN URL is built once from the index's CDN base and the namespace resourceId.
            String configUrl = mIndexCache.getCdnUrl() + "/" + nameSpaceDO.resourceId;
            int retry = 0;
            do {
                retry++;
                if(OLog.isPrintLog(OLog.Level.I)) {
                    OLog.i(TAG, "loadConfig start", "nameSpaceDO", nameSpaceDO.toString(), "retryTimes", retry);
                }
                // Retries 1 and 2 fetch from the CDN URL and check the md5. Retry 3 asks the API
                // by name and version.
                if(retry == MAX_RETRY) {
                    request = new ConfigRequest(nameSpaceDO.name, nameSpaceDO.version);
                } else {
                    request = new CdnConfigResourceRequest(configUrl, nameSpaceDO.md5);
                }
            } while(!loadConfig(request, retry, nameSpaceDO.name) && retry < MAX_RETRY && !request.isSuccess());

        } catch(Throwable e) {
            errorMsg = e.toString();
            OLog.e(TAG, "loadConfig", e);
        } finally {
            // The key is released in finally, so an exception still lets later calls load this
            // namespace.
            mConfigLoadingSet.remove(key);
            if(null == request) {
                AppMonitor.Alarm.commitFail("OrangeConfig", "config_rate"
                        , "request null" + nameSpaceDO.name, String.valueOf(8001), errorMsg);
            } else if(!request.isSuccess()) {
                // As with the index, error code -200 skips the summary failure report.
                if(request.getErrorCode() == -200) {
                    return;
                }
                AppMonitor.Alarm.commitFail("OrangeConfig", "config_rate"
                        , nameSpaceDO.name, String.valueOf(request.getErrorCode()), request.getErrorMsg() + errorMsg);
            }
        }
    }

    /**
     * Returns true only when the request succeeded and the body is valid. A successful request
     * with an invalid body returns false, but the caller's loop still stops because isSuccess is
     * true.
     */
    private boolean loadConfig(ORequest<ConfigDO> request, int retry, String namespace) {
        boolean success = false;
        ConfigDO configDO = request.syncRequest();
        String configKey;
        if(request.isSuccess()) {
            if(null != configDO && configDO.isValid()) {
                configKey = ConfigCache.getConfigPrefix() + namespace;
                // 缓存
                mConfigCache.cacheConfig(configKey, configDO);
                notifyListeners(configDO.name, false);
                // 持久化
                mConfigCache.persistentConfig(configKey, configDO);
                // A good load clears the namespace's failure count, so retryFailRequests stops
                // replaying it.
                removeFail(namespace);
                success = true;
                TimeMonitor monitor = new TimeMonitor();
                long createTime = StringUtil.parseLong(configDO.createTime);
                monitor.config_name = configDO.name;
                monitor.commit(false, createTime);
                AppMonitor.Alarm.commitSuccess("OrangeConfig", "config_rate", namespace);
                AppMonitor.Alarm.commitSuccess("private_orange", "ORANGE_GROUP_RATE_POINT", "retry " + retry);
            } else {
                // An invalid body is only logged and reported. It is not counted in mFailRequests.
                String configString = "config null";
                if(null != configDO) {
                    configString = configDO.toString();
                }
                OLog.e(TAG, "config null or invalid", "config", configString);
                AppMonitor.Alarm.commitFail("private_orange", "ORANGE_GROUP_RATE_POINT"
                        , "request succ but config invalid", "config invalid", configString);
            }

        } else {
            // Only a failed request increments the failure count for the namespace.
            addFail(namespace);
            success = false;
            AppMonitor.Alarm.commitFail("private_orange", "ORANGE_GROUP_RATE_POINT"
                    , "request fail", String.valueOf(request.getErrorCode()), request.getErrorMsg());
        }
        return success;
    }

    private void loadConfigs(List<NameSpaceDO> nameSpaceDOList) {
        // A null or empty list is logged and ignored.
        if(null == nameSpaceDOList || nameSpaceDOList.isEmpty()) {
            OLog.e(TAG, "loadConfigs null");
            return;
        }
        for(final NameSpaceDO nameSpaceDO : nameSpaceDOList) {
            // Each namespace loads synchronously on the calling thread, one after another, with
            // the same version check and lock as a single load.
            loadConfig(nameSpaceDO);
        }
    }

    public void notifyListeners(final String namespace, final boolean fromCache) {
        // Notification runs through executeInSingle rather than the general pool, so the loading
        // thread does not wait for listeners.
        OThreadPoolExecutorFactory.executeInSingle(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(namespace)) {
                    long start = System.currentTimeMillis();

                    // Keys are namespaces, so at most one listener per map matches. Each
                    // callback's exception is caught, so one failing listener does not stop the
                    // rest.
                    for(Map.Entry<String, ParcelableConfigListener> entry : mListeners.entrySet()) {
                        ParcelableConfigListener listener = entry.getValue();
                        try {
                            if(namespace.equals(entry.getKey())) {
                                OLog.i(TAG, "notifyListener", "namespace", namespace);
                                listener.onConfigUpdate(namespace);
                            }
                        }catch(Exception e) {
                            OLog.e(TAG, "notifyListeners", e, "namespace", namespace);
                            e.printStackTrace();
                        }
                    }
                    for(Map.Entry<String, ParcelableConfigListenerV1> entry : mListenersV1.entrySet()) {
                        ParcelableConfigListenerV1 listener = entry.getValue();
                        try {
                            if(namespace.equals(entry.getKey())) {
                                OLog.i(TAG, "notifyListener", "namespace", namespace, "fromeCache", fromCache);
                                listener.onConfigUpdate(namespace, fromCache);
                            }
                        }catch(Exception e) {
                            OLog.e(TAG, "notifyListeners", e, "namespace", namespace);
                            e.printStackTrace();
                        }
                    }
                    if(OLog.isPrintLog(OLog.Level.I)) {
                        OLog.i(TAG, "notifyListeners", "cost", System.currentTimeMillis() - start);
                    }
                }
            }
        });
    }

    /**
     * Uses the same prefixed key as loadConfig. The result can change as soon as it is returned.
     */
    public boolean isLoading(String namespace) {
        String key = ConfigCache.getConfigPrefix() + namespace;
        return mConfigLoadingSet.contains(key);
    }

    /**
     * 刷新索引
     */
    public void updateIndex(String indexUrl, String indexMd5) {
        if(OLog.isPrintLog(OLog.Level.I)) {
            OLog.i(TAG, "updateIndex", "cdnUrl", indexUrl, "cdnMd5", indexMd5);
        }
        // The index load is synchronous. If another index load is running, it returns at once, and
        // the steps below use the index as currently cached.
        loadIndex(indexUrl, indexMd5);
        List<NameSpaceDO> nameSpaceList = new ArrayList<NameSpaceDO>();
        // 刷新本地缓存的namespace
        for(Map.Entry<String, ConfigDO> entry : mConfigCache.getConfigMap().entrySet()) {
            String namespace = entry.getValue().name;
            NameSpaceDO nameSpaceDO = mIndexCache.getNameSpace(namespace);
            if(null != nameSpaceDO) {
                nameSpaceList.add(nameSpaceDO);
            }
        }
        if(nameSpaceList.size() > 0) {
            loadConfigs(nameSpaceList);
        }
        // If the index lists no high-level namespaces yet, the flag stays true, so a later
        // updateIndex tries the first load again.
        if(mFirstLoadIndex) {
            List<NameSpaceDO> highLevelNameSpaces = mIndexCache.getHighLevelNameSpaces();
            if(null != highLevelNameSpaces && highLevelNameSpaces.size() > 0) {
                mFirstLoadIndex = false;
                OLog.i(TAG, "frist update index, load highlevel configs");
                loadConfigs(mIndexCache.getHighLevelNameSpaces());
                OLog.i(TAG, "frist update index, load push configs");
                loadConfigs(new ArrayList<NameSpaceDO>(mPushConfigSet));
                OLog.i(TAG, "frist update index, load fail configs");
                retryFailRequests();
                if(null != mPushConfigSet){
                    mPushConfigSet.clear();
                }
            }
        }
    }

    private void registerXcmdListener() {
        // Registered once from initialize, so index updates can arrive over the command channel.
        XcmdEventMgr.getInstance().addOrangeXcmdListener(new ConfigXcmdListener());
        
    }

    /**
     * Counts failures per name. Starting from no entry, three calls leave the count at 3.
     */
    public void addFail(String name) {
        OLog.e(TAG, "addFail", "key", name);
        if(TextUtils.isEmpty(name)) {
            return;
        }
        Integer times = mFailRequests.get(name);
        if(null == times) {
            times = 0;
        }
        mFailRequests.put(name, ++times);
    }

    private void removeFail(String name) {
        OLog.i(TAG, "removeFail", "key", name);
        if(TextUtils.isEmpty(name)) {
            return;
        }
        mFailRequests.remove(name);
    }

    public void retryFailRequests() {
        // With no network, nothing is scheduled and the counts are kept for a later call.
        if(!isNetworkConnected(GlobalOrange.getContext())) {
            return;
        }
        if(null == mFailRequests || mFailRequests.size() <= 0) {
            OLog.i(TAG, "no need retryFailRequests");
            return;
        }
        OLog.i(TAG, "start retryFailRequests" + mFailRequests.toString());
        for(final String key : mFailRequests.keySet()) {
            if(TextUtils.isEmpty(key)) {
                continue;
            }
            Integer times = mFailRequests.get(key);
            if(null == times) {
                // A key removed while iterating reads as null and is mapped to -1, so it is
                // skipped.
                times = -1;
            }
            // Names with a count above MAX_FAIL_TIMES are not retried, and their count is not
            // reset here.
            if(times < 0 || times > MAX_FAIL_TIMES) {
                OLog.w(TAG, "retryFailRequests max times", "retry", times);
                continue;
            }
            OThreadPoolExecutorFactory.execute(new Runnable() {
                @Override
                public void run() {
                    OLog.i(TAG, "retryFailRequests", "name", key);
                    // The index file name triggers an API index load. Any other key is treated as
                    // a namespace.
                    if(IndexCache.getIndexFileName().equals(key)) {
                        loadIndexMtopApi();
                    } else {
                        loadConfig(key);
                    }
                }
            });
        }
    }

    /**
     * Returns false for a null context, for no active network, or for any exception while
     * querying; otherwise it returns the active network's availability.
     */
    public static boolean isNetworkConnected(Context context) {
        if(context == null)
            return false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
            if(nwInfo != null)
                return nwInfo.isAvailable();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
