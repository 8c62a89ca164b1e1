package com.evtemex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.AppLauncher;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ShopJobs;
import com.evtemex.activity.MainActivity;
import com.evtemex.activity.MallHomeActivity;
import com.evtemex.activity.MallIntroductionActivity;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.aliweex.cache.WeexManager;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.service.FirstScreenDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The mall home, and the mall's live page.
 */
@RunWith(AppTestRunner.class)
public class MallJobsTest {
    /**
     * The same API name keys both the stored answer and the request fields read back with
     * lastFields.
     */
    private static final String DETAIL = "mtop.taobao.taojie.getmallpoipageinfo";

    /** Kept by PersonalModel as given, so that cleaning it up leaves no V3 mall for later tests. */
    private final List<Long> v3Malls = new ArrayList<>(Arrays.asList(70L));

    @After
    public void forgetCaches() {
        // Clearing this list, which PersonalModel holds, removes the V3 mall for later tests, and
        // removing "homepage" drops the cached Weex home bundle.
        v3Malls.clear();
        WeexManager.getInstance().remove("homepage");
    }

    @Before
    public void bindServices() {
        // Runs before every test because the main screen binds this service when it starts.
        AppLauncher.hostBoundService(FirstScreenDownloadService.class);
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A view that is not VISIBLE hides its whole subtree, so the search stops there; otherwise it
     * matches a TextView whose text equals the given text exactly, or recurses into children.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static MallHomeActivity openMall(long mallId) {
        return Robolectric.buildActivity(MallHomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://mall/home?mallId=" + mallId))).setup().get();
    }

    @Test
    public void mallHome_loadsDetailOfLinkedMallAndShowsItsName() throws Exception {
        AppTestRunner.server().put(DETAIL, "{\"api\":\"" + DETAIL + "\",\"v\":\"8.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"success\":true,\"data\":[{\"type\":\"header\",\"data\":\"" + header("66", "湖滨商城") + "\"}]}}");
        MallHomeActivity activity = openMall(66);
        View top = activity.findViewById(R.id.t_home_top_bar);
        settle(() -> shows(top, "湖滨商城"));
        // The mall id from the link reaches the request as the quoted string "66".
        assertTrue(AppTestRunner.server().lastFields(DETAIL).get("data").contains("\"mallId\":\"66\""));
        assertTrue(shows(top, "湖滨商城"));
    }

    @Test
    public void mallLogo_opensIntroductionOfMall() throws Exception {
        // A user has logged in on the way to the mall home.
        com.taobao.login4android.Login.standInLogin("amy", "42", "sid42");
        AppTestRunner.server().put(DETAIL, "{\"api\":\"" + DETAIL + "\",\"v\":\"8.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"success\":true,\"data\":[{\"type\":\"header\",\"data\":\"" + header("68", "西湖商城") + "\"}]}}");
        MallHomeActivity activity = openMall(68);
        View top = activity.findViewById(R.id.t_home_top_bar);
        settle(() -> shows(top, "西湖商城"));
        // The logo is only clicked after the name shows, that is, after the detail has loaded.
        activity.findViewById(R.id.ic_mall_logo_img).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallIntroductionActivity.class.getName(), next.getComponent().getClassName());
        MallIntroductionActivity intro = Robolectric.buildActivity(MallIntroductionActivity.class, next).setup().get();
        // The introduction screen shows the same mall name in its top bar, so the mall data
        // reaches it through the started intent.
        assertTrue(shows(intro.findViewById(R.id.tp_introduction_topbar), "西湖商城"));
    }

    @Test
    public void mallTab_showsWeexHomeOrV3HomeOfSelectedMall() throws Exception {
        // the Weex home, for a mall that is not V3, with its bundle as the resource update caches it
        WeexManager.getInstance().add("homepage", "// home");
        // The controller is kept because newIntent below has to be delivered to this same
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        // The home fragment is looked for only once the tab is added and the fragment has a view,
        // which also gives the cached bundle time to render.
        settle(() -> home(main) != null && home(main).getView() != null);
        assertEquals(MallWXPageFragment.class, home(main).getClass());
        // a V3 mall chosen in the mall list gets the native V3 home, loaded for that mall
        PersonalModel.getInstance().saveV3MallArray(v3Malls);
        AppTestRunner.server().put(DETAIL, "{\"api\":\"" + DETAIL + "\",\"v\":\"9.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"success\":true,\"data\":[{\"type\":\"header\",\"data\":\"" + header("70", "城西商城") + "\"}]}}");
        MallListInfo.MallItemInfo mall = new MallListInfo.MallItemInfo();
        mall.id = 70;
        // The "change" flag with MALL_KEY and PAGE_KEY 0 asks the main screen to switch the mall
        // shown on tab 0.
        Intent change = new Intent(main, MainActivity.class).putExtra(MainActivity.MALL_KEY, (java.io.Serializable) mall)
                .putExtra("change", true).putExtra(MainActivity.PAGE_KEY, 0);
        // newIntent delivers the intent to the running activity rather than creating a new one.
        controller.newIntent(change);
        settle(() -> home(main) instanceof NewMallHomeFragment && home(main).getView() != null
                && shows(home(main).getView(), "城西商城"));
        assertEquals(NewMallHomeFragment.class, home(main).getClass());
        assertTrue(shows(home(main).getView(), "城西商城"));
        assertTrue(AppTestRunner.server().lastFields(DETAIL).get("data").contains("\"mallId\":\"70\""));
    }

    /**
     * Returns null while there is no tab or it is not yet added to its activity, since the child
     * fragment manager can only be read once the tab is attached.
     */
    private static Fragment home(MainActivity main) {
        Fragment tab = main.getCurrentTabFragment();
        return tab == null || !tab.isAdded() ? null
                : tab.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String header(String id, String name) {
        // The quotes are backslash-escaped because the result is pasted inside a JSON string
        // value: header("66", "X") yields
        // {\"poiInfo\":{\"id\":\"66\",\"name\":\"X\",\"attributes\":{}}}, which the outer parse
        // turns into an object string.
        return "{\\\"poiInfo\\\":{\\\"id\\\":\\\"" + id + "\\\",\\\"name\\\":\\\"" + name
                + "\\\",\\\"attributes\\\":{}}}";
    }

    @Test
    public void miaobuLive_loadsTheMallOfItsArgumentOutsideTheMainScreen() throws Exception {
        MiaobuLiveFragment live = new MiaobuLiveFragment();
        Bundle args = new Bundle();
        args.putLong("mall_id_key", 66);
        live.setArguments(args);
        ScrollActivity host = Robolectric.buildActivity(ScrollActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its request starts before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        ShopJobs.waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.taojie.qrymiaobuheader") != null);
        // Here the mall id is sent as the bare number 66, not as a quoted string like the detail
        // requests.
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.qrymiaobuheader").get("data").contains("\"mallId\":66,"));
    }

    @Test
    public void mallHome_failedDetailTellsUserAndShowsErrorView() throws Exception {
        // The envelope reports SUCCESS, but the inner success flag is false, so it is the inner
        // flag and errCode that steer the page to its error branch.
        AppTestRunner.server().put(DETAIL, "{\"api\":\"" + DETAIL + "\",\"v\":\"8.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"success\":false,\"errCode\":606,\"data\":[]}}");
        MallHomeActivity activity = openMall(67);
        View error = activity.findViewById(R.id.error_view);
        settle(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The toast text is checked as well as the error view, since the failure path shows both.
        assertEquals("商场正在建设中。。。", ShadowToast.getTextOfLatestToast());
    }
}
