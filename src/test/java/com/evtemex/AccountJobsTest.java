/*
 * Exercises the account screens under Robolectric against a server from AppTestRunner.server(),
 * which answers by method name with bodies built by ShopJobs.ok and failed. Most tests store an
 * answer, open the screen with open, and use waitFor until the asynchronous answer reaches the
 * views. They then check the screen and, through lastFields, the fields the app sent. The before
 * hook stores user u1001 in the publicfile preferences as the logged-in id, and one test clears it
 * to reach the login path.
 */
package com.evtemex;

import static com.evtemex.ShopJobs.failed;
import static com.evtemex.ShopJobs.ok;
import static com.evtemex.ShopJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.tools.Constant;
import com.evtemex.tools.SharedPreferencesTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The older shop line: the account screens, answered by the stand-in
 * gateway through the field "method".
 */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    @Before
    public void logIn() {
        // commit writes synchronously, so the id is stored before any activity of the test is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("publicfile", 0).edit()
                .putString(Constant.USER_USERID, "u1001").commit();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass fills in the component, so callers only pass extras. setup drives the activity
        // through create, start, resume and visible, so its loading starts.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static Adapter items(ListView list) {
        // A ListView with headers or footers wraps its adapter, so the data rows are read from the
        // wrapped one. A null result means no adapter is set yet, and the waits below rely on
        // that.
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void favouritesListTheSavedProducts() throws Exception {
        // Two products in one page: the list must hold both rows, and the first row must show the
        // first product's name.
        AppTestRunner.server().put("customer.getfavlist", ok("{\"productlist\":{\"pagecount\":1,\"curpage\":1,"
                + "\"recordcount\":2,\"pagesize\":20,\"product\":["
                + "{\"productcode\":\"P1\",\"name\":\"Silk scarf\",\"price\":199,\"collectprice\":219,\"spreadprice\":20,"
                + "\"isonclick\":true,\"state\":1},"
                + "{\"productcode\":\"P2\",\"name\":\"Wool coat\",\"price\":899,\"collectprice\":899,\"spreadprice\":0,"
                + "\"isonclick\":true,\"state\":1}]}}"));
        final FavoriteActivity activity = open(FavoriteActivity.class, new Intent());
        final ListView list = activity.findViewById(R.id.favorie_list);
        // The adapter is only set after the answer arrives, so the test waits for it before
        // counting rows.
        waitFor(() -> items(list) != null);

        assertEquals(2, items(list).getCount());
        View row = items(list).getView(0, null, list);
        assertEquals("Silk scarf", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The id stored by the before hook must reach the request as userId.
        assertEquals("u1001", AppTestRunner.server().lastFields("customer.getfavlist").get("userId"));
    }

    @Test
    public void aFailedFavouritesAnswerShowsTheServerMessage() throws Exception {
        // A failed answer must put the server's own message into the empty view's tip.
        AppTestRunner.server().put("customer.getfavlist", failed("service busy"));
        final FavoriteActivity activity = open(FavoriteActivity.class, new Intent());
        final View empty = activity.findViewById(R.id.empty_ll);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals("service busy", ((TextView) activity.findViewById(R.id.empty_tip_tv)).getText().toString());
    }

    @Test
    public void addressListShowsTheAddresses() throws Exception {
        AppTestRunner.server().put("customer.getaddresslist", ok("{\"addressList\":{\"address\":["
                + "{\"addressid\":\"A1\",\"fullname\":\"Li Lei\",\"province\":\"Zhejiang\",\"city\":\"Hangzhou\","
                + "\"area\":\"Xihu\",\"addressdetail\":\"1 Lake Road\",\"mobile\":\"13800000000\"}]}}"));
        // The list is opened with from set to "0", the same extra the account hub sends in a later
        // test.
        final AddressListActivity activity = open(AddressListActivity.class, new Intent().putExtra("from", "0"));
        final ListView list = activity.findViewById(R.id.addresslist_list);
        waitFor(() -> items(list) != null);

        assertEquals(1, items(list).getCount());
        View row = items(list).getView(0, null, list);
        assertEquals("Li Lei", ((TextView) row.findViewById(R.id.addresslistitem_name_msg)).getText().toString());

        // 新增 opens the form, whose region field asks to be tapped for a choice.
        activity.findViewById(R.id.titlelayout_righttv).performClick();
        // The recorded intent is built into the real form so that its region hint can be read.
        AddressEditActivity add = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(add.getString(R.string.address_select_city),
                String.valueOf(((TextView) add.findViewById(R.id.area_edit)).getHint()));
    }

    @Test
    public void anAddressListWithNoAddressesShowsTheEmptyTip() throws Exception {
        // An empty address array must show the empty-list tip string, not an empty list.
        AppTestRunner.server().put("customer.getaddresslist", ok("{\"addressList\":{\"address\":[]}}"));
        final AddressListActivity activity = open(AddressListActivity.class, new Intent().putExtra("from", "0"));
        final View empty = activity.findViewById(R.id.empty_ll);
        // isShown also needs every parent visible, so waiting on it covers the whole empty layout.
        waitFor(empty::isShown);

        assertTrue(empty.isShown());
        assertEquals(activity.getString(R.string.address_list_content_empry_tip),
                ((TextView) activity.findViewById(R.id.empty_tip_tv)).getText().toString());
    }

    @Test
    public void accountHubShowsTheAccountAndOpensAddressesOrLogin() throws Exception {
        // The replace puts a userId field in front of the data field of the answer ok builds, so
        // the answer also carries the account id.
        AppTestRunner.server().put("customer.get", ok("{\"user\":{\"class\":\"gold\",\"coin\":\"12\","
                + "\"money\":\"30.00\",\"name\":\"Han Meimei\",\"point\":\"880\"},"
                + "\"indexinfo\":{\"setpaypassword\":true}}").replace("\"data\"", "\"userId\":\"u1001\",\"data\""));
        final MoreNewActivity activity = open(MoreNewActivity.class, new Intent());
        final TextView name = activity.findViewById(R.id.more_username);
        // Waits until the name from the answer is on screen; the coin count is checked from the
        // same answer.
        waitFor(() -> "Han Meimei".equals(name.getText().toString()));
        assertEquals("Han Meimei", name.getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.more_yinyuan)).getText().toString());

        // When logged in, the address row opens the address list with from set to "0".
        activity.findViewById(R.id.dizhi_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("from"));

        // Logged out: the same tap asks for the login first.
        RuntimeEnvironment.getApplication().getSharedPreferences("publicfile", 0).edit()
                .putString(Constant.USER_USERID, "").commit();
        // A new activity is opened after the id is cleared, and the same tap there must start the
        // login screen instead.
        MoreNewActivity loggedOut = open(MoreNewActivity.class, new Intent());
        loggedOut.findViewById(R.id.dizhi_layout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndShowsIt() throws Exception {
        // The unread count starts at 3, so marking the message read shows up as a drop to 2.
        SharedPreferencesTools.getInstance(RuntimeEnvironment.getApplication()).putInt("messagecount", 3);
        AppTestRunner.server().put("customer.getmessagelist", ok("{\"pagecount\":\"1\",\"curpage\":\"1\","
                + "\"recordcount\":\"1\",\"pagesize\":\"10\",\"message\":[{\"id\":\"m7\",\"title\":\"Parcel sent\","
                + "\"content\":\"On its way\",\"isread\":false,\"msgtype\":\"2\",\"displaytype\":\"1\"}]}"));
        // setmsgstatus also needs an answer, because opening the message sends its id there.
        AppTestRunner.server().put("customer.setmsgstatus", ok("{}"));
        final MessageCenterActivity activity = open(MessageCenterActivity.class, new Intent());
        final ListView list = activity.findViewById(R.id.messagelist_listview);
        waitFor(() -> items(list) != null && items(list).getCount() == 1);

        // performItemClick with a null view clicks position 0, the only message in the list.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m7", next.getStringExtra(MessageResultActivity.KEY_MSGID));
        // The count drops asynchronously, so the test waits for 2 before asserting. It then checks
        // that the message id was sent as msgid.
        waitFor(() -> SharedPreferencesTools.getInstance(activity).getInt("messagecount") == 2);
        assertEquals(2, SharedPreferencesTools.getInstance(activity).getInt("messagecount"));
        assertEquals("m7", AppTestRunner.server().lastFields("customer.setmsgstatus").get("msgid"));
    }

    @Test
    public void helpPageLoadsFromTheH5Host() {
        // Needs no server answer, because the help URL is the h5.host system property followed by
        // /Help/Index.
        MoreOtherActivity more = open(MoreOtherActivity.class, new Intent());
        more.findViewById(R.id.help_layout).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        // mWebView is private, so it is read by reflection, and renaming that field breaks this
        // test.
        android.webkit.WebView page = org.robolectric.util.ReflectionHelpers.getField(help, "mWebView");
        assertEquals(System.getProperty("h5.host") + "/Help/Index", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentOnlyWithContentAndAValidPhone() throws Exception {
        // The replace turns the empty description in the answer ok builds into "thanks", which the
        // app must show as its toast.
        AppTestRunner.server().put("products.SaveFeedback", ok("{}").replace("\"description\":\"\"",
                "\"description\":\"thanks\""));
        FeedbackActivity activity = open(FeedbackActivity.class, new Intent());
        ((TextView) activity.findViewById(R.id.feedback_textview)).setText("The list is slow");
        ((TextView) activity.findViewById(R.id.phone_edittext)).setText("2380000000");
        activity.findViewById(R.id.btn_commit).performClick();
        // A ten-digit number is rejected with the wrong-phone toast before the form is sent.
        assertEquals(activity.getString(R.string.sumbit_tip_wrong_phone), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.phone_edittext)).setText("13800000000");
        activity.findViewById(R.id.btn_commit).performClick();
        // With an eleven-digit number the form is sent and the screen finishes after the answer.
        // The content and the number must arrive as content and contact.
        waitFor(activity::isFinishing);
        assertEquals("thanks", ShadowToast.getTextOfLatestToast());
        assertEquals("The list is slow", AppTestRunner.server().lastFields("products.SaveFeedback").get("content"));
        assertEquals("13800000000", AppTestRunner.server().lastFields("products.SaveFeedback").get("contact"));
    }

    @Test
    public void phoneRegisterSavesTheNewAccountAndClosesBothSteps() throws Exception {
        // The code request and the registration both need answers. The registration answer carries
        // user id u77 through the same replace as in the account hub test.
        AppTestRunner.server().put("customer.zhoushangetvalidatecode", ok("{\"message\":\"发送成功\"}"));
        AppTestRunner.server().put("customer.register", ok("{\"account\":{\"name\":\"13800000000\"},"
                + "\"accountData\":{\"addressCount\":0}}").replace("\"data\"", "\"userId\":\"u77\",\"data\""));
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        register.findViewById(R.id.register_phone).performClick();
        RegisterPhone1Activity step1 = Robolectric.buildActivity(RegisterPhone1Activity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        ((TextView) step1.findViewById(R.id.phone1_edittext)).setText("13800000000");
        step1.findViewById(R.id.phone1_button).performClick();
        // Step one starts step two only after the code answer arrives. peek waits for the intent
        // without taking it off the queue, so it can be used just below.
        waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);

        RegisterPhone2Activity step2 = Robolectric.buildActivity(RegisterPhone2Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup().get();
        ((TextView) step2.findViewById(R.id.yanzheng_edittext)).setText("123456");
        ((TextView) step2.findViewById(R.id.phone2_pass)).setText("secret1");
        // Step two's submit button has the same id, phone1_button, as step one's button.
        step2.findViewById(R.id.phone1_button).performClick();
        waitFor(step2::isFinishing);

        // Step two must finish with result 9999 and store u77 as the logged-in id in publicfile.
        assertEquals(9999, shadowOf(step2).getResultCode());
        assertEquals("u77", step2.getSharedPreferences("publicfile", 0).getString(Constant.USER_USERID, ""));
        assertEquals("13800000000", AppTestRunner.server().lastFields("customer.register").get("username"));
    }

    @Test
    public void phoneRegisterStartsAgreedAndUntickingTheAgreementStopsSubmit() {
        // The register link of the older login screen opens a form whose agreement box starts
        // ticked, so submit starts enabled.
        com.evtemex.module.login.ui.LoginActivityOld login = open(com.evtemex.module.login.ui.LoginActivityOld.class, new Intent());
        login.findViewById(R.id.register_tv).performClick();
        RegisterFindPwdActivity register = Robolectric.buildActivity(RegisterFindPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        View submit = register.findViewById(R.id.submit_b);
        assertTrue(submit.isEnabled());

        // Unticking the agreement box must disable submit at once, without any answer.
        register.findViewById(R.id.checkBox).performClick();
        assertFalse(submit.isEnabled());
    }

    @Test
    public void tradeTermsOpenTheTermsPageTheAppCarries() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        register.findViewById(R.id.register_law).performClick();
        BusinessLawActivity law = Robolectric.buildActivity(BusinessLawActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        // The terms page is a bundled asset, so its file URL is mapped back to an asset path and
        // read.
        String url = shadowOf((android.webkit.WebView) law.findViewById(R.id.WebView)).getLastLoadedUrl();
        try (InputStream page = law.getAssets().open(url.replace("file:///android_asset/", ""))) {
            // The \A delimiter makes Scanner return the whole file as one token, which must
            // contain the terms title string.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains(law.getString(R.string.title_deal_rule)));
        }
    }

    @Test
    public void pullingTheAccountPageDownShowsTheMemberBarcode() throws Exception {
        // This screen calls a path-style address rather than a method name, and its answer is raw
        // JSON without the wrapper that ok builds.
        AppTestRunner.server().put("user/facade/json/com.evtemex.user/UserFacade/getProfileForMe",
                "{\"val\":{\"BasicInfo\":{\"nickName\":\"Han Meimei\",\"userBarcode\":\"880012345\"}}}");
        MyEvtemexActivity activity = open(MyEvtemexActivity.class, new Intent());
        TextView name = activity.findViewById(R.id.myName);
        waitFor(() -> "Han Meimei".equals(name.getText().toString()));

        View page = activity.findViewById(R.id.myyintai_pulltorefresh);
        long now = SystemClock.uptimeMillis();
        // A press followed by two moves 100 px apart drags the page 200 px down. That must reveal
        // the barcode image with a drawable set.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 300, 400, 0));
        ImageView barcode = activity.findViewById(R.id.barcode_qr);
        waitFor(barcode::isShown);
        assertTrue(barcode.isShown());
        assertTrue(barcode.getDrawable() != null);
    }

    @Test
    public void accountPageShowsMoneyOfThreeDecimalsRoundedToTwo() throws Exception {
        // The account values must be shown as 880, 12.35 and 30.00, that is, money with two
        // decimals.
        AppTestRunner.server().put("user/facade/json/com.evtemex.user/UserFacade/getProfileForMe",
                "{\"val\":{\"Account\":{\"validPoint\":880,\"validYinYuan\":12.345,\"validAmount\":30}}}");
        MyEvtemexActivity activity = open(MyEvtemexActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        // Waits for the points value, then searches the whole decor view for the two formatted
        // money amounts.
        waitFor(() -> ShopJobs.findText(root, "880") != null);

        assertTrue(ShopJobs.findText(root, "12.35") != null);
        assertTrue(ShopJobs.findText(root, "30.00") != null);
    }

    @Test
    public void paySettingsTapBeforeTheAccountAnswerKeepsTheScreen() throws Exception {
        // The account answer fails, so the pay-settings tap comes before any account data is
        // loaded. It must neither finish the screen nor start another one.
        AppTestRunner.server().put("customer.get", failed("service busy"));
        MoreNewActivity activity = open(MoreNewActivity.class, new Intent());
        activity.findViewById(R.id.payset_layout).performClick();

        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
