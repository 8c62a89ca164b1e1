package com.evtemex.util;

/**
 * Told when the speech engine has finished speaking.
 */
public interface ISpeakCompleteCallback {

    void onComplete();
}
