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
import com.evtemex.R;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Parking jobs (E1-E8) on the stand-in server's answers.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ParkingJobsTest {

    static String mtop(String api, String data) {
        return "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":" + data + "}";
    }

    static void put(String api, String data) throws Exception {
        AppTestRunner.server().put(api, mtop(api, data));
    }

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
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_ERROR::refused\"],\"data\":{}}");
    }

    /** The business data that the app's last request for the api sent. */
    static JSONObject sent(String api) throws Exception {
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
        final Activity activity = Robolectric.buildActivity(ParkingChargeRuleActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.fee_rule_details).length() > 0);
        assertEquals("P1", text(activity, R.id.parking_square_name));
        assertEquals("42", text(activity, R.id.empty_slot_number));
        assertEquals(7L, sent("mtop.taobao.taojie.parking.getChargeRule").getLongValue("mall_id"));
    }

    @Test
    public void payRecordsListOneRowPerPaymentUnderItsDate() throws Exception {
        put("mtop.taobao.taojie.parking.getHistoryParkingRecordsWithPaging", "{\"model\":[{\"dateTitle\":\"2026-12\","
                + "\"subList\":[{\"id\":1,\"seqId\":11,\"type\":1,\"carNo\":\"A123\",\"discountFee\":\"8\",\"discountValue\":\"2\"},"
                + "{\"id\":2,\"seqId\":12,\"type\":2,\"parkingCardId\":\"C9\",\"discountFee\":\"5\"}]}]}");
        final Activity activity = Robolectric.buildActivity(ParkingPayRecordActivity.class).setup().get();
        final ListView list = list(activity);
        waitFor(() -> list.getAdapter().getCount() == 2);
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("2026-12", ((TextView) first.findViewById(R.id.parking_time)).getText().toString());
        assertEquals("A123", ((TextView) first.findViewById(R.id.parking_paymedia_info)).getText().toString());
        assertEquals("(优惠2元)", ((TextView) first.findViewById(R.id.parking_discount_value)).getText().toString());
        android.view.View second = list.getAdapter().getView(1, null, list);
        assertEquals("C9", ((TextView) second.findViewById(R.id.parking_paymedia_info)).getText().toString());
        assertEquals(20L, sent("mtop.taobao.taojie.parking.getHistoryParkingRecordsWithPaging").getLongValue("page_size"));
    }

    @Test
    public void payRecordsShowTheEmptyNoteForAnEmptyHistory() throws Exception {
        put("mtop.taobao.taojie.parking.getHistoryParkingRecordsWithPaging", "{\"model\":[]}");
        final Activity activity = Robolectric.buildActivity(ParkingPayRecordActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.abnormal_note).length() > 0);
        assertEquals(activity.getString(R.string.parkrecord_empty), text(activity, R.id.abnormal_note));
    }

    @Test
    public void toolsOpensTheNewPayRecordsWhenTheServerSaysSo() throws Exception {
        put("mtop.taobao.taojie.parking.getNewHistoryFlag", "{\"model\":true}");
        final ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        waitFor(() -> ReflectionHelpers.<Boolean>getField(activity, "newHistoryFlag"));
        activity.findViewById(R.id.moneyrecord_layout).performClick();
        assertEquals(ParkingPayRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.stoprecord_layout).performClick();
        assertEquals(ParkLocusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolsFallsBackToTheOldRecordsWhenTheFlagFails() throws Exception {
        fail("mtop.taobao.taojie.parking.getNewHistoryFlag");
        final ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.taojie.parking.getNewHistoryFlag") != null);
        activity.findViewById(R.id.moneyrecord_layout).performClick();
        assertEquals(ParkRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void feesToPayListTheMallsAndOpenTheCashierPage() throws Exception {
        put("mtop.taobao.taojie.getParkRecordList", "{\"data\":[{\"mallId\":\"31\",\"mallName\":\"Mall C\",\"servicePhone\":\"123\","
                + "\"chargeRuleUrl\":\"http://127.0.0.1/rule\"}]}");
        put("mtop.taobao.taojie.parkAuthUrl", "{\"data\":\"http://127.0.0.1/pay\"}");
        final Activity activity = Robolectric.buildActivity(ParkRecordActivity.class).setup().get();
        final ListView list = list(activity);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mall C", ((TextView) row.findViewById(R.id.mallName)).getText().toString());
        row.findViewById(R.id.chargeRule).performClick();
        assertEquals("http://127.0.0.1/rule", shadowOf(activity).getNextStartedActivity().getStringExtra("load_url_key"));

        row.findViewById(R.id.chargeRecord).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alipay.webview.taojie.MAIN_PARKRECORD_WEBVIEW", cashier.getAction());
        assertEquals("http://127.0.0.1/pay", cashier.getStringExtra("url"));
        assertEquals(31L, sent("mtop.taobao.taojie.parkAuthUrl").getLongValue("mall_id"));
    }

    @Test
    public void feesToPaySayWhenTheListFails() throws Exception {
        fail("mtop.taobao.taojie.getParkRecordList");
        final Activity activity = Robolectric.buildActivity(ParkRecordActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.abnormal_note).equals(activity.getString(R.string.loading_failed)));
    }

    @Test
    public void spotHistoryListsWhereIParkedAndOpensTheMap() throws Exception {
        put("mtop.taobao.taojie.queryParkLocus", "{\"data\":[{\"id\":3,\"mallId\":31,\"poiId\":\"B001\",\"gmtModified\":\"12-15 09:00\","
                + "\"location\":\"B2 A-17\",\"enablePay\":true}]}");
        final Activity activity = Robolectric.buildActivity(ParkLocusActivity.class).setup().get();
        final ListView list = list(activity);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("B2 A-17", ((TextView) row.findViewById(R.id.tv_locus)).getText().toString());
        row.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndoorParkActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("B001", map.getStringExtra("INDOOR_GAODE_MALL_ID"));
        assertEquals(31L, map.getLongExtra("INDOOR_ALI_MALL_ID", 0));
        assertTrue(map.getBooleanExtra("PARK_HAS_FEE_SERVICE", false));
    }
}
