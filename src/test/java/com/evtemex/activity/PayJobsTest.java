/*
 * Drives the payment screens under Robolectric with a paused main looper, building each screen
 * through an activity controller and checking what it shows, what it sends and which screen it
 * starts next. Server answers are registered per API name through put and fail before a screen is
 * built, and sent reads back the data fields of the last request for that API. Because the looper
 * is paused, background results reach the screens only inside waitFor, which idles the main looper
 * and polls a condition. Payment handoffs are followed by building PayActivity or
 * WXPayEntryActivity from the intent the screen started, with PayTask.answerNextPay choosing the
 * next Alipay outcome.
 */
package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.pay.PayActivity;
import com.alipay.android.app.pay.PayTask;
import com.evtemex.AppTestRunner;
import com.evtemex.MyOrderActivity;
import com.evtemex.R;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.common.SpecifyRequestsCtrler;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.pay.PayResponse;
import com.evtemex.utils.CommonUtil;
import com.evtemex.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Payment jobs on the stand-in server's answers; Alipay and WeChat answer through their
 * stand-ins (unpaid unless the test sets an answer).
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayJobsTest {
    /**
     * API names under which answers are registered and requests are read back; a test may register
     * a new answer for the same name before building its next screen.
     */
    private static final String ALIPAY_ACCOUNT = "mtop.taobao.taojie.hasAlipayAccount";
    private static final String SHOPS = "mtop.taobao.taojie.searchShops";
    private static final String ORDER = "mtop.taobao.xlife.getWait4ConfirmOrder";
    private static final String CONFIRM = "mtop.taobao.xlife.confirmPay";
    private static final String AFTER_PAID = "mtop.taobao.xlife.queryOrderAfterPaid";

    /**
     * Wraps data in a success envelope carrying the api name, version 1.0 and a SUCCESS ret entry.
     * data is spliced in unescaped, so it must already be JSON text: put(SHOPS, "{\"data\":[]}")
     * gives ...,"data":{"data":[]}}.
     */
    static void put(String api, String data) throws Exception {
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":"
                + data + "}");
    }

    /**
     * Builds a failure envelope whose ret entry is FAIL_BIZ:: followed by message, with an empty
     * data object. The message is spliced unescaped, so a quote in it would break the JSON.
     */
    static void fail(String api, String message) throws Exception {
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ::" + message
                + "\"],\"data\":{}}");
    }

    /** The data fields of the last request of api. */
    static JSONObject sent(String api) throws Exception {
        // Parses the request's form field named data as JSON; call it only after that request went
        // out, which is why polling conditions elsewhere check lastFields(api) for null first.
        return JSON.parseObject(AppTestRunner.server().lastFields(api).get("data"));
    }

    /**
     * Polls done up to 500 times, idling the main looper before each check and sleeping 10 ms
     * after each miss, so a condition gets roughly five seconds plus idle time before the
     * AssertionError.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            // Runs the tasks queued on the paused main looper, including callbacks posted by
            // request threads since the last round; without it no answer would ever reach a
            // screen.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // The sleep gives background threads time to finish their requests before the next
            // idle.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Casts the view found by id to TextView, so id must name a TextView under view; a missing id
     * ends in a NullPointerException on getText.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so views anywhere in the activity's window are found.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Explicit intent for screen in the test application context; callers add extras before
     * building the activity from it.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void payCodeShowsTheAlipayAccountAndLeadsToTheScanner() throws Exception {
        // Status 0 with an account is the answer under which the account line and the pay area are
        // expected to appear.
        put(ALIPAY_ACCOUNT, "{\"success\":true,\"hasAlipay\":true,\"alipay\":{\"status\":0,\"account\":\"a***@b.cn\"}}");
        Intent start = intent(PayOnsiteNewActivity.class);
        start.putExtra("mall_id", 9L);
        ActivityController<PayOnsiteNewActivity> controller = Robolectric.buildActivity(PayOnsiteNewActivity.class, start);
        final Activity activity = controller.setup().get();
        // The account text starts empty and is filled only when the answer is handled, so its
        // length marks completion.
        waitFor(() -> text(activity, R.id.alipayaccout).length() > 0);
        assertEquals("当前支付宝账号 a***@b.cn", text(activity, R.id.alipayaccout));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payforLayout).getVisibility());

        // Tapping the scan row starts HuoYanActivity with scan_pay_flag set to true and passes
        // mall_id through unchanged, 9 in and 9 out.
        activity.findViewById(R.id.payscan_layout).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuoYanActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("scan_pay_flag", false));
        assertEquals(9L, scan.getLongExtra("mall_id", 0));
        // leaving the screen stops its code and order timers
        controller.destroy();
    }

    @Test
    public void payCodeIsRefusedWithoutAUsableAlipayAccount() throws Exception {
        // Status 2 with a statusTip is expected to show that tip verbatim in pay_no_notice and
        // reveal NoPayForArea.
        put(ALIPAY_ACCOUNT, "{\"success\":true,\"hasAlipay\":true,\"alipay\":{\"status\":2,\"statusTip\":\"frozen\"}}");
        final Activity frozen = Robolectric.buildActivity(PayOnsiteNewActivity.class).setup().get();
        waitFor(() -> text(frozen, R.id.pay_no_notice).length() > 0);
        assertEquals(View.VISIBLE, frozen.findViewById(R.id.NoPayForArea).getVisibility());
        assertEquals("frozen", text(frozen, R.id.pay_no_notice));

        // Each case registers its answer and then builds a new screen; the earlier screens are not
        // rebuilt.
        put(ALIPAY_ACCOUNT, "{\"success\":true,\"hasAlipay\":false}");
        final Activity none = Robolectric.buildActivity(PayOnsiteNewActivity.class).setup().get();
        waitFor(() -> text(none, R.id.pay_no_notice).length() > 0);
        assertEquals(none.getString(R.string.no_alipay_account), text(none, R.id.pay_no_notice));

        // A failed call shows the load_fail string, not the server's message "down".
        fail(ALIPAY_ACCOUNT, "down");
        final Activity failed = Robolectric.buildActivity(PayOnsiteNewActivity.class).setup().get();
        waitFor(() -> text(failed, R.id.pay_no_notice).length() > 0);
        assertEquals(failed.getString(R.string.load_fail), text(failed, R.id.pay_no_notice));
    }

    @Test
    public void paidOrderResultShowsTheResultPageAndLeadsToTheOrder() throws Exception {
        // No server answer is needed: the id from scanpay_orderid goes straight into the loaded
        // page URL and into the order link.
        Intent start = intent(AlipaySuccessActivity.class);
        start.putExtra("scanpay_orderid", "O7");
        Activity activity = Robolectric.buildActivity(AlipaySuccessActivity.class, start).setup().get();
        com.evtemex.view.MJWebView page = activity.findViewById(R.id.common_webview);
        // Checked by substring, so only the query part orderId=O7&paytype=money is fixed here.
        assertTrue(shadowOf(page.getCoreView()).getLastLoadedUrl().contains("orderId=O7&paytype=money"));
        activity.findViewById(R.id.orderButton).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), order.getComponent().getClassName());
        // The order button opens the general web screen with a URL ending in ?orderId=O7.
        assertTrue(order.getStringExtra("load_url_key").endsWith("?orderId=O7"));
    }

    @Test
    public void pickAShopListsTheSearchAndOpensItsBill() throws Exception {
        // One shop with id 61 and code S61; its row shows the name and the code, and a tap opens
        // the bill page for storeId 61.
        put(SHOPS, "{\"data\":[{\"id\":61,\"belong\":9,\"name\":\"Tea\",\"address\":\"F1\","
                + "\"attributes\":{\"pbShopCode\":\"S61\",\"openNewVerFastBuy\":false}}]}");
        Intent start = intent(PaySearchActivity.class);
        start.putExtra("mall_id_key", 9L);
        start.putExtra("search_text", "Tea");
        final Activity activity = Robolectric.buildActivity(PaySearchActivity.class, start).setup().get();
        final ListView list = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView)
                activity.findViewById(R.id.l_shopping_list)).getRefreshableView();
        // The adapter count includes header and footer views, so exceeding them means at least one
        // shop row has loaded; first is that row's adapter position.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Tea", text(row, R.id.tv_name));
        assertEquals(activity.getString(R.string.store_outer_id_text, "S61"), text(row, R.id.tv_id));
        // The search parameters travel as JSON text inside paramStr: the mall id 9 lands in
        // cityCode and the search text in sortOrder, under the field names as they stand.
        JSONObject query = JSON.parseObject(sent(SHOPS).getString("paramStr"));
        assertEquals("9", query.getString("cityCode"));
        assertEquals("Tea", query.getString("sortOrder"));

        row.performClick();
        Intent bill = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), bill.getComponent().getClassName());
        assertTrue(bill.getStringExtra("load_url_key").endsWith("?storeId=61"));

        // A second screen built from the same intent, after a failing answer, must show the
        // failure toast instead of a list.
        fail(SHOPS, "down");
        Robolectric.buildActivity(PaySearchActivity.class, start).setup();
        waitFor(() -> ShadowToast.showedToast("获取数据失败"));
    }

    @Test
    public void pickAShopSearchesAtTheUsersPlace() throws Exception {
        // commit writes synchronously, so the position is stored before the screen is built and
        // reads it.
        com.evtemex.db.SharePreferenceHelper.getInstance().getEditor()
                .putString("LATITUDE_KEY", "30.25").putString("LONGITUDE_KEY", "120.16").commit();
        put(SHOPS, "{\"data\":[]}");
        Intent start = intent(PaySearchActivity.class);
        start.putExtra("mall_id_key", 9L);
        start.putExtra("search_text", "Cafe");
        Robolectric.buildActivity(PaySearchActivity.class, start).setup();
        // Checks for null first because sent would fail before any request arrives, then matches
        // "Cafe" so the request read back is this screen's.
        waitFor(() -> AppTestRunner.server().lastFields(SHOPS) != null
                && "Cafe".equals(JSON.parseObject(sent(SHOPS).getString("paramStr")).getString("sortOrder")));
        JSONObject query = JSON.parseObject(sent(SHOPS).getString("paramStr"));
        // Longitude 120.16 is expected in tagId and latitude 30.25 in filterType.
        assertEquals("120.16", query.getString("tagId"));
        assertEquals("30.25", query.getString("filterType"));
    }

    @Test
    public void confirmOrderPaysByAlipayAndShowsTheResult() throws Exception {
        // Amounts are in cents: totalAmount 10000 shows as ¥100, and deductedFee 1500 leaves 10000
        // - 1500 = 8500, shown as ¥85 and as 85元 on the button.
        put(ORDER, "{\"model\":{\"tradeNo\":\"T1\",\"storeId\":61,\"storeName\":\"Tea\",\"totalAmount\":10000,"
                + "\"undiscountableAmount\":0,\"rights\":{\"rightsCandidateDO\":{\"deductedFee\":1500}}}}");
        // The confirm answer's sign is the string handed to Alipay as order_info.
        put(CONFIRM, "{\"model\":{\"tradeNo\":\"T1\",\"tradeStatus\":\"WAIT_BUYER_PAY\",\"sign\":\"signed\"}}");
        // Registered up front because the after-paid query only runs once payment succeeds;
        // saveAmount 1500 shows as 15元 on the result screen.
        put(AFTER_PAID, "{\"model\":{\"tradeNo\":\"T1\",\"tradeStatus\":\"TRADE_SUCCESS\",\"showTradeNo\":\"T1\","
                + "\"saveAmount\":1500,\"phone\":\"139\"}}");
        Intent start = intent(PayConfirmActivity.class);
        start.putExtra(PayConfirmActivity.TRADE_NO, "T1");
        final Activity activity = Robolectric.buildActivity(PayConfirmActivity.class, start).setup().get();
        // The store name is filled when the order answer is bound, so the amounts can be checked
        // after it.
        waitFor(() -> "Tea".equals(text(activity, R.id.store_name)));
        assertEquals("¥100", text(activity, R.id.pay_money_value));
        assertEquals("¥85", text(activity, R.id.real_pay));
        assertEquals("85元 确认支付", text(activity, R.id.payment_button));

        // the Alipay stand-in answers cancelled: the order stays on this screen
        activity.findViewById(R.id.payment_button).performClick();
        // Waits for both the confirm request and the cashier intent, since the intent is started
        // only once confirm answers.
        waitFor(() -> AppTestRunner.server().lastFields(CONFIRM) != null && shadowOf(activity).peekNextStartedActivity() != null);
        // actPayFee is the amount after the deduction, 8500 cents.
        assertEquals(8500, sent(CONFIRM).getIntValue("actPayFee"));
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alipay.mobilepay.android", cashier.getAction());
        assertEquals("signed", cashier.getStringExtra("order_info"));
        // Building PayActivity from the started intent runs the Alipay side; idling then delivers
        // its result to the order screen, which stays open and starts nothing.
        Robolectric.buildActivity(PayActivity.class, cashier).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // paid: the order is checked and the result screen shows it
        activity.findViewById(R.id.payment_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The answer is set after the second cashier intent is started but before PayActivity is
        // built from it, so this attempt is the one that receives it.
        PayTask.answerNextPay(PayTask.STATUS_PAID, "");
        Robolectric.buildActivity(PayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        final Activity success = Robolectric.buildActivity(PaySuccessActivity.class, result).setup().get();
        // order_number starts empty, so its length marks the result as loaded.
        waitFor(() -> text(success, R.id.order_number).length() > 0);
        assertEquals("订单号: T1", text(success, R.id.order_number));
        assertEquals("15元", text(success, R.id.total_promotion_fee));
    }

    @Test
    public void confirmOrderShowsTheServersReasonWhenTheOrderFails() throws Exception {
        // The FAIL_BIZ message is expected verbatim in a toast, unlike the pay code screen, which
        // shows a fixed string.
        fail(ORDER, "order closed");
        Intent start = intent(PayConfirmActivity.class);
        start.putExtra(PayConfirmActivity.TRADE_NO, "T2");
        Robolectric.buildActivity(PayConfirmActivity.class, start).setup();
        waitFor(() -> ShadowToast.showedToast("order closed"));
    }
    @Test
    public void scanACodeRoutesAWeChatQueueCodeAndRefusesAnEmptyPicture() throws Exception {
        // With camera permission already granted, the gate screen starts RealHuoYanActivity with
        // its own intent and finishes itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent start = intent(HuoYanActivity.class);
        start.putExtra("scan_pay_flag", true);
        Activity gate = Robolectric.buildActivity(HuoYanActivity.class, start).setup().get();
        Intent real = shadowOf(gate).getNextStartedActivity();
        assertEquals(RealHuoYanActivity.class.getName(), real.getComponent().getClassName());
        assertTrue(gate.isFinishing());

        // the camera hands in a frame that shows the shop's queue code
        final RealHuoYanActivity scanner = Robolectric.buildActivity(RealHuoYanActivity.class, real).setup().get();
        // The preview is set to NV21 at 300x300 so the camera handed to the scanner matches the
        // frame that qrFrame builds at the same size.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(300, 300);
        camera.setParameters(parameters);
        // A weixin.qq.com queue link starts ScanEWCodeActivity with the link in
        // h5_url_address_meiwei and finishes the scanner.
        scanner.onPreviewFrame(qrFrame("http://weixin.qq.com/q/shop42", 300), camera);
        waitFor(scanner::isFinishing);
        Intent queue = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanEWCodeActivity.class.getName(), queue.getComponent().getClassName());
        assertEquals("http://weixin.qq.com/q/shop42", queue.getStringExtra("h5_url_address_meiwei"));

        // an album picture with no code in it keeps the scanner open
        RealHuoYanActivity again = Robolectric.buildActivity(RealHuoYanActivity.class, real).setup().get();
        // The album button starts an ACTION_PICK intent; receiveResult then returns a file URI to
        // the scanner as if a picture had been picked.
        again.findViewById(R.id.imageButtonScanAlbum).performClick();
        Intent pick = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An empty temporary file contains no image, so decoding fails, the failure toast shows
        // and the scanner stays open.
        File blank = File.createTempFile("blank", ".png");
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blank)));
        assertEquals("抱歉，二维码解析失败", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void scanForACallerHandsTheCodeBack() throws Exception {
        Intent start = intent(RealHuoYanActivity.class);
        // scan_mode 0 without the pay flag titles the scanner 二维码 and hands any code back instead
        // of routing it.
        start.putExtra("scan_mode", 0);
        final RealHuoYanActivity scanner = Robolectric.buildActivity(RealHuoYanActivity.class, start).setup().get();
        assertEquals("二维码", text(scanner, R.id.textViewTop));
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(300, 300);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(qrFrame("TABLE-7", 300), camera);
        waitFor(scanner::isFinishing);
        // The caller receives result code 10 and the decoded text inside a ScanResultInfo under
        // scan_result.
        assertEquals(10, shadowOf(scanner).getResultCode());
        ScanResultInfo result = (ScanResultInfo) shadowOf(scanner).getResultIntent().getSerializableExtra("scan_result");
        assertEquals("TABLE-7", result.codeString);
    }

    /** An NV21 camera frame of size x size showing a QR code of text. */
    static byte[] qrFrame(String text, int size) throws Exception {
        // Encodes text into a size by size matrix whose true cells are dark modules.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 is a full-size luma plane followed by interleaved V and U bytes at quarter
        // resolution: for 300 that is 90000 + 45000 = 135000 bytes.
        byte[] frame = new byte[size * size * 3 / 2];
        // 128 is the neutral chroma value, which keeps the frame grey; the loop below overwrites
        // only the first size*size luma bytes.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become luma 0 and light ones 255, row by row, giving the decoder
                // full contrast.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void payABillByAmountOrdersWithTheOffersAndPays() throws Exception {
        // The offers query answers with an empty candidate list; the deduction applied comes from
        // the create-order answer's deductedFee of 2000.
        put("mtop.taobao.xlife.queryFlashPayRights", "{\"model\":{\"rights\":{\"rightsCandidateDO\":{\"rights\":[]}}}}");
        put("mtop.taobao.xlife.fastBuyCreateOrder", "{\"model\":{\"tradeNo\":\"F1\",\"totalAmount\":10000,"
                + "\"rights\":{\"deductedFee\":2000}}}");
        put(CONFIRM, "{\"model\":{\"tradeNo\":\"F1\",\"tradeStatus\":\"WAIT_BUYER_PAY\",\"sign\":\"signed-f1\"}}");
        Intent start = intent(FastBuyActivity.class);
        start.putExtra(FastBuyActivity.STORE_ID, 61L);
        start.putExtra(FastBuyActivity.SHOP_NAME, "Tea");
        final Activity activity = Robolectric.buildActivity(FastBuyActivity.class, start).setup().get();
        // The offers query is sent as the screen opens, carrying storeId 61 from the intent.
        waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.xlife.queryFlashPayRights") != null);
        assertEquals(61, sent("mtop.taobao.xlife.queryFlashPayRights").getIntValue("storeId"));

        ((TextView) activity.findViewById(R.id.totalMoney)).setText("100");
        // Typing 100 makes the screen create an order with totalFee 10000 cents; the 2000
        // deduction leaves 8000, shown as ¥ 80 with a space and as 80元 on the button.
        waitFor(() -> "¥ 80".equals(text(activity, R.id.real_fee)));
        JSONObject order = sent("mtop.taobao.xlife.fastBuyCreateOrder");
        assertEquals(10000, order.getIntValue("totalFee"));
        assertEquals(61, order.getIntValue("storeId"));
        assertEquals("80元 确认付款", text(activity, R.id.pay_button));

        // Alipay answers cancelled: the bill stays open
        activity.findViewById(R.id.pay_button).performClick();
        // The confirm request is matched on F1 from the create-order answer and carries actPayFee
        // 8000.
        waitFor(() -> "F1".equals(sent(CONFIRM).getString("tradeNo")));
        assertEquals(8000, sent(CONFIRM).getIntValue("actPayFee"));
        // Idling delivers the Alipay result, after which the bill screen must still be open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Both answers are set before the click, so the second attempt succeeds and the result
        // screen receives F1 in trade_no.
        put(AFTER_PAID, "{\"model\":{\"tradeNo\":\"F1\",\"tradeStatus\":\"TRADE_SUCCESS\"}}");
        PayTask.answerNextPay(PayTask.STATUS_PAID, "");
        activity.findViewById(R.id.pay_button).performClick();
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("F1", result.getStringExtra("trade_no"));
    }

    @Test
    public void aBillWithAnAmountWithoutOffersOrdersItToTheCent() throws Exception {
        put("mtop.taobao.xlife.queryFlashPayRights", "{\"model\":{\"rights\":{\"rightsCandidateDO\":{\"rights\":[]}}}}");
        put("mtop.taobao.xlife.fastBuyCreateOrder", "{\"model\":{\"tradeNo\":\"F2\",\"totalAmount\":10000}}");
        Intent start = intent(FastBuyActivity.class);
        start.putExtra(FastBuyActivity.STORE_ID, 62L);
        start.putExtra(FastBuyActivity.SHOP_NAME, "Tea");
        final Activity activity = Robolectric.buildActivity(FastBuyActivity.class, start).setup().get();
        // The undiscountable amount is entered before the total, so the order request that follows
        // carries both: 2.10 becomes 210 cents and 100 becomes 10000.
        activity.findViewById(R.id.no_discount_area).performClick();
        ((TextView) activity.findViewById(R.id.noDiscountMoney)).setText("2.10");
        ((TextView) activity.findViewById(R.id.totalMoney)).setText("100");
        // Matching storeId 62 picks out this screen's request rather than an earlier one for store
        // 61.
        waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.xlife.fastBuyCreateOrder") != null
                && sent("mtop.taobao.xlife.fastBuyCreateOrder").getIntValue("storeId") == 62);
        assertEquals(10000, sent("mtop.taobao.xlife.fastBuyCreateOrder").getIntValue("totalFee"));
        assertEquals(210, sent("mtop.taobao.xlife.fastBuyCreateOrder").getIntValue("undiscountableFee"));
    }

    @Test
    public void myOrdersBeginAtTheTopOfTheList() throws Exception {
        put("mtop.taobao.xlife.onsite.boughtList", "{\"model\":[{\"tradeNo\":\"T9\",\"storeName\":\"Tea\",\"subOrderType\":6,"
                + "\"statusCode\":\"TRADE_SUCCESS\"}]}");
        final Activity activity = Robolectric.buildActivity(AnniOrderListActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.order_list_view);
        // getChildCount counts laid-out rows, so exceeding the header count means the first order
        // row is on screen.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        // the refresh header is hidden until a pull, and leaves no blank above the first order (its holder keeps 1 px)
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("Tea", text(first, R.id.trade_name));
        // The bound allows the header's height plus one divider above the first order row and no
        // more.
        assertTrue(first.getTop() <= 1 + list.getDividerHeight());
    }

    @Test
    public void movieTicketsPayLinkGoesToAlipayAndBackToThePage() throws Exception {
        Intent start = intent(TaoBaoMovieActivity.class);
        start.putExtra("load_url_key", "http://127.0.0.1/movie.html?cinemaid=1");
        final TaoBaoMovieActivity activity = Robolectric.buildActivity(TaoBaoMovieActivity.class, start).setup().get();
        waitFor(() -> activity.getH5Fragment().getWebView() != null);
        android.webkit.WebView core = activity.getH5Fragment().getWebView().getCoreView();
        // The pay link is the address returned for TAOBAO_MOVIE_PAY followed by signStr and
        // URL-encoded backURL and unSuccessUrl parameters.
        String pay = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.TAOBAO_MOVIE_PAY, null)
                + "?signStr=movie-sign&backURL=http%3A%2F%2F127.0.0.1%2Fdone"
                + "&unSuccessUrl=http%3A%2F%2F127.0.0.1%2Ffailed";
        // The page's WebViewClient must claim the link by returning true and start the Alipay
        // cashier with signStr as order_info instead of loading it.
        assertTrue(shadowOf(core).getWebViewClient().shouldOverrideUrlLoading(core, pay));
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alipay.mobilepay.android", cashier.getAction());
        assertEquals("movie-sign", cashier.getStringExtra("order_info"));

        Robolectric.buildActivity(PayActivity.class, cashier).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/failed", shadowOf(core).getLastLoadedUrl());
    }

    @Test
    public void weChatPayAnswerReachesThePaymentUnderWay() throws Exception {
        // Gson parses the pay answer into PayResponse; payurl carries the WeChat request fields as
        // a query string.
        PayResponse response = new Gson().fromJson("{\"statusCode\":200,\"isSuccessful\":true,\"data\":{\"orderid\":\"O1\","
                + "\"ordersource\":\"1\",\"paytype\":\"8\",\"payurl\":\"appId=wx1&partnerId=p1&prepayId=pp&nonceStr=n"
                + "&timeStamp=1&packageValue=Sign&sign=s1\"}}", PayResponse.class);
        // The error and request codes are set on the parsed response before it is handed on;
        // respSpecifyRequest must return true for this combination.
        response.setErrCode(32544);
        response.setReqCode(SpecifyRequestsCtrler.REQUEST_STARTPAY_FROMJUMP);
        final boolean[] answer = {true};
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        assertTrue(SpecifyRequestsCtrler.respSpecifyRequest(screen, response));
        // The WeChat entry screen is started from the application context, so its intent is read
        // from the application's shadow rather than from the order screen.
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());

        // WeChat answers cancelled: the screen tells the user the payment failed
        Activity callback = Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup().get();
        // WXPayEntryActivity finishes at once, and the failure text is found anywhere in the
        // latest dialog's view tree by shows.
        assertTrue(callback.isFinishing());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(shows(alert.getWindow().getDecorView(), screen.getString(R.string.alipay_failure)));
    }

    @Test
    public void shopGoodsSearchRunsFromTheKeyboardsSearchKey() throws Exception {
        put("mtop.taobao.xlife.getRetailItems", "{\"data\":{\"hasNext\":false,\"data\":[{\"itemId\":1,\"name\":\"Cup\",\"price\":\"12\"}]}}");
        // The screen's intent builder puts shopId 61 and mallId 9 into the intent before the
        // screen is built from it.
        Intent start = NewShopGoodsFilterActivity_.intent(RuntimeEnvironment.getApplication()).shopId(61L).mallId(9L).get();
        final Activity activity = Robolectric.buildActivity(NewShopGoodsFilterActivity_.class, start).setup().get();
        android.widget.EditText input = activity.findViewById(R.id.search_input);
        input.setText("Cup");
        // the keyboard's action key sends the action that the field asks the keyboard for
        android.view.inputmethod.EditorInfo keyboard = new android.view.inputmethod.EditorInfo();
        // Filling an EditorInfo from the field yields its imeOptions; the action bits of those
        // options are what a keyboard's action key passes to onEditorAction.
        input.onCreateInputConnection(keyboard);
        input.onEditorAction(keyboard.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        final ListView list = activity.findViewById(R.id.goods_list);
        // The answer holds one item and hasNext is false, so a count of exactly 1 means the search
        // results are bound.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // keyWord carries the typed text and storeId the shop id from the intent.
        assertEquals("Cup", sent("mtop.taobao.xlife.getRetailItems").getString("keyWord"));
        assertEquals(61, sent("mtop.taobao.xlife.getRetailItems").getIntValue("storeId"));
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; it returns at the first
     * match and false when none is found, so a partial match does not count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Views that are neither matching text views nor groups end their branch with false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
