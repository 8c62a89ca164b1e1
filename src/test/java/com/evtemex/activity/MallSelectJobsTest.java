/*
 * Covers city and mall choice, the per-user mall configuration and the mall introduction page. The
 * server-backed tests register canned JSON answers on AppTestRunner's server and build the
 * activity with Robolectric. They use settle to pump the main looper until the lists fill, then
 * check rows built straight from the adapters, the result or next intent, and the request fields
 * the server recorded. The introduction tests need no server and read their data from a serialized
 * MallInfoDetail extra.
 */
package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.AppLauncher;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.service.FirstScreenDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Choose city and mall, and the mall introduction.
 */
@RunWith(AppTestRunner.class)
public class MallSelectJobsTest {

    /**
     * Two cities and two malls: mall 11 is open, and mall 12 is closed and has a trailing space in
     * its name. The tests expect three mall rows for these two malls.
     */
    private static final String MALLS = "{\"api\":\"mtop.taobao.taojie.queryMallByCityCode\",\"v\":\"6.0\","
            + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true,\"data\":{"
            + "\"openCities\":[{\"cityCode\":\"0571\",\"cityName\":\"杭州市\"},{\"cityCode\":\"010\",\"cityName\":\"北京市\"}],"
            + "\"userMallList\":[{\"id\":11,\"name\":\"西湖商城\",\"open\":true,\"type\":0,"
            + "\"posX\":\"120.16\",\"posY\":\"30.27\",\"attributes\":{}},"
            + "{\"id\":12,\"name\":\"武林商城 \",\"open\":false,\"posX\":\"120.17\",\"posY\":\"30.28\","
            + "\"attributes\":{}}]}}}";

    /**
     * Sleeps 10 ms and then idles the main looper, for up to 500 rounds (about five seconds of
     * sleep). It returns quietly when time runs out, so each caller asserts the same condition
     * afterwards to turn a timeout into a failure.
     */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            // Idling runs the work posted to the main thread, such as callbacks that deliver the
            // server answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
    }

    /** The host binds the first-screen service that MainInitHelper binds to, as a device would. */
    @Before
    public void bindServices() {
        AppLauncher.hostBoundService(FirstScreenDownloadService.class);
    }

    @Test
    public void cityAndMallSelect_listsMallsAndOpensHomeOfTappedMall() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.queryMallByCityCode", MALLS);
        Bundle extras = new Bundle();
        // 010 is the second of the served cities, so selectPos is expected to become 1.
        extras.putString("target_city", "010");
        extras.putBoolean("is_to_home", true);
        CityAndMallSelectActivity activity = Robolectric.buildActivity(CityAndMallSelectActivity.class,
                new Intent().putExtras(extras)).setup().get();
        ListView cities = activity.findViewById(R.id.city_list);
        ListView malls = activity.findViewById(R.id.mall_list);
        settle(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        assertEquals(2, cities.getAdapter().getCount());
        // The request's data field must carry the target city code.
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.queryMallByCityCode").get("data")
                .contains("\"cityCode\":\"010\""));
        // the chosen city is checked, "市" cut off
        assertEquals(1, activity.selectPos);
        // Builds row 1 straight from the adapter, independent of what the ListView has laid out.
        View row = cities.getAdapter().getView(1, null, cities);
        assertEquals("北京", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // a closed mall is shown with the hint and a tap on it keeps the page
        assertEquals(3, malls.getAdapter().getCount());
        View closed = malls.getAdapter().getView(1, null, malls);
        // The trailing space of the served name is trimmed before the not-supported text is
        // appended.
        assertEquals("武林商城" + activity.getText(R.string.mall_not_support),
                ((TextView) closed.findViewById(R.id.mall_name)).getText().toString());
        // Tapping the closed mall neither opens anything nor finishes the page.
        malls.performItemClick(closed, 1, 1);
        assertTrue(!activity.isFinishing());
        // an open mall opens the main frame on it, and its city is remembered
        malls.performItemClick(malls.getAdapter().getView(0, null, malls), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, ((MallListInfo.MallItemInfo) next.getSerializableExtra("mall")).id);
        // The change flag tells the main frame that the mall was switched.
        assertTrue(next.getBooleanExtra("change", false));
        // The PersonalModel singleton keeps the chosen city code for later screens.
        assertEquals("010", PersonalModel.getInstance().getLastSelectCityCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityAndMallSelect_withoutToHomeReturnsChoiceToCaller() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.queryMallByCityCode", MALLS);
        // Without is_to_home, the choice goes back to the caller through setResult instead of
        // opening the main frame.
        CityAndMallSelectActivity activity = Robolectric.buildActivity(CityAndMallSelectActivity.class,
                new Intent().putExtra("target_city", "0571")).setup().get();
        ListView malls = activity.findViewById(R.id.mall_list);
        settle(() -> malls.getAdapter().getCount() == 3);
        malls.performItemClick(malls.getAdapter().getView(0, null, malls), 0, 0);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0571", shadowOf(activity).getResultIntent().getStringExtra(CityAndMallSelectActivity.TARGET_CITY));
        // The mall id comes back as the string "11", although the server sent the number 11.
        assertEquals("11", shadowOf(activity).getResultIntent().getStringExtra("target_mall_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityAndMallSelect_failedAnswerShowsErrorViewThatRetries() throws Exception {
        // A FAIL ret makes the page show the error view and hide the city list.
        AppTestRunner.server().put("mtop.taobao.taojie.queryMallByCityCode",
                "{\"api\":\"mtop.taobao.taojie.queryMallByCityCode\",\"v\":\"6.0\",\"ret\":[\"FAIL_SYS_SERVICE_ERROR::系统错误\"],\"data\":{}}");
        CityAndMallSelectActivity activity = Robolectric.buildActivity(CityAndMallSelectActivity.class,
                new Intent().putExtra("target_city", "0571")).setup().get();
        View error = activity.findViewById(R.id.lt_error);
        settle(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.city_list).getVisibility());
        // a tap on the error view loads again
        AppTestRunner.server().put("mtop.taobao.taojie.queryMallByCityCode", MALLS);
        error.performClick();
        ListView cities = activity.findViewById(R.id.city_list);
        settle(() -> cities.getVisibility() == View.VISIBLE && cities.getAdapter().getCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
        // 0571 is the first served city, so selectPos is 0 after the retry.
        assertEquals(0, activity.selectPos);
    }

    @Test
    public void userConfigMalls_togglesMallsAndSavesSelection() throws Exception {
        // The user has mall 21 chosen out of three open malls; the leading space in its name is
        // trimmed on display.
        AppTestRunner.server().put("mtop.taobao.taojie.qryUserConfigMalls",
                "{\"api\":\"mtop.taobao.taojie.qryUserConfigMalls\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"success\":true,\"data\":{\"userMallList\":[\"21\"],\"openMallList\":["
                + "{\"id\":21,\"name\":\" 西湖商城\",\"open\":true},{\"id\":22,\"name\":\"武林商城\",\"open\":true},"
                + "{\"id\":23,\"name\":\"城西商城\",\"open\":true}]}}}");
        AppTestRunner.server().put("mtop.taobao.taojie.saveUserConfigMalls",
                "{\"api\":\"mtop.taobao.taojie.saveUserConfigMalls\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"success\":true}}");
        UserConfigMallListActivity activity = Robolectric.buildActivity(UserConfigMallListActivity.class,
                new Intent().putExtra(UserConfigMallListActivity.KEY_CITY_Id, "1")
                        .putExtra(UserConfigMallListActivity.KEY_CITY_NAME, "杭州")).setup().get();
        ListView grid = activity.findViewById(R.id.gridview);
        // two malls a row: three malls give two rows besides the header and footer
        settle(() -> grid.getAdapter().getCount() == 4);
        assertEquals(4, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(1, null, grid);
        View left = row.findViewById(R.id.left_item);
        View right = row.findViewById(R.id.right_item);
        assertEquals("西湖商城", ((TextView) left.findViewById(R.id.name)).getText().toString());
        // The second row holds only the third mall, so its right slot is invisible rather than
        // gone, which keeps the left item's width.
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.right_item).getVisibility());
        // the only selected mall can't be dropped; another one is added
        left.performClick();
        // Dropping the only chosen mall is refused with a toast, so the selection stays [21].
        assertEquals(activity.getString(R.string.userconfig_malls_empty), ShadowToast.getTextOfLatestToast());
        right.performClick();
        // The save sends the ids as [21,22] and finishes with RESULT_CODE and the changed flag.
        activity.findViewById(R.id.btn_save).performClick();
        settle(activity::isFinishing);
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.saveUserConfigMalls").get("data")
                .contains("[21,22]"));
        assertEquals(UserConfigMallListActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(UserConfigMallListActivity.CONFIG_HAS_CHAGEND, false));
    }

    @Test
    public void mallIntroduction_showsPhonesAddressAndHours() {
        MallDetailResult2.MallInfoDetail info = new MallDetailResult2.MallInfoDetail();
        info.name = "西湖商城";
        // The phone string is split at the comma: the first number goes to the phone text view and
        // the second to the number view.
        info.phone = "0571-111,0571-222";
        info.address = "延安路98号";
        info.openTime = "10:00-22:00";
        Bundle bundle = new Bundle();
        bundle.putSerializable("mall_name_key", info);
        MallIntroductionActivity activity = Robolectric.buildActivity(MallIntroductionActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        assertEquals("0571-111", ((TextView) activity.findViewById(R.id.t_phone_text_view)).getText().toString());
        assertEquals("0571-222", ((TextView) activity.findViewById(R.id.t_phone_number_view)).getText().toString());
        assertEquals("延安路98号", ((TextView) activity.findViewById(R.id.t_address_text_view)).getText().toString());
        // The opening hours are shown after the label text from mall_message_time_txt.
        assertEquals(activity.getString(R.string.mall_message_time_txt) + "10:00-22:00",
                ((TextView) activity.findViewById(R.id.t_time_text_view)).getText().toString());
        // without mall info the page only tells the user
        Robolectric.buildActivity(MallIntroductionActivity.class, new Intent()).setup();
        assertEquals(activity.getString(R.string.mall_item_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mallIntroduction_showsTheOnePhoneOfAListEndingInAComma() {
        MallDetailResult2.MallInfoDetail info = new MallDetailResult2.MallInfoDetail();
        info.name = "西湖商城";
        // A trailing comma leaves one number, so the second view shows an empty string rather than
        // a stray value.
        info.phone = "0571-111,";
        Bundle bundle = new Bundle();
        bundle.putSerializable("mall_name_key", info);
        MallIntroductionActivity activity = Robolectric.buildActivity(MallIntroductionActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        assertEquals("0571-111", ((TextView) activity.findViewById(R.id.t_phone_text_view)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.t_phone_number_view)).getText().toString());
    }
}
