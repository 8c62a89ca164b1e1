/*
 * Delivers screen on and off events to one listener through a receiver registered on the given
 * context. requestScreenStateUpdate registers once and reports the current state straight away;
 * stopScreenStateUpdate unregisters. Both calls must go through the same observer, because
 * registration is tracked in its flag.
 */
package com.evtemex.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evtemex.utils.UIUtils;

/**
 * 屏幕亮灭监听：注册后立即报告当前状态，之后每次亮屏、灭屏都回调
 */
public class ScreenObserver {

    private final Context mContext;
    private final ScreenBroadcastReceiver mReceiver = new ScreenBroadcastReceiver();
    private ScreenStateListener mListener;
    /**
     * Keeps register and unregister in step, so the receiver is added once and only removed while
     * it is registered.
     */
    private boolean mRegistered = false;

    public ScreenObserver(Context context) {
        mContext = context;
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        // A later call replaces the listener, and the receiver keeps delivering to whichever
        // listener is current.
        mListener = listener;
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            mContext.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
        // The listener is called directly here, so it must not be null.
        if (!UIUtils.isScreenOff(mContext)) {
            listener.onScreenOn();
        } else {
            listener.onScreenOff();
        }
    }

    public void stopScreenStateUpdate() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are ignored.
            if (mListener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mListener.onScreenOff();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
