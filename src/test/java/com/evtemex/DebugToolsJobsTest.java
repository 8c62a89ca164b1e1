/*
 * Drives the Weex tools screen directly: checking the toggle and clicking save writes the typed
 * address to the shared preferences under DAILY_IP_ADDRESS. Unchecking the toggle on its own then
 * empties both the stored value and the input field, with no second save click.
 */
package com.evtemex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evtemex.db.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Weex tools screen keeps the host address that Weex pages load from, until the
 * override is switched off.
 */
@RunWith(AppTestRunner.class)
public class DebugToolsJobsTest {

    @Test
    public void theWeexHostOverrideIsSavedAndClearedWithTheSwitch() {
        WEEXToolsActivity activity = AccountJobsTest.open(WEEXToolsActivity.class, new Intent());
        ToggleButton useIp = activity.findViewById(R.id.use_ip_replace);
        useIp.setChecked(true);
        ((TextView) activity.findViewById(R.id.input_ip)).setText("127.0.0.1");
        activity.findViewById(R.id.save).performClick();
        // The read uses an empty default, so it passes only if save really stored the typed text.
        assertEquals("127.0.0.1", SharePreferenceHelper.getInstance().getPreferences().getString("DAILY_IP_ADDRESS", ""));

        useIp.setChecked(false);
        assertEquals("", SharePreferenceHelper.getInstance().getPreferences().getString("DAILY_IP_ADDRESS", ""));
        assertEquals("", ((TextView) activity.findViewById(R.id.input_ip)).getText().toString());
    }
}
