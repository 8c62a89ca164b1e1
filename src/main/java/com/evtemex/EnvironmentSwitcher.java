package com.evtemex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug environment switch: the environment ("prod", "dev" or "test") chosen in
 * EnvSwitchDialog is stored, and the next start reads it through resetEnvironment().
 */
public class EnvironmentSwitcher {

    private static final String PREFERENCES_NAME = "environment_switcher";
    private static final String KEY_ENVIRONMENT = "environment";
    public static final String DEFAULT_ENVIRONMENT = "prod";
    public static final String[] ENVIRONMENTS = {"prod", "dev", "test"};

    private static String environment = DEFAULT_ENVIRONMENT;
    /** Activities alive now, kept by EnvironmentSwitcherLifecycle. */
    static final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Reads the stored environment again; "prod" while none is stored.
     */
    public static void resetEnvironment() {
        environment = preferences(MutldexApplication.firstApplication)
                .getString(KEY_ENVIRONMENT, DEFAULT_ENVIRONMENT);
    }

    public static String getEnvironment() {
        return environment;
    }

    /**
     * Stores the environment for the next start and closes the running screens, so the app starts
     * again in it.
     */
    public static void switchEnvironment(Context context, String env) {
        preferences(context).edit().putString(KEY_ENVIRONMENT, env).apply();
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
