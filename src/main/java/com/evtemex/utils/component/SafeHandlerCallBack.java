package com.evtemex.utils.component;

import android.os.Message;

/**
 * Receives the messages of a SafeHandler.
 */
public interface SafeHandlerCallBack {

    void handleMessage(Message msg);
}
