package com.evtemex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.tools.net.DataServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Shared steps of the online-shop line's job tests: the gateway's answer envelope, waiting for an
 * answer on the main looper, a user's tap, and a fresh request cache for each test (the app keeps
 * it in a static field, which outlives one test's application).
 */
public final class ShopJobs {
    public static final String OK = "{\"statusCode\":200,\"isSuccessful\":true,\"description\":\"\",\"data\":";

    private ShopJobs() {
    }

    /** A successful answer with the given data. */
    public static String ok(String data) {
        return OK + data + "}";
    }

    /** A refused answer with the given description. */
    public static String failed(String description) {
        return "{\"statusCode\":500,\"isSuccessful\":false,\"description\":\"" + description + "\",\"data\":null}";
    }

    /** Runs the main looper until done or about 5 s have passed. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
    }

    /** The first TextView under root that shows the text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the window at the middle of the view, as a finger does, so the tap reaches whatever lies there. */
    public static void tap(View window, View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the request cache left by an earlier test. */
    public static void freshCache() throws Exception {
        Field field = DataServer.class.getDeclaredField("mCacheManager");
        field.setAccessible(true);
        field.set(null, null);
    }
}
