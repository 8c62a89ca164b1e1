/*
 * Robolectric tests drive the restaurant queue screens against scripted server replies. Each test
 * registers a reply per API name with put or fail, builds an activity, and then calls waitFor to
 * run the paused main looper until the reply has reached the views. It then checks what the screen
 * shows and, through sent, what the screen put in its request. A later put or fail for the same
 * API is expected to change the answer given to screens built after it.
 */
package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtemex.AppTestRunner;
import com.evtemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Restaurant queue jobs on the stand-in server's answers.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QueueJobsTest {
    /**
     * API names under which replies are registered and requests are looked up; each must equal the
     * name the screen calls, or the screen never receives the scripted reply.
     */
    private static final String INFO = "mtop.taobao.taojie.queue.qryOneMerchantQueueInfo";
    private static final String NUMBER = "mtop.taobao.taojie.queue.getQueueNumber";
    private static final String ORDERS = "mtop.taobao.taojie.queue.qryQueueOrder";
    private static final String CANCEL = "mtop.taobao.taojie.queue.cancelQueue";
    private static final String SCAN = "mtop.taobao.taojie.queue.scanEWCode";

    static void put(String api, String data) throws Exception {
        // Wraps data in an envelope with a SUCCESS ret entry. Data is spliced in as raw text, so
        // it must already be valid JSON: put(NUMBER, "{\"data\":{\"errno\":0}}") gives an envelope
        // ending in "data":{"data":{"errno":0}}}.
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":"
                + data + "}");
    }

    /**
     * Uses the same envelope but with a FAIL_BIZ ret and empty data, so the screen takes its
     * failure path.
     */
    static void fail(String api) throws Exception {
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ::failed\"],\"data\":{}}");
    }

    /** The data fields of the last request of api. */
    static JSONObject sent(String api) throws Exception {
        // The request's "data" field holds a JSON string, which is parsed here so a test can read
        // single parameters such as merchantId.
        return JSON.parseObject(AppTestRunner.server().lastFields(api).get("data"));
    }

    /**
     * In PAUSED looper mode, posted main-thread work runs only when the looper is idled, so each
     * round idles and then checks the condition. Replies made off the main thread need real time,
     * hence the 10 ms sleep; 500 rounds give at least about five seconds before "timed out".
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

    /**
     * The id must name a TextView inside view; otherwise the cast or the null lookup throws.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Builds the intent the merchant screen reads: merchant "88", name "Noodles", mall 5. The
     * phone extra is left out entirely when phone is null, which is how the no-phone case is made.
     */
    static Intent merchant(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueueMerchantInfoActivity.class);
        intent.putExtra(QueueMerchantInfoActivity.MERCHANT_ID, "88");
        intent.putExtra(QueueMerchantInfoActivity.MERCHANT_NAME, "Noodles");
        intent.putExtra(QueueMerchantInfoActivity.MALL_ID, 5L);
        if (phone != null) {
            intent.putExtra(QueueMerchantInfoActivity.USER_PHONE, phone);
        }
        return intent;
    }

    @Test
    public void takeANumberShowsTheWaitAndTakesOneForThePartySize() throws Exception {
        put(INFO, "{\"data\":{\"state\":0,\"queues\":[{\"firstText\":\"Small\",\"secondText\":\"1-2\","
                + "\"thirdText\":\"3 tables\"}]}}");
        put(NUMBER, "{\"data\":{\"errno\":0}}");
        // setup runs create, start and resume, so the info request goes out before waitFor starts
        // polling.
        final Activity activity = Robolectric.buildActivity(QueueMerchantInfoActivity.class, merchant("13800000000"))
                .setup().get();
        final ListView list = activity.findViewById(R.id.queueTypeList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // secondText is shown wrapped in parentheses, while thirdText is shown unchanged as the
        // wait.
        assertEquals("(1-2)", text(row, R.id.tableTypeNumber));
        assertEquals("3 tables", text(row, R.id.waitForNumber));

        // idleFor advances the paused clock by 1100 ms so work the click posted with a delay can
        // run.
        activity.findViewById(R.id.saw_tooth).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> "领取成功".equals(text(activity, R.id.queue_text)));
        // The request carries the merchant id and phone from the intent and a persons count of
        // "3", with no size chosen in the test.
        JSONObject sent = sent(NUMBER);
        assertEquals("88", sent.getString("merchantId"));
        assertEquals("13800000000", sent.getString("phone"));
        assertEquals("3", sent.getString("persons"));

        // The dialog shown after success has a queue_check button that opens the ticket list and
        // passes the mall id on as "mall_id".
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.queue_check).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueueShopRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("mall_id", 0));
    }

    @Test
    public void aShopThatIsClosedOrFailsShowsWhyAndANumberNeedsAPhone() throws Exception {
        // A state of 1 with no queues makes the screen show the disabled area and the shop_no_open
        // text.
        put(INFO, "{\"data\":{\"state\":1}}");
        final Activity activity = Robolectric.buildActivity(QueueMerchantInfoActivity.class, merchant(null)).setup().get();
        waitFor(() -> text(activity, R.id.shop_notice).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.queue_disable_area).getVisibility());
        assertEquals(activity.getString(R.string.shop_no_open), text(activity, R.id.shop_notice));
        // Without a phone extra, the click only raises the phone-number toast.
        activity.findViewById(R.id.saw_tooth).performClick();
        assertEquals("请输入有效的电话号码", ShadowToast.getTextOfLatestToast());

        // Only screens built after this see the failure; they show the merchant name followed by
        // the failure text.
        fail(INFO);
        final Activity failed = Robolectric.buildActivity(QueueMerchantInfoActivity.class, merchant("1")).setup().get();
        waitFor(() -> text(failed, R.id.shop_notice).length() > 0);
        assertEquals("Noodles获取服务失败,请稍后再试", text(failed, R.id.shop_notice));
    }

    @Test
    public void myTicketsListAndCancelATicket() throws Exception {
        put("mtop.taobao.taojie.getUserPhone", "{\"data\":[\"13900000000\"]}");
        // The first order has state 2, a wait of "4" and queueOrderId Q31. The second has state 7
        // and shopStatus 0, for shop 77.
        put(ORDERS, "{\"data\":[{\"id\":31,\"state\":2,\"shopId\":\"88\",\"shopName\":\"Noodles\","
                + "\"queueOrderId\":\"Q31\",\"queueNum\":\"A12\",\"phone\":\"139\",\"queueOrderState\":{\"wait\":\"4\"}},"
                + "{\"id\":30,\"state\":7,\"shopStatus\":0,\"shopId\":\"77\",\"shopName\":\"Rice\",\"queueNum\":\"B3\"}]}");
        put(CANCEL, "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueueShopRecordActivity.class);
        intent.putExtra(QueueShopRecordActivity.MALL_ID, 5L);
        final Activity activity = Robolectric.buildActivity(QueueShopRecordActivity.class, intent).setup().get();
        final ListView list = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView)
                activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("4桌", text(row, R.id.wait_number));
        assertEquals("A12", text(row, R.id.queue_number));
        assertEquals("取消排队", text(row, R.id.queue_to_do));

        // The row click opens a confirm dialog; notice_button_2 confirms, and the cancel request
        // then carries the row's queueOrderId.
        row.findViewById(R.id.queue_do_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_button_2).performClick();
        waitFor(() -> ShadowToast.showedToast("排队取消成功"));
        assertEquals("Q31", sent(CANCEL).getString("queueOrderId"));

        // a cancelled ticket of an open shop queues again there, with the user's phone
        list.getAdapter().getView(1, null, list).findViewById(R.id.queue_do_area).performClick();
        // The second row's click starts the merchant screen for shop 77 with the phone from the
        // getUserPhone reply, and it also finishes the list.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueueMerchantInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("merchant_id"));
        assertEquals("13900000000", next.getStringExtra("user_phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myTicketsShowTheFailureWhenTheListFails() throws Exception {
        fail(ORDERS);
        // No mall extra is given here; the failed list shows loading_failed in abnormal_note.
        final Activity activity = Robolectric.buildActivity(QueueShopRecordActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.abnormal_note).length() > 0);
        assertEquals(activity.getString(R.string.loading_failed), text(activity, R.id.abnormal_note));
    }

    @Test
    public void scanToQueueListsTheTicketsOfTheScannedCode() throws Exception {
        // A reply with isScaned "false" and one userQueue entry fills the list. The intent's url
        // extra goes out as codeUrl.
        put(SCAN, "{\"isScaned\":\"false\",\"errno\":0,\"userQueue\":[{\"merchantTitle\":\"Noodles\",\"number\":\"A12\","
                + "\"state\":\"2\",\"wait\":\"3\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanEWCodeActivity.class);
        intent.putExtra("h5_url_address_meiwei", "http://weixin.qq.com/q/abc");
        ScanEWCodeActivity activity = Robolectric.buildActivity(ScanEWCodeActivity.class, intent).setup().get();
        final ListView list = ((com.evtemex.ui.common.SimpleView) activity.findViewById(R.id.queueRecordListView))
                .getListView();
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Noodles", text(row, R.id.queue_merchant_name));
        assertEquals("3桌", text(row, R.id.wait_number));
        assertEquals("http://weixin.qq.com/q/abc", sent(SCAN).getString("codeUrl"));

        // A second screen, built from the same intent after isScaned is set to "true", shows the
        // already-scanned toast. The first screen's list keeps its adapter.
        put(SCAN, "{\"isScaned\":\"true\",\"errno\":0}");
        Robolectric.buildActivity(ScanEWCodeActivity.class, intent).setup();
        waitFor(() -> ShadowToast.showedToast("亲,该二维码已被其他用户扫描"));
        assertNotNull(list.getAdapter());
    }
}
