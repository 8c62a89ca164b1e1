/*
 * Keeps one process-wide Application behind a lazily created singleton, so other code can get the
 * application context once setApplication has been called.
 */
package com.evtemex.aliweex;

import android.app.Application;
import android.content.Context;

public class AliWeex {
    private Application application;

    /**
     * Builds the instance on the first call and checks for null again inside the class lock, so
     * two racing first callers don't each create one.
     */
    public static AliWeex getInstance() {
        if(instance == null) {
            synchronized (AliWeex.class) {
                if(instance == null) {
                    instance = new AliWeex();
                }
            }
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * setApplication must have run with a non-null Application first, or this throws
     * NullPointerException.
     */
    public Context getAppContext() {
        return this.application.getApplicationContext();
    }

    private static AliWeex instance;
}
