/*
 * Drives the app's start-up screens under Robolectric. Each screen is built with setup(), and the
 * intent it starts is read from the started-activity queue rather than followed, so the next
 * screen is built by hand from that intent. setUp resets the shared state to a first start, and
 * tearDown pauses, stops and destroys every activity built through open. idle and waitFor advance
 * the main looper in small slices with short real sleeps between them, so that answers from the
 * test server on other threads can arrive. next and peek search both the activity's queue and the
 * application's queue.
 */
package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.evtemex.AppLauncher;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.aliweex.bundle.WXPageFragment;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;
import com.evtemex.fragment.BaseLoginFragment;
import com.evtemex.fragment.MainTabH5Fragment;
import com.evtemex.fragment.MallContainerFragment;
import com.evtemex.helper.MainInitHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.service.FirstScreenDownloadService;
import com.evtemex.ui.view.viewpager.AutoScrollViewPager;
import com.taobao.login4android.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start from the launcher through the guide, the agreement and the login to the
 * main frame with its five tabs, a push or QR link kept until the main screen, and the splash.
 */
@RunWith(AppTestRunner.class)
public class StartJobsTest {
    /**
     * Names of the APIs whose canned answers the tests register on AppTestRunner.server() and
     * whose last request fields they read back.
     */
    private static final String USER_EXTRA_INFO = "mtop.taobao.taojie.userExtraInfo";
    private static final String MALL_LIST = "mtop.taobao.taojie.queryMallByCityCode";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by open, so tearDown destroys exactly the activities built through it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        // Runs before any screen is built, because the main screen binds this service in
        // theSplashPictureIsCachedForTheNextStart.
        AppLauncher.hostBoundService(FirstScreenDownloadService.class);
        // Clearing removes last_version_code and HAS_SHOW_SHARE_UPDATE_GUIDE_KEY, so each test
        // starts as a first run; commit() writes synchronously, so the next read already sees the
        // empty store.
        SharePreferenceHelper.getInstance().getPreferences().edit().clear().commit();
        // a first start: no session, no main screen set up, no pending link
        Login.logout();
        MainInitHelper.getInstance().resetInitialized();
        GlobalVar.pendingNavUrl = "";
    }

    @After
    public void tearDown() {
        // InitActivity is left alone: destroying it ends the process, as on a device.
        for (ActivityController<?> controller : opened) {
            // Follows the lifecycle order back down from the resumed state that setup() left each
            // activity in.
            controller.pause().stop().destroy();
        }
        // Drops any session a test opened, on top of the logout in setUp.
        Login.logout();
    }

    // The launcher of the manifest waits for the Application's "finished" broadcast, then
    // opens the guide, with the guide pages on a first run.
    @Test
    public void launchOpensTheGuideWhenTheSetUpHasFinished() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be InitActivity, or the rest of this test exercises
        // the wrong screen.
        assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        // Even after 100 ms of looper time no screen may start, because the broadcast has not been
        // sent yet.
        idle(100);
        assertNull(next(init));
        // The action is the package name plus ".action.finished", so it matches only this app's
        // receiver.
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.finished"));
        idle(100);
        Intent guide = next(init);
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        // Passing false as the default means the assertion holds only if the guide intent sets
        // SHOW_GUIDE to true explicitly.
        assertTrue(guide.getBooleanExtra(GuidePageActivity.SHOW_GUIDE, false));
    }

    // Rule: a later start of the same version goes on without the broadcast and skips the
    // guide pages.
    @Test
    public void aLaterStartOfTheSameVersionGoesOnWithoutGuidePages() throws Exception {
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Storing the running versionName as the last seen version makes InitActivity treat this
        // as a repeat start of the same version.
        SharePreferenceHelper.getInstance().getPreferences().edit().putString("last_version_code", version).commit();
        final InitActivity init = Robolectric.buildActivity(InitActivity.class,
                new Intent(app, InitActivity.class)).setup().get();
        // No broadcast is sent here; waitFor polls for up to 250 rounds until InitActivity starts
        // something on its own.
        assertTrue(waitFor(() -> peek(init) != null));
        Intent guide = next(init);
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        // Passing true as the default means only an explicit false extra passes.
        assertFalse(guide.getBooleanExtra(GuidePageActivity.SHOW_GUIDE, true));
    }

    // The user pages to the last guide picture, taps start, accepts the agreement and goes on
    // to the welcome screen; the acceptance is kept.
    @Test
    public void guidePagesThenTheAgreementLeadToTheWelcomeScreen() throws Exception {
        GuidePageActivity guide = open(GuidePageActivity.class, new Intent(app, GuidePageActivity.class).putExtra(GuidePageActivity.SHOW_GUIDE, true));
        AutoScrollViewPager pager = (AutoScrollViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages, index 2, without animation.
        pager.setCurrentItem(2, false);
        idle(100);
        View start = null;
        // ViewPager keeps neighbouring pages as children too, so the loop keeps the startBtn that
        // is actually shown, which sits on the last page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.startBtn);
            start = button != null && button.isShown() ? button : start;
        }
        assertTrue(start.isShown());
        start.performClick();
        // next removes the intent from the queue, so a later next call sees only screens started
        // afterwards.
        Intent agreement = next(guide);
        assertEquals(UpdateGuideActivity.class.getName(), agreement.getComponent().getClassName());

        UpdateGuideActivity update = open(UpdateGuideActivity.class, agreement);
        // Clicking the checkbox itself checks it, which enables the continue button.
        update.findViewById(R.id.checkBox).performClick();
        Button button = (Button) update.findViewById(R.id.button);
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals(WelcomeActivity.class.getName(), next(update).getComponent().getClassName());
        assertTrue(update.isFinishing());
        assertTrue(SharePreferenceHelper.getInstance().getPreferences().getBoolean("HAS_SHOW_SHARE_UPDATE_GUIDE_KEY", false));
    }

    // Rule: the continue button follows the agreement box; unchecked, it takes no tap.
    @Test
    public void theAgreementUncheckedKeepsTheUserOnTheAgreement() throws Exception {
        UpdateGuideActivity update = open(UpdateGuideActivity.class, new Intent(app, UpdateGuideActivity.class));
        Button button = (Button) update.findViewById(R.id.button);
        CheckBox box = (CheckBox) update.findViewById(R.id.checkBox);
        assertFalse(button.isEnabled());
        // The row lt_checkbox toggles the box, so two taps return it to unchecked.
        update.findViewById(R.id.lt_checkbox).performClick();
        assertTrue(box.isChecked());
        assertTrue(button.isEnabled());
        update.findViewById(R.id.lt_checkbox).performClick();
        assertFalse(button.isEnabled());
        // a user's tap reaches a view only while it is enabled
        assertFalse(button.isEnabled() && button.performClick());
        assertNull(next(update));
        assertFalse(update.isFinishing());
        assertFalse(SharePreferenceHelper.getInstance().getPreferences().getBoolean("HAS_SHOW_SHARE_UPDATE_GUIDE_KEY", false));
    }

    // Rule: without guide pages the guide goes to the agreement until it was accepted once,
    // then straight to the welcome screen.
    @Test
    public void withoutGuidePagesTheAgreementIsAskedOnlyOnce() {
        Intent intent = new Intent(app, GuidePageActivity.class).putExtra(GuidePageActivity.SHOW_GUIDE, false);
        GuidePageActivity first = open(GuidePageActivity.class, intent);
        assertEquals(UpdateGuideActivity.class.getName(), next(first).getComponent().getClassName());
        // Marks the agreement as accepted directly, as the continue button on the agreement would.
        SharePreferenceHelper.getInstance().getPreferences().edit().putBoolean("HAS_SHOW_SHARE_UPDATE_GUIDE_KEY", true).commit();
        // Reuses the same intent with SHOW_GUIDE false, so only the stored acceptance differs
        // between the two guides.
        GuidePageActivity later = open(GuidePageActivity.class, intent);
        assertEquals(WelcomeActivity.class.getName(), next(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    // A push or QR link opens the launcher with the encrypted url; it is handed on to the
    // guide, decrypted and kept until the main screen, which opens it.
    @Test
    public void aPushLinkIsOpenedByTheMainScreenAfterTheStart() throws Exception {
        PendingIntent push = NavUtil.createPendingIntent(app, "miaojie://feed/list");
        // getSavedIntent yields the launcher intent that the pending intent would fire, carrying
        // the url in the external_nav_url extra.
        Intent launch = shadowOf(push).getSavedIntent();
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.finished"));
        idle(100);
        Intent guideIntent = next(init);
        // The extra is passed on to the guide unchanged, still in the form the launcher received.
        assertEquals(launch.getStringExtra("external_nav_url"), guideIntent.getStringExtra("external_nav_url"));

        open(GuidePageActivity.class, guideIntent);
        // Building the guide alone leaves the decrypted link in GlobalVar.pendingNavUrl.
        assertEquals("miaojie://feed/list", GlobalVar.pendingNavUrl);

        // The session must exist before MainActivity is built, since it acts on the pending link
        // while it is created.
        Login.standInLogin("nick", "123", "sid");
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // The main screen empties the pending url once it handles it, so a later main screen does
        // not open the link again.
        assertEquals("", GlobalVar.pendingNavUrl);
        Intent feed = next(main);
        assertEquals(MainActivity.class.getName(), feed.getComponent().getClassName());
        // The link starts MainActivity again with PAGE_KEY 2; the default of 0 makes an intent
        // without the extra fail.
        assertEquals(2L, feed.getLongExtra(MainActivity.PAGE_KEY, 0));
    }

    // Without a session the welcome screen asks for its permissions, then shows the login.
    @Test
    public void withoutASessionTheWelcomeScreenShowsTheLogin() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        // Phone state is requested first and storage second; allow checks each request in turn and
        // grants it.
        allow(welcome, Manifest.permission.READ_PHONE_STATE);
        allow(welcome, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 1000 ms, taken in 20 slices of 50 ms, gives the welcome screen time to place its login
        // fragment.
        idle(1000);
        Fragment login = welcome.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertTrue(login instanceof BaseLoginFragment);
        // The login is a fragment inside the welcome screen, so no activity is started.
        assertNull(next(welcome));
        // the switch to the other account type says what it does
        android.widget.TextView change = (android.widget.TextView) login.getView().findViewById(R.id.btn_account_type_change);
        assertEquals(app.getString(R.string.login_by_aliPay), change.getText().toString());
        // after the switch, a login is an Alipay login
        change.performClick();
        login.getView().findViewById(R.id.btn_login).performClick();
        // mLoginParam is private, so it is read by reflection to see which login type the click on
        // btn_login used.
        java.lang.reflect.Field param = BaseLoginFragment.class.getDeclaredField("mLoginParam");
        param.setAccessible(true);
        assertEquals("alipay", ((com.ali.user.mobile.login.param.LoginParam) param.get(login)).loginType);
    }

    // With a session the welcome screen loads the user's extra info, keeps it and opens the
    // main screen.
    @Test
    public void aSessionLoadsTheUserAndOpensTheMainScreen() throws Exception {
        // A successful answer whose v3MallArray holds 888, which the welcome screen must store in
        // PersonalModel.
        AppTestRunner.server().put(USER_EXTRA_INFO, "{\"api\":\"" + USER_EXTRA_INFO + "\",\"v\":\"2.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"data\":{\"user\":{\"tbUserId\":\"123\",\"tjNick\":\"nick\"},"
                + "\"v3MallArray\":[888]}}}");
        Login.standInLogin("nick", "123", "sid");
        final WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        allow(welcome, Manifest.permission.READ_PHONE_STATE);
        allow(welcome, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(waitFor(() -> peek(welcome) != null));
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The ids are kept as Long, hence 888L; an Integer 888 would not match in contains.
        assertTrue(PersonalModel.getInstance().getV3MallArray().contains(888L));
        // The greedy regex keeps the digits after the last user_id key in the request's data
        // field; for example, ..."user_id":"123"... yields 123, the id of the session opened
        // above.
        assertEquals("123", AppTestRunner.server().lastFields(USER_EXTRA_INFO).get("data")
                .replaceAll(".*\"user_id\":\"?(\\d+).*", "$1"));
    }

    // Error path: a failed user query tells the user and falls back to the login.
    @Test
    public void aFailedUserQueryFallsBackToTheLogin() throws Exception {
        // A failure answer, with the FAIL_BIZ_USER code in ret and an empty data object.
        AppTestRunner.server().put(USER_EXTRA_INFO, "{\"api\":\"" + USER_EXTRA_INFO + "\",\"v\":\"2.0\","
                + "\"ret\":[\"FAIL_BIZ_USER::用户不存在\"],\"data\":{}}");
        Login.standInLogin("nick", "123", "sid");
        final WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        allow(welcome, Manifest.permission.READ_PHONE_STATE);
        allow(welcome, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits for a fragment to appear in the container, because the fallback to the login takes
        // a round trip to the server.
        assertTrue(waitFor(() -> welcome.getSupportFragmentManager().findFragmentById(R.id.content_container) != null));
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof BaseLoginFragment);
        // The toast text must be the string resource homepage_get_userinfo_failed.
        assertEquals(app.getString(R.string.homepage_get_userinfo_failed), ShadowToast.getTextOfLatestToast());
        assertNull(next(welcome));
    }

    // Rule: a refused phone permission is explained and asked again; the login waits for it.
    @Test
    public void aRefusedPhonePermissionIsExplainedAndTheLoginWaits() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        // Right after it is built, the welcome screen's first request is for READ_PHONE_STATE.
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Makes the platform report that a rationale should be shown, the state after an earlier
        // refusal.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        // Delivers the refusal directly, as the system dialog would.
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        idle(500);
        // The rationale sits in the platform FragmentManager under the tag permissionRationale,
        // while the support container for the login stays empty.
        assertNotNull(welcome.getFragmentManager().findFragmentByTag("permissionRationale"));
        assertNull(welcome.getSupportFragmentManager().findFragmentById(R.id.content_container));
        assertNull(next(welcome));
    }

    // The splash screen forwards to the main screen at once, handing on its extras.
    @Test
    public void theSplashForwardsToTheMainScreen() {
        FirstScreenActivity splash = open(FirstScreenActivity.class, new Intent(app, FirstScreenActivity.class));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // The main screen binds the splash service, which fetches the splash of the city and
    // caches its picture; the next login then goes through the splash screen.
    @Test
    public void theSplashPictureIsCachedForTheNextStart() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compresses a 4x4 ARGB bitmap to PNG bytes, so the splash picture the app downloads is a
        // real image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The test server's /__upload endpoint stores the posted bytes; its JSON reply gives the
        // url under which it serves them.
        HttpURLConnection upload = (HttpURLConnection) new URL(AppTestRunner.server().getUrl()
                + "/__upload?name=splash.png").openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(png.toByteArray());
        // The regex keeps the value of the url key from the reply.
        String picUrl = new String(readAll(upload.getInputStream()), "UTF-8").replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
        // A splash answer whose picUrl is the uploaded picture, with startTime 0, staySec 3 and a
        // feed link as redirectUrl.
        AppTestRunner.server().put("mtop.taobao.taojie.getFirstScreen", "{\"api\":\"mtop.taobao.taojie.getFirstScreen\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true,\"data\":{\"id\":7,\"picUrl\":\"" + picUrl + "\","
                + "\"startTime\":0,\"endTime\":4102444800000,\"staySec\":3,\"redirectUrl\":\"miaojie://feed/list\"}}}");
        startMain();
        // Polls until FirstScreenDownloadService has stored the fetched splash data.
        assertTrue(waitFor(() -> FirstScreenDownloadService.getFirstScreenPreferenceData() != null));
        assertEquals("miaojie://feed/list", FirstScreenDownloadService.getFirstScreenPreferenceData().info.redirectUrl);

        AppTestRunner.server().put(USER_EXTRA_INFO, "{\"api\":\"" + USER_EXTRA_INFO + "\",\"v\":\"2.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"data\":{\"user\":{\"tbUserId\":\"123\"}}}}");
        // A second welcome screen with the same session; this time a cached splash exists.
        final WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        allow(welcome, Manifest.permission.READ_PHONE_STATE);
        allow(welcome, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(waitFor(() -> peek(welcome) != null));
        // With a cached splash the welcome screen goes to FirstScreenActivity instead of
        // MainActivity, unlike aSessionLoadsTheUserAndOpensTheMainScreen.
        assertEquals(FirstScreenActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    // The main screen holds the five tabs in their order, the mall home first.
    @Test
    public void theMainFrameHasFiveTabs() throws Exception {
        Login.standInLogin("nick", "123", "sid");
        FirstScreenActivity splash = open(FirstScreenActivity.class, new Intent(app, FirstScreenActivity.class));
        // Builds the main screen from the intent the splash started, so the splash's extras are
        // part of the setup.
        MainActivity main = open(MainActivity.class, next(splash));
        assertEquals(MainActivity.MALL_HOME_PAGE_INDEX, main.getCurrentIndex());
        // The expected fragment class for each tab index, 0 to 4.
        Class<?>[] tabs = {MallContainerFragment.class, WXPageFragment.class, MainTabH5Fragment.class,
                MainTabH5Fragment.class, WXPageFragment.class};
        // Walks from the last tab down to index 0; after each switch, the index and the fragment
        // class must both match.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.setCurrentViewPage(i);
            idle(50);
            assertEquals(i, main.getCurrentIndex());
            assertEquals(tabs[i], main.getCurrentTabFragment().getClass());
        }
    }

    // The start refreshes the malls of the last city from the server into the cache.
    @Test
    public void theStartRefreshesTheCityMalls() throws Exception {
        // Saves 0571 as the last chosen city, so the start asks for that city's malls.
        PersonalModel.getInstance().saveLastSelectCityCode("0571");
        AppTestRunner.server().put(MALL_LIST, "{\"api\":\"" + MALL_LIST + "\",\"v\":\"6.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"success\":true,\"data\":{\"openCities\":[{\"cityId\":1,\"cityName\":\"杭州\",\"cityCode\":\"0571\"}],"
                + "\"userMallList\":[{\"id\":888,\"name\":\"湖滨广场\",\"open\":true},{\"id\":889,\"name\":\"城西中心\",\"open\":true}]}}}");
        startMain();
        // Two malls in the answer, so the cache for 0571 must reach size 2.
        assertTrue(waitFor(() -> cachedMalls("0571") == 2));
        assertEquals("湖滨广场", PersonalModel.getInstance().getCachedMallsByCity("0571").get(0).name);
        // The regex keeps the digits of the cityCode sent in the request's data field; here that
        // is 0571.
        assertEquals("0571", AppTestRunner.server().lastFields(MALL_LIST).get("data")
                .replaceAll(".*\"cityCode\":\"(\\d+)\".*", "$1"));
    }

    // Error path: a failed mall list leaves the city without cached malls.
    @Test
    public void aFailedMallListCachesNothing() throws Exception {
        PersonalModel.getInstance().saveLastSelectCityCode("0574");
        AppTestRunner.server().put(MALL_LIST, "{\"api\":\"" + MALL_LIST + "\",\"v\":\"6.0\",\"ret\":[\"FAIL_BIZ::busy\"],\"data\":{}}");
        startMain();
        // Waits until a request for 0574 has been sent.
        assertTrue(waitFor(() -> AppTestRunner.server().lastFields(MALL_LIST).get("data").contains("0574")));
        // Then 500 ms more, so the failed answer has had time to be handled before the cache is
        // checked.
        idle(500);
        assertEquals(0, cachedMalls("0574"));
    }

    /** The main screen as the splash opens it after the login. */
    private MainActivity startMain() {
        // Opens a session first, since the splash and the main screen are built for a user who is
        // logged in.
        Login.standInLogin("nick", "123", "sid");
        FirstScreenActivity splash = open(FirstScreenActivity.class, new Intent(app, FirstScreenActivity.class));
        return open(MainActivity.class, next(splash));
    }

    /**
     * A null list counts as zero, so a city that was never cached compares equal to 0.
     */
    private static int cachedMalls(String city) {
        java.util.List<?> malls = PersonalModel.getInstance().getCachedMallsByCity(city);
        return malls == null ? 0 : malls.size();
    }

    /**
     * Copies chunks of up to 4096 bytes until read returns 0 or -1.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Rounds millis up to slices of 50 ms: idle(100) runs 2 slices and idle(1000) runs 20. The 5
     * ms real sleep after each slice lets background threads post their results.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * Runs up to 250 rounds, each advancing the looper by 20 ms and sleeping 20 ms of real time.
     * It returns false rather than throwing when the wait runs out, so callers assert on the
     * result.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() creates, starts and resumes the activity; the controller is recorded for
        // tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen that the activity started next (permission requests aside), taken from the queue. */
    private Intent next(Activity activity) {
        // peek has already discarded component-less intents at the head of both queues, so taking
        // one entry from each removes the screen it returned.
        Intent next = peek(activity);
        shadowOf(activity).getNextStartedActivity();
        shadowOf(app).getNextStartedActivity();
        return next;
    }

    /**
     * Looks at the activity's queue first and then the application's. Intents without a component
     * are discarded, so they never hide the next screen. It returns null only when both queues
     * hold no screen.
     */
    private Intent peek(Activity activity) {
        for (org.robolectric.shadows.ShadowContextWrapper shadow
                : new org.robolectric.shadows.ShadowContextWrapper[] {shadowOf(activity), shadowOf(app)}) {
            Intent next = shadow.peekNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                shadow.getNextStartedActivity();
                next = shadow.peekNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** The user allows the permission that the screen asks for. */
    private void allow(Activity activity, String permission) throws InterruptedException {
        // Advances the looper 50 ms first, so a request that the screen posts has been made.
        idle(50);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(permission));
        // Grants every permission in the request, not only the one named.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }
}
