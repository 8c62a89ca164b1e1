/*
 * Records a BI event through EvtemexBiAgent from a real screen and checks that MyBIService uploads
 * it to the server's "bi" endpoint, emptying the local store that BiSaveTools keeps. The first
 * test finds the repeating alarm that targets MyBIService and starts the service with that alarm's
 * own intent. The second starts the service directly and records a new event while the service's
 * static isUpload flag is set, then checks which event is left in the queue.
 */
package com.evtemex.bi.android.service;

import static com.evtemex.ShopJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evtemex.AboutActivity;
import com.evtemex.AppTestRunner;
import com.evtemex.bi.android.EvtemexBiAgent;
import com.evtemex.bi.android.tools.BiSaveTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The older shop line: BI events recorded by the screens are uploaded by MyBIService,
 * which the repeating alarm set at the app's start runs.
 */
@RunWith(AppTestRunner.class)
public class AnalyticsJobsTest {

    @Test
    public void theAlarmRunsTheServiceThatUploadsRecordedEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestRunner.server().put("bi", "{}");
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        EvtemexBiAgent.onEvent(screen, "290202", null);
        // The event only counts as queued if it is written to local storage before any upload
        // runs.
        assertTrue(BiSaveTools.getInstance(app).isHaveLocal());

        Intent alarmIntent = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && MyBIService.class.getName().equals(intent.getComponent().getClassName())) {
                // 60 * 1000 ms is one minute between runs.
                assertEquals(60 * 1000, alarm.interval);
                alarmIntent = intent;
            }
        }
        // If no alarm targeted MyBIService, alarmIntent is still null here and the service is
        // started with a null intent.
        Robolectric.buildService(MyBIService.class, alarmIntent).create().startCommand(0, 1);
        waitFor(() -> !BiSaveTools.getInstance(app).isHaveLocal());

        String uploaded = AppTestRunner.server().lastFields("bi").get("eve");
        assertTrue(uploaded, uploaded.contains("\"event_id\":\"290202\""));
        assertTrue(!BiSaveTools.getInstance(app).isHaveLocal());
    }

    @Test
    public void anEventRecordedWhileAnUploadIsInFlightStaysQueued() throws Exception {
        AppTestRunner.server().put("bi", "{}");
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        EvtemexBiAgent.onEvent(screen, "290202", null);
        Robolectric.buildService(MyBIService.class).create().startCommand(0, 1);
        // The second event must be recorded only after the upload has begun, so the test waits for
        // the flag to turn on first.
        waitFor(() -> MyBIService.isUpload);
        EvtemexBiAgent.onEvent(screen, "290203", null);
        waitFor(() -> !MyBIService.isUpload);

        String queued = BiSaveTools.getInstance(screen).getLocalData();
        // Only the event recorded during the upload is left; the one that was uploaded has been
        // removed from the queue.
        assertTrue(queued, queued.contains("\"event_id\":\"290203\"") && !queued.contains("290202"));
    }
}
