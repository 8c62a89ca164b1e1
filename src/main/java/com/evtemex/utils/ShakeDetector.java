package com.evtemex.utils;

import android.content.Context;

/**
 * TBShakeListener with a one-method listener: hearShake is called once per shake, when the
 * shaking has stopped (SHAKE_END).
 */
public class ShakeDetector extends TBShakeListener {

    public interface Listener {
        void hearShake();
    }

    public ShakeDetector(Context context, final Listener listener) {
        super(context);
        setOnShakeListener(new OnShakeListener() {
            @Override
            public void onShake(int shakeState) {
                if (shakeState == SHAKE_END) {
                    listener.hearShake();
                }
            }
        });
    }

    /**
     * Frees the sound pool; call after stop().
     */
    public void release() {
        releaseSounds();
    }
}
