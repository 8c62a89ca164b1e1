/*
 * Decides whether to ask the server for an app update, shows an update menu when one is available,
 * and reports the outcome to a listener. checkUpdate runs the query only on a user request, on a
 * stored forced priority, or once 24 hours have passed since the last prompt; all three are read
 * from the shared DialogManagerShareManager. The query posts its result to handler, and the
 * handler's callback passes it to handleUpdateResult. The activity and the listener are held
 * weakly, so a check started by a screen that is later destroyed stops without calling back.
 */
package com.evtemex.manager;

import android.app.Activity;
import android.os.Message;

import com.evtemex.business.AppUpdateQueryBusiness;
import com.evtemex.business.datatype.UpdateResultInfo;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.menu.UpdateMenuView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;

import java.lang.ref.WeakReference;

public class AppUpdateDialogManager {

    private static final String LOG_TAG = "AppUpdateDialogManager";
    private AppUpdateQueryBusiness queryBusiness;
    /**
     * Held weakly so a pending query does not keep the activity alive; handleUpdateResult gives up
     * once it has been cleared.
     */
    private WeakReference<Activity> mActivity;
    private WeakReference<AppUpdateListener> appUpdateListener;

    private DialogManagerShareManager shareManager = DialogManagerShareManager.getInstance();
    private NotificationMenuManager menuManager;

    public interface AppUpdateListener {
        void finishCheckUpdate(boolean isRemind);
    }

    public void checkUpdate(Activity activity, boolean justByUser, AppUpdateListener listener) {
        mActivity = new WeakReference<Activity>(activity);
        this.appUpdateListener = new WeakReference<AppUpdateListener>(listener);

        // Built only once, so later calls reuse the manager bound to the first activity passed
        // here.
        if (menuManager == null) {
            menuManager = new NotificationMenuManager(activity);
        }

        // Example: a non-user check with stored priority "0" and a last prompt 10 hours ago skips
        // the query and reports false at once.
        if (justByUser || shareManager.isForcedUpdate() || shareManager.isUpdateDue()) {
            requestUpdate(activity);
        } else {
            notifyNoUpdate();
        }
    }

    public void checkUpdate(Activity activity, AppUpdateListener listener) {
        checkUpdate(activity, false, listener);
    }

    public boolean isMenuShowing() {
        return menuManager != null && menuManager.isShowing();
    }

    public void dismissMenu() {
        if (menuManager != null) {
            menuManager.cancel();
        }
    }

    private void requestUpdate(Activity act) {
        LogUtil.logInfo(LOG_TAG, "requestAppUpdate");
        // Destroys any earlier query first so only the newest one can post to the handler.
        if (queryBusiness != null) {
            queryBusiness.destroy();
            queryBusiness = null;
        }
        queryBusiness = new AppUpdateQueryBusiness(handler, act);
        queryBusiness.cancelRemote();
    }

    private SafeHandlerCallBack callBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // update query result
                case 11060:
                    UpdateResultInfo resultInfo = (UpdateResultInfo) msg.obj;
                    LogUtil.logInfo(LOG_TAG, "updateCallBack");
                    handleUpdateResult(resultInfo);
                    break;
                default:
                    // Any other message counts as a check that found nothing, so the listener
                    // still hears back.
                    notifyNoUpdate();
                    break;

            }
        }
    };

    /**
     * Field initializers run in order, so this must stay below callBack; moving it above would
     * pass a null callback.
     */
    private SafeHandler handler = new SafeHandler(callBack);

    private void handleUpdateResult(UpdateResultInfo resultInfo) {
        boolean isRemind = false;
        // Returns without calling the listener at all when the activity is gone.
        if (mActivity == null || mActivity.get() == null) {
            return;
        }
        if (resultInfo != null && resultInfo.hasAvailableUpdate.equals("true")) {
            // 有新版本
            shareManager.setUpdatePri(resultInfo.updateInfo.priority);
            LogUtil.logInfo(LOG_TAG, "hasUpdate");
            if (UIUtils.isActivityAlive(mActivity.get())) {
                //显示提示框
                UpdateMenuView dialog = new UpdateMenuView(resultInfo.updateInfo);
                menuManager.setMenuView(dialog);
                // Priority "1" makes the menu impossible to dismiss, so no cancel listener is set
                // and the listener is not called. Any other priority reports true when the user
                // cancels.
                if ("1".equals(resultInfo.updateInfo.priority)) {
                    menuManager.setCancelable(false);
                } else {
                    menuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
                        @Override
                        public void onCancel() {
                            notifyCheckFinished();
                        }
                    });
                }
                menuManager.show();
                // Stored in seconds to match isUpdateDue, which restarts its 24-hour window.
                shareManager.setUpdateTime(System.currentTimeMillis() / 1000);
                isRemind = true;
            }
        }
        if (!isRemind) {
            notifyNoUpdate();
        }
    }

    final void notifyCheckFinished() {
        if (appUpdateListener != null && appUpdateListener.get() != null) {
            appUpdateListener.get().finishCheckUpdate(true);
        }
    }

    private void notifyNoUpdate() {
        if (appUpdateListener != null && appUpdateListener.get() != null) {
            appUpdateListener.get().finishCheckUpdate(false);
        }
    }
}
