/*
 * Tests the outdoor map flow. JumpHelper.openMap builds the map intent, which a ContextWrapper
 * catches and replays into MapActivity. The map's search and brand buttons then start
 * OutDoorSearchActivity in KEYWORDS or BRAND mode, carrying the mall id, map id and centre point.
 * The brand wall test serves store and service answers and counts recycler items. The route tests
 * use the route search's failure toast and route objects built by hand, and the last test checks
 * that a privilege's way-there intent resolves to the app's own indoor map.
 */
package com.evtemex.activity;

import static com.evtemex.activity.SearchJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.evtemex.AppTestRunner;
import com.evtemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The outdoor map as a shop opens it, its search and brand buttons, the brand
 * wall around the mall, and the route to the mall, whose route search (no map service here) takes
 * the network error path, and its detail screens.
 */
@RunWith(AppTestRunner.class)
public class MapJobsTest {

    @Test
    public void outdoorMapOpensTheSearchAndTheBrandWallAroundTheMall() {
        // A one-element array lets the anonymous ContextWrapper store the intent, because captured
        // locals must be effectively final.
        final Intent[] started = new Intent[1];
        // The shop page opens the map through JumpHelper; its intent is caught here.
        android.content.ContextWrapper context = new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            // Overriding startActivity records the intent without launching anything.
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        };
        // Arguments: mall 5, store 81, map id B0MAP, the shop name, latitude 30.2 and longitude
        // 120.1. The search intent later carries mall 5, B0MAP and latitude 30.2 from here.
        com.evtemex.etc.JumpHelper.openMap(5L, "81", "B0MAP", "星巴克", 30.2, 120.1, context);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started[0]).setup().get();
        // The zoom buttons sit at the foot of the map, below the top bar.
        int[] zoomAt = new int[2];
        map.findViewById(R.id.map_zoom_large).getLocationInWindow(zoomAt);
        assertTrue(zoomAt[1] >= map.findViewById(R.id.map_topbar_layout).getBottom());

        map.findViewById(R.id.btn_map_search).performClick();
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(OutDoorSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("KEYWORDS", search.getStringExtra("searchtype"));
        assertEquals(5L, search.getLongExtra("mj_mall_id", 0));
        assertEquals("B0MAP", search.getStringExtra("amap_map_id"));
        LatLonPoint center = search.getParcelableExtra("amap_location_point");
        // The centre's latitude is the 30.2 given to openMap, compared with a 1e-9 tolerance
        // because it is a double.
        assertEquals(30.2, center.getLatitude(), 1e-9);

        map.findViewById(R.id.topbar_pub_filter).performClick();
        // The filter button opens the same search screen in BRAND mode.
        assertEquals("BRAND", shadowOf(map).getNextStartedActivity().getStringExtra("searchtype"));
        // The search screen opens with those extras.
        Robolectric.buildActivity(OutDoorSearchActivity.class, search).setup();
    }

    @Test
    public void brandWallAroundTheMallListsItsBrandsAndServices() throws Exception {
        // The two stores that fill the brand wall.
        AppTestRunner.server().put("mtop.taobao.taojie.showMallStoresOutdoor", "{\"api\":\"mtop.taobao.taojie.showMallStoresOutdoor\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true,\"data\":["
                + "{\"storeId\":\"81\",\"storeName\":\"星巴克\"},{\"storeId\":\"82\",\"storeName\":\"优衣库\"}]}}");
        // One outdoor service, which the services header shows.
        AppTestRunner.server().put("mtop.taobao.taojie.getOutdoorInfo", "{\"api\":\"mtop.taobao.taojie.getOutdoorInfo\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true,\"data\":{\"outdoor_service\":"
                + "[{\"custom\":0,\"serviceName\":\"停车场\",\"typeId\":\"150900\",\"psName\":\"停车场\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutDoorSearchActivity.class);
        intent.putExtra("searchtype", "BRAND");
        intent.putExtra("mj_mall_id", 5L);
        intent.putExtra("amap_location_point", new LatLonPoint(30.2, 120.1));
        intent.putExtra("amap_map_id", "B0MAP");
        final OutDoorSearchActivity search = Robolectric.buildActivity(OutDoorSearchActivity.class, intent).setup().get();
        final RecyclerView brands = (RecyclerView) search.findViewById(R.id.recycler_view);
        // The services header and the two brands.
        assertTrue(waitFor(() -> brands.getAdapter().getItemCount() == 3));
        // The service request is polled on its own because it can arrive after the brand list is
        // complete.
        assertTrue(waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.taojie.getOutdoorInfo") != null));
        // The long extra 5 is sent as the string "5" in the store request.
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.showMallStoresOutdoor").get("data").contains("\"mallId\":\"5\""));
    }

    @Test
    public void routeToTheMallReportsAFailedRouteSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapRouteActivity.class);
        intent.putExtra(MapRouteActivity.FLAG_TARGET_LAT, 30.2);
        intent.putExtra(MapRouteActivity.FLAG_TARGET_LNG, 120.1);
        MapRouteActivity route = Robolectric.buildActivity(MapRouteActivity.class, intent).setup().get();
        // The car button starts a route search; with no map service it fails and shows the
        // network-check toast.
        route.findViewById(R.id.iv_car).performClick();
        assertTrue(waitFor(() -> "路径搜索失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void routeDetailsShowTheStepsOfACarOrBusRoute() {
        // Route search needs the map service, which is not here: the details are opened with the
        // route that the route screen would hand on.
        MapRouteActivity.RouteDetail car = new MapRouteActivity.RouteDetail();
        car.setType(MapRouteActivity.RouteType.CAR);
        // The duration and distance text is preformatted and is shown as passed in.
        car.setDurationAndDistance("约12分钟 | 3.5公里");
        car.setTaxiCostStr("打车约25元");
        ArrayList<MapRouteDetailActivity.RouteStep> steps = new ArrayList<MapRouteDetailActivity.RouteStep>();
        steps.add(new MapRouteDetailActivity.RouteStep("左转", "进入文一路"));
        steps.add(new MapRouteDetailActivity.RouteStep("右转", "到达终点"));
        car.setRouteSteps(steps);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapRouteDetailActivity.class);
        intent.putExtra("FLAG_ROUTE_DETAIL_DATA", car);
        MapRouteDetailActivity detail = Robolectric.buildActivity(MapRouteDetailActivity.class, intent).setup().get();
        // The title follows the CAR route type.
        assertEquals("驾车路线详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("打车约25元", ((TextView) detail.findViewById(R.id.tv_taxi_cost)).getText().toString());
        // A start row, the two steps and an end row.
        assertEquals(4, ((ListView) detail.findViewById(R.id.route_list)).getAdapter().getCount());

        // The expected detail line reads 3725 as 62 min 5 s, shown as 1 hour 2 minutes, and 1250
        // as 1.2 km walked. The empty step list gives 0 stops.
        BusPath bus = new BusPath(3500f, 3725, 1250f, new ArrayList<BusStep>());
        Intent busIntent = new Intent(RuntimeEnvironment.getApplication(), MapRouteBusPathDetailActivity.class);
        busIntent.putExtra("FLAG_ROUTE_DETAIL_DATA", bus);
        MapRouteBusPathDetailActivity busDetail = Robolectric.buildActivity(MapRouteBusPathDetailActivity.class, busIntent).setup().get();
        assertEquals("约1小时2分钟，乘车0站，步行1.2公里", ((TextView) busDetail.findViewById(R.id.detailInfo)).getText().toString());
        // The map button sends the same path back to the route screen.
        busDetail.findViewById(R.id.search_map_btn).performClick();
        Intent back = shadowOf(busDetail).getNextStartedActivity();
        assertEquals(MapRouteActivity.class.getName(), back.getComponent().getClassName());
        // The path handed back must equal the one passed in.
        assertEquals(bus, back.getParcelableExtra("FLAG_ROUTE_DETAIL_DATA"));
    }

    @Test
    public void privilegeMallWayThereOpensTheIndoorMapOfTheMall() throws Exception {
        // The privilege has one poi, whose indoor mall id B0MALL must reach the map intent.
        QueueJobsTest.put("mtop.taobao.taojie.privilegeDetail", "{\"privilege\":{\"id\":6,\"title\":\"Coupon\",\"priDesc\":\"10 off\",\"note\":\"n\",\"poiList\":"
                + "[{\"name\":\"Mall A\",\"address\":\"Road 1\",\"posX\":120.1,\"posY\":30.2,\"belong\":5,\"mGdPoiId\":\"B0MALL\",\"gdFid\":\"F81\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegeMallActivity.class).putExtra("trans_privilege_id_key", 6L);
        final PrivilegeMallActivity mall = Robolectric.buildActivity(PrivilegeMallActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "Coupon".equals(((TextView) mall.findViewById(R.id.priv_mall_name)).getText().toString())));
        mall.findViewById(R.id.priv_mall_go).performClick();
        Intent map = shadowOf(mall).getNextStartedActivity();
        assertEquals("B0MALL", map.getStringExtra("INDOOR_GAODE_MALL_ID"));
        // The app's own indoor map takes the action.
        android.content.pm.ResolveInfo target = mall.getPackageManager().resolveActivity(map, 0);
        assertEquals(IndoorMapActivity.class.getName(), target == null ? null : target.activityInfo.name);
    }
}
