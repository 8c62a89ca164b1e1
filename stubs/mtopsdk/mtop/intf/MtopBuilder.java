/*
 * Sends one HttpURLConnection request per attempt, repeating only while the answer is a network
 * error, and turns the JSON body into an MtopResponse. asyncRequest runs syncRequest on a worker
 * thread and calls the cache, header, progress and finish listeners in that order. A static map
 * shared by every builder, keyed by api, version and data, keeps the last successful answer of
 * each request made with useCache.
 */
package mtopsdk.mtop.intf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopProgressEvent;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * Stand-in for the MTOP SDK's request builder (not served by any registry). It sends the request to
 * {gateway}/gw/{api}/{version}/ over HTTP, with data and ttid as query (GET) or form (POST) fields,
 * and reads the JSON answer, {"api":..,"v":..,"ret":["CODE::message"],"data":{..}}, into an
 * MtopResponse. A failed connection gives the ret code ANDROID_SYS_NETWORK_ERROR.
 */
public class MtopBuilder {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Last successful answers of requests that used the cache, by api, version and data.
     */
    private static final Map<String, MtopResponse> CACHE = new ConcurrentHashMap<String, MtopResponse>();

    protected final Mtop mtop;
    public MtopRequest request;
    protected String ttid;
    protected MethodEnum method = MethodEnum.GET;
    protected ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    protected JsonTypeEnum jsonType;
    protected boolean useWua;
    protected boolean useCache;
    protected int connectionTimeout = 10000;
    protected int socketTimeout = 15000;
    protected int retryTimes;
    protected MtopCallback.MtopListener mtopListener;

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtop = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder addListener(MtopCallback.MtopListener listener) {
        this.mtopListener = listener;
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            this.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
        return this;
    }

    /**
     * The flag is stored, but send never reads it, so no wua security token goes out, whereas the
     * SDK adds one to the request.
     */
    public MtopBuilder useWua() {
        this.useWua = true;
        return this;
    }

    public MtopBuilder useCache() {
        this.useCache = true;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            this.connectionTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            this.socketTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder retryTime(int retryTimes) {
        this.retryTimes = Math.max(0, retryTimes);
        return this;
    }

    /**
     * Sends on a worker thread and calls the listener there.
     */
    public void asyncRequest() {
        final MtopCallback.MtopListener target = mtopListener;
        Mtop.execute(new Runnable() {
            @Override
            public void run() {
                MtopResponse cached = getCachedResponse();
                if (cached != null && target instanceof MtopCallback.MtopCacheListener) {
                    ((MtopCallback.MtopCacheListener) target).onCached(new MtopCacheEvent(cached), null);
                }
                MtopResponse response = syncRequest();
                if (response.getHeaderFields() != null) {
                    if (target instanceof MtopCallback.MtopHeaderListener) {
                        ((MtopCallback.MtopHeaderListener) target).onHeader(new MtopHeaderEvent(response.getHeaderFields()), null);
                    }
                    if (target instanceof MtopCallback.MtopProgressListener && response.getBytedata() != null) {
                        int size = response.getBytedata().length;
                        ((MtopCallback.MtopProgressListener) target).onDataReceived(new MtopProgressEvent(size, size), null);
                    }
                }
                if (target instanceof MtopCallback.MtopFinishListener) {
                    ((MtopCallback.MtopFinishListener) target).onFinished(new MtopFinishEvent(response), null);
                }
            }
        });
    }

    /**
     * Sends on the calling thread, once more per retry while the network fails.
     */
    public MtopResponse syncRequest() {
        MtopResponse response = send();
        for (int i = 0; i < retryTimes && response.isNetworkError(); i++) {
            response = send();
        }
        if (useCache && response.isApiSuccess()) {
            CACHE.put(cacheKey(), response);
        }
        return response;
    }

    /**
     * The cached answer of this request, when it uses the cache and one is stored.
     */
    protected MtopResponse getCachedResponse() {
        if (!useCache) {
            return null;
        }
        MtopResponse cached = CACHE.get(cacheKey());
        if (cached == null) {
            return null;
        }
        MtopResponse copy = new MtopResponse(cached.getApi(), cached.getV(), cached.getRetCode(), cached.getRetMsg());
        copy.setBytedata(cached.getBytedata());
        copy.setSource(MtopResponse.ResponseSource.FRESH_CACHE);
        return copy;
    }

    private String cacheKey() {
        return request.getApiName() + "$" + request.getVersion() + "$" + request.getData();
    }

    private MtopResponse send() {
        String api = request.getApiName();
        String version = request.getVersion();
        HttpURLConnection connection = null;
        try {
            StringBuilder fields = new StringBuilder("data=").append(encode(request.getData() == null ? "{}" : request.getData()));
            String sendTtid = ttid != null ? ttid : SDKUtils.getTtid();
            if (sendTtid != null) {
                fields.append("&ttid=").append(encode(sendTtid));
            }
            if (jsonType != null) {
                fields.append("&type=").append(jsonType.getJsonType());
            }
            String url = mtop.getGatewayUrl(protocol == ProtocolEnum.HTTPSECURE) + "/gw/" + encode(api) + "/" + encode(version) + "/";
            boolean post = method == MethodEnum.POST;
            if (!post) {
                url += "?" + fields;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(socketTimeout);
            connection.setRequestMethod(method.name());
            // Only session, device id and app version headers are set, so requests go unsigned,
            // unlike the SDK, which signs each request through its security guard.
            setHeader(connection, "x-sid", mtop.getSid());
            setHeader(connection, "x-devid", mtop.getDeviceId());
            setHeader(connection, "x-app-ver", MtopSetting.getAppVersion());
            if (post) {
                byte[] body = fields.toString().getBytes(UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            MtopResponse response = parse(api, version, in == null ? new byte[0] : readAll(in));
            response.setResponseCode(code);
            response.setHeaderFields(connection.getHeaderFields());
            return response;
        } catch (IOException e) {
            return new MtopResponse(api, version, ErrorConstant.ERRCODE_NETWORK_ERROR, ErrorConstant.ERRMSG_NETWORK_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The first ret entry gives code and message; an answer without one is a parse error.
     */
    private static MtopResponse parse(String api, String version, byte[] body) {
        MtopResponse response = new MtopResponse(api, version, ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR,
                ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR);
        response.setBytedata(body);
        try {
            JSONObject json = JSON.parseObject(new String(body, UTF_8));
            JSONArray ret = json == null ? null : json.getJSONArray("ret");
            if (ret != null && !ret.isEmpty() && ret.getString(0) != null) {
                String first = ret.getString(0);
                int split = first.indexOf("::");
                response.setRetCode(split < 0 ? first : first.substring(0, split));
                response.setRetMsg(split < 0 ? "" : first.substring(split + 2));
                if (json.getString("api") != null) {
                    response.setApi(json.getString("api"));
                }
                if (json.getString("v") != null) {
                    response.setV(json.getString("v"));
                }
            }
        } catch (RuntimeException e) {
            // not JSON: stays a parse error
        }
        return response;
    }

    private static void setHeader(HttpURLConnection connection, String name, String value) {
        if (value != null) {
            connection.setRequestProperty(name, value);
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
