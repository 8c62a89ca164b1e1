package com.ali.user.mobile.login;

import android.os.Parcelable;

/**
 * Stand-in for the Ali user SDK's NotifyFinishCaller (not served by any registry): told when a
 * login result has been handled.
 */
public interface NotifyFinishCaller {
    void notifyPacelable(Parcelable parcelable);
}
