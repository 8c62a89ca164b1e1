package com.evtemex.service.accs;

import com.evtemex.framework.Keep;

/**
 * ACCS request of the real-time message service: asks for the fangle messages of the user newer
 * than lastMsgTime (ms).
 */
public class FangleInfoChangeRequest implements Keep {
    private String userId;
    private String serviceId;
    private long lastMsgTime;

    public FangleInfoChangeRequest(String userId, String serviceId) {
        this.userId = userId;
        this.serviceId = serviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }
}
