package mtopsdk.mtop.intf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Stand-in for the MTOP SDK's client (not served by any registry): one instance holding the
 * environment, session and device id that requests carry. The gateway is the environment's host,
 * unless the system property {@link #GATEWAY_PROPERTY} gives a base URL (such as
 * http://127.0.0.1:8080), which then takes every request.
 */
public class Mtop {
    public static final String GATEWAY_PROPERTY = "mtop.gateway";

    private static Mtop instance;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "mtop-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Context context;
    private volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    private volatile String sid;
    private volatile String deviceId;

    private Mtop() {
    }

    public static Mtop instance(Context context) {
        return instance(context, null);
    }

    /**
     * The one instance; a given context or ttid is kept.
     */
    public static synchronized Mtop instance(Context context, String ttid) {
        if (instance == null) {
            instance = new Mtop();
        }
        if (context != null) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (ttid != null) {
            SDKUtils.registerTtid(ttid);
        }
        return instance;
    }

    /**
     * App keys sit in the security guard, which the stand-in has none of; requests are unsigned.
     */
    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject input, String ttid) {
        return build(ReflectUtil.convertToMtopRequest(input), ttid);
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            this.envMode = envMode;
        }
        return this;
    }

    public Mtop logSwitch(boolean open) {
        TBSdkLog.setPrintLog(open);
        return this;
    }

    public Mtop registerSessionInfo(String sid, String ecode, String nick) {
        this.sid = sid;
        return this;
    }

    public Mtop logout() {
        sid = null;
        return this;
    }

    public Mtop registerDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public void unInit() {
        sid = null;
        deviceId = null;
    }

    /**
     * Base URL of the gateway, without a trailing slash.
     */
    public String getGatewayUrl(boolean https) {
        String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (gateway != null && gateway.length() > 0) {
            return gateway.endsWith("/") ? gateway.substring(0, gateway.length() - 1) : gateway;
        }
        return (https ? "https://" : "http://") + envMode.getHost();
    }

    String getSid() {
        return sid;
    }

    String getDeviceId() {
        return deviceId;
    }

    /**
     * Runs network work off the calling thread.
     */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * Runs on the main Looper, or at once where there is none (a plain JVM).
     */
    public static void postMain(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            task.run();
        } else {
            new Handler(main).post(task);
        }
    }
}
