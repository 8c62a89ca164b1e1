package com.evtemex.im;

/**
 * Hears the IM connection state; registered in IMLoginHelper.getNetworkStatusListeners().
 */
public interface IMNetWorkStatusListener {
    void onReConnecting();

    void onReConnected();

    void onDisconnect();
}
