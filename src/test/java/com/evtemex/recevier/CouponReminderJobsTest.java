/*
 * Checks the coupon reminder path from scheduling to delivery.
 * CouponNotificationUtil.scheduleTicket stores a reminder and arms an alarm. The alarm's saved
 * intent is then handed to CouponNotificationReceiver, and the test reads the notification it
 * posts and the stored and armed state left behind. The reboot test fills the store directly and
 * lets CouponNotificationRebootReceiver re-arm it. Stored reminders and alarms carry over between
 * tests, so noStoredReminders clears both before and after each one.
 */
package com.evtemex.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evtemex.AppTestRunner;
import com.evtemex.application.CommonApplication;
import com.evtemex.atlas.AppForgroundObserver;
import com.evtemex.activity.RightsDetailActivity;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.CouponNotification;
import com.evtemex.utils.coupon.CouponNotificationUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil.ScheduleTicketResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Coupon reminders: the alarm a coupon's "remind me" sets, the notification the receiver
 * posts when it fires, and the re-arming after a reboot.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CouponReminderJobsTest {

    private static String inMinutes(long minutes) {
        // Formats now plus the given minutes in the layout the scheduler reads, in the default
        // time zone. A negative count gives a past time; -1 gives one minute ago.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** A reminder built as the coupon detail screen builds it. */
    private static CouponNotification reminder(Context context, String ticketId, String startTime) {
        // The ticket id must be numeric, since it is parsed to a long for the rights-detail target
        // that the notification later opens.
        CouponNotification notification = new CouponNotification(0L, "0", ticketId, "Coffee", startTime, null);
        CouponNotificationUtil.setRightsDetailTarget(context, notification, Long.parseLong(ticketId));
        return notification;
    }

    /** The alarms of the app as the reminder code reaches them. */
    private static ShadowAlarmManager alarms() {
        // Reads the AlarmManager from CommonApplication.application, the context the reminder code
        // uses, so the shadow holds the alarms that code sets.
        return shadowOf((AlarmManager) CommonApplication.application.getSystemService(Context.ALARM_SERVICE));
    }

    @Before
    @After
    public void noStoredReminders() {
        SharePreferenceHelper.getInstance().clearCouponNotifications();
        // Cancels each remaining alarm by its PendingIntent, so the next test's
        // getNextScheduledAlarm() sees only alarms that test set.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            ((AlarmManager) CommonApplication.application.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
    }

    @Test
    public void remindMeSetsAnAlarmWhoseBroadcastPostsTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CouponNotification notification = reminder(app, "501", inMinutes(60));
        assertEquals(ScheduleTicketResult.Success, CouponNotificationUtil.scheduleTicket(app, true, notification));
        assertTrue(CouponNotificationUtil.isTicketScheduledForCurrentUser("501"));

        ShadowAlarmManager alarms = alarms();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm is expected to fire exactly at the parsed remind time that the util derived
        // from the start time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(notification.getRemindTime()).getTime(), alarm.triggerAtTime);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm goes off with no screen of the app started (earlier tests leave the count up).
        AppForgroundObserver.startedActivityCount = 0;
        // The receiver is called directly with the alarm's saved intent instead of waiting for the
        // alarm to go off.
        new CouponNotificationReceiver().onReceive(app, fired);
        // In paused looper mode, work the receiver posted to the main thread runs only when the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(notification.getId());
        assertNotNull(posted);
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(RightsDetailActivity.class.getName(), opens.getComponent().getClassName());
        // snapshotId carries the ticket id 501 as a long, set by setRightsDetailTarget in
        // reminder().
        assertEquals(501L, opens.getLongExtra("snapshotId", 0));
        // Once fired, the reminder is gone from the store and no alarm is left.
        assertTrue(SharePreferenceHelper.getInstance().getCouponNotifications().isEmpty());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void aSaleStartingTooSoonOrAlreadyStartedIsNotScheduled() {
        Application app = RuntimeEnvironment.getApplication();
        // Two minutes ahead is refused as too near, one minute past as timed out, and an empty
        // start time as a failure; none of them is stored or armed.
        assertEquals(ScheduleTicketResult.InnerThreeMinute, CouponNotificationUtil.scheduleTicket(app, true, reminder(app, "502", inMinutes(2))));
        assertEquals(ScheduleTicketResult.TimeOut, CouponNotificationUtil.scheduleTicket(app, true, reminder(app, "503", inMinutes(-1))));
        assertEquals(ScheduleTicketResult.Fail, CouponNotificationUtil.scheduleTicket(app, true, reminder(app, "504", "")));
        assertTrue(SharePreferenceHelper.getInstance().getCouponNotifications().isEmpty());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void aStartTimeWithoutSecondsIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // A start time without seconds is expected to be refused as Fail, even though it lies in
        // the future.
        assertEquals(ScheduleTicketResult.Fail, CouponNotificationUtil.scheduleTicket(app, true, reminder(app, "505", "2030-01-01 10:00")));
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void rebootReArmsStoredRemindersAndDropsPastOnes() {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceHelper settings = SharePreferenceHelper.getInstance();
        CouponNotification coming = reminder(app, "601", inMinutes(30));
        CouponNotification past = reminder(app, "602", inMinutes(-30));
        // Both reminders go straight into the store, bypassing scheduleTicket, so no alarm exists
        // before the reboot broadcast.
        settings.addCouponNotification(coming);
        settings.addCouponNotification(past);

        new CouponNotificationRebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager alarms = alarms();
        // Only the coming reminder is re-armed, with its id as the request code, and the past one
        // is dropped from the store.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(coming.getId(), shadowOf(alarms.getNextScheduledAlarm().operation).getRequestCode());
        assertEquals(1, settings.getCouponNotifications().size());
        assertEquals("601", settings.getCouponNotifications().get(0).getTicketId());
    }
}
