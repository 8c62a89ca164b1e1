package com.evtemex.activity;

import static com.evtemex.activity.IndoorMapJobsTest.building;
import static com.evtemex.activity.IndoorMapJobsTest.serveBuilding;
import static com.evtemex.activity.SearchJobsTest.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

/**
 * Job D2: the indoor route from the located position to a shop, as the shop map opens it once
 * a position is known; the route plan comes from the stand-in server at the indoor.server setting.
 */
@RunWith(AppTestRunner.class)
public class IndoorRouteJobsTest {
    private static final String ROUTE = "ws/transfer/navigation/indoor";

    @After
    public void tearDown() {
        System.clearProperty(IndoorServer.SERVER_PROPERTY);
    }

    private IndoorRouteNewActivity open() {
        LocatingResult start = new LocatingResult();
        start.x = 120.1;
        start.y = 30.2;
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
        AppTestRunner.server().put(ROUTE, "{\"route\":[{\"status\":\"0\",\"building\":\"测试广场\",\"buildingId\":\"B0TEST\","
                + "\"distance\":20,\"path\":{\"naviInfoList\":[{\"floor\":\"1\",\"fn\":\"F1\",\"segDistance\":20,"
                + "\"geometry\":[{\"x\":120.1,\"y\":30.2},{\"x\":120.1001,\"y\":30.2001}]}]}}]}");
        final IndoorRouteNewActivity route = open();
        final TextView next = (TextView) route.findViewById(R.id.tv_next_floor);
        assertTrue(waitFor(() -> "抵达目的地附近".equals(next.getText().toString())));
        assertNotNull(AppTestRunner.server().lastFields(ROUTE));
        assertTrue(waitFor(() -> "星巴克".equals(((TextView) route.findViewById(R.id.tv_campus_shop_name)).getText().toString())));
    }

    @Test
    public void aRouteThatCannotBePlannedOffersToPlanAgain() throws Exception {
        serveBuilding(building());
        AppTestRunner.server().put(ROUTE, "{\"route\":[{\"status\":\"1\"}]}");
        final IndoorRouteNewActivity route = open();
        final TextView next = (TextView) route.findViewById(R.id.tv_next_floor);
        assertTrue(waitFor(() -> "点击重新规划路线".equals(next.getText().toString())));
    }
}
