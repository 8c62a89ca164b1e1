package com.evtemex.service.accs;

import com.evtemex.framework.Keep;

/**
 * ACCS request of the real-time message service: tells the server the state of the user's device
 * (imei, online, in the background, wants push) so it sends the life circle messages.
 */
public class LifeCircleInfoChangeRequest implements Keep {
    private String userId;
    private String serviceId;
    private String imei;
    private boolean online;
    private boolean background;
    private boolean needPush;

    public LifeCircleInfoChangeRequest(String userId, String serviceId) {
        this.userId = userId;
        this.serviceId = serviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isNeedPush() {
        return needPush;
    }

    public void setNeedPush(boolean needPush) {
        this.needPush = needPush;
    }
}
