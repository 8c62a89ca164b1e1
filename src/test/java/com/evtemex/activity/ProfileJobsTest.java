package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ui.view.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Edit profile, my messages, settings and about, IM chat.
 */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs after every test, including those that never log in, so no logged-in user is left
     * behind.
     */
    @org.junit.After
    public void tearDown() {
        com.taobao.login4android.Login.logout();
    }

    /**
     * Wraps the given JSON as the data of a successful response; data is inserted raw, so it must
     * already be valid JSON, e.g. mtop("a", "{}") yields
     * {"api":"a","v":"1.0","ret":["SUCCESS::ok"],"data":{}}.
     */
    private static String mtop(String api, String data) {
        return "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}";
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, roughly five seconds, idling the main looper
     * before each check so posted callbacks run. On timeout it returns silently, and the assertion
     * after the call reports the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
    }

    /**
     * Any toast satisfies this wait, so tests call ShadowToast.reset before waiting a second time;
     * otherwise the earlier toast would end the wait at once.
     */
    private static void waitForToast() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    /** An edited nickname is saved through updateUser; an empty one is refused before sending. */
    @Test
    public void editProfileSavesNickname() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.updateUser", mtop("mtop.taobao.taojie.updateUser", "{\"success\":true}"));
        PersonInfoSetActivity activity = Robolectric.buildActivity(PersonInfoSetActivity.class).setup().get();
        TopBar bar = (TopBar) activity.findViewById(R.id.top_bar);
        EditText nick = (EditText) activity.findViewById(R.id.person_nick);

        // A nickname of spaces alone counts as empty and is refused before any request is made.
        nick.setText("  ");
        bar.getTvRightParent().performClick();
        assertEquals("昵称至少1个字", ShadowToast.getTextOfLatestToast());
        // A null here proves updateUser was never called for the refused name.
        assertNull(AppTestRunner.server().lastFields("mtop.taobao.taojie.updateUser"));

        ShadowToast.reset();
        // The spaces around the name are trimmed: both the sent data and the stored nickname hold
        // plain "lily".
        nick.setText(" lily ");
        bar.getTvRightParent().performClick();
        waitForToast();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.updateUser").get("data").contains("lily"));
        assertEquals("lily", com.evtemex.model.PersonalModel.getInstance().getUserNick());
    }

    /** System messages of a deep link are listed; a tap marks the message read and opens its post. */
    @Test
    public void messagesListedReadAndOpened() throws Exception {
        // The message uses messageTemplate 2 and outerId 7, which the tap below turns into a feed
        // detail for id 7.
        AppTestRunner.server().put("mtop.taobao.taojie.systemMessages", mtop("mtop.taobao.taojie.systemMessages",
                "{\"success\":true,\"messages\":[{\"id\":\"5\",\"content\":\"hello\",\"messageTemplate\":2,"
                        + "\"outerId\":\"7\",\"hasRead\":\"false\"}]}"));
        AppTestRunner.server().put("mtop.taobao.taojie.readMessage", mtop("mtop.taobao.taojie.readMessage", "{\"success\":true}"));
        // The message type comes from the deep link's query rather than from an extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .setData(android.net.Uri.parse("app://message?type=" + MessageActivity.SYSTEM_MESSAGE));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        final android.widget.ListView list = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView)
                activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Header and footer rows are taken off so only real messages end the wait.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0;
            }
        });
        // The first message row sits right after the header rows, so its adapter position equals
        // the header count.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("hello", ((android.widget.TextView) row.findViewById(R.id.message_content)).getText().toString());
        row.findViewById(R.id.info_area).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7L, next.getLongExtra("trans_feed_id", 0));
        // The read mark is sent after the tap without blocking it, so the test waits for the
        // request to be recorded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppTestRunner.server().lastFields("mtop.taobao.taojie.readMessage") != null;
            }
        });
        // The read request carries the message id of 5.
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.readMessage").get("data").contains("5"));
    }

    /** Settings open the agreement and about screens, check for updates; logout, once confirmed, logs the user out and goes to the welcome screen. */
    @Test
    public void settingsOpenAgreementAndLogOut() throws Exception {
        com.taobao.login4android.Login.standInLogin("amy", "42", "sid42");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.agreement_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLicenseActivity.class.getName(), next.getComponent().getClassName());
        // Building the license screen from the started intent checks that it starts with exactly
        // that intent.
        Robolectric.buildActivity(UserLicenseActivity.class, next).setup();
        activity.findViewById(R.id.aboutShoppingstreets).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(((android.widget.TextView) about.findViewById(R.id.versionName)).getText().toString().startsWith("版本:v"));

        // With no update list from the server, the check says there is none.
        activity.findViewById(R.id.updateApp).performClick();
        waitForToast();
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
        // A recorded request proves the check reached the server rather than stopping early.
        assertTrue(AppTestRunner.server().lastFields("mtop.atlas.getBaseUpdateList") != null);

        activity.findViewById(R.id.logout_button).performClick();
        // The logout tap shows a confirm dialog, and its second button is the confirm action.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确认", ((android.widget.TextView) dialog.findViewById(R.id.notice_button_2)).getText().toString());
        dialog.findViewById(R.id.notice_button_2).performClick();
        final SettingsActivity settings = activity;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the started intent in place so the assertion below can still take
                // it.
                return shadowOf(settings).peekNextStartedActivity() != null;
            }
        });
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After confirming, no user id remains.
        assertTrue(android.text.TextUtils.isEmpty(com.taobao.login4android.Login.getUserId()));
    }

    /** Logging out forgets the store and fresh-content count that the user's info saved. */
    @Test
    public void logOutForgetsTheUsersStore() throws Exception {
        com.taobao.login4android.Login.standInLogin("amy", "42", "sid42");
        com.evtemex.business.datatype.UserInfo info = new com.evtemex.business.datatype.UserInfo();
        info.storeId = 9;
        info.storeName = "Amy's shop";
        info.countCreateFresh = 3;
        // The store fields and the fresh count are saved through the login service before the
        // settings screen is built.
        com.evtemex.service.LoginService.getInstance().saveUserInfo(info);
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.logout_button).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.notice_button_2).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        com.evtemex.model.PersonalModel model = com.evtemex.model.PersonalModel.getInstance();
        // Logout resets the store id to 0, the store name to an empty string and the count from
        // countCreateFresh, read here as getCountCreateFangle, to 0.
        assertEquals(0, model.getStoreId());
        assertEquals("", model.getStoreName());
        assertEquals(0, model.getCountCreateFangle());
    }

    /** An update found from settings is downloaded, and the installer is opened on a link it may read. */
    @Test
    public void settingsUpdateOpensTheInstallerOnTheDownload() throws Exception {
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // The package bytes are served by the test server, and the update answer points its url at
        // that server.
        AppTestRunner.server().putBytes("apk/shop-9.apk", new byte[]{1, 2, 3});
        AppTestRunner.server().put("mtop.atlas.getBaseUpdateList", mtop("mtop.atlas.getBaseUpdateList", "{\"data\":{\"hasAvailableUpdate\":\"true\","
                + "\"updateInfo\":{\"version\":\"9\",\"url\":\"" + AppTestRunner.server().getUrl() + "/apk/shop-9.apk\"}}}"));
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.updateApp).performClick();
        // The open button appears in the activity only once the update has been found.
        waitFor(() -> activity.findViewById(R.id.open_button) != null);
        activity.findViewById(R.id.open_button).performClick();
        // The installer is started through the application context, so the wait watches the
        // application shadow, not the activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        AppTestRunner.server().put("mtop.atlas.getBaseUpdateList", mtop("mtop.atlas.getBaseUpdateList", "{\"data\":{\"hasAvailableUpdate\":\"false\"}}"));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI instead of a file path, with read permission granted on
        // the intent so it can open the download.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A three-part app version is at least the two-part version it is compared with. */
    @Test
    public void threePartVersionIsAtLeastATwoPartOne() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The installed version is set to three parts, 5.2.1, for the comparison.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.2.1";
        // 5.2.1 against 5.2 counts as at least, so the missing third part of the shorter version
        // does not make it larger.
        assertTrue(com.evtemex.utils.SystemUtil.isVersionAtLeast("5.2"));
    }

    private static String nameOf(android.widget.ListView list) {
        // Reads the name of the first row only, so callers first check that the adapter is not
        // empty.
        android.view.View row = list.getAdapter().getView(0, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString();
    }

    /**
     * A chat opened by nick logs in to IM; blocking the contact in the chat settings puts it on
     * the block list, where its profile from getUserByTbNick is shown.
     */
    @Test
    public void chatBlockedContactListed() throws Exception {
        com.taobao.login4android.Login.standInLogin("amy", "42", "sid42");
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), NavBlankActivity.class)
                .putExtra(NavBlankActivity.CHAT_TARGET_USERID, "bob");
        // The blank screen hands off to the chat and finishes straight away.
        assertTrue(Robolectric.buildActivity(NavBlankActivity.class, chat).setup().get().isFinishing());
        // After that hand-off the IM helper holds a kit, which shows the IM login took place.
        assertTrue(com.evtemex.im.IMLoginHelper.getInstance().getIMKit() != null);

        Intent settings = new Intent(RuntimeEnvironment.getApplication(), P2PChattingSettingsActivity.class)
                .putExtra("tb_nick_name", "bob");
        P2PChattingSettingsActivity activity = Robolectric.buildActivity(P2PChattingSettingsActivity.class, settings).setup().get();
        // The toggle asks for confirmation in a popup window, and its yes button performs the
        // block.
        activity.findViewById(R.id.togbtn).performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.yes).performClick();
        waitForToast();
        assertEquals(activity.getString(R.string.shield_success), ShadowToast.getTextOfLatestToast());

        // The profile answer is stored only after blocking, before the block list asks for it.
        AppTestRunner.server().put("mtop.taobao.taojie.getUserByTbNick", mtop("mtop.taobao.taojie.getUserByTbNick",
                "{\"success\":true,\"data\":[{\"tbUserId\":\"77\",\"tbUserName\":\"bob\",\"tjNick\":\"Bobby\",\"userInfo\":\"hi\"}]}"));
        MiaodaManagerActivity manager = Robolectric.buildActivity(MiaodaManagerActivity.class).setup().get();
        manager.findViewById(R.id.manager_area).performClick();
        Intent next = shadowOf(manager).getNextStartedActivity();
        ChatShieldListActivity shield = Robolectric.buildActivity(ChatShieldListActivity.class, next).setup().get();
        final android.widget.ListView list = (android.widget.ListView) shield.findViewById(R.id.shield_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The list can hold a row before the profile arrives, so the wait ends only when
                // the row shows the tjNick of "Bobby" rather than the nick "bob".
                return list.getAdapter().getCount() > 0 && "Bobby".equals(nameOf(list));
            }
        });
        assertEquals("Bobby", nameOf(list));
    }

    /** A phone is bound by SMS: the code is asked for that phone, then the phone and code are verified; a wrong code is refused. */
    @Test
    public void bindPhoneBySms() throws Exception {
        com.taobao.login4android.Login.standInLogin("amy", "42", "sid42");
        AppTestRunner.server().put("mtop.taobao.taojie.requestSMSVerifiedCode",
                mtop("mtop.taobao.taojie.requestSMSVerifiedCode", "{\"success\":true}"));
        AppTestRunner.server().put("mtop.taobao.taojie.verifySMSCode",
                mtop("mtop.taobao.taojie.verifySMSCode", "{\"success\":true,\"data\":false}"));
        BindPhoneNumberActivity activity = Robolectric.buildActivity(BindPhoneNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13800138000");
        activity.findViewById(R.id.get_identify_code).performClick();
        waitForToast();
        assertEquals(activity.getString(R.string.identify_code_has_send), ShadowToast.getTextOfLatestToast());
        // The SMS request carries the typed phone number.
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.requestSMSVerifiedCode").get("data").contains("13800138000"));

        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.identify_code)).setText("1234");
        activity.findViewById(R.id.btn_bind).performClick();
        waitForToast();
        assertEquals(activity.getString(R.string.verify_identify_code_failed), ShadowToast.getTextOfLatestToast());
        String verify = AppTestRunner.server().lastFields("mtop.taobao.taojie.verifySMSCode").get("data");
        // Phone and code are sent together as JSON fields in the verify data.
        assertTrue(verify, verify.contains("\"phone\":\"13800138000\"") && verify.contains("\"code\":\"1234\""));

        ShadowToast.reset();
        // Only the canned answer changes; the second tap sends the same phone and code.
        AppTestRunner.server().put("mtop.taobao.taojie.verifySMSCode",
                mtop("mtop.taobao.taojie.verifySMSCode", "{\"success\":true,\"data\":true}"));
        activity.findViewById(R.id.btn_bind).performClick();
        waitForToast();
        assertEquals(activity.getString(R.string.bind_phone_number_success), ShadowToast.getTextOfLatestToast());
        // On success the bound number is shown in place of the entry.
        assertEquals("13800138000", ((android.widget.TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
    }

    /** A bound phone shows with 更换手机号; a tap on it opens the phone and code entry. */
    @Test
    public void boundPhoneCanBeChanged() throws Exception {
        // A phone already stored in the model makes the screen open in its bound state.
        com.evtemex.model.PersonalModel.getInstance().setPhone("13800138000");
        BindPhoneNumberActivity activity = Robolectric.buildActivity(BindPhoneNumberActivity.class).setup().get();
        android.widget.Button change = (android.widget.Button) activity.findViewById(R.id.btn_bind);
        assertEquals(activity.getString(R.string.alter_phone_number), change.getText().toString());
        // The tap is made through the window's decor view instead of performClick on the button.
        com.evtemex.ShopJobs.tap(activity.getWindow().getDecorView(), change);
        assertTrue(activity.findViewById(R.id.et_phone_number).isShown());
        // After the tap the entry field is shown and the button switches back to its bind text.
        assertEquals(activity.getString(R.string.bind_phone_number), change.getText().toString());
    }

    /** The city picked from qryCityList's list goes back to the profile, which saves it. */
    @Test
    public void pickCityForProfile() throws Exception {
        // Two cities under different first letters give the list more than one row.
        AppTestRunner.server().put("mtop.taobao.taojie.qryCityList", mtop("mtop.taobao.taojie.qryCityList",
                "{\"data\":[{\"cityName\":\"北京\",\"cityFirstChar\":\"B\",\"cityCode\":\"110100\"},"
                        + "{\"cityName\":\"成都\",\"cityFirstChar\":\"C\",\"cityCode\":\"510100\"}]}"));
        AppTestRunner.server().put("mtop.taobao.taojie.updateUser", mtop("mtop.taobao.taojie.updateUser", "{\"success\":true}"));
        PersonInfoSetActivity profile = Robolectric.buildActivity(PersonInfoSetActivity.class).setup().get();
        profile.findViewById(R.id.person_city_layout).performClick();
        // The profile starts the city picker for a result, and that intent is the one handed to
        // the picker.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        final android.widget.ListView list = (android.widget.ListView) cities.findViewById(R.id.citylist);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return positionOf(list, "成都") >= 0;
            }
        });
        int position = positionOf(list, "成都");
        // The item click is given the row's position and an id of 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        assertEquals(SelectCityActivity.RESPONSE_CODE_CITY, shadowOf(cities).getResultCode());

        // Passing the result back to the profile stands in for the picker returning.
        shadowOf(profile).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("成都", ((android.widget.TextView) profile.findViewById(R.id.person_city)).getText().toString());
        ((EditText) profile.findViewById(R.id.person_nick)).setText("lily");
        ((TopBar) profile.findViewById(R.id.top_bar)).getTvRightParent().performClick();
        // A non-empty nickname is entered first, since an empty one would be refused before the
        // city could be sent.
        waitForToast();
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.updateUser").get("data").contains("成都"));
    }

    /** A mall's search opens the search page at the user's place: longitude as poiX, latitude as poiY. */
    @Test
    public void mallSearchIsAskedAtTheUsersPlace() throws Exception {
        // Latitude 30.25 and longitude 120.16 are stored as strings under the keys the search
        // reads.
        com.evtemex.db.SharePreferenceHelper.getInstance().getEditor()
                .putString("LATITUDE_KEY", "30.25").putString("LONGITUDE_KEY", "120.16").commit();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Id 5 is passed with no other arguments, so only the stored location shapes the search
        // query.
        com.evtemex.helper.SearchHelper.openSearch(caller, 5L, null, null, null);
        H5CommonActivity search = Robolectric.buildActivity(H5CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Idling lets the fragment load its page before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(search.getH5Fragment().getWebView().getCoreView()).getLastLoadedUrl();
        // The URL holds longitude as poiX and latitude as poiY, so 120.16 and 30.25 must not be
        // swapped.
        assertTrue(url, url.contains("poiX=120.16") && url.contains("poiY=30.25"));
    }

    private static int positionOf(android.widget.ListView list, String city) {
        // Builds a view for every row and compares its city name view; rows lacking that view are
        // skipped, and -1 is returned when no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            android.widget.TextView name = (android.widget.TextView) row.findViewById(R.id.city_selection_city_name);
            if (name != null && city.equals(name.getText().toString())) {
                return i;
            }
        }
        return -1;
    }
}
