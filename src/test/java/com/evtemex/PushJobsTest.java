package com.evtemex;

import static com.evtemex.ShopJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evtemex.application.CommonApplication;
import com.evtemex.atlas.AppForgroundObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * An Agoo push reaches TaobaoIntentService, which hands it to the app's push manager; with
 * no screen in front it becomes a notification that opens the welcome screen. The Huawei
 * push service's broadcasts reach the older line's receiver.
 */
@RunWith(AppTestRunner.class)
public class PushJobsTest {

    @Test
    public void aPushMessageInTheBackgroundBecomesANotification() throws Exception {
        // No screen in front (earlier tests of this JVM leave their activities started).
        AppForgroundObserver.startedActivityCount = 0;
        Intent push = new Intent(RuntimeEnvironment.getApplication(), TaobaoIntentService.class)
                .putExtra("command", "message")
                .putExtra("body", "{\"title\":\"Order shipped\",\"text\":\"Your parcel is on its way\",\"messageId\":42}");
        Robolectric.buildService(TaobaoIntentService.class, push).create().startCommand(0, 1);

        final ShadowNotificationManager notifications = shadowOf((NotificationManager)
                CommonApplication.application.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() > 0);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Order shipped", shadowOf(shown).getContentTitle().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(com.evtemex.activity.WelcomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(42L, open.getLongExtra("message_id", 0));
        assertEquals(1, open.getIntExtra("from_push_message", 0));
    }

    @Test
    public void aHuaweiPushRegistrationReachesTheManifestsReceiver() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
                .putExtra("device_token", "t-1".getBytes("UTF-8")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The manifest's receiver got the broadcast and read the token from it.
        assertTrue(ShadowLog.getLogsForTag("PushMicrokernel").stream().anyMatch(log -> "get a deviceToken:".equals(log.msg)));
    }
}
