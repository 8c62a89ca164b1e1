package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ShareSDK's Platform (not served by any registry; sign-in to share targets is not
 * rebuilt): a named share target. There is no target app or authorization page here, so an
 * authorization ends cancelled.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int SHARE_ACTION = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        cancel(ACTION_AUTHORIZING);
    }

    /** Tells the listener, on the main thread, that the action was cancelled. */
    void cancel(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(Platform.this, action);
            }
        });
    }
}
