/*
 * Covers the coupon screens end to end: detail and claim, using one of my coupons, buying with
 * money or points, the buy result, refunds, the instant-deal channel, applicable stores and the
 * coupon list. Canned replies are set with put or fail for each API name before a screen opens,
 * and sent reads back the fields the screen sent. Because the looper is paused, the tests wait on
 * a visible sign such as a button text, a tag, a dialog or a finishing screen before they assert.
 * Helpers such as detail, instance, buy, refund and exchange open a screen in a known state;
 * instanceScreen holds the one screen that has to be torn down by hand.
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
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.alipay.android.app.pay.PayActivity;
import com.alipay.android.app.pay.PayTask;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.module.promotion.ui.MyCouponActivity;
import com.evtemex.utils.coupon.CouponNotificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Coupons: detail and claim, use, buy, instant deals and refund.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CouponJobsTest {

    /** Whether a notice dialog with the title was shown. */
    static boolean noticeShown(String title) {
        // The shadow keeps every dialog shown during the test, not only the one on screen, so a
        // title shown earlier and since dismissed still counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs built from a different layout have no notice_title and are skipped because
            // the lookup returns null.
            TextView view = (TextView) dialog.findViewById(R.id.notice_title);
            if (view != null && title.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the product names of all rows, each followed by ';'. For example, rows Burger and
     * Cinema give "Burger;Cinema;", and no rows give an empty string.
     */
    static String names(android.widget.ListAdapter rows, android.view.ViewGroup parent) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so no
            // recycled row can hold stale text.
            names.append(((TextView) rows.getView(i, null, parent).findViewById(R.id.product_name)).getText()).append(';');
        }
        return names.toString();
    }

    /**
     * setup takes the screen through create, start and resume, so its first request goes out right
     * away.
     */
    static Activity detail(long snapshotId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailActivity.class).putExtra("snapshotId", snapshotId);
        return Robolectric.buildActivity(RightsDetailActivity.class, intent).setup().get();
    }

    /**
     * Builds a getRights reply. purchaseStart lies one hour ahead (3,600,000 ms) and stock is 5,
     * so canBuy and purchaseType alone decide the button.
     */
    static String rights(long snapshotId, boolean canBuy, String purchaseType) {
        return "{\"model\":{\"snapshotId\":" + snapshotId + ",\"name\":\"Coffee\",\"discountType\":\"NORMAL_TICKET\",\"instanceStatus\":1,"
                + "\"canBuy\":" + canBuy + ",\"stock\":5,\"notice\":\"from 10:00\",\"purchaseStart\":" + (System.currentTimeMillis() + 3600000L)
                + ",\"extendsMap\":{\"purchaseType\":\"" + purchaseType + "\"}}}";
    }

    @Test
    public void couponDetailClaimsAFreeCoupon() throws Exception {
        put("mtop.taobao.xlife.getRights", rights(77, true, "FREE"));
        put("mtop.taobao.xlife.receive", "{\"model\":{\"success\":true,\"errorMsg\":\"Claimed\",\"notice\":\"see wallet\",\"instanceId\":[1]}}");
        final Activity activity = detail(77);
        // The claim label appears only once the reply has been applied, so later assertions see
        // loaded data.
        waitFor(() -> "免费领".equals(text(activity, R.id.buy)));
        assertEquals("Coffee", text(activity, R.id.subText));
        assertEquals(77L, sent("mtop.taobao.xlife.getRights").getLongValue("snapshotId"));

        activity.findViewById(R.id.buy).performClick();
        // The claim reply's errorMsg, "Claimed", becomes the notice title, so that title shows the
        // claim went through.
        waitFor(() -> noticeShown("Claimed"));
        assertEquals(77L, sent("mtop.taobao.xlife.receive").getLongValue("snapshotId"));
    }

    @Test
    public void couponDetailAsksAtTheUsersPlace() throws Exception {
        // commit writes at once, so the stored place is there before the screen reads it when it
        // opens.
        SharePreferenceHelper.getInstance().getEditor()
                .putString("LATITUDE_KEY", "30.25").putString("LONGITUDE_KEY", "120.16").commit();
        put("mtop.taobao.xlife.getRights", rights(80, true, "FREE"));
        final Activity activity = detail(80);
        waitFor(() -> "免费领".equals(text(activity, R.id.buy)));
        // The coordinates go out as the same strings that were stored.
        assertEquals("30.25", sent("mtop.taobao.xlife.getRights").getString("lat"));
        assertEquals("120.16", sent("mtop.taobao.xlife.getRights").getString("lng"));
    }

    @Test
    public void aClaimTheServerRefusesSaysSo() throws Exception {
        put("mtop.taobao.xlife.getRights", rights(78, true, "FREE"));
        // fail makes the receive call fail, so the screen has to show its failure toast and must
        // not open a notice.
        fail("mtop.taobao.xlife.receive");
        final Activity activity = detail(78);
        waitFor(() -> "免费领".equals(text(activity, R.id.buy)));
        activity.findViewById(R.id.buy).performClick();
        waitFor(() -> "领取失败～".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCouponNotOnSaleYetOffersAReminder() throws Exception {
        // canBuy false with a later start turns the button into a reminder instead of a claim.
        put("mtop.taobao.xlife.getRights", rights(79, false, "FREE"));
        final Activity activity = detail(79);
        waitFor(() -> "提醒我".equals(text(activity, R.id.buy)));
        // The notice field of the reply is shown as the start-time text.
        assertEquals("from 10:00", text(activity, R.id.long_start_time));
        activity.findViewById(R.id.buy).performClick();
        // The reminder is keyed by the snapshot id as a string, here "79".
        assertTrue(CouponNotificationUtil.isTicketScheduledForCurrentUser("79"));
        assertEquals(activity.getString(R.string.mall_preferential_unremind_txt), text(activity, R.id.buy));

        // A second click cancels the reminder and brings back the remind label, so the button
        // toggles.
        activity.findViewById(R.id.buy).performClick();
        assertTrue(!CouponNotificationUtil.isTicketScheduledForCurrentUser("79"));
        assertEquals(activity.getString(R.string.mall_preferential_remind_txt), text(activity, R.id.buy));
    }

    /** The screen of my coupon; the app recreates it after a use, so tests end it through this. */
    static ActivityController<RightsInstanceActivity> instanceScreen;

    /**
     * Opens my coupon with the given payType and keeps its controller in instanceScreen.
     * consumeType 2 in extendsMap goes with the use flow below.
     */
    static Activity instance(long instanceId, String payType) throws Exception {
        put("mtop.taobao.xlife.getInstance", "{\"model\":{\"instanceId\":" + instanceId + ",\"snapshotId\":70,\"name\":\"Cake\",\"code\":\"Q123\","
                + "\"instanceStatus\":0,\"discountType\":\"NORMAL_TICKET\",\"payType\":\"" + payType + "\","
                + "\"extendsMap\":{\"purchaseType\":\"FREE\",\"consumeType\":2}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsInstanceActivity.class).putExtra("instanceId", instanceId);
        instanceScreen = Robolectric.buildActivity(RightsInstanceActivity.class, intent).setup();
        final Activity activity = instanceScreen.get();
        // The use button's tag is set once the instance is loaded; clicking before that would act
        // on no data.
        waitFor(() -> activity.findViewById(R.id.use_btn).getTag() != null);
        return activity;
    }

    @Test
    public void myCouponIsConsumedAfterTheShopConfirms() throws Exception {
        // An empty model is enough for the consume call to count as done.
        put("mtop.taobao.xlife.consumeTicket", "{\"model\":{}}");
        final Activity activity = instance(88, "CONSUME");
        assertEquals(88L, sent("mtop.taobao.xlife.getInstance").getLongValue("instanceId"));
        activity.findViewById(R.id.use_btn).performClick();
        // The second notice button confirms the use; the call is made only after that.
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_button_2).performClick();
        waitFor(() -> noticeShown("核销成功"));
        assertEquals(88L, sent("mtop.taobao.xlife.consumeTicket").getLongValue("instanceId"));
        // The screen is ended through the kept controller because it is not the one the test
        // opened first.
        instanceScreen.pause().stop().destroy();
    }

    @Test
    public void payingWithMyCouponGoesToTheCashierThenChecksTheOrder() throws Exception {
        // The sign becomes the cashier's order_info, and tradeNo T9 is what the later order check
        // has to send.
        put("mtop.taobao.xlife.confirmPayForConsumption", "{\"success\":true,\"model\":{\"sign\":\"order-sign\",\"tradeNo\":\"T9\",\"tradeStatus\":\"WAIT_BUYER_PAY\"}}");
        put("mtop.taobao.xlife.queryOrderAfterPaid", "{\"model\":{\"tradeNo\":\"T9\",\"tradeStatus\":\"TRADE_SUCCESS\"}}");
        // The flag is stored before the screen opens, so the screen reads it as already set.
        SharePreferenceHelper.getInstance().getPreferences().edit().putBoolean("rights.is_confirm_showed", true).commit();
        final Activity activity = instance(89, "SECOND_CONFIRM");
        activity.findViewById(R.id.use_btn).performClick();
        // peek leaves the started intent in place; get on the next line takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alipay.mobilepay.android", cashier.getAction());
        assertEquals("order-sign", cashier.getStringExtra("order_info"));
        assertEquals(89L, sent("mtop.taobao.xlife.confirmPayForConsumption").getLongValue("instanceId"));

        // The pay answer has to be set before PayActivity runs, since that Activity uses it when
        // it is built.
        PayTask.answerNextPay(PayTask.STATUS_PAID, "");
        // Building PayActivity with the cashier intent runs the payment; after it the screen
        // checks the order with trade number T9.
        Robolectric.buildActivity(PayActivity.class, cashier).setup();
        waitFor(() -> noticeShown("核销成功"));
        assertEquals("T9", sent("mtop.taobao.xlife.queryOrderAfterPaid").getString("tradeNo"));
        instanceScreen.pause().stop().destroy();
    }

    /**
     * Opens the buy screen with money prices and clicks pay. moneyAmount 1550 shows as "¥ 15.5"
     * and origPrice 2000 as "¥ 20", so amounts are divided by 100 and trailing zeros are dropped.
     */
    static Activity buy(long snapshotId) throws Exception {
        put("mtop.taobao.xlife.confirmRightsOrder", "{\"model\":{\"snapshotId\":" + snapshotId + ",\"name\":\"Lunch\",\"totalCanBuy\":2,"
                + "\"extendsMap\":{\"purchaseType\":\"MONEY\",\"moneyAmount\":1550,\"origPrice\":2000}}}");
        put("mtop.taobao.xlife.createRightsOrder", "{\"model\":{\"success\":true,\"tradeNo\":\"R7\",\"sign\":\"buy-sign\",\"status\":\"WAIT_BUYER_PAY\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponActivity.class).putExtra("snapshotId", snapshotId);
        final Activity activity = Robolectric.buildActivity(BuyCouponActivity.class, intent).setup().get();
        // The pay label appears once the order is confirmed, and only then is the total final.
        waitFor(() -> text(activity, R.id.buy_coupon_button).contains("确认付款"));
        assertEquals("¥ 15.5", text(activity, R.id.coupon_total));
        assertEquals("¥ 20", text(activity, R.id.orig_price));
        activity.findViewById(R.id.buy_coupon_button).performClick();
        return activity;
    }

    @Test
    public void buyingACouponPaysThroughAlipayAndShowsTheResult() throws Exception {
        put("mtop.taobao.xlife.queryRightsOrderAfterPaid", "{\"model\":{\"tradeStatus\":\"TRADE_SUCCESS\"}}");
        // The pay answer is set before buy, because buy clicks pay at once.
        PayTask.answerNextPay(PayTask.STATUS_PAID, "");
        final Activity activity = buy(55);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyCouponSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("R7", success.getStringExtra("trade_no"));
        assertEquals(55L, sent("mtop.taobao.xlife.createRightsOrder").getLongValue("snapshotId"));
        assertEquals("R7", sent("mtop.taobao.xlife.queryRightsOrderAfterPaid").getString("tradeNo"));

        // The reply is replaced before the result screen opens. Now it lists one instance, code
        // C1, for the result screen to show.
        put("mtop.taobao.xlife.queryRightsOrderAfterPaid", "{\"model\":{\"tradeStatus\":\"TRADE_SUCCESS\",\"instances\":[{\"code\":\"C1\",\"instanceId\":9}]}}");
        final Activity result = Robolectric.buildActivity(BuyCouponSuccessActivity.class, success).setup().get();
        waitFor(() -> "查看券详情".equals(text(result, R.id.see_coupon_button)));
        android.widget.ListView codes = (android.widget.ListView) result.findViewById(R.id.coupon_number_listview);
        assertEquals(1, codes.getAdapter().getCount());
        // Each code row is the label plus the code.
        assertEquals("券号: C1", codes.getAdapter().getItem(0));
    }

    @Test
    public void theResultOfABoughtCouponShowsItsCodes() throws Exception {
        put("mtop.taobao.xlife.queryRightsOrderAfterPaid", "{\"model\":{\"tradeStatus\":\"TRADE_SUCCESS\",\"instances\":["
                + "{\"code\":\"C1\",\"instanceId\":9,\"discountType\":\"NORMAL\"},{\"code\":\"C2\",\"instanceId\":10}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponSuccessActivity.class)
                .putExtra("trade_no", "R8").putExtra("snapshotId", 57L);
        final Activity result = Robolectric.buildActivity(BuyCouponSuccessActivity.class, intent).setup().get();
        // With two codes the button reads "查看我的券", where the single code above gave "查看券详情".
        waitFor(() -> "查看我的券".equals(text(result, R.id.see_coupon_button)));
        android.widget.ListView codes = (android.widget.ListView) result.findViewById(R.id.coupon_number_listview);
        assertEquals(2, codes.getAdapter().getCount());
        assertTrue(codes.isShown());
    }

    @Test
    public void aCancelledPaymentOpensTheUnpaidOrder() throws Exception {
        // No pay answer is set here, and in that case the screen opens the unpaid order with the
        // same trade number R7.
        final Activity activity = buy(56);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent unpaid = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemporaryOrderDetailActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("R7", unpaid.getStringExtra("trade_no"));
    }

    /**
     * Opens the refund screen with a fee string, checks that the fee is shown as given and
     * applies; the result is checked by the caller.
     */
    static Activity refund(String tradeNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundRightsActivity.class)
                .putExtra("trade_no", tradeNo).putExtra("refund_fee", "12.00");
        Activity activity = Robolectric.buildActivity(RefundRightsActivity.class, intent).setup().get();
        assertEquals("12.00", text(activity, R.id.refund_fee));
        activity.findViewById(R.id.refund_apply).performClick();
        return activity;
    }

    @Test
    public void aRefundAppliedForIsFollowedUntilItSucceeds() throws Exception {
        put("mtop.taobao.xlife.refundRightsOrder", "{\"model\":{\"outRefundNo\":\"RF1\",\"refundStatus\":\"REFUND_APPLY\"}}");
        // The check-after-refund reply carries REFUND_SUCCESS, which should end the screen with a
        // success toast.
        put("mtop.taobao.xlife.queryRightsRefundOrderAfterPaid", "{\"model\":{\"REFUND_SUCCESS\":\"REFUND_SUCCESS\"}}");
        final Activity activity = refund("T 5");
        // Finishing is the sign that the refund was followed through to success.
        waitFor(activity::isFinishing);
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("T5", sent("mtop.taobao.xlife.refundRightsOrder").getString("tradeNo"));
        assertEquals("RF1", sent("mtop.taobao.xlife.queryRightsRefundOrderAfterPaid").getString("outRefundNo"));
    }

    @Test
    public void aRefundTheServerRefusesStaysOpenWithItsMessage() throws Exception {
        // The ret code FAIL_BIZ_REFUND with text "over time" is an error reply; only the text
        // after "::" should be toasted.
        AppTestRunner.server().put("mtop.taobao.xlife.refundRightsOrder",
                "{\"api\":\"mtop.taobao.xlife.refundRightsOrder\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_REFUND::over time\"],\"data\":{}}");
        final Activity activity = refund("T6");
        waitFor(() -> "over time".equals(ShadowToast.getTextOfLatestToast()));
        // A refused refund must leave the screen open so the user can read the message.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void instantDealsListTheChannelsRightsByTag() throws Exception {
        // Template with slots for snapshot id, name and one tag id, so each right can be put under
        // one tag.
        String right = "{\"snapshotId\":%d,\"name\":\"%s\",\"discountType\":\"NORMAL_TICKET\",\"instanceStatus\":1,\"canBuy\":true,"
                + "\"stock\":3,\"tagIds\":[\"%d\"],\"extendsMap\":{\"purchaseType\":\"FREE\"}}";
        // Burger is under tag 1 and Cinema under tag 2, so filtering by one tag must drop the
        // other right.
        put("mtop.taobao.xlife.getchannelrights", "{\"data\":{\"tags\":[{\"id\":1,\"tagName\":\"Food\"},{\"id\":2,\"tagName\":\"Fun\"}],"
                + "\"rights\":[" + String.format(right, 5, "Burger", 1) + "," + String.format(right, 6, "Cinema", 2) + "]}}");
        put("mtop.taobao.xlife.getchannelprerights", "{\"data\":{\"tags\":[],\"rights\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInstantPreferentialActivity.class)
                .putExtra("mall_id_key", 12L).putExtra("channel_key", "c1");
        final NewInstantPreferentialActivity activity = Robolectric.buildActivity(NewInstantPreferentialActivity.class, intent).setup().get();
        final android.support.v7.widget.RecyclerView tags = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view);
        // The tag list is filled only after the channel reply, so it is waited on before the
        // request fields are read.
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() >= 2);
        assertEquals(12L, sent("mtop.taobao.xlife.getchannelrights").getLongValue("mallId"));
        assertEquals("c1", sent("mtop.taobao.xlife.getchannelrights").getString("channel"));
        final android.widget.ListView deals = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView) activity.panicBuyingFragment.getView()
                .findViewById(R.id.pull_refresh_view)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter to add header rows, and the wrapped adapter
        // counts only the deal rows.
        final android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) deals.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() > 0);
        assertEquals("Burger;Cinema;", names(rows, deals));

        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.category_filter_grid_view);
        // A click on the grid's second cell filters the list down to Cinema's tag.
        grid.getAdapter().getView(1, null, grid).performClick();
        // With the looper paused, the filter's queued work runs only when the looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Cinema;", names(rows, deals));
    }

    @Test
    public void anInstantDealsClaimWordReadsOnItsButton() throws Exception {
        put("mtop.taobao.xlife.getchannelrights", "{\"data\":{\"tags\":[],\"rights\":[{\"snapshotId\":5,\"name\":\"Burger\","
                + "\"discountType\":\"NORMAL_TICKET\",\"instanceStatus\":1,\"canBuy\":true,\"stock\":3,\"extendsMap\":{\"purchaseType\":\"FREE\"}}]}}");
        put("mtop.taobao.xlife.getchannelprerights", "{\"data\":{\"tags\":[],\"rights\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInstantPreferentialActivity.class).putExtra("mall_id_key", 12L);
        final NewInstantPreferentialActivity activity = Robolectric.buildActivity(NewInstantPreferentialActivity.class, intent).setup().get();
        final android.widget.ListView deals = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView) activity.panicBuyingFragment.getView()
                .findViewById(R.id.pull_refresh_view)).getRefreshableView();
        final android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) deals.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() > 0);
        TextView claim = (TextView) rows.getView(0, null, deals).findViewById(R.id.buy);
        assertEquals("免费领", claim.getText().toString());
        // The claim button's background is a bitmap, so its centre pixel stands for the fill
        // colour.
        android.graphics.Bitmap button = ((android.graphics.drawable.BitmapDrawable) claim.getBackground()).getBitmap();
        int fill = button.getPixel(button.getWidth() / 2, button.getHeight() / 2);
        // The text and fill must differ by more than 100 in luminance on a 0–255 scale, or the
        // claim word would be hard to read.
        assertTrue(Math.abs(luminance(claim.getCurrentTextColor()) - luminance(fill)) > 100);
    }

    @Test
    public void anInstantDealOpensItsDetailInTheMall() throws Exception {
        put("mtop.taobao.xlife.getchannelrights", "{\"data\":{\"tags\":[],\"rights\":[{\"snapshotId\":5,\"name\":\"Burger\","
                + "\"discountType\":\"NORMAL_TICKET\",\"instanceStatus\":1,\"canBuy\":true,\"stock\":3,\"extendsMap\":{\"purchaseType\":\"FREE\"}}]}}");
        put("mtop.taobao.xlife.getchannelprerights", "{\"data\":{\"tags\":[],\"rights\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInstantPreferentialActivity.class).putExtra("mall_id_key", 12L);
        final NewInstantPreferentialActivity activity = Robolectric.buildActivity(NewInstantPreferentialActivity.class, intent).setup().get();
        final android.widget.ListView deals = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView) activity.panicBuyingFragment.getView()
                .findViewById(R.id.pull_refresh_view)).getRefreshableView();
        final android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) deals.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() > 0);
        // A click on the first row has to start the deal's detail page.
        rows.getView(0, null, deals).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The intent itself is the failure message, and its data URI has to carry the mall id 12
        // from the extra.
        assertTrue(String.valueOf(detail), String.valueOf(detail.getData()).contains("mallId=12"));
    }

    @Test
    public void pullingInstantDealsShowsTheNewRights() throws Exception {
        String right = "{\"snapshotId\":%d,\"name\":\"%s\",\"discountType\":\"NORMAL_TICKET\",\"instanceStatus\":1,\"canBuy\":true,"
                + "\"stock\":3,\"tagIds\":[\"1\"],\"extendsMap\":{\"purchaseType\":\"FREE\"}}";
        String rights = "{\"data\":{\"tags\":[{\"id\":1,\"tagName\":\"Food\"}],\"rights\":[%s]}}";
        put("mtop.taobao.xlife.getchannelrights", String.format(rights, String.format(right, 5, "Burger")));
        put("mtop.taobao.xlife.getchannelprerights", "{\"data\":{\"tags\":[],\"rights\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInstantPreferentialActivity.class).putExtra("mall_id_key", 12L);
        final NewInstantPreferentialActivity activity = Robolectric.buildActivity(NewInstantPreferentialActivity.class, intent).setup().get();
        final com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView pull = (com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView)
                activity.panicBuyingFragment.getView().findViewById(R.id.pull_refresh_view);
        final android.widget.ListView deals = pull.getRefreshableView();
        final android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) deals.getAdapter()).getWrappedAdapter();
        // The first load shows only Burger before the reply changes.
        waitFor(() -> "Burger;".equals(names(rows, deals)));

        // The reply is swapped, then the refresh listener is called directly, so the list must
        // reload and show only Cinema.
        put("mtop.taobao.xlife.getchannelrights", String.format(rights, String.format(right, 6, "Cinema")));
        pull.getmOnRefreshListener().onRefresh(pull);
        waitFor(() -> "Cinema;".equals(names(rows, deals)));
    }

    /**
     * Weights red, green and blue with 0.2126, 0.7152 and 0.0722. For example, pure red (255,0,0)
     * gives about 54.2, and white gives 255.
     */
    static double luminance(int color) {
        return 0.2126 * android.graphics.Color.red(color) + 0.7152 * android.graphics.Color.green(color) + 0.0722 * android.graphics.Color.blue(color);
    }

    @Test
    public void applicableStoresOfACouponListWithTheirDistance() throws Exception {
        // Distances 0.3 and 1.234 test both ways a distance is shown.
        put("mtop.taobao.xlife.getApplicableStores", "{\"model\":{\"stores\":[{\"storeId\":1,\"storeName\":\"Shop A\",\"address\":\"1F\",\"distance\":0.3},"
                + "{\"storeId\":2,\"storeName\":\"Shop B\",\"distance\":1.234}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsSuitShopListActivity.class).putExtra("snapshotId", 77L);
        Activity activity = Robolectric.buildActivity(RightsSuitShopListActivity.class, intent).setup().get();
        final android.widget.ListView list = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView) activity.findViewById(R.id.refresh_root)).getRefreshableView();
        final android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 2);
        android.view.View near = rows.getView(0, null, list);
        assertEquals("Shop A", ((TextView) near.findViewById(R.id.priv_mall_mall_name)).getText().toString());
        // The 0.3 distance is shown as the word "附近" instead of a number.
        assertEquals("附近", ((TextView) near.findViewById(R.id.distance_suit_shop)).getText().toString());
        // 1.234 is cut to two decimals and given a unit: "1.23 公里".
        assertEquals("1.23 公里", ((TextView) rows.getView(1, null, list).findViewById(R.id.distance_suit_shop)).getText().toString());
        assertEquals(77L, sent("mtop.taobao.xlife.getApplicableStores").getLongValue("snapshotId"));
    }

    /**
     * Opens the buy screen for a 300-point gift, with the user's balance given as a string, and
     * clicks exchange.
     */
    static Activity exchange(String balance) throws Exception {
        put("mtop.taobao.xlife.member.getpointbalancebyuserid", "{\"model\":\"" + balance + "\"}");
        put("mtop.taobao.xlife.confirmRightsOrder", "{\"model\":{\"snapshotId\":57,\"name\":\"Gift\",\"totalCanBuy\":1,"
                + "\"extendsMap\":{\"purchaseType\":\"POINTS\",\"pointAmount\":300,\"phoneNum\":\"138\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponActivity.class).putExtra("snapshotId", 57L);
        final Activity activity = Robolectric.buildActivity(BuyCouponActivity.class, intent).setup().get();
        // the balance has arrived when the screen marks it so
        waitFor(() -> "300 积分".equals(text(activity, R.id.coupon_price))
                && org.robolectric.util.ReflectionHelpers.<Boolean>getField(activity, "flag"));
        activity.findViewById(R.id.buy_coupon_button).performClick();
        return activity;
    }

    @Test
    public void exchangingACouponForPointsOpensTheExchangeResult() throws Exception {
        put("mtop.taobao.xlife.createRightsOrder", "{\"model\":{\"success\":true,\"tradeNo\":\"X1\",\"status\":\"POINTS_PAID\"}}");
        // A balance of 500 covers the 300-point cost, so the confirm dialog names the 300 points.
        final Activity activity = exchange("500");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("兑换将使用您的300个积分\n确认兑换吗?", ((TextView) confirm.findViewById(R.id.notice_text)).getText().toString());
        confirm.findViewById(R.id.notice_button_2).performClick();
        // Points need no cashier; once created, the screen finishes and opens the exchange result
        // with trade X1.
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("X1", result.getStringExtra("trade_no"));
    }

    @Test
    public void tooFewPointsCannotExchange() throws Exception {
        // A balance of 100 is below 300, so the shortage notice appears instead of a confirm.
        exchange("100");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("非常抱歉,您的积分不够\n购物攒积分哦!", ((TextView) notice.findViewById(R.id.notice_text)).getText().toString());
    }

    @Test
    public void myCouponsOpenOnTheUsableTabAndAUsedOneNamesItsOrder() throws Exception {
        // Status 1 with order number O-77 is a used coupon that names its order.
        AppTestRunner.server().put("promotion.getpromotioncouponlist", com.evtemex.ShopJobs.ok("{\"pagecount\":1,\"items\":[{\"status\":1,"
                + "\"name\":\"Shop voucher\",\"code\":\"C-200\",\"id\":\"P2\",\"ordernumber\":\"O-77\"}]}"));
        // As 我的银泰 opens it, with no extras.
        Activity activity = Robolectric.buildActivity(MyCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class)).setup().get();
        final android.widget.ListView list = activity.findViewById(R.id.mycoupon_lv);
        waitFor(() -> list.getAdapter() != null);
        // The first tab's underline shows which tab is active when no extras are given.
        assertTrue(activity.findViewById(R.id.tab1_bottom_line_v).isShown());
        assertTrue(!activity.findViewById(R.id.tab3_bottom_line_v).isShown());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The row's label and value are joined to check the full line that is shown.
        assertEquals("订单号：O-77", ((TextView) row.findViewById(R.id.mycoupon_tv_ordernummsg_title)).getText().toString()
                + ((TextView) row.findViewById(R.id.mycoupon_tv_ordernummsg)).getText());
    }

    @Test
    public void aCouponForSixShopsNamesTheSixthAndOpensItsGoods() throws Exception {
        // Builds six shops, S1 to S6, with a comma before each one but the first.
        StringBuilder shops = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            shops.append(i > 1 ? "," : "").append("{\"id\":\"S").append(i).append("\",\"name\":\"Shop ").append(i).append("\"}");
        }
        AppTestRunner.server().put("promotion.getpromotioncouponlist", com.evtemex.ShopJobs.ok("{\"pagecount\":1,\"items\":[{\"status\":0,"
                + "\"name\":\"Shop voucher\",\"code\":\"C-300\",\"id\":\"P3\",\"promotiontype\":\"4\",\"couponscopelist\":[" + shops + "]}]}"));
        Activity activity = Robolectric.buildActivity(MyCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class)).setup().get();
        final android.widget.ListView list = activity.findViewById(R.id.mycoupon_lv);
        waitFor(() -> list.getAdapter() != null);
        android.widget.GridView grid = list.getAdapter().getView(0, null, list).findViewById(R.id.mycoupon_gv_shop);
        // Index 5 is the sixth shop, so the grid must show all six and not stop at a shorter row.
        android.view.View sixth = grid.getAdapter().getView(5, null, grid);
        assertEquals("Shop 6", ((TextView) sixth.findViewById(R.id.tv_item_child)).getText().toString());

        // The click passes position 5, and the started search must use the sixth shop's id as
        // "supid=S6".
        grid.performItemClick(sixth, 5, 5);
        assertEquals("supid=S6", shadowOf(activity).getNextStartedActivity().getStringExtra("searchCondition"));
    }
}
