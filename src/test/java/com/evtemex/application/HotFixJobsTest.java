package com.evtemex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evtemex.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot-fix at start. CommonApplication sets Sophix up in attachBaseContext and asks for a
 * new patch in onCreate; the stand-in has no patch server, so the query reports an error code and
 * the start goes on to its end.
 */
@RunWith(AppTestRunner.class)
public class HotFixJobsTest {

    @Test
    public void patchQueryWithoutPatchLetsTheStartGoOn() {
        Application app = RuntimeEnvironment.getApplication();

        List<String> sophix = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sophix")) {
            sophix.add(item.msg);
        }
        // The status listener that initSOPhix hands to Sophix got the answer of onCreate's query,
        // and took its error branch.
        assertEquals("mode: 0 , code: -1 , info: no patch server , handlePatchVersion: 0", sophix.get(0));
        assertTrue(sophix.contains("补丁加载异常，异常代码为：-1"));

        // The steps after the query ran: the start announces that it is finished.
        boolean finished = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            finished |= (app.getPackageName() + ".action.finished").equals(intent.getAction());
        }
        assertTrue(finished);
        assertTrue(app instanceof CommonApplication);
    }
}
