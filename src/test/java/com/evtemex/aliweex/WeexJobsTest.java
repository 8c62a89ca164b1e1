/*
 * Drives Weex pages and the app's Weex modules under Robolectric and checks what they show or send
 * back. Each page test builds a WXPageActivity from an intent, and asynchronous work is pumped by
 * settle, which idles the main looper until a condition holds. Views are located by type with
 * find, and rendered decides whether a page has drawn its bundle. Module tests fetch a module
 * class registered with WXSDKEngine, bind it to a WXSDKInstance of the page, and read results from
 * popups, started intents or the bridge's callback list through answer. Bundles cached in
 * WeexManager by one test are removed after each test so that later tests start with no cached
 * bundle.
 */
package com.evtemex.aliweex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.support.v4.content.LocalBroadcastManager;

import com.evtemex.AppLauncher;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.activity.MainActivity;
import com.evtemex.aliweex.activity.WXPageActivity;
import com.evtemex.aliweex.adapter.adapter.ActivityNavBarSetter;
import com.evtemex.aliweex.bundle.WXPageFragment;
import com.evtemex.aliweex.cache.WeexManager;
import com.evtemex.service.FirstScreenDownloadService;
import com.evtemex.ui.view.TopBar;
import com.evtemex.aliweex.adapter.module.WXMtopModule;
import com.evtemex.aliweex.adapter.module.WXScanModule;
import com.evtemex.aliweex.adapter.module.WXShareModule;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.model.ShareMode;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The generic Weex page and its mtop module, share from a Weex page, the "dongdong" tab, and the
 * "Mine" tab, which is a Weex page.
 */
@RunWith(AppTestRunner.class)
public class WeexJobsTest {

    @After
    public void forgetBundles() {
        // These are the two keys that dongdongAndMineTabs_renderTheirWeexPages adds; if they
        // stayed cached, a later test would find those bundles without ever downloading them.
        WeexManager.getInstance().remove("intimeApp-mineMain");
        WeexManager.getInstance().remove("dongdong");
    }

    /**
     * Polls for at most 500 rounds of 10 ms, about 5 seconds, and returns quietly on timeout, so
     * the assertions that follow are what report a failure.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling the main looper runs work that other threads have posted to it, which is how
            // rendering and callbacks reach the test thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first, pre-order search that returns the first match, the start view included, or null
     * when nothing in the tree is an instance of the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True once the Weex view of the page sits under its render container (at index 0 of their parent). */
    private static boolean rendered(View page) {
        RenderContainer container = find(page, RenderContainer.class);
        // The parent holds at least the container itself, so index 0 below always exists once the
        // parent is found.
        ViewGroup parent = container == null ? null : (ViewGroup) container.getParent();
        // The comparison is on the exact class, so a subclass of FrameLayout at index 0 does not
        // count as rendered.
        return parent != null && parent.getChildAt(0).getClass() == FrameLayout.class;
    }

    @Test
    public void weexPage_downloadsAndRendersBundleOfUrl() throws Exception {
        StandInServer server = AppTestRunner.server();
        // The path registered here is the one that the URL below points to, and the same key is
        // then looked up with lastFields to prove the download reached the server.
        server.put("weex/demo-page.js", "// weex bundle of demo-page");
        String url = server.getUrl() + "/weex/demo-page.js?wh_weex=true&pageName=demo-page";
        // the Nav pre-processor turns the link into the page's intent
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // beforeNavTo must return true and tag the intent with the Weex category; without that
        // tag, the activity would not be opened as a Weex page.
        assertTrue(new WXNavPreProcessor().beforeNavTo(intent));
        assertTrue(intent.hasCategory(Constants.weexCategory));
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        View root = page.findViewById(R.id.root_layout);
        // Returns once rendered is true or after about 5 seconds; the assertions below then tell
        // which of the two happened.
        settle(() -> rendered(root));
        assertNotNull(server.lastFields("weex/demo-page.js"));
        assertTrue(rendered(root));
    }

    @Test
    public void weexPage_rendersAgainAfterAFrameworkReload() throws Exception {
        StandInServer server = AppTestRunner.server();
        server.put("weex/demo-page.js", "// weex bundle of demo-page");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(server.getUrl() + "/weex/demo-page.js?wh_weex=true&pageName=demo-page"));
        assertTrue(new WXNavPreProcessor().beforeNavTo(intent));
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        View root = page.findViewById(R.id.root_layout);
        settle(() -> rendered(root));
        // The layout is captured before the reload so its child count can be compared afterwards.
        ViewGroup layout = (ViewGroup) find(root, RenderContainer.class).getParent();
        // sendBroadcastSync delivers to registered receivers at once, on this thread, before the
        // settle below starts.
        LocalBroadcastManager.getInstance(page).sendBroadcastSync(new Intent("js_framework_reload"));
        settle(() -> rendered(root) && layout.getChildCount() == 3);
        assertTrue(rendered(root));
        assertEquals(3, layout.getChildCount());
    }

    @Test
    public void shareModule_showsPlatformsAndSharesOnPick() throws Exception {
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class,
                new Intent().putExtra(Constants.bundleUrlExtra, "https://m.shop.example/weex/x.js")).setup().get();
        // the module that the app registers under "share", bound to the page as the engine does
        WXModule module = WXSDKEngine.getModule("share").newInstance();
        // A fresh instance built on the page gives the module the page as its context, which the
        // popup menu needs to attach to.
        module.setWXSDKInstance(new WXSDKInstance(page));
        ((WXShareModule) module).doShare("{\"title\":\"春季上新\",\"url\":\"https://m.shop.example/a\",\"text\":\"t\"}", null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The list view's first child holds one view per entry of ShareMode.shareModes, which is
        // what the count below checks.
        ViewGroup platforms = (ViewGroup) ((ViewGroup) menu.getContentView().findViewById(R.id.list_share)).getChildAt(0);
        assertEquals(ShareMode.shareModes.length, platforms.getChildCount());
        platforms.getChildAt(0).performClick();
        // The click's effects are posted to the main looper, so they only land after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // the share stand-in reports a cancel, which closes the menu
        assertTrue(!menu.isShowing());
    }

    @Test
    public void mtopModule_sendsPageRequestAndAnswersPage() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.qryWeexDemo", "{\"api\":\"mtop.taobao.taojie.qryWeexDemo\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"count\":3}}");
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class,
                new Intent().putExtra(Constants.bundleUrlExtra, "https://m.shop.example/weex/x.js")).setup().get();
        WXModule module = WXSDKEngine.getModule("mtop").newInstance();
        WXSDKInstance instance = new WXSDKInstance(page);
        module.setWXSDKInstance(instance);
        ((WXMtopModule) module).send("{\"api\":\"mtop.taobao.taojie.qryWeexDemo\",\"v\":\"1.0\",\"param\":{\"mallId\":66}}", "cb1");
        String prefix = instance.getInstanceId() + "/cb1/";
        settle(() -> answer(prefix) != null);
        // The param value 66 was given as a number, but the request's data field carries it as the
        // quoted string "66".
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.qryWeexDemo").get("data").contains("\"mallId\":\"66\""));
        JSONObject answer = new JSONObject(answer(prefix));
        assertEquals("WX_SUCCESS", answer.getString("result"));
        assertEquals(3, new JSONObject(answer.getString("data")).getInt("count"));
        // a call without an api name is refused without a request
        ((WXMtopModule) module).send("{\"v\":\"1.0\"}", "cb2");
        assertEquals("MSG_PARAM_ERR", new JSONObject(answer(instance.getInstanceId() + "/cb2/")).getString("result"));
    }

    @Test
    public void scanModule_answersThePageWithTheScannedCode() throws Exception {
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class,
                new Intent().putExtra(Constants.bundleUrlExtra, "https://m.shop.example/weex/x.js")).setup().get();
        WXModule module = WXSDKEngine.getModule("scan").newInstance();
        module.setWXSDKInstance(new WXSDKInstance(page));
        // A one-element array lets the anonymous callback store its result in a local that must
        // stay effectively final.
        String[] answer = new String[1];
        ((WXScanModule) module).scanWithoutInput(new JSCallback() {
            public void invoke(Object data) {
                answer[0] = (String) data;
            }

            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
        // the scanner is asked for a result, and the code it sends back answers the page
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WXPageActivity.SCAN_REQUEST, scan.requestCode);
        ScanResultInfo info = new ScanResultInfo();
        info.codeString = "6901234567892";
        // The result intent carries the ScanResultInfo under "scan_result", and the page answers
        // with a JSON object whose data field is that object's codeString.
        shadowOf(page).receiveResult(scan.intent, 10, new Intent().putExtra("scan_result", info));
        assertEquals("6901234567892", new JSONObject(answer[0]).getString("data"));
    }

    @Test
    public void navBar_moreButtonWithoutItemsShowsNoMenu() {
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class,
                new Intent().putExtra(Constants.bundleUrlExtra, "https://m.shop.example/weex/x.js")).setup().get();
        // The engine holds the app's nav bar setter, and the cast fails if a different
        // implementation was registered.
        ActivityNavBarSetter setter = (ActivityNavBarSetter) WXSDKEngine.getActivityNavBarSetter();
        // An empty items array is still accepted: the call returns true.
        assertTrue(setter.setNavBarMoreItem("{\"items\":[]}"));
        // the page asked for a more button with nothing in it; a tap on it shows nothing
        TopBar bar = find(page.getWindow().getDecorView(), TopBar.class);
        bar.getIvRightParent().performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * Returns the text after the first callback entry that starts with the prefix, that is the
     * JSON answer, or null while no such entry exists.
     */
    private static String answer(String prefix) {
        for (String callback : WXBridgeManager.getInstance().getCallbacks()) {
            if (callback.startsWith(prefix)) {
                return callback.substring(prefix.length());
            }
        }
        return null;
    }

    @Test
    public void weexPage_withoutPageNameShowsError() {
        // The URL sets wh_weex but gives no pageName, which is the case this test covers.
        Intent intent = new Intent().putExtra(Constants.bundleUrlExtra, "https://m.shop.example/weex/x.js?wh_weex=true");
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        View error = page.findViewById(R.id.tv_error);
        // The error text sits inside a container whose visibility decides whether it shows, so the
        // parent is the view that gets checked.
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        assertEquals("页面出错了，请稍后重试", ((android.widget.TextView) error).getText().toString());
        assertTrue(!rendered(page.findViewById(R.id.root_layout)));
    }

    @Test
    public void dongdongAndMineTabs_renderTheirWeexPages() throws Exception {
        // The main screen binds this service at start; hosting it first lets the bind succeed.
        AppLauncher.hostBoundService(FirstScreenDownloadService.class);
        // the bundles as the resource update caches them
        WeexManager.getInstance().add("intimeApp-mineMain", "// mine");
        WeexManager.getInstance().add("dongdong", "// dongdong");
        // Opening on MY_INFO_PAGE_INDEX makes the "Mine" tab the first one created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.PAGE_KEY, MainActivity.MY_INFO_PAGE_INDEX)).setup().get();
        // The tab's view is null until the fragment is created, so that is tested before rendered
        // walks it.
        settle(() -> main.getCurrentTabFragment().getView() != null && rendered(main.getCurrentTabFragment().getView()));
        assertSame(WXPageFragment.class, main.getCurrentTabFragment().getClass());
        assertTrue(rendered(main.getCurrentTabFragment().getView()));
        // Switching to index 1 brings up the dongdong tab, which must render in the same way.
        main.setCurrentViewPage(1);
        settle(() -> main.getCurrentTabFragment().getView() != null && rendered(main.getCurrentTabFragment().getView()));
        assertEquals(1, main.getCurrentIndex());
        assertTrue(rendered(main.getCurrentTabFragment().getView()));
    }
}
