/*
 * Acts as a startup screen that prepares the app and then hands off to GuidePageActivity. onCreate
 * decides whether this is the first launch of the installed version and stores that version. It
 * then sets up three triggers: a broadcast whose action ends in .action.finished, a fallback timer
 * of 6 or 60 seconds, and a background task that installs MultiDex on a first run and may then
 * enter directly. A trigger calls enterMainProcessActivity, which cancels queued timers,
 * unregisters the receiver and finishes this activity shortly afterwards. onDestroy then ends the
 * whole process.
 */
package com.evtemex.activity;

import android.alibaba.intl.multidex.MultiDex;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evtemex.R;
import com.evtemex.application.CommonApplication;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.nav.NavUrls;
import com.evtemex.utils.ForeService;
import com.evtemex.utils.LaunchLog;
import com.evtemex.utils.MainProgressFileHelper;
import com.evtemex.utils.MutlidexTmpFileHelper;
import com.evtemex.utils.StatusBarProxy;

public class InitActivity extends Activity {

    private static final int INIT_DELAY_TIME = 1000;
    private SharedPreferences sharedPreferences;
    /**
     * Both are filled by isFirstInit; currentVersion is then written back as last_version_code, so
     * the next launch of the same version is not a first run.
     */
    private String lastVersion = "";
    private String currentVersion = "";
    /**
     * Computed in onCreate and forwarded to the guide screen as show_guide; when it is true, the
     * background task installs MultiDex.
     */
    private boolean isFirstInit = true;
    public static final String FROM_PUSH_MESSAGE = "from_push_message";
    public static final String MESSAGE_ID = "message_id";
    /**
     * Registered in onCreate and unregistered in enterMainProcessActivity.
     */
    InitFinishedReceiver finishedReceiver = null;
    private boolean immersed;
    /**
     * Holds the fallback timer and the delayed recheck; enterMainProcessActivity clears everything
     * queued on it.
     */
    private Handler handler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();
        // When the launch only brings an existing task to the front, this screen closes at once
        // instead of repeating startup.
        if ((startIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_init);
            // An immersive status bar is attempted here; two particular device builds, matched by
            // Build.USER and Build.BRAND, also get a vendor-specific status bar mode call when it
            // succeeds.
            if (android.os.Build.USER.equals("flyme")) {
                immersed = StatusBarProxy.setImmersive(getWindow());
                if (immersed) {
                    StatusBarProxy.setFlymeStatusBarMode(getWindow(), true);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (android.os.Build.BRAND.equals("Xiaomi")) {
                    immersed = StatusBarProxy.setImmersive(getWindow());
                    if (immersed) {
                        StatusBarProxy.setMiuiStatusBarMode(this, true);
                    }
                } else {
                    immersed = StatusBarProxy.setImmersive(getWindow());
                }
            }
            handler = new Handler();
            LaunchLog.log("InitActivity oncreate");
            try {
                // A failure to start the service is printed and ignored, so startup carries on.
                Intent foreService = new Intent(this.getApplicationContext(), ForeService.class);
                startService(foreService);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must run before the next line, because it is what loads sharedPreferences and
            // currentVersion.
            isFirstInit = isFirstInit();
            LaunchLog.log("InitActivity isFirstInit :" + isFirstInit);
            sharedPreferences.edit().putString("last_version_code", currentVersion).apply();
            finishedReceiver = new InitFinishedReceiver(new InitIntr() {
                @Override
                public void onInitFinished(Context context) {
                    LaunchLog.log("onInitFinished");
                    enterMainProcessActivity(InitActivity.this);
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction(getPackageName() + ".action.finished");
            registerReceiver(finishedReceiver, filter);
            LaunchLog.log("register intent filter");
            // Fallback timer in case neither the broadcast nor the dex task enters first: 6
            // seconds on Lollipop and later, 60 seconds on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterMainProcessActivity(InitActivity.this);
                    }
                }, 6000);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterMainProcessActivity(InitActivity.this);
                    }
                }, 60000);
            }
            new LoadDexTask().execute(isFirstInit);
        }
    }

    /**
     * Returns true when no version is stored or the stored one differs from the running version
     * name; for example, stored 1.2 with 1.3 running counts as a first run.
     */
    private boolean isFirstInit() {
        sharedPreferences = SharePreferenceHelper.getInstance().getPreferences();
        lastVersion = sharedPreferences.getString("last_version_code", "");
        currentVersion = getAppVersionName(this);
        LaunchLog.log("preVersion :" + lastVersion + " currentVersion :" + currentVersion);
        if (TextUtils.isEmpty(lastVersion) || !TextUtils.equals(lastVersion, currentVersion)) {
            return true;
        }
        return false;
    }

    /**
     * Copies the external navigation url, its push flag and its message id to the target intent,
     * but only when the url is present. The push flag and message id default to 0 when absent.
     * NavUrls.applyExternalNavUrl runs on the source intent before the url is read.
     */
    public static void copyIntentParams(Intent from, Intent to) {
        if (from != null) {
            NavUrls.applyExternalNavUrl(from);
            String externalNavigationUrl = from.getStringExtra("external_nav_url");
            int isFromPushMessage = from.getIntExtra(FROM_PUSH_MESSAGE, 0);
            long messageId = from.getLongExtra(MESSAGE_ID, 0);
            if (!TextUtils.isEmpty(externalNavigationUrl)) {
                to.putExtra("external_nav_url", externalNavigationUrl);
                to.putExtra(FROM_PUSH_MESSAGE, isFromPushMessage);
                to.putExtra(MESSAGE_ID, messageId);
            }
        }
    }

    /**
     * Starts GuidePageActivity from the first application's context. It then cancels all queued
     * runnables and unregisters the receiver, so the remaining triggers stop. The given activity
     * finishes 500 ms later without a transition animation.
     */
    private void enterMainProcessActivity(final Activity activity) {
        MutlidexTmpFileHelper.createTmpFile(this);
        Application mainApp = CommonApplication.firstApplication;
        LaunchLog.log("gotoMainProcessActivity called");
        Intent mainIntent = new Intent(mainApp, GuidePageActivity.class);
        // The guide screen receives the first-run flag as show_guide, and a push or QR link's url.
        mainIntent.putExtra("show_guide", isFirstInit);
        copyIntentParams(getIntent(), mainIntent);
        activity.startActivity(mainIntent);
        // Removing all callbacks cancels both the fallback timer and any pending recheck.
        handler.removeCallbacksAndMessages(null);
        if (finishedReceiver != null) {
            LaunchLog.log("unregister intent receiver");
            unregisterReceiver(finishedReceiver);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LaunchLog.log("finish init activity");
                overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
                activity.finish();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LaunchLog.log("退出init进程");
        // Ends the whole process once this activity is destroyed.
        System.exit(0);
    }

    /**
     * Checks again after a short delay and enters the main process activity if still allowed.
     *
     * @param firstInit
     */
    private void checkRunnable(final boolean firstInit) {
        // Waits 500 ms, then enters only if checkDirectEnter still holds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkDirectEnter(firstInit)) {
                    LaunchLog.log("no exit MainProgressFile");
                    enterMainProcessActivity(InitActivity.this);
                }
            }
        }, 500);
    }

    /**
     * Direct entry is allowed only when this is not the first launch of this version and no
     * main-progress file exists; for example, firstInit false with no file gives true.
     */
    private boolean checkDirectEnter(boolean firstInit) {
        boolean existTempFile = MainProgressFileHelper.hasProgressFile(this);
        LaunchLog.log("firstInit:" + firstInit + " existTempFile:" + existTempFile);
        return !firstInit && !existTempFile;
    }

    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // An empty name is stored as the last version, so every later launch also sees an
            // empty last version and counts as a first run.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Installs MultiDex in the background only on a first run. Then, on the main thread, it
     * creates the temp file, schedules the delayed direct-entry check when allowed, and deletes
     * the progress file after that check.
     */
    class LoadDexTask extends AsyncTask<Boolean, Void, Void> {

        private boolean firstInit;

        @Override
        protected Void doInBackground(Boolean... params) {
            firstInit = params[0];
            if (firstInit) {
                LaunchLog.log("InitActivity MultiDex.startInstall");
                MultiDex.install(getApplication());
                LaunchLog.log("InitActivity MultiDex.finishInstall");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            MutlidexTmpFileHelper.createTmpFile(InitActivity.this);
            if (checkDirectEnter(firstInit)) {
                checkRunnable(firstInit);
            }
            MainProgressFileHelper.deleteProgressFile(InitActivity.this);
        }
    }

    public interface InitIntr {
        void onInitFinished(Context context);
    }

    /**
     * Forwards the init-finished broadcast to the callback and ignores any other action; the
     * expected action name is built from the receiving context's package name.
     */
    public static class InitFinishedReceiver extends BroadcastReceiver {

        private InitIntr notify;

        public InitFinishedReceiver(InitIntr intr) {
            this.notify = intr;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((context.getPackageName() + ".action.finished").equals(intent.getAction())) {
                LaunchLog.log("onReceive : .action.finished");
                LaunchLog.log("onReceive lead to gotoMainProcessActivity");
                notify.onInitFinished(context);
            }

        }
    }
}
