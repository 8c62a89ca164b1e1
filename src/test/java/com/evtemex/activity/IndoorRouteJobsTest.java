/*
 * Drives the indoor route screens under Robolectric. Each test serves a building through
 * serveBuilding and, where a route is needed, registers a JSON answer for the route path on
 * AppTestRunner's server. It then opens the activity with start point, mall and store extras and
 * polls the views with waitFor until the screen reflects the answer. After every test the indoor
 * server system property is cleared, so a value set for one test does not carry into the next.
 */
package com.evtemex.activity;

import static com.evtemex.activity.IndoorMapJobsTest.building;
import static com.evtemex.activity.IndoorMapJobsTest.serveBuilding;
import static com.evtemex.activity.SearchJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.gallavik.sinan.locating.sdk.LocatingResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The indoor route from the located position to a shop, as the shop map opens it once
 * a position is known; the route plan comes from the stand-in server at the indoor.server setting.
 * The older route screen plans only after an indoor fix, which needs the locating hardware.
 */
@RunWith(AppTestRunner.class)
public class IndoorRouteJobsTest {
    /**
     * Key under which the route answer is registered and whose last request fields are read back;
     * all three tests of the newer screen share it.
     */
    private static final String ROUTE = "ws/transfer/navigation/indoor";

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so each test begins without the property.
        System.clearProperty(IndoorServer.SERVER_PROPERTY);
    }

    /**
     * Opens the newer route screen the way the shop map does, with a known start point plus the
     * mall and store identifiers; setup() drives the activity to the resumed state before it is
     * returned.
     */
    private IndoorRouteNewActivity open() {
        LocatingResult start = new LocatingResult();
        start.x = 120.1;
        start.y = 30.2;
        // Floor 1 matches the single floor "1" segment in the served route, so start and shop are
        // on the same floor.
        start.z = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorRouteNewActivity.class);
        intent.putExtra("INDOOR_ROUTE_START_POINT", start);
        intent.putExtra("INDOOR_GAODE_MALL_ID", "B0TEST");
        intent.putExtra("GAODE_STORE_ID_KEY", "S81_1_1");
        return Robolectric.buildActivity(IndoorRouteNewActivity.class, intent).setup().get();
    }

    @Test
    public void routeIsPlannedToTheShopOnTheSameFloor() throws Exception {
        serveBuilding(building());
        // A status "0" route with one F1 segment of 20 between two points next to the start; its
        // buildingId matches the mall extra that open() passes.
        AppTestRunner.server().put(ROUTE, "{\"route\":[{\"status\":\"0\",\"building\":\"测试广场\",\"buildingId\":\"B0TEST\","
                + "\"distance\":20,\"path\":{\"naviInfoList\":[{\"floor\":\"1\",\"fn\":\"F1\",\"segDistance\":20,"
                + "\"geometry\":[{\"x\":120.1,\"y\":30.2},{\"x\":120.1001,\"y\":30.2001}]}]}}]}");
        final IndoorRouteNewActivity route = open();
        final TextView next = (TextView) route.findViewById(R.id.tv_next_floor);
        // The next-floor label turns into the arrival text only once the one-floor route has been
        // parsed and drawn.
        assertTrue(waitFor(() -> "抵达目的地附近".equals(next.getText().toString())));
        // The chosen tab's name shows on the slider, and the feedback button sits below the bar.
        TextView tab = (TextView) route.findViewById(R.id.between);
        // The tab must be at least as wide as its measured text, otherwise the name would be
        // clipped on the slider.
        assertTrue(tab.getWidth() >= tab.getPaint().measureText(tab.getText().toString()));
        assertTrue(route.findViewById(R.id.feed_back_btn_layout).getTop() >= route.findViewById(R.id.topbar_layout).getBottom());
        // A non-null record shows the app actually sent the route request to the test server.
        assertNotNull(AppTestRunner.server().lastFields(ROUTE));
        // The shop name fills in separately from the route, so it is polled as well.
        assertTrue(waitFor(() -> "星巴克".equals(((TextView) route.findViewById(R.id.tv_campus_shop_name)).getText().toString())));
    }

    @Test
    public void aFailedRouteIsReportedThroughTheFeedbackMenu() throws Exception {
        serveBuilding(building());
        // Status "1" is the failed-plan answer; the retry test below uses it too.
        AppTestRunner.server().put(ROUTE, "{\"route\":[{\"status\":\"1\"}]}");
        // A SUCCESS ret for the feedback api lets the submission complete.
        AppTestRunner.server().put("mtop.taobao.kelude.aps.feedback.save", "{\"api\":\"mtop.taobao.kelude.aps.feedback.save\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{}}");
        final IndoorRouteNewActivity route = open();
        route.findViewById(R.id.feed_back_btn_layout).performClick();
        // The feedback button opens a popup window; the application shadow's latest popup is the
        // route menu.
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Second tile of the route menu: the route could not be planned; it needs no tag or point.
        menu.findViewById(R.id.error_type1_layout).performClick();
        menu.findViewById(R.id.tv_submit).performClick();
        // Submitting raises a confirmation dialog, and its first button confirms sending.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.notice_button_1).performClick();
        // Waits for the escaped toast text, then checks that the feedback request reached the
        // server.
        assertTrue(waitFor(() -> "\u63d0\u4ea4\u6210\u529f".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(AppTestRunner.server().lastFields("mtop.taobao.kelude.aps.feedback.save"));
    }

    @Test
    public void aRouteThatCannotBePlannedOffersToPlanAgain() throws Exception {
        serveBuilding(building());
        AppTestRunner.server().put(ROUTE, "{\"route\":[{\"status\":\"1\"}]}");
        final IndoorRouteNewActivity route = open();
        final TextView next = (TextView) route.findViewById(R.id.tv_next_floor);
        // With a failed plan, the next-floor label becomes a prompt to plan again instead of a
        // floor or arrival text.
        assertTrue(waitFor(() -> "点击重新规划路线".equals(next.getText().toString())));
    }

    @Test
    public void olderRouteScreenLoadsTheBuildingAndWaitsForAFix() throws Exception {
        serveBuilding(building());
        // No start point is passed, so the older screen has no fix and plans no route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorRouteActivity.class);
        intent.putExtra("INDOOR_GAODE_MALL_ID", "B0TEST");
        intent.putExtra("GAODE_STORE_ID_KEY", "S81_1_1");
        final IndoorRouteActivity route = Robolectric.buildActivity(IndoorRouteActivity.class, intent).setup().get();
        final TextView title = (TextView) route.findViewById(R.id.tv_title);
        // The title takes the building name from the served building data; the floor button then
        // shows F1.
        assertTrue(waitFor(() -> "测试广场".equals(title.getText().toString())));
        assertEquals("F1", ((TextView) route.findViewById(R.id.indoor_btn_floornumber)).getText().toString());
    }
}
