/*
 * Runs the startup dialogs for a mall screen as a chain: app update check, then the mall popup,
 * then the hongbao trigger. Each step's listener marks that step done and starts the next one. The
 * three flags let a later checkDialogs call resume at the first unfinished step, and reset clears
 * them so the whole chain runs again. Calls are throttled by a ten-second gap.
 */
package com.evtemex.manager;

import com.evtemex.activity.MainActivity;
import com.evtemex.fragment.BaseContainerFragment;
import com.evtemex.poplayer.TimerTrigger.TimerTrigger;
import com.evtemex.tlog.HongBaoTLog;
import com.evtemex.utils.LogUtil;

/**
 * 检查升级及商场弹层
 */
public class MallDialogManager {
    private static final String TAG = "MallDialogManager";
    private MainActivity activity;
    private BaseContainerFragment fragment;
    private long mallId;
    private boolean enabled = false;
    private AppUpdateDialogManager appUpdateDialogManager;
    private MallPopupDialogManager mallPopupDialogManager;
    private boolean updateChecked = false;
    private boolean mallChecked = false;
    private boolean hongbaoShown = false;
    /**
     * Time of the most recent checkDialogs call, whether or not that call ran.
     */
    private long lastCheckTime = 0;

    public MallDialogManager(MainActivity activity, BaseContainerFragment fragment, long mallId) {
        this.activity = activity;
        this.fragment = fragment;
        this.mallId = mallId;
        appUpdateDialogManager = new AppUpdateDialogManager();
        mallPopupDialogManager = new MallPopupDialogManager(activity);

    }

    public boolean hasPendingDialog() {
        return appUpdateDialogManager.isMenuShowing() || mallPopupDialogManager.isShowing();
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void checkDialogs(boolean reset) {
        if ((System.currentTimeMillis() - lastCheckTime) > 10 * 1000) {
            LogUtil.logInfo(TAG, "start :" + reset);
            if (reset) {
                updateChecked = false;
                mallChecked = false;
                hongbaoShown = false;
            }
            if (!updateChecked) {
                LogUtil.logInfo(TAG, "checkAppUpdate");
                appUpdateDialogManager.checkUpdate(activity, appUpdateListener);
            } else {
                checkMallPopup();
            }
        }

        // Refreshed on every call, skipped ones included, so calls closer than 10 s apart keep
        // being skipped. Calls at 0 s, 8 s and 16 s run only the first, because each gap is
        // measured from the previous call.
        lastCheckTime = System.currentTimeMillis();
    }


    private void checkMallPopup() {
        if (!mallChecked) {
            LogUtil.logInfo(TAG, "checkMallDialog");
            mallPopupDialogManager.checkMall(mallId, mallCheckListener);
        } else {
            showHongbao();
        }
    }

    private void showHongbao() {
        LogUtil.logInfo(TAG, "checkHongbao");
        // Shown at most once until a reset. When no TimerTrigger callback is registered, or the
        // fragment is finishing or detached, hongbaoShown stays false so a later checkDialogs
        // retries.
        if (!hongbaoShown && (TimerTrigger.instance.getCallback() != null)) {
            if (!fragment.isFinishing() && fragment.isAdded()) {
                HongBaoTLog.log("MallDialogManager.checkHongbao mallId :" + mallId);
                LogUtil.logInfo(TAG, "showHongbao");
                TimerTrigger.instance.getCallback().onResume("mallPoi", String.valueOf(mallId));
                hongbaoShown = true;
            }
        }
    }

    public void dismissAll() {
        appUpdateDialogManager.dismissMenu();
        mallPopupDialogManager.dismiss();
    }

    private AppUpdateDialogManager.AppUpdateListener appUpdateListener = new AppUpdateDialogManager.AppUpdateListener() {

        @Override
        public void finishCheckUpdate(boolean result) {
            LogUtil.logInfo(TAG, "finishCheckUpdate :" + result);
            // Marked done whatever the result, so the popup check follows even when the update
            // check fails.
            updateChecked = true;
            checkMallPopup();
        }
    };

    private MallPopupDialogManager.CheckMallListener mallCheckListener = new MallPopupDialogManager.CheckMallListener() {

        @Override
        public void finishCheckMall(boolean result) {
            LogUtil.logInfo(TAG, "finishCheckMall :" + result);
            mallChecked = true;
            // Both outcomes move on to the hongbao step.
            if (result) {
                showHongbao();
            } else {
                showHongbao();
            }
        }

        @Override
        public void stop() {
            // Ends the chain without the hongbao step; because mallChecked is set, the next
            // checkDialogs call goes straight to showHongbao.
            mallChecked = true;
            LogUtil.logInfo(TAG, "MallPopupDialog stop");
        }
    };

}
