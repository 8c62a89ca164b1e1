/*
 * Drives the install-referrer path by hand under Robolectric. The receiver is called directly, the
 * service it asked to start is taken from the shadow application, and that service's processIntent
 * runs on the test thread. The assertions then read what it stored through
 * SharedPreferencesManager. They show that the referrer is kept exactly as sent, including a
 * trailing empty parameter, and that a broadcast without the referrer extra starts no service.
 */
package com.evnolia.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evtemex.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The store's install-referrer broadcast starts the campaign tracking service, which keeps
 * the referrer and, with no advertising id on this device, caches the tracking request.
 */
@RunWith(AppTestRunner.class)
public class InstallTrackingJobsTest {

    @Test
    public void theInstallReferrerIsTrackedAsACampaign() {
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent(InstallReceiver.INSTALL_ACTION)
                .putExtra(InstallReceiver.KEY, "utm_source=evnolia_ads&utm_campaign=spring");
        new InstallReceiver().onReceive(app, broadcast);
        // getNextStartedService removes the intent from the shadow's queue, so a second call would
        // not see it.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CampaignTrackingService.class.getName(), service.getComponent().getClassName());

        // The recorded intent is handed to processIntent directly, because Robolectric only
        // records a service start and does not run the service.
        new CampaignTrackingService().processIntent(app, service);

        assertEquals("utm_source=evnolia_ads&utm_campaign=spring", SharedPreferencesManager.getString("referrer"));
        // An evnolia campaign is marked as pending until the server has it.
        assertEquals("NO", SharedPreferencesManager.getString(CampaignTrackingService.KEY));
    }

    @Test
    public void aReferrerWithAnEmptyValueIsStillTracked() {
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent(InstallReceiver.INSTALL_ACTION)
                .putExtra(InstallReceiver.KEY, "utm_source=evnolia_ads&utm_campaign=spring&utm_term=");
        new InstallReceiver().onReceive(app, broadcast);

        // The empty utm_term value must not cause the referrer to be dropped or shortened.
        new CampaignTrackingService().processIntent(app, shadowOf(app).getNextStartedService());

        assertEquals("utm_source=evnolia_ads&utm_campaign=spring&utm_term=", SharedPreferencesManager.getString("referrer"));
        assertEquals("NO", SharedPreferencesManager.getString(CampaignTrackingService.KEY));
    }

    @Test
    public void aBroadcastWithoutReferrerStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        new InstallReceiver().onReceive(app, new Intent(InstallReceiver.INSTALL_ACTION));
        // Without the extra, the receiver must not start the service at all, so the queue stays
        // empty.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
