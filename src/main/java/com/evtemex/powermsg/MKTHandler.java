package com.evtemex.powermsg;

import android.content.Context;

/**
 * Holds the marketing message (powermsg) channel of the app; its messages come in over the ACCS
 * services "powermsg" and "pmmonitor".
 */
public class MKTHandler {
    private static volatile MKTHandler instance;
    private Context context;

    private MKTHandler() {
    }

    public static MKTHandler getInstance() {
        if (instance == null) {
            synchronized (MKTHandler.class) {
                if (instance == null) {
                    instance = new MKTHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context for the channel; later calls keep the first one.
     */
    public void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
