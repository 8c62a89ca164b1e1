/*
 * Decides whether a coupon reminder can be scheduled. When it can, the reminder is recorded in
 * SharePreferenceHelper, its alarm is set through CouponAlarmUtil, and in-app listeners get the
 * ticket id by local broadcast. scheduleTicket validates the notification, then classifies its
 * start and remind times against the device clock. restartAllAlarms replays every stored
 * notification through that same path and drops those that no longer succeed. The other helpers
 * build the notification's texts and the Intent it opens, and track the offset between the server
 * clock and the device clock.
 */
package com.evtemex.utils.coupon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evtemex.R;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.MallHomeActivity;
import com.evtemex.activity.RightsDetailActivity;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.menu.PushMenuViewManager;
import com.evtemex.model.CouponNotification;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponNotificationUtil {
    private static final String TAG = "CouponNotification";

    /**
     * Local broadcast action sent by broadcastTicketId; the ticket id travels under
     * EXTRA_TICKET_ID.
     */
    public static final String ACTION_COUPON_NOTIFICATION = "ShoppingStreet.CouponNotification";
    public static final String EXTRA_TICKET_ID = "CouponNotificationTicketId";

    private static final long INNER_TIME_WINDOW_MS = 3 * 60 * 1000;    // 3 minutes

    /**
     * Results of getTimeMode, which scheduleTicket maps to ScheduleTicketResult values.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_INNER_TIME = 1;
    private static final int MODE_WRONG_TIME = 2;

    /**
     * One shared parser for the "yyyy-MM-dd HH:mm:ss" strings used by adjustTime,
     * isValidNotification and getTimeMode.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Outcome of scheduleTicket. Fail means the notification failed validation. InnerThreeMinute
     * means the remind time has passed but the start time has not. TimeOut means the start time
     * has passed or a time could not be parsed.
     */
    public static enum ScheduleTicketResult {
        Success,
        Fail,
        InnerThreeMinute,
        TimeOut
    }

    /**
     * 本机时间校正
     * 云端服务器时间与本机时间的差值，存储于此
     */
    private static long adjustedTimeOffset = 0;

    /**
     * Returns the user-facing message for a failed or deferred result. Success yields null, so
     * callers have nothing to show.
     */
    public static String getResultMessage(Context context, ScheduleTicketResult result) {
        if (result == ScheduleTicketResult.Fail) {
            return context.getString(R.string.mall_preferential_remind_fail_format);
        } else if (result == ScheduleTicketResult.InnerThreeMinute) {
            return context.getString(R.string.mall_instant_notification_dialog_content);
        } else if (result == ScheduleTicketResult.TimeOut) {
            return context.getString(R.string.mall_preferential_remind_fail);
        } else {
            return null;
        }
    }

    /**
     * 本机时间校正
     *
     * @param timeStr 从服务器返回的时间，格式为yyyy-MM-dd HH:mm:ss
     */
    public static void adjustTime(String timeStr) {
        // An empty string leaves the previous offset unchanged. The offset is local minus server:
        // if the device reads 12:00:05 when the server reports 12:00:00, the offset is 5000 ms,
        // positive when the device clock runs ahead. A parse failure is logged and the old offset
        // is kept.
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                Date d = DATE_FORMAT.parse(timeStr);
                Date current = new Date();
                adjustedTimeOffset = current.getTime() - d.getTime();
            } catch (ParseException e) {
                LogUtil.logError(TAG, "adjustTime : " + e.toString());
            }
        }
    }

    /**
     * 本机时间校正
     */
    public static long getTimeOffset() {
        return adjustedTimeOffset;
    }

    /**
     * 如果设置提醒，则进行存储，并设置闹铃。
     * 如果取消提醒，则清除存储与闹铃。
     *
     * @param enabled true if the ticket notification is required. otherwise false.
     * @return Returns one of {@link ScheduleTicketResult} values.
     */
    public static ScheduleTicketResult scheduleTicket(final Context context, final boolean enabled, final CouponNotification notification) {
        // Validation depends on enabled. Enabling needs user id, ticket id, ticket name and a
        // parsable start time; disabling needs only the two ids. Any failure returns Fail without
        // touching storage or alarms.
        if (isValidNotification(enabled, notification.getUserId(), notification.getTicketId(), notification.getTicketName(), notification.getStartTime())) {
            final SharePreferenceHelper settings = SharePreferenceHelper.getInstance();
            if (enabled) {
                int mode = getTimeMode(notification);
                switch (mode) {
                    case MODE_INNER_TIME:
                        LogUtil.logAuto(TAG, "INNER_TIME_MODE : " + notification.toString());
                        return ScheduleTicketResult.InnerThreeMinute;
                    case MODE_WRONG_TIME:
                        LogUtil.logAuto(TAG, "WRONG_TIME_MODE :" + notification.toString());
                        return ScheduleTicketResult.TimeOut;
                    case MODE_NORMAL:
                        // The notification is stored before its alarm is set, so restartAllAlarms
                        // can rebuild the alarm from storage. The broadcast is skipped when
                        // context is null, which is how restartAllAlarms calls this.
                        settings.addCouponNotification(notification);
                        CouponAlarmUtil.setAlarm(notification);
                        broadcastTicketId(context, notification.getTicketId());
                        PushMenuViewManager.postPushMenuEvent();
                        return ScheduleTicketResult.Success;
                }
            } else {
                // Disabling removes the stored entry, cancels the alarm by notification id and
                // broadcasts the ticket id so listeners can refresh.
                settings.removeCouponNotification(notification);
                CouponAlarmUtil.cancelAlarm(notification);
                broadcastTicketId(context, notification.getTicketId());
                return ScheduleTicketResult.Success;
            }
        }
        return ScheduleTicketResult.Fail;
    }

    /**
     * Takes the same storage and alarm steps as scheduleTicket but runs no validation and no time
     * check, so the caller must already know the notification is valid and in the future. Enabling
     * here posts the push menu event without broadcasting the ticket id.
     */
    public static ScheduleTicketResult updateTicket(final Context context, final boolean enabled, final CouponNotification notification) {
        final SharePreferenceHelper settings = SharePreferenceHelper.getInstance();
        if (enabled) {
            settings.addCouponNotification(notification);
            CouponAlarmUtil.setAlarm(notification);
            PushMenuViewManager.postPushMenuEvent();
            return ScheduleTicketResult.Success;
        } else {
            settings.removeCouponNotification(notification);
            CouponAlarmUtil.cancelAlarm(notification);
            broadcastTicketId(context, notification.getTicketId());
            return ScheduleTicketResult.Success;
        }
    }

    public static boolean isTicketScheduledForCurrentUser(final String ticketId) {
        // Builds a probe notification from the current user's id and the ticket id. Whether a
        // stored entry matches depends on CouponNotification's equality, which decides which
        // fields count.
        final CouponNotification notification = new CouponNotification(String.valueOf(PersonalModel.getInstance().getCurrentUserId()), ticketId);
        final SharePreferenceHelper settings = SharePreferenceHelper.getInstance();
        return settings.getCouponNotifications().contains(notification);
    }

    public static boolean isTicketScheduled(final String ticketId) {
        // The probe carries only the ticket id, so a match depends on how CouponNotification
        // compares such a probe with stored entries.
        final CouponNotification notification = new CouponNotification(ticketId);
        final SharePreferenceHelper settings = SharePreferenceHelper.getInstance();
        return settings.getCouponNotifications().contains(notification);
    }

    public static void restartAllAlarms() {
        LogUtil.logAuto(TAG, "restartAllAlarm");
        final SharePreferenceHelper settings = SharePreferenceHelper.getInstance();
        // Each stored notification is rebuilt through the constructor and setTarget, then
        // rescheduled with a null context so no broadcast is sent. Any that no longer return
        // Success, for example one whose start time has passed, is removed from storage.
        for (CouponNotification notification : settings.getCouponNotifications()) {
            CouponNotification couponNotification = new CouponNotification(notification.getMallId(), notification.getUserId(), notification.getTicketId(), notification.getTicketName(), notification.getStartTime(), notification.getNavUrl());
            couponNotification.setTarget(notification.getmNotificationIntent(), notification.getmTicker(), notification.getmContentTitle(), notification.getmContentText());
            if (ScheduleTicketResult.Success != scheduleTicket(null, true, couponNotification)) {
                settings.removeCouponNotification(notification);
            }
        }
    }

    public static void broadcastTicketId(final Context context, final String ticketId) {
        // Does nothing without a context or a ticket id. LocalBroadcastManager delivers only
        // inside this process; res is true when at least one receiver matched.
        if (null != context && !TextUtils.isEmpty(ticketId)) {
            Intent it = new Intent();
            it.setAction(ACTION_COUPON_NOTIFICATION);
            it.putExtra(EXTRA_TICKET_ID, ticketId);
            boolean res = LocalBroadcastManager.getInstance(context).sendBroadcast(it);
            LogUtil.logAuto(TAG, "broadCast :" + res);
        }
    }

    /**
     * needValidate is the enabled flag passed from scheduleTicket. In the strict branch the parse
     * still runs after an empty field has already set false. A null or bad start time throws, is
     * caught, and also gives false.
     */
    private static boolean isValidNotification(final boolean needValidate, final String userId, final String ticketId, final String ticketName, final String startTime) {
        boolean result = true;
        if (needValidate) {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(ticketId) || TextUtils.isEmpty(ticketName) || TextUtils.isEmpty(startTime)) {
                result = false;
            }
            try {
                DATE_FORMAT.parse(startTime);
            } catch (Exception e) {
                result = false;
            }
        } else {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(ticketId)) {
                result = false;
            }
        }

        return result;
    }

    /**
     * 判断时间问题
     *
     * @param notification 待判断的对象
     * @return MODE_NORMAL, MODE_INNER_TIME, MODE_WRONG_TIME
     */
    private static int getTimeMode(final CouponNotification notification) {
        // Defaults to MODE_WRONG_TIME, so a parse failure or a start time not after now keeps that
        // mode. With now 10:00, start 10:02 and remind 10:01 the result is MODE_NORMAL. With
        // remind 09:59 it is MODE_INNER_TIME. With start 09:58 it is MODE_WRONG_TIME whatever the
        // remind time.
        int mode = MODE_WRONG_TIME;
        try {
            /**获取开抢时间*/
            Date couponTime = DATE_FORMAT.parse(notification.getStartTime());
            /**获取开抢提醒时间*/
            Date reminderTime = DATE_FORMAT.parse(notification.getRemindTime());
            /**获取当前时间**/
            Date currentTime = new Date();
            if (couponTime.getTime() > currentTime.getTime()) {
                if (reminderTime.getTime() > currentTime.getTime()) {
                    mode = MODE_NORMAL;
                } else {
                    mode = MODE_INNER_TIME;
                }
            }
        } catch (ParseException e) {

        }
        return mode;
    }

    /**
     * 将时间字符串格式化为时:分
     *
     * @param time 待格式化的时间字符串，其格式为yyyy-MM-dd HH:mm:ss
     * @return 格式后的时间。其格式为：HH:mm
     */
    public static String formatTime(String time) {
        // Empty and unparsable input both return an empty string; an input ending in "14:30:00"
        // returns "14:30".
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat df = new SimpleDateFormat("HH:mm");

        Date date;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return df.format(date);
    }

    /**
     * 设置即时提醒参数。
     */
    public static void setInstantNotificationTarget(final Context context, final CouponNotification notification) {
        final String title;
        final String tickerText;
        final String content;

        // A non-zero mall id selects the mall wording and zero selects the yuanbao wording. Both
        // insert the ticket name and the start time as HH:mm.
        if (0 != notification.getMallId()) {
            tickerText = context.getString(R.string.mall_instant_notification_ticker);
            title = context.getString(R.string.mall_instant_notification_title);
            content = context.getString(R.string.mall_instant_notification_content,
                    notification.getTicketName(), formatTime(notification.getStartTime()));
        } else {
            tickerText = context.getString(R.string.mall_yuanbao_notification_ticker);
            title = context.getString(R.string.mall_yuanbao_notification_title);
            content = context.getString(R.string.mall_yuanbao_notification_content,
                    notification.getTicketName(), formatTime(notification.getStartTime()));
        }
        final Intent intent = new Intent();
        if (!TextUtils.isEmpty(notification.getNavUrl())) {
            // An http or https navUrl opens in H5CommonActivity under "load_url_key". Any other
            // non-empty navUrl becomes the Intent data with no component set, so the system
            // resolves it as an implicit intent.
            if (notification.getNavUrl().startsWith("http://") || notification.getNavUrl().startsWith("https://")) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url_key", notification.getNavUrl());
                intent.putExtras(bundle);
                intent.setClass(context, H5CommonActivity.class);
            } else {
                intent.setData(Uri.parse(notification.getNavUrl()));
            }
        } else {
            // Without a navUrl, a mall notification opens MallHomeActivity for that mall with
            // shop_type 2. Otherwise H5CommonActivity loads the URL_MY_INGOT environment URL, with
            // null as the fallback when no value is found.
            if (0 != notification.getMallId()) {
                intent.setClass(context, MallHomeActivity.class);
                intent.putExtra("mall_id_key", notification.getMallId());
                intent.putExtra("shop_type", 2);
            } else {
                Bundle bundle = new Bundle();
                String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.URL_MY_INGOT, null);
                bundle.putString("load_url_key", url);
                bundle.putString("title_key", context.getString(R.string.ingot));
                intent.putExtras(bundle);
                intent.setClass(context, H5CommonActivity.class);
            }
        }
        notification.setTarget(intent, tickerText, title, content);
    }

    /**
     * Uses fixed ticker and title literals, and reuses the mall content template. The opened
     * intent targets RightsDetailActivity with the snapshot id as a long extra.
     */
    public static void setRightsDetailTarget(final Context context, final CouponNotification notification, final long snapshotId) {
        final String tickerText = "\u5f00\u62a2\u5566\uff01\u5feb\u53bb\u7784\u7784~";
        final String title = "\u5f00\u62a2\u63d0\u9192";
        final String content = context.getString(R.string.mall_instant_notification_content,
                notification.getTicketName(), formatTime(notification.getStartTime()));
        final Intent intent = new Intent();
        intent.setClass(context, RightsDetailActivity.class);
        intent.putExtra("snapshotId", snapshotId);

        notification.setTarget(intent, tickerText, title, content);
    }
}
