/*
 * Tests drive the reminder and push paths under Robolectric by calling the receivers directly with
 * the intents the system would deliver. The alarm test seeds the stored sale times and lets
 * CXShare schedule the first reminder. It then replays that alarm's saved intent into
 * AlarmTimeReceiver and checks both the notification and the next alarm; reminder picks that
 * receiver's alarm out of all the scheduled ones. The other tests put a canned XML reply on the
 * AppTestRunner server for the push-info fetch, and feed a JPush notification-opened intent to
 * MyReceiver to check which activity it starts.
 */
package com.evtemex.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evtemex.AppTestRunner;
import com.evtemex.MyReceiver;
import com.evtemex.WelcomeActivity;
import com.evtemex.tools.CXShare;
import com.evtemex.tools.Constant;
import com.evtemex.tools.Tools;
import com.evtemex.xml.InfoXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/**
 * The older shop line: the flash-sale reminder alarm and the JPush notification
 * receiver, opened by the alarm's intent and the push broadcast as the system sends them.
 */
@RunWith(AppTestRunner.class)
public class AlarmAndPushJobsTest {

    @Test
    public void aReminderAlarmNotifiesAndSetsTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // CXShare keeps the first application it saw; each test has its own.
        Field instance = CXShare.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static to null makes the next getInstance build a fresh CXShare over this
        // test's application and its preferences.
        instance.set(null, null);
        // The times are a comma-separated list in the order they fall, written with commit, which
        // finishes the write before CXShare is obtained below.
        app.getSharedPreferences("cxshare", Context.MODE_PRIVATE).edit()
                .putString("times", "2030-05-01 10:00:00,2030-05-02 20:00:00").commit();
        CXShare share = CXShare.getInstance(app);
        // Scheduling starts from the first stored time; the assertion below expects the trigger
        // five minutes earlier, so 10:00:00 gives 09:55:00.
        share.startNowAlarmTime(share.getfirstTime());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        ShadowAlarmManager.ScheduledAlarm first = reminder(alarms);
        // Five minutes ahead of the sale.
        assertEquals(format.parse("2030-05-01 09:55:00").getTime(), first.triggerAtTime);

        // The alarm's PendingIntent keeps the intent it was built with; replaying it through
        // onReceive reproduces the alarm firing.
        Intent fired = shadowOf(first.operation).getSavedIntent();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is taken before firing so the check below does not depend on notifications
        // posted earlier.
        int before = shadowOf(notifications).size();
        new AlarmTimeReceiver().onReceive(app, fired);

        assertEquals(before + 1, shadowOf(notifications).size());
        // The posted notification is fetched by id 1000, and its tap intent must target
        // WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(shadowOf(notifications).getNotification(1000)
                .contentIntent).getSavedIntent().getComponent().getClassName());
        // After firing, the spent time is dropped from the stored list, leaving only the second
        // one, and a new reminder is set five minutes before it: 20:00:00 becomes 19:55:00.
        assertEquals("2030-05-02 20:00:00", share.getTimes());
        assertEquals(format.parse("2030-05-02 19:55:00").getTime(), reminder(alarms).triggerAtTime);

        // A stale alarm (its time is no longer first) shows nothing.
        new AlarmTimeReceiver().onReceive(app, fired);
        assertEquals(before + 1, shadowOf(notifications).size());
    }

    /** The reminder alarm (the app sets others too). */
    private static ShadowAlarmManager.ScheduledAlarm reminder(ShadowAlarmManager alarms) {
        // Scans every scheduled alarm and keeps the last one whose saved intent targets
        // AlarmTimeReceiver; if none does it returns null, and callers then fail on triggerAtTime.
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Intents without an explicit component are skipped.
            if (intent.getComponent() != null
                    && AlarmTimeReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                found = alarm;
            }
        }
        return found;
    }

    @Test
    public void aPolledPushMessageKeepsAllOfItsText() throws Exception {
        // The reply escapes the ampersand as &amp;, and the test checks that the text is unescaped
        // and not cut short at the entity.
        AppTestRunner.server().put("push-info-get.php", "<home result=\"1\" desc=\"\">"
                + "<pushmsg id=\"9\">Coffee &amp; cake</pushmsg><extdata>x</extdata></home>");
        // httpGet must return 1 for this reply and leave it parsed in the InfoXml singleton that
        // is read next.
        assertEquals(1, new Tools().httpGet(AppTestRunner.server().getUrl() + "/push-info-get.php"));
        assertEquals("Coffee & cake", InfoXml.getInstatnce().getPushmsg());
    }

    @Test
    public void anOpenedPushStartsTheAppAtItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        // The extras carry the JSON with jumpurl and the alert text, under the keys JPush delivers
        // them with.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"jumpurl\":\"product?id=77\"}")
                .putExtra(JPushInterface.EXTRA_ALERT, "Sale starts now");
        new MyReceiver().onReceive(app, push);

        // The app is not running: it starts as from the launcher, with the link and the text.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("yintaimobile://product?id=77", started.getStringExtra(Constant.KEY_JUMPURL));
        assertEquals("Sale starts now", started.getStringExtra(Constant.KEY_JPUSH_CONTENT));
        // When the app starts fresh, the link travels in the intent, and the static
        // STORE_VALUE_JUMPURL stays null.
        assertNull(Constant.STORE_VALUE_JUMPURL);
    }
}
