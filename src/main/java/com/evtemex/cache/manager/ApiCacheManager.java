/*
 * Lets cached responses of selected APIs answer a request before the network does, and keeps the
 * network reply from repeating a result already delivered. useCache and useCacheWithCallBack reset
 * per-API state, then on a single background thread compute a request key, record it, look up the
 * stored entry and post any hit to the handler's thread. cacheResponse and cacheParameter later
 * store a reply under the recorded key, so they store nothing for an API that has not first gone
 * through a use method. shouldUpdate and shouldUpdateParameter compare the network body with the
 * body last delivered from cache.
 */
package com.evtemex.cache.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtemex.business.MTopBusinessListener;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.evtemex.cache.db.NetCacheDaoManager;
import com.evtemex.cache.db.NetCacheEntity;
import com.evtemex.cache.enums.CacheAPIEnum;
import com.evtemex.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 接口请求缓存管理
 */
public class ApiCacheManager {
    public static final String CACHE_NAME = "NetCache";
    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    public static ApiCacheManager instance;
    /**
     * One worker thread runs every cache read and write in submission order. A key recorded by a
     * use call is therefore in place before a later cacheResponse or cacheParameter task for the
     * same API runs.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Per-API request status. All three maps ignore case in their keys, so lowercased and
     * mixed-case names find the same entry.
     */
    private TreeMap<String, Boolean> requestingStatus = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Request key (JSON of the request) recorded per API; the store methods use it to file a reply
     * under the request that produced it.
     */
    private TreeMap<String, String> requestKeys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Body last delivered from cache per API, compared against the network reply.
     */
    private TreeMap<String, String> lastResponses = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * cached results are delivered on that thread.
     */
    private Handler handler = new Handler();

    public static ApiCacheManager getInstance() {
        if (instance == null) {
            instance = new ApiCacheManager();
        }
        return instance;
    }

    private ApiCacheManager() {

    }


    /**
     * 请求状态标识
     *
     * @param isRequesting 请求状态
     */
    public synchronized void setApiRequesting(String apiName, boolean isRequesting) {
        // APIs that are not cacheable are ignored, so their status stays absent.
        if (!TextUtils.isEmpty(apiName) && CacheAPIEnum.existApi(apiName)) {
            if (isRequesting) {
                LogUtil.logInfo(CACHE_NAME, "setApiRequestingStatus: " + apiName + " isRunning:" + isRequesting);
            }
            requestingStatus.put(apiName, isRequesting);
        }
    }


    /**
     * 网络请求返回后的缓存数据缓存到数据库
     */
    public void cacheResponse(final MtopResponse response, final BaseOutDo outDo) {
        // Runs on the worker thread, so the caller does not wait for serialization or disk writes.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (response == null || outDo == null) {
                    return;
                }

                // With no recorded request key, the entry could not be matched by a later lookup,
                // so the reply is skipped.
                String requestKey = TextUtils.isEmpty(response.getApi()) ? null : getRequestKey(response.getApi());
                if (!TextUtils.isEmpty(response.getApi()) && !TextUtils.isEmpty(response.getV())
                        && CacheAPIEnum.existApi(response.getApi()) && (requestKey != null)) {
                    LogUtil.logInfo(CACHE_NAME, "cacheApiCache " + response.getApi());
                    NetCacheEntity entity = new NetCacheEntity(response.getApi(), response.getV(), requestKey);
                    entity.timestamp = System.currentTimeMillis();
                    // The whole response is kept as the header so useCache can rebuild an
                    // MtopResponse. The output object is kept separately so it can be parsed back
                    // into its data class.
                    entity.responseHeader = JSON.toJSONString(response);
                    entity.responseData = JSON.toJSONString(outDo);
                    NetCacheDaoManager.getInstance().putCacheEntity(entity);
                }
            }
        });
    }

    /**
     * 网络请求返回后的缓存数据缓存到数据库
     *
     * @param parameter 请求结果
     * @param jsonData  netCacheEntity的responseData json数据
     */
    public void cacheParameter(final ResponseParameter parameter, final String jsonData) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (parameter != null) {
                    if (parameter != null && parameter.getMtopBaseReturn() != null) {
                        String api = parameter.getMtopBaseReturn().getApi();
                        String v = parameter.getMtopBaseReturn().getV();
                        if (!TextUtils.isEmpty(api) && !TextUtils.isEmpty(v)) {
                            // Key recorded by the earlier useCacheWithCallBack call for this API.
                            String requestKey = getRequestKey(api);
                            if (CacheAPIEnum.existApi(api) && (requestKey != null)) {
                                LogUtil.logInfo(CACHE_NAME, "cacheApiCache 1 :" + api);
                                NetCacheEntity entity = new NetCacheEntity(api, v, requestKey);
                                entity.timestamp = System.currentTimeMillis();
                                // The whole ResponseParameter is stored so useCacheWithCallBack
                                // can rebuild it. jsonData becomes the body that
                                // shouldUpdateParameter later compares.
                                entity.responseHeader = JSON.toJSONString(parameter);
                                entity.responseData = jsonData;
                                NetCacheDaoManager.getInstance().putCacheEntity(entity);

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 取数据库缓存结果
     */
    public void useCache(final String apiName, final String apiVersion, final IMTOPDataObject data, final Class<?> dataClazz, final MTopBusinessListener listener) {
        // Missing arguments or a non-cacheable API mean no lookup and no state change.
        if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(apiVersion)
                && dataClazz != null && listener != null && CacheAPIEnum.existApi(apiName)) {
            LogUtil.logInfo(CACHE_NAME, "useApiCache :" + apiName + " start useApiCache");
            // Marks the API as requesting and clears its previous request key and delivered body
            // before the lookup starts.
            resetApi(apiName);
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The request serialized to JSON identifies it; the same JSON for the same API
                    // and version finds the same cache entry.
                    String requestKey = JSON.toJSONString(data);
                    NetCacheEntity entity = new NetCacheEntity(apiName, apiVersion, requestKey);
                    NetCacheEntity cacheEntity = NetCacheDaoManager.getInstance().getCacheEntity(entity);
                    // Recorded even on a miss, so the network reply can still be stored under this
                    // request.
                    putRequestKey(apiName.toLowerCase(), requestKey);
                    // A cached result is used only while the API's status is not false, i.e.
                    // before the request has been marked ended.
                    if ((cacheEntity != null) && !isRequesting(apiName)) {
                        final MtopResponse response = JSON.parseObject(cacheEntity.responseHeader, MtopResponse.class);
                        final BaseOutDo outDo = (BaseOutDo) JSON.parseObject(cacheEntity.responseData, dataClazz);

                        LogUtil.logInfo(CACHE_NAME, "useApiCache :" + apiName + " hit cache");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the handler thread, because the request may
                                // have been marked ended between the lookup and this post.
                                if (!isRequesting(apiName)) {
                                    // Remembers the delivered body so shouldUpdate can recognise
                                    // an identical network reply.
                                    putLastResponse(apiName, new String( response.getBytedata()));
                                    LogUtil.logInfo(CACHE_NAME, "useApiCache :" + apiName + " listener.onSuccess");
                                    listener.onSuccess(response, outDo, null);
                                } else {
                                    LogUtil.logInfo(CACHE_NAME, "useApiCache :" + apiName + " has net callback");
                                }
                            }
                        });
                    } else {
                        LogUtil.logInfo(CACHE_NAME, "useApiCache :" + apiName + " no cache");
                    }
                }
            });
        }
    }

    /**
     * 取数据库结果
     */
    public void useCacheWithCallBack(final String apiName, final String apiVersion, final RequestParameter parameter,
                                     final Type clazz,final CallBack callBack) {
        if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(apiVersion)
                && clazz != null && callBack != null && CacheAPIEnum.existApi(apiName)) {
            LogUtil.logInfo(CACHE_NAME, "useApiCache 1:" + apiName + " start useApiCache");
            resetApi(apiName);
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Same keying as useCache, but the serialized RequestParameter is the request
                    // key.
                    String requestKey = JSON.toJSONString(parameter);

                    NetCacheEntity entity = new NetCacheEntity(apiName, apiVersion, requestKey);
                    final NetCacheEntity cacheEntity = NetCacheDaoManager.getInstance().getCacheEntity(entity);
                    putRequestKey(apiName.toLowerCase(), requestKey);
                    if ((cacheEntity != null) && !isRequesting(apiName)) {
                        final ResponseParameter responseParameter =
                                JSON.parseObject(cacheEntity.responseHeader, ResponseParameter.class);
                        try {
                            // Rebuilds the typed data from the stored return. A null result or any
                            // exception skips delivery, leaving only a log line.
                            Object dataOut = MtopRemoteCallback.convertData(responseParameter.getMtopBaseReturn(),clazz);
                            if( dataOut != null){
                                responseParameter.getMtopBaseReturn().setData(dataOut);
                                LogUtil.logInfo(CACHE_NAME, "useApiCache 1:" + apiName + " hit cache");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isRequesting(apiName)) {
                                            // The stored responseData is remembered here and
                                            // compared with the network reply by
                                            // shouldUpdateParameter.
                                            putLastResponse(apiName, cacheEntity.responseData);

                                            LogUtil.logInfo(CACHE_NAME, "useApiCache 1:" + apiName + " listener.onSuccess");
                                            callBack.onResult(responseParameter);
                                        } else {
                                            LogUtil.logInfo(CACHE_NAME, "useApiCache 1:" + apiName + " has net callback");
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            LogUtil.logInfo(CACHE_NAME, "useApiCache 1:" + apiName + " exception");

                        }
                    } else {
                        LogUtil.logInfo(CACHE_NAME, "useApiCache 1:" + apiName + " no cache");
                    }
                }
            });
        }
    }


    /**
     * 网络请求返回的结果与最后更新的结果进行比较
     */
    public synchronized boolean shouldUpdate(MtopResponse response, boolean needUpdate) {
        // A null response or a non-cacheable API always gives true.
        if (response != null) {
            String api = response.getApi();
            // If no cache body was delivered for this API, the network reply must be passed on.
            if (!TextUtils.isEmpty(api) && CacheAPIEnum.existApi(api) && lastResponses.get(response.getApi()) != null) {
                // With needUpdate true, a delivered cache body alone is enough to return false.
                if (needUpdate) {
                    return false;
                }

                // Built with the platform default charset, as useCache did for the cached body.
                // Example: cache delivered "{a:1}" and the network returns the same bytes, so
                // false is returned.
                String responseStr = new String(response.getBytedata());
                // An empty network body never matches and falls through to true.
                if (!TextUtils.isEmpty(responseStr) && (lastResponses.get(api).equals(responseStr))) {
                    LogUtil.logInfo(CACHE_NAME, "checkShouldUpdate has cache not callback");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 网络请求返回的结果与最后更新的结果进行比较
     */
    public synchronized boolean shouldUpdateParameter(ResponseParameter parameter, String responseData, boolean needUpdate) {
        // Same decision as shouldUpdate, but the body to compare is passed in rather than read
        // from the response.
        if (parameter != null && parameter.getMtopBaseReturn() != null) {
            String api = parameter.getMtopBaseReturn().getApi();
            if (!TextUtils.isEmpty(api) && CacheAPIEnum.existApi(api) && lastResponses.get(api) != null) {
                if (needUpdate) {
                    return false;
                }
                if (!TextUtils.isEmpty(responseData) && (lastResponses.get(api).equals(responseData))) {
                    LogUtil.logInfo(CACHE_NAME, "checkShouldUpdate1 : has cache not callback");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Called before each lookup so a body or request key left from an earlier request cannot
     * affect the new one.
     */
    private synchronized void resetApi(String apiName) {
        setApiRequesting(apiName, true);
        lastResponses.remove(apiName);
        requestKeys.remove(apiName);
    }

    /**
     * 请求状态已被置为结束时返回 true
     */
    private synchronized boolean isRequesting(String apiName) {
        // A missing entry gives false, the same as a status of true.
        return (requestingStatus.get(apiName) != null) && !requestingStatus.get(apiName);

    }

    private synchronized String getRequestKey(String apiName) {
        return requestKeys.get(apiName);
    }

    /**
     * Any earlier key for the API is replaced, so stores use only the latest request's key.
     */
    private synchronized void putRequestKey(String apiName, String requestKey) {
        requestKeys.put(apiName, requestKey);
    }

    private synchronized void putLastResponse(String apiName, String body) {
        lastResponses.put(apiName, body);
    }
}
