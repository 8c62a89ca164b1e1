package com.evtemex;

import android.alibaba.intl.multidex.MultiDex;
import android.app.Application;
import android.content.Context;

import com.evtemex.utils.MainProgressFileHelper;
import com.evtemex.utils.ProcessUtil;

/**
 * Base of the app's Application. It keeps the first Application object of the process with the
 * package and process names, installs the secondary dex files outside ":init", and marks a
 * starting main process with the progress file that InitActivity checks (CommonApplication.onCreate
 * deletes it again). As a MyApplication, its onCreate also runs the online-shop line's set-up, so
 * MyApplication.instance() is this object.
 */
public class MutldexApplication extends MyApplication {

    public static Application firstApplication;
    public static String packageName;
    public static String processName;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        firstApplication = this;
        packageName = base.getPackageName();
        processName = ProcessUtil.getProcessName(base);
        // The ":init" process installs them off the main thread itself (InitActivity.LoadDexTask).
        if (!(packageName + ":init").equals(processName)) {
            MultiDex.install(this);
        }
        if (isMainProcesses()) {
            MainProgressFileHelper.createProgressFile(base);
        }
    }

    /**
     * True in the process named after the package, false in ":init" and the other processes.
     */
    public boolean isMainProcesses() {
        return packageName != null && packageName.equals(processName);
    }

    /**
     * CommonApplication tears its components down after this returns, so MyApplication's exit(),
     * which ends the process, is not run here.
     */
    @Override
    public void onTerminate() {
    }
}
