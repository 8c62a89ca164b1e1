/*
 * Process-wide singleton holding client identity strings (device, version, channel, app key, ttid)
 * plus a server time that is fetched once through Sync. Each RemoteContext starts with its own
 * copy, so per-request changes do not reach the shared instance.
 */
package com.evtemex.business.datamanager.remoteobject.core;

import com.evtemex.business.datamanager.remoteobject.sync.Sync;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 此类是用来提供客户端相关信息的。在不用指定的情况下，所有的相关信息均由些类来获取
 * <p/>
 * 客户端的信息使用{@link com.evtemex.business.datamanager.remoteobject.core.ClientInfo#getInstance()}来获取
 * <p/>
 * 服务器端时间在调用它的{@link com.evtemex.business.datamanager.remoteobject.core.ClientInfo#getServerTime()}和
 * <p>
 * {@link com.evtemex.business.datamanager.remoteobject.core.ClientInfo#getTimeString()}或者
 * <p>
 * <p/>
 * {@link com.evtemex.business.datamanager.remoteobject.core.ClientInfo#formatTime(String)}方法时即会拉取
 */

public class ClientInfo {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ClientInfo instance = new ClientInfo();

    private ClientInfo() {
    }

    /**
     * 客户端信息都在这里
     */
    public static ClientInfo getInstance() {
        return instance;
    }

    private long serverTime;

    public long getServerTime() {
        // Zero means not yet fetched; once Sync returns a non-zero value it is cached for good,
        // while a zero result makes the next call ask again.
        if (serverTime == 0) {
            serverTime = Sync.getInstance().getServerTime();
        }
        return serverTime;
    }

    public String getTimeString() {
        // A 24-hour, second-precision pattern applied to the cached server time.
        return formatTime("yyyy-MM-dd HH:mm:ss");
    }

    public String formatTime(String fmt) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe; it
        // uses the default time zone and locale.
        SimpleDateFormat fmt0 = new SimpleDateFormat(fmt);
        return fmt0.format(new Date(getServerTime()));
    }

    public ClientInfo copy() {
        // Only the five identity strings are copied; the copy's server time starts at zero and is
        // fetched on its own first use.
        ClientInfo i = new ClientInfo();
        i.setVersion(getVersion());
        i.setChannel(getChannel());
        i.setDeviceId(getDeviceId());
        i.setTtid(getTtid());
        i.setAppKey(getAppKey());
        return i;
    }

    private String deviceId;

    private String version;

    private String channel;

    private String appKey;

    private String ttid;

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
