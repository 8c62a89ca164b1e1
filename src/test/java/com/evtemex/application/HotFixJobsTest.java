package com.evtemex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evtemex.AppTestRunner;
import com.evtemex.ShopJobs;
import com.huawei.deviceCloud.microKernel.manager.update.PluginDownload;
import com.huawei.deviceCloud.microKernel.manager.update.info.UpdateStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /** Two plugin downloads started one after the other each save their own file and report to their own listener. */
    @Test
    public void pluginDownloadsStartedTogetherKeepTheirOwnFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestRunner.server().putBytes("plugins/a.apk", "plugin a".getBytes(StandardCharsets.UTF_8));
        AppTestRunner.server().putBytes("plugins/b.apk", "plugin b".getBytes(StandardCharsets.UTF_8));
        File a = new File(app.getFilesDir(), "a.apk");
        File b = new File(app.getFilesDir(), "b.apk");
        final List<String> done = new CopyOnWriteArrayList<String>();
        PluginDownload.getInstance(app).downloadPlugin(AppTestRunner.server().getUrl() + "/plugins/a.apk", a.getPath(), listener("a", done));
        PluginDownload.getInstance(app).downloadPlugin(AppTestRunner.server().getUrl() + "/plugins/b.apk", b.getPath(), listener("b", done));
        ShopJobs.waitFor(() -> done.size() == 2);

        assertTrue(done.contains("a") && done.contains("b"));
        assertEquals("plugin a", new String(Files.readAllBytes(a.toPath()), StandardCharsets.UTF_8));
        assertEquals("plugin b", new String(Files.readAllBytes(b.toPath()), StandardCharsets.UTF_8));
    }

    private static UpdateStateListener listener(final String name, final List<String> done) {
        return new UpdateStateListener() {
            public void onStart() {
                done.add(name);
            }

            public void onFinish() {
                done.add(name + " failed");
            }
        };
    }
}
