/*
 * Tests the wallet screens against canned answers on the test server, using helpers shared with
 * ParkingJobsTest: put registers an API's answer, fail makes it fail, and sent gives back the
 * fields of the last request. Each test builds its activity with Robolectric and checks the rows
 * through the ListView inside the pull-to-refresh list. Because the looper runs in PAUSED mode,
 * queued main-thread work runs only when the looper is advanced, as the explicit idle() after a
 * failed answer does. The last two tests go on from the list to the history screen, building it
 * from the intent the list started.
 */
package com.evtemex.activity;

import static com.evtemex.activity.ParkingJobsTest.fail;
import static com.evtemex.activity.ParkingJobsTest.put;
import static com.evtemex.activity.ParkingJobsTest.sent;
import static com.evtemex.activity.ParkingJobsTest.text;
import static com.evtemex.activity.ParkingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ShopJobs;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Card and coupon wallet: the wallet's counts and coupons about to expire, the current
 * coupons of a type, and the coupon history.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletJobsTest {

    /**
     * getRefreshableView returns the ListView wrapped by the pull-to-refresh view, so its adapter
     * count is the number of data rows.
     */
    static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /**
     * Asks the adapter for a fresh row with no convertView, so the text is what the adapter binds
     * for that position, without any layout pass.
     */
    static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsCountsThenExpiringCouponsAndOuterRights() throws Exception {
        // The wallet answer has 3 coupons, 0 parking coupons and one coupon about to expire in two
        // malls.
        put("mtop.taobao.xlife.wallet.show", "{\"model\":{\"mjCouponCount\":3,\"parkingCouponCount\":0,"
                + "\"recentExpireCouponList\":[{\"instanceId\":9,\"title\":\"Tea\",\"expireDate\":\"12-31\",\"mallNames\":[\"A\",\"B\"]}]}}");
        put("mtop.taobao.xlife.getouterintimerights", "{\"rights\":[{\"code\":\"c1\",\"title\":\"Intime\",\"expireDate\":\"12-30\"}]}");
        final Activity activity = Robolectric.buildActivity(CardVoucherActivity.class).setup().get();
        final ListView list = list(activity, R.id.card_voucher_list);
        // Waits for the three rows built from the wallet answer and the outer-rights answer.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Counts are shown with a leading space.
        assertEquals(" 3", text(activity, R.id.quan_item_count));
        assertEquals(" 0", text(activity, R.id.hongba_item_count));
        // The third count is checked by its text colour, anniversary_A6A6A6.
        assertEquals(activity.getResources().getColor(R.color.anniversary_A6A6A6), ((TextView) activity.findViewById(R.id.ting_item_count)).getCurrentTextColor());
        // The wallet asks for the outer rights with type 0.
        assertEquals(0, sent("mtop.taobao.xlife.getouterintimerights").getIntValue("type"));
    }

    @Test
    public void aFailedWalletAnswerShowsNoCoupons() throws Exception {
        fail("mtop.taobao.xlife.wallet.show");
        final Activity activity = Robolectric.buildActivity(CardVoucherActivity.class).setup().get();
        // Waits until the failed request has reached the server, then idles the looper so the
        // failure is handled before the rows are counted.
        waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.xlife.wallet.show") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list(activity, R.id.card_voucher_list).getAdapter().getCount());
    }

    @Test
    public void aRefreshWithNoCouponGroupsListsTheOuterRightsOnce() throws Exception {
        put("mtop.taobao.xlife.getmywalletcurrent", "{\"model\":{\"couponGroup\":[{\"instanceId\":41,\"title\":\"Tea\"}]}}");
        put("mtop.taobao.xlife.getouterintimerights", "{\"rights\":[{\"code\":\"c1\",\"title\":\"Intime\",\"expireDate\":\"12-30\"}]}");
        final Activity activity = Robolectric.buildActivity(CouponsListActivity.class).setup().get();
        final ListView list = list(activity, R.id.coupon_list);
        // The first load gives two rows, one coupon group and one outer right.
        waitFor(() -> list.getAdapter().getCount() == 2);

        put("mtop.taobao.xlife.getmywalletcurrent", "{\"model\":{\"couponGroup\":[]}}");
        put("mtop.taobao.xlife.getouterintimerights", "{\"rights\":[{\"code\":\"c2\",\"title\":\"Later\"}]}");
        PullToRefreshListView pull = activity.findViewById(R.id.coupon_list);
        // Calls the refresh listener directly, as a pull gesture would.
        pull.getmOnRefreshListener().onRefresh(pull);
        waitFor(() -> list.getAdapter().getCount() > 0 && "Later".equals(rowText(list, list.getAdapter().getCount() - 1, R.id.title)));
        // After the refresh only the new right remains, so a refresh replaces the earlier rows
        // rather than adding to them.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void noCouponsAndNoOuterRightsShowTheNoCouponNoteAndSoDoesAnEmptyHistory() throws Exception {
        put("mtop.taobao.xlife.getmywalletcurrent", "{\"model\":{\"couponGroup\":[]}}");
        put("mtop.taobao.xlife.getouterintimerights", "{\"rights\":[]}");
        final Activity activity = Robolectric.buildActivity(CouponsListActivity.class).setup().get();
        final View window = activity.getWindow().getDecorView();
        // With neither coupons nor rights, the list shows the note text instead of rows.
        waitFor(() -> ShopJobs.findText(window, "暂无卡券") != null);
        assertTrue(ShopJobs.findText(window, "暂无卡券").isShown());

        // The history answer is registered before tv_right is clicked, so the history screen's
        // first request gets it.
        put("mtop.taobao.xlife.getmywallethistory", "{\"model\":{\"totalPage\":0,\"history\":[]}}");
        activity.findViewById(R.id.tv_right).performClick();
        final Activity past = Robolectric.buildActivity(CouponHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final View pastWindow = past.getWindow().getDecorView();
        waitFor(() -> ShopJobs.findText(pastWindow, "暂无卡券") != null);
        assertTrue(ShopJobs.findText(pastWindow, "暂无卡券").isShown());
    }

    @Test
    public void currentCouponsOfATypeListAndOpenTheirHistory() throws Exception {
        put("mtop.taobao.xlife.getmywalletcurrent", "{\"model\":{\"couponGroup\":[{\"instanceId\":41,\"title\":\"Parking 2h\","
                + "\"expireDate\":\"12-31\",\"status\":1,\"mallNames\":[\"A\",\"B\"]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsListActivity.class).putExtra("type", "parking");
        final Activity activity = Robolectric.buildActivity(CouponsListActivity.class, intent).setup().get();
        final ListView list = list(activity, R.id.coupon_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Parking 2h", rowText(list, 0, R.id.title));
        // The fitMall row joins the mall names with commas after a fixed prefix.
        assertEquals("适用商场：A,B", rowText(list, 0, R.id.fitMall));
        // The type extra of the intent is sent unchanged as the request's type field.
        assertEquals("parking", sent("mtop.taobao.xlife.getmywalletcurrent").getString("type"));

        activity.findViewById(R.id.tv_right).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponHistoryActivity.class.getName(), history.getComponent().getClassName());

        put("mtop.taobao.xlife.getmywallethistory", "{\"model\":{\"totalPage\":1,\"history\":[{\"instanceId\":40,\"title\":\"Used tea\",\"status\":3}]}}");
        final Activity past = Robolectric.buildActivity(CouponHistoryActivity.class, history).setup().get();
        final ListView pastList = list(past, R.id.coupon_list);
        waitFor(() -> pastList.getAdapter().getCount() == 1);
        assertEquals("Used tea", rowText(pastList, 0, R.id.title));
        // The history screen also sends parking, the type carried by the intent the list started.
        assertEquals("parking", sent("mtop.taobao.xlife.getmywallethistory").getString("type"));
    }
}
