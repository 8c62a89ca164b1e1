package com.taobao.accs;

import java.util.Map;

/**
 * Stand-in for the ACCS push channel's app receiver (not served by any registry): bind results,
 * data and the service map of the app.
 */
public interface IAppReceiver {

    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onSendData(String dataId, int errorCode);

    void onData(String userId, String dataId, byte[] data);

    String getService(String serviceId);

    Map<String, String> getAllServices();
}
