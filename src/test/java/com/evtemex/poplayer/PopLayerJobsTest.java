/*
 * Drives PopLayer end to end against the test runner's fake server. Each test stores a canned
 * answer for the configuration query and lets setup fetch it. It then checks one of two things:
 * the layer that a page start or a local broadcast puts over the page, or that a failed or
 * rejected answer leaves the config set empty. answer() wraps a ret code and a model object in the
 * reply envelope, and setUp waits until the config manager holds the expected set before any page
 * opens. The failure tests instead wrap PopLayer's handler before setup, to learn which message
 * the fetch produced.
 */
package com.evtemex.poplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ShopJobs;
import com.evtemex.activity.PhotoShowSingleActivity;
import com.evtemex.poplayer.view.PenetrateWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Pop-up layers. PopLayer fetches its configuration through MTOP at set-up and pops the
 * configured web page over the page that a page switch or a pop broadcast names.
 */
@RunWith(AppTestRunner.class)
public class PopLayerJobsTest {
    private static final String API = "mtop.taobao.taojie.queryPoplayerConfigs";

    /**
     * Builds the reply envelope: ret becomes the single entry of the ret array, and model is
     * inserted raw, so it must already be valid JSON. For example, answer("X", "{}") gives api, v
     * 1.0, ret ["X"] and data {"model":{}}.
     */
    private static String answer(String ret, String model) {
        return "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"" + ret + "\"],\"data\":{\"model\":" + model + "}}";
    }

    /** Sets PopLayer up as the app does after login and waits until the configuration is applied. */
    private static PopLayer setUp(final String configSet) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final PopLayer popLayer = new PopLayer(app);
        popLayer.setup(app);
        // The config set is the poplayer_config string of the answer, e.g. "p1,p2". The assert
        // right after repeats the condition, so if the wait ends without it the test fails here
        // rather than at a later page check.
        ShopJobs.waitFor(() -> configSet.equals(popLayer.mConfigManager.getConfigSet()));
        assertEquals(configSet, popLayer.mConfigManager.getConfigSet());
        return popLayer;
    }

    private static PenetrateWebViewContainer waitForLayer(final PhotoShowSingleActivity page) throws Exception {
        // Polls for the container by id, since the layer may be attached after setup() has
        // returned.
        ShopJobs.waitFor(() -> page.findViewById(R.id.poplayer_penetrate_webview_container_id) != null);
        return (PenetrateWebViewContainer) page.findViewById(R.id.poplayer_penetrate_webview_container_id);
    }

    @Test
    public void popsTheConfiguredLayerOnPageSwitchAndBroadcast() throws Exception {
        // Two items: p1 is keyed to this activity's class name and so pops on page start; p2 is
        // keyed to the event name promo and pops only on a broadcast.
        AppTestRunner.server().put(API, answer("SUCCESS::调用成功", "{\"global_enable\":true,"
                + "\"global_enable_android\":true,\"poplayer_config\":\"p1,p2\","
                + "\"p1\":{\"uri\":\"" + PhotoShowSingleActivity.class.getName() + "\",\"url\":\"//m.shop.example/pop.html\",\"uuid\":\"p1\"},"
                + "\"p2\":{\"uri\":\"promo\",\"url\":\"https://m.shop.example/promo.html\",\"uuid\":\"p2\"}}"));
        setUp("p1,p2");

        PhotoShowSingleActivity page = Robolectric.buildActivity(PhotoShowSingleActivity.class).setup().get();
        PenetrateWebViewContainer layer = waitForLayer(page);
        assertNotNull(layer);
        assertEquals("p1", layer.getConfigItem().uuid);
        // p1's url starts with // and is expected to load with https: put in front of it.
        assertEquals("https://m.shop.example/pop.html", shadowOf(layer.getWebView()).getLastLoadedUrl());
        assertTrue(page.isPoplayerPoped());

        // A pop broadcast pops the layer configured for its event, with the event's param.
        layer.removeMe();
        // Waits until the old container is detached, so the next waitForLayer cannot return the
        // removed p1 layer.
        ShopJobs.waitFor(() -> page.findViewById(R.id.poplayer_penetrate_webview_container_id) == null);
        // The event carries a ?from=push suffix, yet the test expects p2, whose uri is only promo,
        // to match it.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent(PopLayer.POP_ACTION)
                .putExtra(PopLayer.EVENT_KEY, "promo?from=push").putExtra(PopLayer.PARAM_KEY, "a=1"));
        layer = waitForLayer(page);
        assertEquals("p2", layer.getConfigItem().uuid);
        // The param a=1 is expected as a URL-encoded fragment, with = becoming %3D.
        assertEquals("https://m.shop.example/promo.html#a%3D1", shadowOf(layer.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void failedConfigFetchShowsNoLayer() throws Exception {
        // Same model shape as a working answer but a failing ret code, so only the ret can be why
        // nothing is applied.
        AppTestRunner.server().put(API, answer("FAIL_SYS_SERVICE_FAULT::服务异常", "{\"global_enable\":true,"
                + "\"global_enable_android\":true,\"poplayer_config\":\"p1\","
                + "\"p1\":{\"uri\":\"" + PhotoShowSingleActivity.class.getName() + "\",\"url\":\"https://m.shop.example/pop.html\"}}"));
        PopLayer popLayer = new PopLayer(RuntimeEnvironment.getApplication());
        // Notes which answer reaches PopLayer's handler, then hands it on.
        final Handler handler = popLayer.mHandler;
        final int[] reply = {0};
        // Installed before setup so the fetch's reply message goes through this wrapper. It
        // records msg.what and passes a copy to the original handler, which still does the real
        // handling.
        popLayer.mHandler = new Handler(Looper.getMainLooper(), msg -> {
            reply[0] = msg.what;
            handler.dispatchMessage(Message.obtain(msg));
            return true;
        });
        popLayer.setup(RuntimeEnvironment.getApplication());
        // reply stays 0 until a message is handled, so this waits for the first reply.
        ShopJobs.waitFor(() -> reply[0] != 0);
        // The test expects code 80095 for this failed fetch and also for the rejected config in
        // the next test.
        assertEquals(80095, reply[0]);

        PhotoShowSingleActivity page = Robolectric.buildActivity(PhotoShowSingleActivity.class).setup().get();
        // Runs pending main-looper work, so a layer would already be attached if the configuration
        // had been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.findViewById(R.id.poplayer_penetrate_webview_container_id));
        assertEquals("", popLayer.mConfigManager.getConfigSet());
    }

    @Test
    public void aConfigWithAnUnreadableDateIsNoSuccess() throws Exception {
        // A success ret, but with a time trigger t1 whose timeSpan entries give only dates with no
        // time of day.
        AppTestRunner.server().put(API, answer("SUCCESS::调用成功", "{\"global_enable\":true,"
                + "\"global_enable_android\":true,\"poplayer_config\":\"p1\",\"poplayer_time_trigger\":\"t1\","
                + "\"p1\":{\"uri\":\"" + PhotoShowSingleActivity.class.getName() + "\",\"url\":\"https://m.shop.example/pop.html\"},"
                + "\"t1\":{\"page\":\"promo\",\"timeSpan\":[{\"startTime\":\"2018-01-01\",\"endTime\":\"2018-01-02\"}]}}"));
        PopLayer popLayer = new PopLayer(RuntimeEnvironment.getApplication());
        final Handler handler = popLayer.mHandler;
        final int[] reply = {0};
        popLayer.mHandler = new Handler(Looper.getMainLooper(), msg -> {
            reply[0] = msg.what;
            handler.dispatchMessage(Message.obtain(msg));
            return true;
        });
        popLayer.setup(RuntimeEnvironment.getApplication());
        ShopJobs.waitFor(() -> reply[0] != 0);
        // Despite the success ret, the handler is expected to get the same 80095 as a failed
        // fetch, and no config set is kept afterwards.
        assertEquals(80095, reply[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", popLayer.mConfigManager.getConfigSet());
    }
}
