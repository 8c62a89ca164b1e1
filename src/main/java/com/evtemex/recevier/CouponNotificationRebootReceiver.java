/*
 * Re-arms every stored coupon alarm through CouponNotificationUtil whenever a broadcast arrives;
 * the intent's action and extras are never read.
 */
package com.evtemex.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtemex.utils.coupon.CouponNotificationUtil;

public class CouponNotificationRebootReceiver extends BroadcastReceiver {

    public CouponNotificationRebootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CouponNotificationUtil.restartAllAlarms();
    }
}
