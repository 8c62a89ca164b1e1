/*
 * Decides whether to show a member-card pop for a mall and tells a listener the outcome. The pop
 * is skipped while a mall popup is showing, once popShown is set, or within a day of the show time
 * kept in DialogManagerShareManager. Otherwise it is shown only when the mall supports member
 * cards and its card member is not bound. Skipping calls finishLeaguerPop(false), and cancelling a
 * shown pop calls finishLeaguerPop(true).
 */
package com.evtemex.manager;

import android.app.Activity;

import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.MemberInfo;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.view.LeaguerPopMenuView;

import java.lang.ref.WeakReference;

public class LeaguerPopManager {
    private static final String TAG = "LeaguerPopManager";

    /**
     * In seconds, compared with a stored time also in seconds.
     */
    private static final long ONE_DAY_SECONDS = 86400;

    /**
     * Static, set true on each show; while it stays true, show skips the pop in any instance.
     */
    public static boolean popShown = false;

    private DialogManagerShareManager shareManager;

    private NotificationMenuManager notificationMenuManager;

    private MallDetailResult2 mallDetail;

    private WeakReference<Activity> activityRef;
    private WeakReference<LeaguerPopListener> listenerRef;

    public LeaguerPopManager(Activity activity) {
        this.activityRef = new WeakReference(activity);
        this.shareManager = DialogManagerShareManager.getInstance();
        this.notificationMenuManager = new NotificationMenuManager(activity);
    }

    public void show(MallDetailResult2 mallDetail, LeaguerPopListener listener) {
        this.listenerRef = new WeakReference(listener);
        this.mallDetail = mallDetail;

        // Last shown at 1000 and now 87400 gives a difference of 86400, which is not over a day,
        // so the pop is skipped.
        if ((MallPopupDialogManager.popupShowing)
                || (popShown)
                || ((System.currentTimeMillis() / 1000L - this.shareManager.getLeaguerPopTime()) <= ONE_DAY_SECONDS)) {
            onPopDismissed();
        } else {
            MallDetailResult2.Attributes attributes = null;
            // Walks the nested fields null-safely; any missing level leaves attributes null and no
            // pop.
            if ((mallDetail.poiInfo != null) && (mallDetail.poiInfo.poiInfo != null) && (mallDetail.poiInfo.poiInfo.attributes != null)) {
                attributes = mallDetail.poiInfo.poiInfo.attributes;
            }

            boolean shouldShowPop = false;
            if ((attributes != null) && (attributes.supportMemberCard)) {
                MemberInfo cardMember = attributes.cardMember;
                if ((cardMember != null) && (!cardMember.binding)) {
                    shouldShowPop = true;
                }
            }
            if (shouldShowPop) {
                showMemberCardPop();
            } else {
                onPopDismissed();
            }
        }
    }

    private void showMemberCardPop() {
        LeaguerPopMenuView notificationView = new LeaguerPopMenuView(this.mallDetail, this.listenerRef.get());
        this.notificationMenuManager.setMenuView(notificationView);
        this.notificationMenuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
            @Override
            public void onCancel() {
                LeaguerPopManager.this.onPopCancelled();
            }
        });
        this.notificationMenuManager.show();

        // Show time and flag are recorded when the pop appears, before the user acts on it.
        this.shareManager.setLeaguerPopTime(System.currentTimeMillis() / 1000L);
        popShown = true;
    }

    private void onPopCancelled() {
        if ((this.listenerRef != null) && (this.listenerRef.get() != null)) {
            this.listenerRef.get().finishLeaguerPop(true);
        }
    }

    private void onPopDismissed() {
        if ((this.listenerRef != null) && (this.listenerRef.get() != null)) {
            this.listenerRef.get().finishLeaguerPop(false);
        }
    }

    public static abstract interface LeaguerPopListener {
        public abstract void finishLeaguerPop(boolean isSuccess);

        public abstract void stop();
    }
}
