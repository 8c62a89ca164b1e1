/*
 * Polls for pending coupons on a fixed interval and shows them in a notification menu. TimerHelper
 * runs QueryCouponTask on the main thread. The task's success callback shows a CouponsView only
 * when the coupon id differs from the one shown, the menu is hidden and no delete is pending.
 * Dismissing the menu deletes the shown coupon through DeleteCouponService, and the delete
 * response clears shownCouponId and deleting so polling can show coupons again. Nothing is queried
 * until startTimer is called.
 */
package com.evtemex.leaguer;

import android.app.Activity;

import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.leaguer.business.datamanager.DeleteCouponService;
import com.evtemex.leaguer.business.datamanager.QueryCouponTask;
import com.evtemex.menu.CouponsView;
import com.evtemex.menu.NotificationMenuManager;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 待领取优惠劵的通知逻辑
 */
public class CouponManager {

    private QueryCouponTask couponTask;
    private TimerHelper timer;
    private NotificationMenuManager notificationManager;

    private CouponsView couponsView;
    private QueryCouponTask.BuildedCoupons buildedCoupons;

    /**
     * 当前展示的优惠劵ID
     */
    String shownCouponId;

    /**
     * 是否正在删除优惠劵
     */
    boolean deleting;

    public CouponManager(final Activity activity, String authCode, int intervalMillis) {
        couponTask = new QueryCouponTask(authCode);
        couponTask.setCallback(new QueryCouponTask.QueryCouponCallback() {
            @Override
            public void onSuccess(QueryCouponTask.BuildedCoupons coupons, String couponId) {
                // shownCouponId stays set after the menu is dismissed until the delete response
                // arrives, so the same coupon is not shown again in the meantime.
                if ((shownCouponId != null && couponId.equals(shownCouponId))) { //如果当前已经展示的优惠劵ID和返回的一致，不需要重复展示，直接返回
                    return;
                }
                if (notificationManager.isShowing()) { //已经展示 menu 时不再展示
                    return;
                }
                if (coupons.getCount() > 0 // 有待领取优惠劵
                    && !deleting //没有正在删除优惠劵
                        ) {
                    buildedCoupons = coupons;
                    //Notification展示优惠劵内容
                    couponsView = new CouponsView(activity, buildedCoupons);
                    notificationManager.setMenuView(couponsView);
                    notificationManager.show();
                    notificationManager.setContentWidth(320.0F);

                    // Remembered both to skip duplicate results and as the id to delete when the
                    // menu is cancelled.
                    shownCouponId = couponId; //设置当前正在展示的优惠劵ID
                }
            }

            @Override
            public void onFailed(String reason) {

            }
        });
        timer = new TimerHelper(couponTask, intervalMillis);

        notificationManager = new NotificationMenuManager(activity);
        notificationManager.setCancelListener(new NotificationMenuManager.CancelListener() {
            @Override
            public void onCancel() { // 关闭通知时删除当前展示的优惠劵
                // Set before the request so results that arrive while it runs are not shown.
                deleting = true;
                DeleteCouponService.deleteCoupon(shownCouponId, new CallBack(null) {
                    @Override
                    public void onResult(ResponseParameter responseParameter) {

                    }

                    @Override
                    public void onMtopResponse(RemoteContext context, Map<String, Object> businessModel,
                                               MtopResponse response) {
                        // Only the onMtopResponse path resets these; onResult does nothing.
                        deleting = false; //删除完成，可以继续查询优惠劵
                        shownCouponId = null;
                    }
                });
            }
        });
    }

    public void queryCoupons(String authCode) {
        // Only updates the task's auth code; no query is run from here.
        couponTask.setAuthCode(authCode);
    }

    public void startTimer() {
        timer.start();
    }

    public void stopTimer() {
        timer.stop();
    }
}
