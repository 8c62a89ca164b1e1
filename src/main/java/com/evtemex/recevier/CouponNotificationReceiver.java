/*
 * Turns a coupon reminder broadcast into an alert for the user. onReceive rebuilds a
 * CouponNotification from the JSON extra or from separate extras. sendMessage then plays a sound
 * and either posts a system notification or hands a PushModel to the EventBus. Afterwards the
 * stored reminder is deleted through SharePreferenceHelper and CouponNotificationUtil.updateTicket
 * is called with false.
 */
package com.evtemex.recevier;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.evtemex.R;
import com.evtemex.agoo.PushForgroundEvent;
import com.evtemex.agoo.PushModel;
import com.evtemex.application.CommonApplication;
import com.evtemex.atlas.AppForgroundObserver;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.CouponNotification;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.SoundUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponNotificationReceiver extends BroadcastReceiver {
    private static String TAG = "CouponNotification";

    /**
     * Extra key whose value is the whole reminder serialized as JSON; it takes priority over the
     * individual extras.
     */
    public static final String NOTIFICATION = "notification1";

    public CouponNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set before getExtras so that parcelled values in the bundle can be resolved with the
        // app's class loader.
        intent.setExtrasClassLoader(CouponNotification.class.getClassLoader());
        Bundle extras = intent.getExtras();
        // A broadcast with no extras is ignored completely: no sound, no alert and no cleanup.
        if (extras != null) {
            CouponNotification notification = JSON.parseObject(extras.getString(NOTIFICATION), CouponNotification.class);
            // Fallback when the JSON extra yields no object; missing keys get Bundle defaults,
            // which are 0 for the id, null for strings and 0L for the ticket.
            if (notification == null) {
                int id = extras.getInt("id");
                String title = extras.getString("title");
                String text = extras.getString("text");
                String urlKey = extras.getString("navUrl");
                long ticketId = extras.getLong("ticket");
                String uriKey = extras.getString("uri");
                notification = new CouponNotification("", "");
                notification.setId(id);
                // The long ticket id is stored as text, so a missing ticket extra becomes "0".
                notification.setTicketId("" + ticketId);
                notification.setmContentText(text);
                notification.setmContentTitle(title);
                notification.setNavUrl(urlKey);
                notification.setmIntentUri(uriKey);
            }
            // The reminder is sent before its saved record and alarm are removed; updateTicket
            // also tells the coupon screens that the ticket is no longer scheduled.
            LogUtil.logAuto(TAG, notification.toString());
            sendMessage(context, notification);
            removeNotificationData(notification);
            CouponNotificationUtil.updateTicket(CommonApplication.application.getApplicationContext(), false, notification);
        }
    }

    /**
     * Reformats a full timestamp to hours and minutes, so a value ending in "08:30:00" becomes
     * "08:30"; text that does not match the pattern gives "".
     */
    private String getHourTime(String time) {
        DateFormat simFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat simFormat1 = new SimpleDateFormat("HH:mm");
        Date date;
        try {
            date = simFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return simFormat1.format(date);
    }

    private void sendMessage(Context context, CouponNotification notification) {
        SoundUtil.getInstance().playSound();
        // The sound above plays in both branches; in the background a system notification is
        // shown, in the foreground a PushModel with promptMode 1 goes out as a PushForgroundEvent.
        if (!AppForgroundObserver.isForeground()) {
            notify(context, notification);
        } else {
            PushModel model = new PushModel();
            model.title = notification.getmContentTitle();
            model.text = notification.getmContentText();
            model.url = notification.getRealUrl();
            model.promptMode = 1;
            EventBus.getDefault().post(new PushForgroundEvent(model));
        }
    }

    /**
     * 通知栏通知
     */
    private void notify(Context context, CouponNotification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any notification already shown under this id is removed first, and the new one is then
        // posted under the same id.
        notificationManager.cancel(notification.getId());
        // Request code 0 with FLAG_UPDATE_CURRENT means reminders whose intents are equal under
        // Intent.filterEquals share one PendingIntent, whose extras are replaced by the latest
        // reminder's.
        PendingIntent pi = PendingIntent.getActivity(
                context, 0,
                notification.getmNotificationIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        mBuilder.setTicker(notification.getmContentText());
        mBuilder.setContentTitle(notification.getmContentTitle());
        mBuilder.setContentText(notification.getmContentText());
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pi);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationManager.notify(notification.getId(), mBuilder.build());
    }

    private void removeNotificationData(CouponNotification notification) {
        SharePreferenceHelper.getInstance().removeCouponNotification(notification);
    }

}
