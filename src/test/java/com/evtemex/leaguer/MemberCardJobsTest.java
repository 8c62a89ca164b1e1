/*
 * Robolectric tests, with the main looper paused, for the membership card screens: card detail,
 * daily rights, parking rights and their detail, the experience-card help and the bind page. put
 * and fail wrap data in the API's answer envelope before registering it, sent parses the data
 * fields a screen sent, and waitFor advances the paused main looper until a condition holds. Each
 * test registers its answers, builds the screen with mall id 9, waits, then checks both the screen
 * and the fields sent.
 */
package com.evtemex.leaguer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.activity.ExperienceCardGuideActivity;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.leaguer.activity.LeaguerDailyListActivity;
import com.evtemex.leaguer.activity.LeaguerDetailActivity;
import com.evtemex.leaguer.activity.LeaguerParkCarRightsDetailActivity;
import com.evtemex.leaguer.activity.LeaguerParkCarRightsReveiveActivity;
import com.evtemex.leaguer.fragment.LeaguerBindedFragmentV1_1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Membership card jobs on the stand-in server's answers.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MemberCardJobsTest {
    /**
     * API name of the card-detail answer shared by three tests.
     */
    private static final String CARD = "mtop.taobao.xlife.member.memberCardInfo";

    /**
     * Wraps data in an envelope carrying the API name, version "1.0" and a SUCCESS ret; data must
     * already be JSON object text.
     */
    static void put(String api, String data) throws Exception {
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":"
                + data + "}");
    }

    /**
     * Builds a business-failure envelope, e.g. fail(CARD, "busy") gives ret ["FAIL_BIZ::busy"]
     * with empty data.
     */
    static void fail(String api, String message) throws Exception {
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ::" + message
                + "\"],\"data\":{}}");
    }

    /** The data fields of the last request of api. */
    static JSONObject sent(String api) throws Exception {
        // The request sends its parameters as JSON text in a single "data" field, which is parsed
        // here so that keys such as mallId can be read.
        return JSON.parseObject(AppTestRunner.server().lastFields(api).get("data"));
    }

    /**
     * With the looper paused nothing posted runs unless idled, so each round idles the main looper
     * before checking the condition. The 10 ms sleep gives other threads time to deliver an
     * answer, and 500 rounds allow at least about five seconds before the test fails with an
     * AssertionError.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void membershipCardShowsTheBoundCardAndItsPoints() throws Exception {
        // The bound card with a score of 1234567, which should read "1,234,567" with thousands
        // separators.
        put(CARD, "{\"model\":{\"binding\":true,\"member\":true,\"latestVersion\":true,\"score\":1234567,"
                + "\"mallName\":\"Mall\"}}");
        Intent start = intent(LeaguerDetailActivity.class);
        start.putExtra("mall_id_key", 9L);
        final FragmentActivity activity = Robolectric.buildActivity(LeaguerDetailActivity.class, start).setup().get();
        // leaguer_points exists only once the bound card's fragment is shown.
        waitFor(() -> activity.findViewById(R.id.leaguer_points) != null);
        // mallId 9 comes from the 9L put under mall_id_key.
        assertEquals(9, sent(CARD).getIntValue("mallId"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof LeaguerBindedFragmentV1_1);
        assertEquals("1,234,567", text(activity, R.id.leaguer_points));
        // the card's codes stay out of screenshots
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0);

        fail(CARD, "busy");
        // A second screen with the same intent meets the failure answer and shows empty_view.
        final Activity failed = Robolectric.buildActivity(LeaguerDetailActivity.class, start).setup().get();
        waitFor(() -> failed.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // a tap on the failure note asks again
        put(CARD, "{\"model\":{\"binding\":true,\"member\":true,\"latestVersion\":true,\"score\":5}}");
        failed.findViewById(R.id.empty_view).performClick();
        waitFor(() -> failed.findViewById(R.id.leaguer_points) != null);
        // "5" is under a thousand, so it has no separator.
        assertEquals("5", text(failed, R.id.leaguer_points));
    }

    @Test
    public void boundCardShowsAShortAlipayNameMasked() throws Exception {
        // A three-character name in the answer comes out as its first two characters followed by
        // four asterisks.
        put(CARD, "{\"model\":{\"binding\":true,\"member\":true,\"latestVersion\":true,\"score\":5,\"alipayName\":\"王小明\"}}");
        Intent start = intent(LeaguerDetailActivity.class);
        start.putExtra("mall_id_key", 9L);
        final FragmentActivity activity = Robolectric.buildActivity(LeaguerDetailActivity.class, start).setup().get();
        waitFor(() -> activity.findViewById(R.id.leaguer_points) != null);
        assertEquals("王小****", text(activity, R.id.tv_alipay_name));
    }

    @Test
    public void dailyRightsListTheCurrentAndPastRights() throws Exception {
        // Two current rights and one past right.
        put("mtop.taobao.xlife.member.getAllDPlusRightsSnapshots", "{\"model\":{\"current\":[{\"name\":\"Coffee\"},"
                + "{\"name\":\"Cake\"}],\"history\":[{\"name\":\"Tea\"}]}}");
        Intent start = intent(LeaguerDailyListActivity.class);
        start.putExtra("mall_id_key", 9L);
        start.putExtra("bindStatus", 1);
        final Activity activity = Robolectric.buildActivity(LeaguerDailyListActivity.class, start).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter's count of 6 exceeds the three rights, so rows other than one per right are
        // counted too.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        JSONObject query = sent("mtop.taobao.xlife.member.getAllDPlusRightsSnapshots");
        assertEquals(9, query.getIntValue("mallId"));
        // The rights are asked for with a page size of 100.
        assertEquals(100, query.getIntValue("pageSize"));
    }

    @Test
    public void parkingRightsAreClaimedWithAReceiptCode() throws Exception {
        put("mtop.taobao.xlife.member.getParkingTicketAndScore", "{\"model\":{\"parkingTipPart1\":\"Spend 100\","
                + "\"parkingTipPart2\":\"park 2 hours\"}}");
        // The submit answer reports success with the message that the result notice must show.
        put("mtop.taobao.xlife.member.submitQRcode", "{\"model\":{\"getParkingCouponSuccess\":true,\"msg\":\"Ticket added\"}}");
        Intent start = intent(LeaguerParkCarRightsReveiveActivity.class);
        start.putExtra("mall_id_key", 9L);
        final Activity activity = Robolectric.buildActivity(LeaguerParkCarRightsReveiveActivity.class, start).setup().get();
        waitFor(() -> "Spend 100".equals(text(activity, R.id.text_part1)));
        assertEquals("park 2 hours", text(activity, R.id.text_part2));

        // The input_code tap opens a dialog for the receipt code, and the latest dialog is that
        // one.
        activity.findViewById(R.id.input_code).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edittext)).setText("R123");
        input.findViewById(R.id.notice_button_2).performClick();
        // The submit result comes in a new dialog, so the latest dialog is looked up on each round
        // until its title shows the answer's msg.
        waitFor(() -> {
            View title = ShadowDialog.getLatestDialog().findViewById(R.id.notice_title);
            return title instanceof TextView && "Ticket added".equals(((TextView) title).getText().toString());
        });
        JSONObject sent = sent("mtop.taobao.xlife.member.submitQRcode");
        // The typed code is sent as qrcode together with the mall id.
        assertEquals("R123", sent.getString("qrcode"));
        assertEquals(9, sent.getIntValue("mallId"));
        Dialog notice = ShadowDialog.getLatestDialog();
        // Dismissing the result notice ends the claim screen.
        notice.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void parkingRightsDetailShowsTheNotesAndWhatABoundMemberMayDo() throws Exception {
        // A bound member with two usage notes and one parking ticket.
        put("mtop.taobao.xlife.member.parkingPrivilegesDetail", "{\"model\":{\"binding\":true,"
                + "\"usageNoteList\":[\"One ticket a day\",\"Valid today\"],\"parkingTicket\":[{\"title\":\"2 hours\"}]}}");
        Intent start = intent(LeaguerParkCarRightsDetailActivity.class);
        start.putExtra("mall_id_key", 9L);
        final Activity activity = Robolectric.buildActivity(LeaguerParkCarRightsDetailActivity.class, start).setup().get();
        // A bound member's button reads 去缴停车费.
        waitFor(() -> "去缴停车费".equals(text(activity, R.id.use_btn)));
        assertEquals("我的停车券", text(activity, R.id.coupon_title));
        android.view.ViewGroup notes = activity.findViewById(R.id.list);
        // One row per usage note, in the answer's order.
        assertEquals(2, notes.getChildCount());
        assertEquals("One ticket a day", ((TextView) notes.getChildAt(0)).getText().toString());
        assertEquals(9, sent("mtop.taobao.xlife.member.parkingPrivilegesDetail").getIntValue("mallId"));

        // a member who has not bound the card is asked to bind it first
        put("mtop.taobao.xlife.member.parkingPrivilegesDetail", "{\"model\":{\"binding\":false}}");
        final Activity unbound = Robolectric.buildActivity(LeaguerParkCarRightsDetailActivity.class, start).setup().get();
        waitFor(() -> "开通/绑定会员即享".equals(text(unbound, R.id.use_btn)));
        // For a member without a bound card, all_coupon is hidden.
        assertEquals(View.GONE, unbound.findViewById(R.id.all_coupon).getVisibility());
    }

    @Test
    public void experienceCardHelpOpensTheHelpPage() throws Exception {
        Intent start = intent(ExperienceCardGuideActivity.class);
        start.putExtra(ExperienceCardGuideActivity.KEY_HELP_URL, "http://127.0.0.1/help.html");
        // The service number is given too, but only the help link is checked.
        start.putExtra(ExperienceCardGuideActivity.KEY_SERVICE_TEL, "4000000000");
        Activity activity = Robolectric.buildActivity(ExperienceCardGuideActivity.class, start).setup().get();
        activity.findViewById(R.id.help_area).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), help.getComponent().getClassName());
        // The help URL reaches H5CommonActivity unchanged under load_url_key.
        assertEquals("http://127.0.0.1/help.html", help.getStringExtra("load_url_key"));
    }

    @Test
    public void unboundCardOpensTheBindPageOfTheMall() throws Exception {
        // A card that is neither bound nor held by a member.
        put(CARD, "{\"model\":{\"binding\":false,\"member\":false,\"latestVersion\":true}}");
        Intent start = intent(LeaguerDetailActivity.class);
        start.putExtra("mall_id_key", 9L);
        final FragmentActivity activity = Robolectric.buildActivity(LeaguerDetailActivity.class, start).setup().get();
        waitFor(() -> activity.findViewById(R.id.btn_go_bind_yt_card) != null);
        assertTrue(activity.findViewById(R.id.layout_no_bind_yt_card).isShown());

        activity.findViewById(R.id.btn_go_bind_yt_card).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), bind.getComponent().getClassName());
        // The bind page gets the mall id as a query parameter: the 9L extra becomes "9".
        assertEquals("/clmj/member/bind.html", bind.getData().getPath());
        assertEquals("9", bind.getData().getQueryParameter("mallId"));
    }
}
