/*
 * Runs the parking screens against canned answers from AppTestRunner's server under Robolectric's
 * paused looper, so main-thread work runs only when waitFor idles it. Helpers wrap payloads in a
 * success or failure envelope, read back the business data a request sent, and open shared
 * starting points: the fee screen through ParkingChoosePayActivity, find-my-car, and the parking
 * home through ParkingMainActivity. Tests follow the flow by building each next activity from the
 * intent the previous one started, and they check both what is shown and what was sent.
 */
package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.alipay.android.app.pay.PayActivity;
import com.alipay.android.app.pay.PayTask;
import com.evtemex.R;
import com.evtemex.business.datatype.ParkChargeParam;
import com.evtemex.business.datatype.QueryParkLocusInfo;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Parking jobs on the stand-in server's answers.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ParkingJobsTest {

    /**
     * Wraps business data in an envelope with a SUCCESS ret and version 1.0. The data is inserted
     * as it is, so it must already be valid JSON.
     */
    static String mtop(String api, String data) {
        return "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":" + data + "}";
    }

    /**
     * Registers the wrapped answer under the api name, replacing any earlier answer for that api.
     */
    static void put(String api, String data) throws Exception {
        AppTestRunner.server().put(api, mtop(api, data));
    }

    /**
     * Idles the looper before each check, so a condition that is already true returns without
     * sleeping. After 500 failed checks (about five seconds of sleep) it throws, failing the test.
     * The paused looper runs nothing on its own, so every wait for an answer needs this.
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

    static void fail(String api) throws Exception {
        // A FAIL_BIZ_ERROR ret with a message and empty data, which the screens handle as a failed
        // request.
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_ERROR::refused\"],\"data\":{}}");
    }

    /** The business data that the app's last request for the api sent. */
    static JSONObject sent(String api) throws Exception {
        // The data field of the last recorded request holds JSON, parsed here so fields can be
        // read by name and type.
        return JSON.parseObject(AppTestRunner.server().lastFields(api).get("data"));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chargeRuleShowsTheMallsRules() throws Exception {
        put("mtop.taobao.taojie.parking.getChargeRule", "{\"model\":{\"parkName\":\"P1\",\"totalSlotStr\":\"300\","
                + "\"emptySlotStr\":\"42\",\"chargeDesc\":\"5 yuan an hour\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingChargeRuleActivity.class);
        intent.putExtra("mall_id", 7L);
        // The mall id 7 from the extra is expected in the request as a number.
        final Activity activity = Robolectric.buildActivity(ParkingChargeRuleActivity.class, intent).setup().get();
        // All fields arrive in one answer, so waiting for the rule text is enough before the other
        // views are read.
        waitFor(() -> text(activity, R.id.fee_rule_details).length() > 0);
        assertEquals("P1", text(activity, R.id.parking_square_name));
        assertEquals("42", text(activity, R.id.empty_slot_number));
        assertEquals(7L, sent("mtop.taobao.taojie.parking.getChargeRule").getLongValue("mall_id"));
    }

    @Test
    public void payRecordsListOneRowPerPaymentUnderItsDate() throws Exception {
        // One date group with two payments: the first is by car with a discount of 2, the second
        // is by parking card.
        put("mtop.taobao.taojie.parking.getHistoryParkingRecordsWithPaging", "{\"model\":[{\"dateTitle\":\"2026-12\","
                + "\"subList\":[{\"id\":1,\"seqId\":11,\"type\":1,\"carNo\":\"A123\",\"discountFee\":\"8\",\"discountValue\":\"2\"},"
                + "{\"id\":2,\"seqId\":12,\"type\":2,\"parkingCardId\":\"C9\",\"discountFee\":\"5\"}]}]}");
        final Activity activity = Robolectric.buildActivity(ParkingPayRecordActivity.class).setup().get();
        final ListView list = list(activity);
        // The adapter has one row per payment, two in total; the first row of the group shows the
        // date title.
        waitFor(() -> list.getAdapter().getCount() == 2);
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("2026-12", ((TextView) first.findViewById(R.id.parking_time)).getText().toString());
        assertEquals("A123", ((TextView) first.findViewById(R.id.parking_paymedia_info)).getText().toString());
        // The raw discount value "2" is turned into the formatted discount text.
        assertEquals("(优惠2元)", ((TextView) first.findViewById(R.id.parking_discount_value)).getText().toString());
        android.view.View second = list.getAdapter().getView(1, null, list);
        assertEquals("C9", ((TextView) second.findViewById(R.id.parking_paymedia_info)).getText().toString());
        // Each history request asks for pages of 20.
        assertEquals(20L, sent("mtop.taobao.taojie.parking.getHistoryParkingRecordsWithPaging").getLongValue("page_size"));
    }

    @Test
    public void payRecordsShowTheEmptyNoteForAnEmptyHistory() throws Exception {
        // An empty model shows the empty-history note instead of rows.
        put("mtop.taobao.taojie.parking.getHistoryParkingRecordsWithPaging", "{\"model\":[]}");
        final Activity activity = Robolectric.buildActivity(ParkingPayRecordActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.abnormal_note).length() > 0);
        assertEquals(activity.getString(R.string.parkrecord_empty), text(activity, R.id.abnormal_note));
    }

    @Test
    public void payRecordsRefreshAfterALoadMoreWithNoCursorReplacesTheRows() throws Exception {
        String api = "mtop.taobao.taojie.parking.getHistoryParkingRecordsWithPaging";
        // Each answer has one row with seqId -1, the no-cursor case that the test name refers to.
        put(api, "{\"model\":[{\"dateTitle\":\"2026-12\",\"subList\":[{\"id\":1,\"seqId\":-1,\"type\":1,\"carNo\":\"A123\"}]}]}");
        final Activity activity = Robolectric.buildActivity(ParkingPayRecordActivity.class).setup().get();
        final ListView list = list(activity);
        waitFor(() -> list.getAdapter().getCount() == 1);

        put(api, "{\"model\":[{\"dateTitle\":\"2026-12\",\"subList\":[{\"id\":2,\"seqId\":-1,\"type\":1,\"carNo\":\"B456\"}]}]}");
        PullToRefreshListView pull = activity.findViewById(R.id.pull_refresh_list);
        // Load more and refresh are called on the listener directly, without a pull gesture. The
        // refresh must replace the rows, not add to them after the load more.
        pull.getmOnRefreshListener().onLoadMore(pull);
        pull.getmOnRefreshListener().onRefresh(pull);
        waitFor(() -> "B456".equals(((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.parking_paymedia_info)).getText().toString()));
        // Only the new row remains, so the earlier row was replaced.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void toolsOpensTheNewPayRecordsWhenTheServerSaysSo() throws Exception {
        put("mtop.taobao.taojie.parking.getNewHistoryFlag", "{\"model\":true}");
        final ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // ReflectionHelpers reads the private newHistoryFlag field; when it turns true, the flag
        // answer has been handled.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(activity, "newHistoryFlag"));
        activity.findViewById(R.id.moneyrecord_layout).performClick();
        assertEquals(ParkingPayRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stop-record entry opens the spot history whatever the flag says.
        activity.findViewById(R.id.stoprecord_layout).performClick();
        assertEquals(ParkLocusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolsFallsBackToTheOldRecordsWhenTheFlagFails() throws Exception {
        fail("mtop.taobao.taojie.parking.getNewHistoryFlag");
        final ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // Only waits until the request is recorded; with the flag not set, the money-record entry
        // opens the older screen.
        waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.taojie.parking.getNewHistoryFlag") != null);
        activity.findViewById(R.id.moneyrecord_layout).performClick();
        assertEquals(ParkRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static ListView list(Activity activity) {
        // The pull-to-refresh wrapper holds the ListView that owns the adapter; getRefreshableView
        // returns it.
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void feesToPayListTheMallsAndOpenTheCashierPage() throws Exception {
        put("mtop.taobao.taojie.getParkRecordList", "{\"data\":[{\"mallId\":\"31\",\"mallName\":\"Mall C\",\"servicePhone\":\"123\","
                + "\"chargeRuleUrl\":\"http://127.0.0.1/rule\"}]}");
        // The pay url answer is only used by the record tap further down.
        put("mtop.taobao.taojie.parkAuthUrl", "{\"data\":\"http://127.0.0.1/pay\"}");
        final Activity activity = Robolectric.buildActivity(ParkRecordActivity.class).setup().get();
        final ListView list = list(activity);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mall C", ((TextView) row.findViewById(R.id.mallName)).getText().toString());
        row.findViewById(R.id.chargeRule).performClick();
        // The rule tap opens a web page right away, carrying the served rule url in load_url_key.
        assertEquals("http://127.0.0.1/rule", shadowOf(activity).getNextStartedActivity().getStringExtra("load_url_key"));

        row.findViewById(R.id.chargeRecord).performClick();
        // The record tap first asks the server for the pay url, so the started intent has to be
        // awaited.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        // The cashier page is reached by action, not by component.
        assertEquals("com.alipay.webview.taojie.MAIN_PARKRECORD_WEBVIEW", cashier.getAction());
        assertEquals("http://127.0.0.1/pay", cashier.getStringExtra("url"));
        // The mall id sent as the string "31" in the list answer goes out again as a number.
        assertEquals(31L, sent("mtop.taobao.taojie.parkAuthUrl").getLongValue("mall_id"));
    }

    @Test
    public void redPacketPageAsksForThePacketAndOpensTheCashier() throws Exception {
        put("mtop.taobao.taojie.parkCarPageInfo", "{\"data\":{\"alipayAccountValid\":true,\"participateToday\":false,"
                + "\"mallParkInfo\":{\"prizeFlag\":\"1\",\"campFlag\":\"0\"}}}");
        put("mtop.taobao.taojie.parkAuthUrl", "{\"data\":\"http://127.0.0.1/pay\"}");
        final ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // ParkFee starts from the tools screen; its started intent is used to build the H5 fee
        // page.
        new com.evtemex.utils.ParkFee().start(tools, 31);
        waitFor(() -> shadowOf(tools).peekNextStartedActivity() != null);
        H5ParkingFeeActivity page = Robolectric.buildActivity(H5ParkingFeeActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        // Calls gotRedMoney on the page's bridge the way the page script would, with mall 31.
        page.getH5Fragment().getWebView().getBridge().dispatch("TBMiaojie", "gotRedMoney", "{\"mallId\":31}", "1");
        waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.taojie.gotHongbao") != null);
        assertEquals(31L, sent("mtop.taobao.taojie.gotHongbao").getLongValue("mall_id"));
        // goParkCarPay asks for the pay url and opens the cashier web page with it.
        page.getH5Fragment().getWebView().getBridge().dispatch("TBMiaojie", "goParkCarPay", "{}", "2");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(page).getNextStartedActivity();
        assertEquals("com.alipay.webview.taojie.MAIN_WEBVIEW", cashier.getAction());
        assertEquals("http://127.0.0.1/pay", cashier.getStringExtra("url"));
    }

    @Test
    public void feesToPaySayWhenTheListFails() throws Exception {
        fail("mtop.taobao.taojie.getParkRecordList");
        final Activity activity = Robolectric.buildActivity(ParkRecordActivity.class).setup().get();
        // A failed list shows the loading_failed note.
        waitFor(() -> text(activity, R.id.abnormal_note).equals(activity.getString(R.string.loading_failed)));
    }

    @Test
    public void spotHistoryListsWhereIParkedAndOpensTheMap() throws Exception {
        // Here enablePay is set on the spot item.
        put("mtop.taobao.taojie.queryParkLocus", "{\"data\":[{\"id\":3,\"mallId\":31,\"poiId\":\"B001\",\"gmtModified\":\"12-15 09:00\","
                + "\"location\":\"B2 A-17\",\"enablePay\":true}]}");
        final Activity activity = Robolectric.buildActivity(ParkLocusActivity.class).setup().get();
        final ListView list = list(activity);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("B2 A-17", ((TextView) row.findViewById(R.id.tv_locus)).getText().toString());
        // The row tap opens the indoor park map with the spot's poi id, mall id and the fee flag
        // taken from enablePay.
        row.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndoorParkActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("B001", map.getStringExtra("INDOOR_GAODE_MALL_ID"));
        assertEquals(31L, map.getLongExtra("INDOOR_ALI_MALL_ID", 0));
        assertTrue(map.getBooleanExtra("PARK_HAS_FEE_SERVICE", false));
    }

    /** The fee screen of a car, opened from the choice of whose fee to pay. */
    static Activity feeOf(String carNo) throws Exception {
        // The charge info has a total of 20 and a calculated 15; the pay button shows the
        // calculated amount.
        put("mtop.taobao.taojie.parking.getUserParkChargeInfo", "{\"model\":{\"carParkingState\":1,\"parkingIdentiferStr\":\"A12345\","
                + "\"totalCount\":\"20\",\"calculatedCount\":\"15\",\"parkedTimeStr\":\"2h\",\"parkingConfigVO\":{},\"chargeDetails\":[]}}");
        ParkChargeParam param = new ParkChargeParam();
        param.mallId = 31;
        param.carNo = carNo;
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ParkingChoosePayActivity.class).putExtra("park_charge_param", param);
        Activity chooser = Robolectric.buildActivity(ParkingChoosePayActivity.class, choose).setup().get();
        // Paying for the user's own car keeps the car number from the param.
        chooser.findViewById(R.id.pay_own_car).performClick();
        Intent pay = shadowOf(chooser).getNextStartedActivity();
        final Activity activity = Robolectric.buildActivity(ParkingPayActivity.class, pay).setup().get();
        // Waits until the pay button shows the amount to pay, so the charge info has arrived
        // before callers click.
        waitFor(() -> text(activity, R.id.parking_pay_button).startsWith("实付"));
        return activity;
    }

    @Test
    public void payingTheParkingFeeGoesThroughAlipayToTheResult() throws Exception {
        put("mtop.taobao.taojie.parking.payForParking", "{\"model\":{\"mallId\":31,\"orderId\":501,\"isFree\":false,\"SignStr\":\"park-sign\"}}");
        // A car number with spaces is passed in; the request sends A12345, so the spaces are
        // removed before sending.
        final Activity activity = feeOf("A 123 45");
        assertEquals("实付15元 去缴费", text(activity, R.id.parking_pay_button));
        assertEquals("20", text(activity, R.id.pay_money_value));
        assertEquals("A12345", sent("mtop.taobao.taojie.parking.getUserParkChargeInfo").getString("car_no"));

        activity.findViewById(R.id.parking_pay_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        // order_info carries the SignStr from the payForParking answer.
        assertEquals("park-sign", cashier.getStringExtra("order_info"));
        // Queues the status that the next payment returns; building PayActivity then runs that
        // payment.
        PayTask.answerNextPay(PayTask.STATUS_PAID, "");
        Robolectric.buildActivity(PayActivity.class, cashier).setup();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingPaySuccessActivity.class.getName(), done.getComponent().getClassName());
        // The order id 501 arrives under the extra key "oder_id".
        assertEquals(501L, done.getLongExtra("oder_id", 0));
    }

    @Test
    public void aCancelledParkingPaymentStaysOnTheFee() throws Exception {
        put("mtop.taobao.taojie.parking.payForParking", "{\"model\":{\"mallId\":31,\"orderId\":502,\"isFree\":false,\"SignStr\":\"park-sign\"}}");
        final Activity activity = feeOf("A12345");
        activity.findViewById(R.id.parking_pay_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Unlike the paid case, no answer is queued before the pay page runs.
        Robolectric.buildActivity(PayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Idles once so any result callback is delivered before checking that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aFreeParkingOrderNeedsNoPayment() throws Exception {
        // isFree true and no SignStr, so the success screen opens without a cashier.
        put("mtop.taobao.taojie.parking.payForParking", "{\"model\":{\"mallId\":31,\"orderId\":503,\"isFree\":true}}");
        final Activity activity = feeOf("A12345");
        activity.findViewById(R.id.parking_pay_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ParkingPaySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScannedReceiptIsCheckedForAParkingDiscount() throws Exception {
        put("mtop.taobao.taojie.parking.getDiscountRuleByType", "{\"result\":\"1 hour free per 100 yuan\"}");
        put("mtop.taobao.taojie.parking.addDiscountInfoByCode", "{\"model\":[{\"reason\":\"Receipt accepted\"}]}");
        ParkChargeParam param = new ParkChargeParam();
        param.mallId = 31;
        param.carNo = "A12345";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingAddShopCodeActivity.class).putExtra("park_charge_param", param);
        final ParkingAddShopCodeActivity activity = Robolectric.buildActivity(ParkingAddShopCodeActivity.class, intent).setup().get();
        waitFor(() -> "1 hour free per 100 yuan".equals(((TextView) activity.findViewById(R.id.fee_rule_details)).getText().toString()));
        // The rule request asks for the shoppingcode type.
        assertEquals("shoppingcode", sent("mtop.taobao.taojie.parking.getDiscountRuleByType").getString("type"));

        activity.findViewById(R.id.scan_add_shoppingcode).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingScanReceiptActivity.class.getName(), scan.getComponent().getClassName());
        ScanResultInfo result = new ScanResultInfo();
        result.codeString = "R001";
        // receiveResult delivers the scan as the activity's result. Code R001 is then sent with
        // operation "check", and the answer's reason is shown as a toast.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", result));
        waitFor(() -> "Receipt accepted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("R001", sent("mtop.taobao.taojie.parking.addDiscountInfoByCode").getString("code"));
        assertEquals("check", sent("mtop.taobao.taojie.parking.addDiscountInfoByCode").getString("operation"));
    }

    static Activity findMyCar(boolean forceNoFee) {
        // forceNoFee is passed on as FORCE_NO_PARKFEE_SERVICE; the mall ids match the served spot.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkActivity.class)
                .putExtra("INDOOR_ALI_MALL_ID", 31L).putExtra("INDOOR_GAODE_MALL_ID", "B001").putExtra("FORCE_NO_PARKFEE_SERVICE", forceNoFee);
        return Robolectric.buildActivity(ParkActivity.class, intent).setup().get();
    }

    @Test
    public void findMyCarOpensTheSpotSavedInThisMall() throws Exception {
        // Here enablePay sits at the top level of the answer.
        put("mtop.taobao.taojie.queryParkLocus", "{\"enablePay\":true,\"data\":[{\"id\":3,\"mallId\":31,\"poiId\":\"B001\","
                + "\"gmtModified\":\"12-15 09:00\",\"location\":\"B2 A-17\"}]}");
        final Activity activity = findMyCar(true);
        // Find-my-car finishes itself once the query is answered, both on success and on failure.
        waitFor(activity::isFinishing);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndoorParkActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("PARK_HAS_RECORD", false));
        // The default of true means a missing extra fails too; forcing no fee wins over enablePay
        // true.
        assertEquals(false, map.getBooleanExtra("PARK_HAS_FEE_SERVICE", true));
        // This query sends the mall as mallId, unlike the mall_id key of other parking requests.
        assertEquals(31L, sent("mtop.taobao.taojie.queryParkLocus").getLongValue("mallId"));
    }

    @Test
    public void findMyCarEndsWhenTheSpotQueryFails() throws Exception {
        fail("mtop.taobao.taojie.queryParkLocus");
        final Activity activity = findMyCar(false);
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.indoor_park_query_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** The parking home of mall 31, opened as a coupon or the indoor map opens it. */
    static Activity parkingHome() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParkingMainActivity.class).putExtra("mall_id", 31L);
        Activity opener = Robolectric.buildActivity(ParkingMainActivity.class, open).setup().get();
        // The opener forwards to the home screen; the home is built from that intent, so its
        // extras arrive as sent.
        Intent home = shadowOf(opener).getNextStartedActivity();
        assertEquals(ParkingNewMainActivity_.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(ParkingNewMainActivity_.class, home).setup().get();
    }

    @Test
    public void parkingHomeShowsMyCarsFeeAndPays() throws Exception {
        // The fees are in cents: actualFee 1550 / 100 is shown as 15.5, while totalFee is 2000.
        // Video and pin spot location are both off.
        put("mtop.taobao.taojie.parking.getparkingchargedetailpro", "{\"model\":{\"carParkingState\":1,\"totalFee\":2000,\"actualFee\":1550,"
                + "\"selectedCarNo\":\"A12345\",\"carItemList\":[{\"carNo\":\"A12345\"},{\"carNo\":\"B67890\"}],"
                + "\"noticeVO\":{\"topNotice\":\"Parked 2h\",\"subNotice\":\"Fee 20\"},"
                + "\"supportViedoParkLocation\":false,\"supportPinParkLocation\":false}}");
        final Activity activity = parkingHome();
        waitFor(() -> text(activity, R.id.payment_button).startsWith("需付"));
        assertEquals("需付15.5元，去缴费", text(activity, R.id.payment_button));
        assertEquals("Fee 20", text(activity, R.id.sub_notice_tv));
        assertEquals("添加", text(activity, R.id.add_car_icon));
        // Both bound cars from carItemList are in the car strip.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.binded_car_info_view)).getAdapter().getItemCount());
        assertEquals(31L, sent("mtop.taobao.taojie.parking.getparkingchargedetailpro").getLongValue("mallId"));

        // Registered after the home has loaded, because only the pay click needs it.
        put("mtop.taobao.taojie.parking.pay4Parking", "{\"model\":{\"orderId\":601,\"mallId\":31,\"free\":false,\"signStr\":\"home-sign\"}}");
        activity.findViewById(R.id.payment_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("home-sign", shadowOf(activity).getNextStartedActivity().getStringExtra("order_info"));
        assertEquals("A12345", sent("mtop.taobao.taojie.parking.pay4Parking").getString("carNo"));
        // The amount sent is actualFee 1550, not totalFee 2000.
        assertEquals(1550L, sent("mtop.taobao.taojie.parking.pay4Parking").getLongValue("totalFee"));
    }

    @Test
    public void parkingHomeShowsMyBoundCarsSideBySide() throws Exception {
        put("mtop.taobao.taojie.parking.getparkingchargedetailpro", "{\"model\":{\"carParkingState\":1,\"totalFee\":2000,"
                + "\"actualFee\":2000,\"selectedCarNo\":\"A12345\",\"carItemList\":[{\"carNo\":\"A12345\"},{\"carNo\":\"B67890\"}],"
                + "\"supportViedoParkLocation\":false,\"supportPinParkLocation\":false}}");
        final Activity activity = parkingHome();
        final android.support.v7.widget.RecyclerView cars = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.binded_car_info_view);
        waitFor(() -> cars.getAdapter().getItemCount() == 2);
        // Waits for layout to attach child views, which happens after the adapter has its items.
        waitFor(() -> cars.getChildCount() > 0);
        assertEquals(2, cars.getChildCount());
        assertEquals("B67890", ((TextView) cars.getChildAt(1).findViewById(R.id.car_info_tv)).getText().toString());
        // The second car must end inside the recycler's width, so both cars show side by side
        // without scrolling.
        assertTrue(cars.getChildAt(1).getRight() <= cars.getWidth());
    }

    @Test
    public void parkingHomeOffersARetryWhenTheFeeFails() throws Exception {
        fail("mtop.taobao.taojie.parking.getparkingchargedetailpro");
        final Activity activity = parkingHome();
        waitFor(() -> activity.findViewById(R.id.load_failed_ll).getVisibility() == android.view.View.VISIBLE);
        // With the load-failed view shown, the main page is gone.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.main_page).getVisibility());
    }

    @Test
    public void aFeeFailureWithNoMessageIsHandledAsATimeout() throws Exception {
        String api = "mtop.taobao.taojie.parking.getparkingchargedetailpro";
        // The ret has no "::message" part, and the screen treats this case as a timeout.
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_ERROR\"],\"data\":{}}");
        final Activity activity = parkingHome();
        waitFor(() -> activity.findViewById(R.id.load_failed_ll).getVisibility() == android.view.View.VISIBLE);
        assertEquals("网络超时,加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberPhoneCheckedBySmsAddsTheMemberDiscount() throws Exception {
        put("mtop.taobao.taojie.parking.getDiscountRuleByType", "{\"result\":\"members park 2h free\"}");
        put("mtop.taobao.taojie.requestSMSVerifiedCode", "{\"success\":true}");
        put("mtop.taobao.taojie.verifySMSCode", "{\"data\":true}");
        put("mtop.taobao.taojie.parking.addDiscountInfoByMember", "{\"model\":{\"canUse\":true}}");
        ParkChargeParam param = new ParkChargeParam();
        param.mallId = 31;
        param.carNo = "A12345";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingAddMemberActivity.class)
                .putExtra("park_charge_param", param).putExtra(ParkingAddMemberActivity.ADD_MEMBER_STATE, ParkingAddMemberActivity.state_phone);
        final ParkingAddMemberActivity activity = Robolectric.buildActivity(ParkingAddMemberActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.member_phonenumber)).setText("13800000000");
        // Asking for a code sends the typed phone number.
        activity.findViewById(R.id.get_code_tv).performClick();
        waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.taojie.requestSMSVerifiedCode") != null);
        assertEquals("13800000000", sent("mtop.taobao.taojie.requestSMSVerifiedCode").getString("phone"));

        ((TextView) activity.findViewById(R.id.code_edt)).setText("1234");
        // The top-right button submits: the code is verified, the member discount is added, and
        // then the screen finishes.
        activity.findViewById(R.id.tv_right_parent).performClick();
        waitFor(activity::isFinishing);
        assertEquals("13800000000", sent("mtop.taobao.taojie.verifySMSCode").getString("phone"));
        assertEquals("1234", sent("mtop.taobao.taojie.verifySMSCode").getString("code"));
        assertEquals("13800000000", sent("mtop.taobao.taojie.parking.addDiscountInfoByMember").getString("phone_number"));
        // Result code 11, with the param returned carrying the checked phone number.
        assertEquals(11, shadowOf(activity).getResultCode());
        ParkChargeParam back = (ParkChargeParam) shadowOf(activity).getResultIntent().getSerializableExtra("park_charge_param");
        assertEquals("13800000000", back.phoneNumber);
    }

    @Test
    public void theSavedSpotOnTheMapLeadsToTheParkingFee() throws Exception {
        // The spot is built here and passed in, so no server answer is needed.
        QueryParkLocusInfo spot = new QueryParkLocusInfo();
        spot.mallId = 31;
        spot.poiId = "B001";
        spot.location = "B2 A-17";
        spot.gmtModified = "12-15 09:00";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorParkActivity.class)
                .putExtra("PARK_LOCUS_INFO", spot).putExtra("INDOOR_GAODE_MALL_ID", "B001").putExtra("INDOOR_ALI_MALL_ID", 31L)
                .putExtra("PARK_HAS_RECORD", true).putExtra("PARK_HAS_FEE_SERVICE", true).putExtra("PARK_NEW_VERSION", true);
        Activity activity = Robolectric.buildActivity(IndoorParkActivity.class, intent).setup().get();
        // With a record and fee service both set, the map stays open.
        assertTrue(!activity.isFinishing());
        android.view.View fee = activity.findViewById(R.id.tv_right);
        assertEquals("去缴费", ((TextView) fee).getText().toString());
        assertEquals(android.view.View.VISIBLE, fee.getVisibility());
        // The click goes to the parent of the fee text and opens the parking home for mall 31 with
        // the poi id under GD_MALL_ID_KEY.
        activity.findViewById(R.id.tv_right_parent).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(31L, home.getLongExtra("mall_id", 0));
        assertEquals("B001", home.getStringExtra("GD_MALL_ID_KEY"));
    }

    @Test
    public void payingForAnotherCarPicksItFromTheCarsPaidBefore() throws Exception {
        // One car paid before, B67890, with parking state 0.
        put("mtop.taobao.taojie.parking.getHistoryCarNoChargeInfo", "{\"model\":[{\"carParkingState\":0,\"lastestCarNo\":\"B67890\"}]}");
        ParkChargeParam param = new ParkChargeParam();
        param.mallId = 31;
        param.carNo = "A12345";
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ParkingChoosePayActivity.class).putExtra("park_charge_param", param);
        Activity chooser = Robolectric.buildActivity(ParkingChoosePayActivity.class, choose).setup().get();
        chooser.findViewById(R.id.pay_other_car).performClick();
        // Choosing another car opens the list of cars paid before, built from the chooser's
        // started intent.
        final Activity others = Robolectric.buildActivity(ParkingPayOtherCarActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        final ListView cars = (ListView) others.findViewById(R.id.other_car_list);
        waitFor(() -> cars.getAdapter().getCount() == 1);
        assertEquals(31L, sent("mtop.taobao.taojie.parking.getHistoryCarNoChargeInfo").getLongValue("mall_id"));
        // The row's pay button opens the fee screen for that car, keeping mall 31 from the param.
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.payment_button).performClick();
        Intent pay = shadowOf(others).getNextStartedActivity();
        assertEquals(ParkingPayActivity.class.getName(), pay.getComponent().getClassName());
        ParkChargeParam car = (ParkChargeParam) pay.getSerializableExtra("park_charge_param");
        assertEquals("B67890", car.carNo);
        assertEquals(31L, car.mallId);
    }
}
