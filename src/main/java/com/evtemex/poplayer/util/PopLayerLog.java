package com.evtemex.poplayer.util;

import android.util.Log;

import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * PopLayer's log under the tag "PopLayer". Messages are String.format patterns; a Throwable
 * among the arguments is logged with its stack trace. log and logInfo are written only in debug
 * (isDebug, set from the app's debuggable flag); errors always.
 */
public class PopLayerLog {
    private static final String TAG = "PopLayer";

    public static boolean isDebug = false;

    public static void log(String msg, Object... args) {
        if (isDebug) {
            Log.d(TAG, format(msg, args), throwableOf(args));
        }
    }

    public static void logInfo(String msg, Object... args) {
        if (isDebug) {
            Log.i(TAG, format(msg, args), throwableOf(args));
        }
    }

    public static void logError(String msg, Object... args) {
        Log.e(TAG, format(msg, args), throwableOf(args));
    }

    public static void logException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    private static Throwable throwableOf(Object... args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    return (Throwable) arg;
                }
            }
        }
        return null;
    }

    /**
     * The pop layers loaded from local test data (see LocalTestData); in debug they cannot be
     * closed from their page.
     */
    public static class Debug {
        private static final Set<PoplayerConfigsResult.PopInfo> debugItems =
                Collections.synchronizedSet(Collections.newSetFromMap(
                        new IdentityHashMap<PoplayerConfigsResult.PopInfo, Boolean>()));

        public static void addDebugItems(List<PoplayerConfigsResult.PopInfo> items) {
            debugItems.addAll(items);
        }

        public static boolean isDebugItem(PoplayerConfigsResult.PopInfo item) {
            return isDebug && item != null && debugItems.contains(item);
        }
    }
}
