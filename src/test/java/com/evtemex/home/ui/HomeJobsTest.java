/*
 * Robolectric tests that drive HomeActivity, HomeNewActivity and MoreLuncherActivity against
 * answers registered per API name with AppTestRunner.server().put, then check both the fields of
 * the requests the screens sent and what the screens show. Every test registers its answers before
 * building the activity, because the screens send their requests during setup(). ShopJobs.waitFor
 * is given a condition on the screen, so checks run only once that condition holds. homeAdapter
 * strips list header and footer rows out of counts, and upgradeDialog finds the upgrade dialog by
 * its message.
 */
package com.evtemex.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.CaptureActivity;
import com.evtemex.HomeNewActivity;
import com.evtemex.MoreLuncherActivity;
import com.evtemex.R;
import com.evtemex.ShopJobs;
import com.evtemex.VersionActivity;
import com.evtemex.module.ad.utils.AdUtils;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.tools.ui.listview.CXListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The CMS-template home page of the online-shop line, with the settings it loads, and the older home.
 */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs before each test.
     */
    @Before
    public void setUp() throws Exception {
        ShopJobs.freshCache();
    }

    /**
     * When a ListView has header or footer views, getAdapter returns a HeaderViewListAdapter whose
     * count includes those rows, so the wrapped adapter is returned instead; counts then cover
     * only the home items, e.g. 2 for one banner row and one template.
     */
    private static ListAdapter homeAdapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The home page asks for page 1 of its template and lists the banner row, then the templates. */
    @Test
    public void homeListsBannerAndTemplatesOfThePage() throws Exception {
        // One page of one, with a single banner and a single template; the home list should hold
        // the banner row followed by that template.
        AppTestRunner.server().put("products.template.getpage", ShopJobs.ok("{\"pageindex\":1,\"pagecount\":1,"
                + "\"bannerlist\":[{\"sort\":\"1\",\"imgid\":\"i1\",\"jumpurl\":\"\",\"imgurl\":\"\"}],"
                + "\"templatelist\":[{\"templateid\":7,\"templatename\":\"Floor one\",\"templatetype\":\"FloorSpace\",\"items\":[]}]}"));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.home_listview);
        // The adapter is filled once the answer arrives, not during setup(), so the checks wait
        // for a first row.
        ShopJobs.waitFor(() -> homeAdapter(list).getCount() > 0);

        // lastFields holds the fields of the most recent request to that API, with values as
        // strings, hence "1" rather than 1.
        assertEquals("1", AppTestRunner.server().lastFields("products.template.getpage").get("pageindex"));
        // 2 = one banner row plus one template; the banner row comes first, so the template is
        // item 1.
        assertEquals(2, homeAdapter(list).getCount());
        assertEquals("Floor one", ((TemplateInfo) homeAdapter(list).getItem(1)).getTemplateName());
    }

    /**
     * The home page's common settings offer a forced upgrade, whose button opens the
     * download page, and keep the start-up ads for the next launch.
     */
    @Test
    public void commonSettingsOfferTheForcedUpgradeAndKeepTheStartAd() throws Exception {
        // The ad's window runs from one second before now to ten minutes after it, so it is in
        // effect when haveEffectAd is asked at the end.
        long now = System.currentTimeMillis();
        AppTestRunner.server().put("system.homeloadcommon", ShopJobs.ok("{\"versioninfo\":{\"result\":2,"
                + "\"message\":\"Version 9 is out\",\"updateUrl\":\"http://127.0.0.1:1/apk/shop-9.apk\"},"
                + "\"appstartadlist\":[{\"adid\":\"a7\",\"adimg\":\"\",\"startdate\":" + (now - 1000)
                + ",\"enddate\":" + (now + 600000) + "}]}"));
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog only appears after the common-settings answer is handled, so the test waits
        // for upgradeDialog to stop returning null.
        ShopJobs.waitFor(() -> upgradeDialog() != null);

        AlertDialog dialog = upgradeDialog();
        // The negative button is hidden, which leaves the upgrade button as the only way on.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before asking which activity was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VersionActivity.class.getName(), next.getComponent().getClassName());
        // The download URL reaches VersionActivity unchanged, and the save path ends with the
        // URL's file name.
        assertEquals("http://127.0.0.1:1/apk/shop-9.apk", next.getStringExtra("url"));
        assertTrue(next.getStringExtra("path").endsWith("shop-9.apk"));
        // The ad from the answer is the one reported as in effect for later launches.
        assertEquals("a7", AdUtils.haveEffectAd(activity).getAdid());
    }

    /**
     * Builds page `page` of three pages, holding a single template whose id and name carry the
     * page number, so the list count equals the pages loaded and the last template tells which
     * page came last.
     */
    private static String floorPage(int page) {
        return ShopJobs.ok("{\"pageindex\":" + page + ",\"pagecount\":3,\"bannerlist\":[],\"templatelist\":[{\"templateid\":"
                + page + ",\"templatename\":\"Floor " + page + "\",\"templatetype\":\"FloorSpace\",\"items\":[]}]}");
    }

    /** A tap on the list's 查看更多 loads the next page; a failed one is asked for again, not a page already listed. */
    @Test
    public void loadMoreAfterAFailureAsksForThePageThatFailed() throws Exception {
        AppTestRunner.server().put("products.template.getpage", floorPage(1));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final CXListView list = (CXListView) activity.findViewById(R.id.home_listview);
        final View root = activity.getWindow().getDecorView();
        // Count 1 is page 1's only template; the empty bannerlist adds no banner row.
        ShopJobs.waitFor(() -> homeAdapter(list).getCount() == 1);
        // Tells the list its scrolling has stopped, before the 查看更多 footer is looked up and
        // tapped.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 loads, the next request (page 3) fails with "busy", and the retry must ask for
        // page 3 again; had the failure moved the page on, the retry would ask for page 4.
        String[] answers = {floorPage(2), ShopJobs.failed("busy"), floorPage(3)};
        for (String answer : answers) {
            AppTestRunner.server().put("products.template.getpage", answer);
            ShopJobs.findText(root, "查看更多").performClick();
            // Waiting for 查看更多 to be back makes sure each load, failed or not, has finished before
            // the next answer replaces the current one.
            ShopJobs.waitFor(() -> ShopJobs.findText(root, "查看更多") != null);
        }

        // 3 = one template each for pages 1, 2 and 3; the failed answer adds none.
        assertEquals(3, homeAdapter(list).getCount());
        assertEquals("3", AppTestRunner.server().lastFields("products.template.getpage").get("pageindex"));
    }

    /** The search bar shows 扫一扫 beside the search field; a tap on the word opens the scanner. */
    @Test
    public void searchBarScanOpensTheScanner() throws Exception {
        // No answer is registered; only the search bar is used.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TextView scan = ShopJobs.findText(root, "扫一扫");
        ShopJobs.tap(root, scan);

        // The tap on 扫一扫 starts CaptureActivity.
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The older home (page 001) shows its 今日现价 row with the price of a single item. */
    @Test
    public void olderHomeShowsOneItemOfTodaysPrice() throws Exception {
        // One re_item priced 59.5, which the row shows with two decimals as "￥59.50".
        AppTestRunner.server().put("product.gettopicinfo", ShopJobs.ok("{\"banner\":[],\"re_item\":[{\"id\":\"r1\","
                + "\"image_url\":\"\",\"price\":59.5,\"brandname\":\"Acme\",\"itemcode\":\"sku-1\"}]}"));
        // The "target" extra "001" selects the older home page.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), HomeNewActivity.class).putExtra("target", "001");
        HomeNewActivity activity = Robolectric.buildActivity(HomeNewActivity.class, page).setup().get();
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "￥59.50") != null);

        // The home_lj row holding 今日现价 is visible, not only laid out.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_lj).getVisibility());
        assertTrue(ShopJobs.findText(root, "今日现价").isShown());
        assertTrue(ShopJobs.findText(root, "￥59.50").isShown());
    }

    /** Pulled down at its top and let go, the older home loads its data again. */
    @Test
    public void pullingTheOlderHomeDownReloadsIt() throws Exception {
        AppTestRunner.server().put("product.gettopicinfo", ShopJobs.ok("{\"banner\":[],\"re_item\":[{\"id\":\"r1\","
                + "\"image_url\":\"\",\"price\":59.5,\"brandname\":\"Acme\",\"itemcode\":\"sku-1\"}]}"));
        Intent page = new Intent(RuntimeEnvironment.getApplication(), HomeNewActivity.class).putExtra("target", "001");
        HomeNewActivity activity = Robolectric.buildActivity(HomeNewActivity.class, page).setup().get();
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "￥59.50") != null);
        // The second answer changes only the price to 61, so "￥61.00" can only come from a reload
        // and not from the first load.
        AppTestRunner.server().put("product.gettopicinfo", ShopJobs.ok("{\"banner\":[],\"re_item\":[{\"id\":\"r1\","
                + "\"image_url\":\"\",\"price\":61,\"brandname\":\"Acme\",\"itemcode\":\"sku-1\"}]}"));

        View scroll = activity.findViewById(R.id.scrollView1);
        // Builds one gesture: DOWN at y=50, MOVE events at y=110 … 590 (i = 1 … 9, 60 px apart),
        // and UP at i=10, kept at y=590 by Math.min(i, 9); events are 20 ms apart. The finger
        // moves 540 px downwards from the top of the scroll view.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, 100, 50 + Math.min(i, 9) * 60, 0));
        }
        // The page reloads two seconds after the release.
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "￥61.00") != null);
        assertTrue(ShopJobs.findText(root, "￥61.00").isShown());
    }

    /** A tap on a page-navigation tab brings that tab's floor to the top of the home list. */
    @Test
    public void pageNavigationTabBringsItsFloorToTheTop() throws Exception {
        // A PageNavigation template (id 2) whose tabs Shoes and Bags jump to templates 3 and 5.
        StringBuilder floors = new StringBuilder("{\"templateid\":2,\"templatetype\":\"PageNavigation\",\"items\":["
                + "{\"jumpid\":\"3\",\"extra\":{\"navigationname\":\"Shoes\"}},{\"jumpid\":\"5\",\"extra\":{\"navigationname\":\"Bags\"}}]}");
        // Floors 3 to 6 follow the bar, so floor 5 is neither first nor last in the list.
        for (int id = 3; id <= 6; id++) {
            floors.append(",{\"templateid\":").append(id).append(",\"templatetype\":\"OneImg\",\"items\":[{\"imgurl\":\"\",\"width\":1,\"height\":1}]}");
        }
        AppTestRunner.server().put("products.template.getpage", ShopJobs.ok("{\"pageindex\":1,\"pagecount\":1,"
                + "\"bannerlist\":[],\"templatelist\":[" + floors + "]}"));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "Bags") != null);
        // The tab is the view holding the "Bags" text, so its parent is tapped.
        ShopJobs.tap(root, (View) ShopJobs.findText(root, "Bags").getParent());

        ListView list = (ListView) activity.findViewById(R.id.home_listview);
        // Lays the list out again so that getFirstVisiblePosition reflects the position chosen by
        // the tap.
        list.layout(0, 0, list.getWidth(), list.getHeight());
        // 5 is the jumpid of the Bags tab, so floor 5 must be the first visible item.
        assertEquals(5, ((TemplateInfo) list.getItemAtPosition(list.getFirstVisiblePosition())).getTemplateID());
    }

    /** A tapped tab of a "point" bar shows its selection icon, also in the default blue. */
    @Test
    public void pointPageNavigationMarksTheTappedTabWithTheIcon() throws Exception {
        // A single PageNavigation bar whose textselectedstyle is "point" and which gives a
        // selected color.
        AppTestRunner.server().put("products.template.getpage", ShopJobs.ok("{\"pageindex\":1,\"pagecount\":1,\"bannerlist\":[],"
                + "\"templatelist\":[{\"templateid\":2,\"templatetype\":\"PageNavigation\",\"textselectedstyle\":\"point\","
                + "\"textselectedcolor\":\"#0000ff\",\"items\":[{\"jumpid\":\"3\",\"extra\":{\"navigationname\":\"Shoes\"}},"
                + "{\"jumpid\":\"5\",\"extra\":{\"navigationname\":\"Bags\"}}]}]}"));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "Bags") != null);
        ShopJobs.tap(root, (View) ShopJobs.findText(root, "Bags").getParent());

        // The icon is looked up inside the same tab view that was tapped.
        ImageView icon = (ImageView) ((View) ShopJobs.findText(root, "Bags").getParent()).findViewById(R.id.iv_icon);
        assertTrue(icon.isShown());
        // The icon must be both shown and given a drawable.
        assertNotNull(icon.getDrawable());
    }

    /** The two-page launcher passes its resume and pause on to the page it runs, and ends both pages with it. */
    @Test
    public void launcherPagesFollowTheLauncherScreen() throws Exception {
        // The launcher is built with its full setup; its pager is read from the static
        // getViewPager.
        ActivityController<MoreLuncherActivity> launcher = Robolectric.buildActivity(MoreLuncherActivity.class).setup();
        final ViewPager pager = MoreLuncherActivity.getViewPager();
        ShopJobs.waitFor(() -> pager.getChildCount() == 2);
        // Each page holds a view whose context is the Activity run for that page: the home page at
        // index 0, the general page at index 1.
        Activity home = (Activity) ((ViewGroup) pager.getChildAt(0)).getChildAt(0).getContext();
        Activity general = (Activity) ((ViewGroup) pager.getChildAt(1)).getChildAt(0).getContext();

        // The general page's resumed state follows the launcher through pause and resume.
        assertTrue(general.isResumed());
        launcher.pause();
        assertFalse(general.isResumed());
        launcher.resume();
        assertTrue(general.isResumed());
        // Taking the launcher through pause, stop and destroy must destroy both page activities.
        launcher.pause().stop().destroy();
        assertTrue(home.isDestroyed() && general.isDestroyed());
    }

    /**
     * Scans every dialog ShadowDialog has recorded and returns the first showing AlertDialog whose
     * message equals the upgrade answer's message; it returns null otherwise, which the waiting
     * condition treats as not yet shown. String.valueOf turns a null message into "null", so a
     * dialog without a message never matches.
     */
    private static AlertDialog upgradeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && "Version 9 is out".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
