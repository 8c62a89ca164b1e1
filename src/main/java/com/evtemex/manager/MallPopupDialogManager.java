/*
 * Fetches a mall's popup from GetMllPopupService, shows it through NotificationMenuManager and
 * reports the outcome to the CheckMallListener given to checkMall. The listener gets
 * finishCheckMall(false) when nothing is shown, finishCheckMall(true) when the user cancels the
 * shown popup, and stop() when the user navigates from it. Shown popup ids go into the shared
 * DialogManagerShareManager so the same popup is not shown twice.
 */
package com.evtemex.manager;

import android.app.Activity;

import com.evtemex.business.GetMllPopupService;
import com.evtemex.menu.MallPopMenuView;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.utils.LogUtil;

/**
 * 商场弹出页管理，包括全局处理和请求
 */
public class MallPopupDialogManager {

    private static final String TAG = "MallPopupDialogManager";
    private NotificationMenuManager notificationMenuManager;
    private CheckMallListener checkListener;
    private DialogManagerShareManager shareManager;
    /**
     * Static, so it is shared by every instance; it is set when a popup is shown and checked both
     * before the request and before display.
     */
    public static boolean popupShowing = false;

    public interface CheckMallListener {
        void finishCheckMall(boolean result);

        void stop();
    }

    public MallPopupDialogManager(Activity activity) {
        notificationMenuManager = new NotificationMenuManager(activity);
        shareManager = DialogManagerShareManager.getInstance();
    }

    public boolean isShowing() {
        return ((notificationMenuManager != null) && notificationMenuManager.isShowing());
    }

    public void checkMall(final long mallId, CheckMallListener listener) {
        LogUtil.logInfo(TAG, "GetMllPopupService request");
        // Stored before any branch, so every outcome, including the immediate refusal below,
        // reaches this listener; a later call replaces it.
        checkListener = listener;
        // No request is made while a member popup or another mall popup is up.
        if (!LeaguerPopManager.popShown && !popupShowing) {
            GetMllPopupService.fetchMallPopup(mallId, new GetMllPopupService.CallBack() {
                @Override
                public void onSuccess(GetMllPopupService.HomePagePopup homePopup, GetMllPopupService.UpdatePopup updatePopup) {
                    if (homePopup != null) {
                        // Checked again in the callback because another popup may have been shown
                        // while the request was in flight.
                        if (shouldShow(homePopup.id)) {
                            MallPopMenuView mallPopMenuView = new MallPopMenuView(homePopup, mallId,
                                new MallPopMenuView.MallPopMenuListener() {
                                    @Override
                                    public void afterNav() {
                                        stopCheck();
                                    }
                                });
                            notificationMenuManager.setMenuView(mallPopMenuView);
                            notificationMenuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
                                @Override
                                public void onCancel() {
                                    notifyCheckSuccess();
                                }
                            });
                            notificationMenuManager.show();
                            // Recorded after show, so this id fails shouldShow from now on.
                            shareManager.addReadId(homePopup.id);
                            popupShowing = true;
                        } else {
                            notifyCheckFailed();
                        }
                    } else {
                        notifyCheckFailed();
                    }
                }

                @Override
                public void onFail() {
                    notifyCheckFailed();
                }
            });
        } else {
            notifyCheckFailed();
        }
    }

    private boolean shouldShow(long id) {
        // Example: id 42, with no popup showing and 42 not yet read, returns true; once
        // addReadId(42) has run, it returns false.
        if (!popupShowing && !shareManager.getReadIds().contains(id)) {
            return true;
        }
        return false;
    }

    public void dismiss() {
        if (notificationMenuManager != null) {
            notificationMenuManager.cancel();
        }
    }

    private void stopCheck() {
        if (checkListener != null) {
            checkListener.stop();
        }
    }

    private void notifyCheckSuccess() {
        if (checkListener != null) {
            checkListener.finishCheckMall(true);
        }
    }

    private void notifyCheckFailed() {
        if (checkListener != null) {
            checkListener.finishCheckMall(false);
        }
    }

}
