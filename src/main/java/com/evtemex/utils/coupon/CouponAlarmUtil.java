/*
 * Schedules and cancels the wake-up alarm that later fires a broadcast to
 * CouponNotificationReceiver for one coupon reminder. setAlarm packs the notification's fields and
 * its whole JSON form into the broadcast extras, then sets an alarm at the parsed remind time.
 * cancelAlarm finds the pending broadcast by the same notification id and cancels it. Both use the
 * application context held by CommonApplication.
 */
package com.evtemex.utils.coupon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.evtemex.application.CommonApplication;
import com.evtemex.model.CouponNotification;
import com.evtemex.recevier.CouponNotificationReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CouponAlarmUtil {

    public static void setAlarm(CouponNotification notification) {
        final Context context = CommonApplication.application;
        AlarmManager alarmManager = (AlarmManager) CommonApplication.application.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CouponNotificationReceiver.class);
        intent.setExtrasClassLoader(CouponAlarmUtil.class.getClassLoader());
        Bundle b = new Bundle();
        b.putInt("id", notification.getId());
        b.putString("title", notification.getmContentTitle());
        b.putString("text", notification.getmContentText());
        b.putString("navUrl", notification.getNavUrl());
        // The ticket extra is added only when a ticket id exists, and it is stored as a long
        // parsed from the id string.
        if (null != notification.getTicketId()) {
            b.putLong("ticket", Long.valueOf(notification.getTicketId()));
        }
        b.putString("uri", notification.getmIntentUri());
        // The full notification is also serialized with fastjson, so the receiver can rebuild more
        // than the individual fields above.
        b.putString("notification1", JSON.toJSONString(notification));
        intent.putExtras(b);
        // The notification id is the request code, so each id owns one pending broadcast.
        // FLAG_CANCEL_CURRENT discards an earlier one with the same id, so the extras written
        // above replace stale ones.
        PendingIntent operation = PendingIntent.getBroadcast(context, notification.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        final Calendar cScheduledTime = parseRemindTime(notification.getRemindTime());
        // When the remind time cannot be parsed, no alarm is set and the method returns without
        // any signal.
        if (null != cScheduledTime) {
            try {
                // Before KitKat, set fires at the exact time. From KitKat on, set may be deferred
                // and batched, so setExact keeps the reminder on time. Any exception from the
                // alarm call is swallowed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, cScheduledTime.getTimeInMillis(), operation);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, cScheduledTime.getTimeInMillis(), operation);
                }
            } catch (Exception e) {

            }
        }
    }

    public static void cancelAlarm(CouponNotification notification) {
        final Context context = CommonApplication.application;
        AlarmManager alarmManager = (AlarmManager) CommonApplication.application.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CouponNotificationReceiver.class);
        // Intent matching ignores extras, so a bare intent to the same receiver with the same
        // request code finds the broadcast created in setAlarm. FLAG_NO_CREATE returns null when
        // none exists, and then there is nothing to cancel.
        PendingIntent operation = PendingIntent.getBroadcast(context, notification.getId(), intent, PendingIntent.FLAG_NO_CREATE);
        if (null != operation) {
            alarmManager.cancel(operation);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into a Calendar. Unparsable
     * text is logged and yields null.
     */
    private static Calendar parseRemindTime(String strRemindTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(strRemindTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (null == date) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        }
    }
}
