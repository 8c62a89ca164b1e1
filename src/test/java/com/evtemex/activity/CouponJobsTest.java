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
import com.evtemex.utils.coupon.CouponNotificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Coupons (F1-F3, F5, F7): detail and claim, use, buy, instant deals and refund.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CouponJobsTest {

    /** Whether a notice dialog with the title was shown. */
    static boolean noticeShown(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = (TextView) dialog.findViewById(R.id.notice_title);
            if (view != null && title.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    static Activity detail(long snapshotId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailActivity.class).putExtra("snapshotId", snapshotId);
        return Robolectric.buildActivity(RightsDetailActivity.class, intent).setup().get();
    }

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
        waitFor(() -> "免费领".equals(text(activity, R.id.buy)));
        assertEquals("Coffee", text(activity, R.id.subText));
        assertEquals(77L, sent("mtop.taobao.xlife.getRights").getLongValue("snapshotId"));

        activity.findViewById(R.id.buy).performClick();
        waitFor(() -> noticeShown("Claimed"));
        assertEquals(77L, sent("mtop.taobao.xlife.receive").getLongValue("snapshotId"));
    }

    @Test
    public void aClaimTheServerRefusesSaysSo() throws Exception {
        put("mtop.taobao.xlife.getRights", rights(78, true, "FREE"));
        fail("mtop.taobao.xlife.receive");
        final Activity activity = detail(78);
        waitFor(() -> "免费领".equals(text(activity, R.id.buy)));
        activity.findViewById(R.id.buy).performClick();
        waitFor(() -> "领取失败～".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCouponNotOnSaleYetOffersAReminder() throws Exception {
        put("mtop.taobao.xlife.getRights", rights(79, false, "FREE"));
        final Activity activity = detail(79);
        waitFor(() -> "提醒我".equals(text(activity, R.id.buy)));
        assertEquals("from 10:00", text(activity, R.id.long_start_time));
        activity.findViewById(R.id.buy).performClick();
        assertTrue(CouponNotificationUtil.isTicketScheduledForCurrentUser("79"));
        assertEquals(activity.getString(R.string.mall_preferential_unremind_txt), text(activity, R.id.buy));
    }

    static Activity instance(long instanceId, String payType) throws Exception {
        put("mtop.taobao.xlife.getInstance", "{\"model\":{\"instanceId\":" + instanceId + ",\"snapshotId\":70,\"name\":\"Cake\",\"code\":\"Q123\","
                + "\"instanceStatus\":0,\"discountType\":\"NORMAL_TICKET\",\"payType\":\"" + payType + "\","
                + "\"extendsMap\":{\"purchaseType\":\"FREE\",\"consumeType\":2}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsInstanceActivity.class).putExtra("instanceId", instanceId);
        final Activity activity = Robolectric.buildActivity(RightsInstanceActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.use_btn).getTag() != null);
        return activity;
    }

    @Test
    public void myCouponIsConsumedAfterTheShopConfirms() throws Exception {
        put("mtop.taobao.xlife.consumeTicket", "{\"model\":{}}");
        final Activity activity = instance(88, "CONSUME");
        assertEquals(88L, sent("mtop.taobao.xlife.getInstance").getLongValue("instanceId"));
        activity.findViewById(R.id.use_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_button_2).performClick();
        waitFor(() -> noticeShown("核销成功"));
        assertEquals(88L, sent("mtop.taobao.xlife.consumeTicket").getLongValue("instanceId"));
    }

    @Test
    public void payingWithMyCouponGoesToTheCashierThenChecksTheOrder() throws Exception {
        put("mtop.taobao.xlife.confirmPayForConsumption", "{\"success\":true,\"model\":{\"sign\":\"order-sign\",\"tradeNo\":\"T9\",\"tradeStatus\":\"WAIT_BUYER_PAY\"}}");
        put("mtop.taobao.xlife.queryOrderAfterPaid", "{\"model\":{\"tradeNo\":\"T9\",\"tradeStatus\":\"TRADE_SUCCESS\"}}");
        SharePreferenceHelper.getInstance().getPreferences().edit().putBoolean("rights.is_confirm_showed", true).commit();
        final Activity activity = instance(89, "SECOND_CONFIRM");
        activity.findViewById(R.id.use_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alipay.mobilepay.android", cashier.getAction());
        assertEquals("order-sign", cashier.getStringExtra("order_info"));
        assertEquals(89L, sent("mtop.taobao.xlife.confirmPayForConsumption").getLongValue("instanceId"));

        PayTask.answerNextPay(PayTask.STATUS_PAID, "");
        Robolectric.buildActivity(PayActivity.class, cashier).setup();
        waitFor(() -> noticeShown("核销成功"));
        assertEquals("T9", sent("mtop.taobao.xlife.queryOrderAfterPaid").getString("tradeNo"));
    }

    static Activity buy(long snapshotId) throws Exception {
        put("mtop.taobao.xlife.confirmRightsOrder", "{\"model\":{\"snapshotId\":" + snapshotId + ",\"name\":\"Lunch\",\"totalCanBuy\":2,"
                + "\"extendsMap\":{\"purchaseType\":\"MONEY\",\"moneyAmount\":1550,\"origPrice\":2000}}}");
        put("mtop.taobao.xlife.createRightsOrder", "{\"model\":{\"success\":true,\"tradeNo\":\"R7\",\"sign\":\"buy-sign\",\"status\":\"WAIT_BUYER_PAY\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponActivity.class).putExtra("snapshotId", snapshotId);
        final Activity activity = Robolectric.buildActivity(BuyCouponActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.buy_coupon_button).contains("确认付款"));
        assertEquals("¥ 15.5", text(activity, R.id.coupon_total));
        assertEquals("¥ 20", text(activity, R.id.orig_price));
        activity.findViewById(R.id.buy_coupon_button).performClick();
        return activity;
    }

    @Test
    public void buyingACouponPaysThroughAlipayAndShowsTheResult() throws Exception {
        put("mtop.taobao.xlife.queryRightsOrderAfterPaid", "{\"model\":{\"tradeStatus\":\"TRADE_SUCCESS\"}}");
        PayTask.answerNextPay(PayTask.STATUS_PAID, "");
        final Activity activity = buy(55);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyCouponSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("R7", success.getStringExtra("trade_no"));
        assertEquals(55L, sent("mtop.taobao.xlife.createRightsOrder").getLongValue("snapshotId"));
        assertEquals("R7", sent("mtop.taobao.xlife.queryRightsOrderAfterPaid").getString("tradeNo"));
    }

    @Test
    public void aCancelledPaymentOpensTheUnpaidOrder() throws Exception {
        final Activity activity = buy(56);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent unpaid = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemporaryOrderDetailActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("R7", unpaid.getStringExtra("trade_no"));
    }
}
