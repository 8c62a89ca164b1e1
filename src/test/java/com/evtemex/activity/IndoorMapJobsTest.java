/*
 * Checks the indoor map screens against a building written in its binary layout and served from
 * AppTestRunner's server. serveBuilding stores the bytes, points IndoorServer.SERVER_PROPERTY at
 * the server and clears IndoorDataManagerEx's load records; tearDown removes the property again.
 * openMap goes through IndoorMapActivity, which picks IndoorMapOnlyActivity or
 * IndoorMapAndShopActivity from SUPPORT_NEW_MAP. It then builds the chosen screen from the
 * captured intent and reports its surface created, which starts the load. The tests cover the
 * floor label, the shop panel, the feedback menu, the brand wall launch, paging retries and a
 * failed load.
 */
package com.evtemex.activity;

import static com.evtemex.activity.SearchJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ShopJobs;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.utils.IndoorDataManagerEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The indoor mall map as the shop page opens it, with the building data that the
 * stand-in server gives at the indoor.server setting, and its shop panel.
 */
@RunWith(AppTestRunner.class)
public class IndoorMapJobsTest {

    /**
     * Writes s as a fixed-width field: its UTF-8 bytes followed by zero bytes up to length. "F1"
     * in 8 gives 2 bytes plus 6 zeros. A name of four CJK characters is 12 bytes, so in 64 it gets
     * 52 zeros. A string longer than length makes the padding size negative, and new byte[] throws
     * NegativeArraySizeException.
     */
    private static void text(DataOutputStream out, String s, int length) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b);
        out.write(new byte[length - b.length]);
    }

    /**
     * Writes a polygon as a point count of 4 and then four x,y int pairs.
     */
    private static void square(DataOutputStream out, int x, int y, int d) throws IOException {
        out.writeInt(4);
        // The corners for d = 1000 at (0,0) are (0,0), (1000,0), (1000,1000) and (0,1000).
        int[][] p = {{x, y}, {x + d, y}, {x + d, y + d}, {x, y + d}};
        for (int[] q : p) {
            out.writeInt(q[0]);
            out.writeInt(q[1]);
        }
    }

    /** One-floor building "测试广场" (floor F1) with one shop and one toilet, as the binary format has it. */
    static byte[] building() throws IOException {
        // DataOutputStream writes big-endian ints and doubles into the growing byte array, so
        // field order here is the layout the reader must follow.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0); // status: new data
        out.writeInt(3); out.writeInt(1); out.writeInt(1); out.writeInt(0); out.writeInt(0);
        // Four fixed-width text fields; both names fit their 64-byte slots.
        text(out, "B0TEST", 12); text(out, "B0TEST", 12); text(out, "测试广场", 64); text(out, "Test Plaza", 64);
        out.writeByte(1); out.writeByte(0); out.writeByte(0); out.writeByte(1);
        text(out, "1", 8);
        out.writeDouble(120.1); out.writeDouble(30.2);
        out.writeInt(1);
        square(out, 0, 0, 1000);
        // "F1" is the floor label the first test waits for in indoor_floor_current.
        out.writeByte(1); text(out, "F1", 8); text(out, "一层", 32);
        // floor: source id, type, index, 1 shop, 1 pub, 0 connections, 1 area
        text(out, "FL1", 32); text(out, "0", 8); out.writeByte(1);
        out.writeInt(1); out.writeInt(1); out.writeInt(0); out.writeInt(1);
        square(out, 0, 0, 1000);
        // The "S81" field is the source id that the find id "S81_1_1" starts with, and the name is
        // what the shop panel shows when a map opens at that shop. An empty string here is written
        // as 12 zero bytes.
        text(out, "星巴克", 64); text(out, "P81", 12); text(out, "S81", 24); text(out, "", 12);
        out.writeByte(1); out.writeByte(0); out.writeByte(0);
        text(out, "050500", 8); text(out, "AM0010", 8);
        out.writeInt(4);
        out.writeInt(0); out.writeInt(0); out.writeInt(0); out.writeInt(0); out.writeInt(50); out.writeInt(50);
        // Four corners of a 100-unit square, written inline rather than through square().
        for (int[] q : new int[][] {{0, 0}, {100, 0}, {100, 100}, {0, 100}}) {
            out.writeInt(q[0]);
            out.writeInt(q[1]);
        }
        text(out, "T90", 24); text(out, "卫生间", 24); text(out, "P90", 12); text(out, "200300", 8);
        text(out, "AM1004", 8); out.writeInt(500); out.writeInt(500);
        // Flushing pushes every written byte into the buffer before toByteArray copies it out.
        out.flush();
        return bytes.toByteArray();
    }

    /** Stores the data at the stand-in server and points the indoor.server setting at it. */
    static void serveBuilding(byte[] data) throws IOException {
        AppTestRunner.server().putBytes("ws/mapapi/indoor_maps/", data);
        // The trailing slash lets the indoor request path be appended straight to the server URL.
        System.setProperty(IndoorServer.SERVER_PROPERTY, AppTestRunner.server().getUrl() + "/");
        // Runs after the property is set, so load records from an earlier test do not carry into
        // this one.
        IndoorDataManagerEx.clearLoadRecords();
    }

    /**
     * One shop, id 81, with find id "S81_1_1"; tests that open a shop from the panel expect 81 as
     * shop_id_key.
     */
    private static final String SHOPS = "{\"api\":\"mtop.taobao.taojie.searchShops\",\"v\":\"1.0\","
            + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"data\":[{\"id\":81,\"belong\":5,\"name\":\"星巴克\","
            + "\"gdFid\":\"S81_1_1\",\"attributes\":{\"quanBizTags\":[]}}]}}";

    @After
    public void tearDown() {
        // Removes the server address that serveBuilding set, so the property does not leak across
        // tests.
        System.clearProperty(IndoorServer.SERVER_PROPERTY);
    }

    /** The plain map; with a shop's find id it opens at that shop. */
    private IndoorMapOnlyActivity openMap(String shop) {
        // A null shop is passed through as a missing store key, which opens the plain map.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorMapActivity.class);
        intent.putExtra("INDOOR_ALI_MALL_ID", 5L);
        intent.putExtra("INDOOR_GAODE_MALL_ID", "B0TEST");
        intent.putExtra("GAODE_STORE_ID_KEY", shop);
        // SUPPORT_NEW_MAP_TYPE_NO makes the chooser start IndoorMapOnlyActivity.
        intent.putExtra(IndoorMapActivity.SUPPORT_NEW_MAP, IndoorMapActivity.SUPPORT_NEW_MAP_TYPE_NO);
        IndoorMapActivity chooser = Robolectric.buildActivity(IndoorMapActivity.class, intent).setup().get();
        // Robolectric records started intents instead of launching them, so the map screen is
        // built here from the captured intent.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(IndoorMapOnlyActivity.class.getName(), next.getComponent().getClassName());
        IndoorMapOnlyActivity map = Robolectric.buildActivity(IndoorMapOnlyActivity.class, next).setup().get();
        // The map view's surface reports itself created; only then does the screen load the building.
        map.onSurfaceCreated();
        return map;
    }

    @Test
    public void indoorMapLoadsTheBuildingAndShowsItsFloor() throws Exception {
        serveBuilding(building());
        final IndoorMapOnlyActivity map = openMap(null);
        final TextView floor = (TextView) map.findViewById(R.id.indoor_floor_current);
        // Loading is asynchronous, so the floor label is polled until it reads "F1".
        assertTrue(waitFor(() -> "F1".equals(floor.getText().toString())));
        assertEquals("测试广场", map.mIndoorDataManager.getCurrentBuilding().mStrNameZn);
        // The locate button shows above the scale at the foot of the map.
        View locate = map.findViewById(R.id.indoor_btn_location);
        // A laid-out button has a height above zero, and its top must lie below the bottom of the
        // top bar.
        assertTrue(locate.getHeight() > 0 && locate.getTop() > map.findViewById(R.id.indoor_topbar_layout).getBottom());

        // The brand wall of the mall opens at the floor shown.
        map.findViewById(R.id.indoor_topbar_pub_filter).performClick();
        Intent wall = shadowOf(map).getNextStartedActivity();
        assertEquals(IndoorBrandWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("B0TEST", wall.getStringExtra("SEARCH_POIID"));
        // The wall receives the floor of the map shown as SEARCH_FLOOR; the default 0 would show
        // it is missing.
        assertEquals(1, wall.getIntExtra("SEARCH_FLOOR", 0));
    }

    @Test
    public void detailsOnTheShopPanelOpenTheShopPage() throws Exception {
        serveBuilding(building());
        final IndoorMapOnlyActivity map = openMap("S81_1_1");
        final TextView name = (TextView) map.findViewById(R.id.l_shopping_item_name);
        // The name comes from the building data; no shop response is put for this test.
        assertTrue(waitFor(() -> "星巴克".equals(name.getText().toString())));
        ShopJobs.tap(map.getWindow().getDecorView(), ShopJobs.findText(map.findViewById(R.id.indoor_detail_layout), "详情"));
        Intent shop = shadowOf(map).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The find id the map opened at is passed to the shop page as gd_poi_id_key.
        assertEquals("S81_1_1", shop.getStringExtra("gd_poi_id_key"));
    }

    @Test
    public void theFeedbackMenusPointIsConfirmedOnTheBarShownInTheWindow() throws Exception {
        serveBuilding(building());
        final IndoorMapOnlyActivity map = openMap(null);
        assertTrue(waitFor(() -> map.findViewById(R.id.feed_back_btn_layout).isShown()));
        map.findViewById(R.id.feed_back_btn_layout).performClick();
        // The feedback button opens a popup; its content view is taken from the latest popup
        // window the application shadow recorded.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.error_type0_layout).performClick();
        menu.findViewById(R.id.select_point_layout).performClick();
        // Idling the main looper runs the posted work, so the confirm bar is laid out before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        View window = map.getWindow().getDecorView();
        View confirm = map.findViewById(R.id.btn_confirm);
        int[] xy = new int[2];
        confirm.getLocationInWindow(xy);
        // The bar must be shown, with its top at or below the window's top and its bottom within
        // the window height.
        assertTrue(confirm.isShown() && xy[1] >= 0 && xy[1] + confirm.getHeight() <= window.getHeight());
        ShopJobs.tap(window, confirm);
        // After the point is confirmed, the menu's point label ends with "附近".
        assertTrue(((TextView) menu.findViewById(R.id.tv_select_point)).getText().toString().endsWith("附近"));
    }

    @Test
    public void shopMapLoadsTheBuildingAndShowsTheChosenShop() throws Exception {
        serveBuilding(building());
        AppTestRunner.server().put("mtop.taobao.taojie.shortStoreInfo", "{\"api\":\"mtop.taobao.taojie.shortStoreInfo\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"data\":{\"id\":81,\"name\":\"星巴克\",\"address\":\"1F-08\",\"attributes\":{}}}}");
        AppTestRunner.server().put("mtop.taobao.taojie.qryPoiCategories", SearchJobsTest.CATEGORIES);
        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", SHOPS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorMapActivity.class);
        intent.putExtra("INDOOR_ALI_MALL_ID", 5L);
        intent.putExtra("INDOOR_GAODE_MALL_ID", "B0TEST");
        // The shop's find id: source id, floor, and 1 for a shop.
        intent.putExtra("GAODE_STORE_ID_KEY", "S81_1_1");
        // SUPPORT_NEW_MAP_TYPE_YES makes the chooser start IndoorMapAndShopActivity instead.
        intent.putExtra(IndoorMapActivity.SUPPORT_NEW_MAP, IndoorMapActivity.SUPPORT_NEW_MAP_TYPE_YES);
        IndoorMapActivity chooser = Robolectric.buildActivity(IndoorMapActivity.class, intent).setup().get();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(IndoorMapAndShopActivity.class.getName(), next.getComponent().getClassName());
        final IndoorMapAndShopActivity map = Robolectric.buildActivity(IndoorMapAndShopActivity.class, next).setup().get();
        map.onSurfaceCreated();
        assertTrue(waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.taojie.shortStoreInfo") != null));
        // The short store info request carries the shop's find id in its data field.
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.shortStoreInfo").get("data").contains("S81_1_1"));
        final TextView name = (TextView) map.findViewById(R.id.l_shopping_item_name);
        assertTrue(waitFor(() -> "星巴克".equals(name.getText().toString())));
        // The facility list names each facility beside its icon.
        android.widget.ListView facilities = (android.widget.ListView) map.findViewById(R.id.facility_tool_list);
        // A width above zero means the facility name row was laid out beside its icon, not
        // collapsed.
        assertTrue(facilities.getChildAt(0).findViewById(R.id.tv_facility).getWidth() > 0);

        // The shop panel: one page of shops per category of the mall; a shop opens its page.
        assertTrue(waitFor(() -> shopPanel(map) != null && shopPanel(map).getAdapter().getCount() > 0));
        String sent = AppTestRunner.server().lastFields("mtop.taobao.taojie.searchShops").get("data");
        // The data field is JSON text inside JSON, so its quotes arrive escaped and are matched as
        // \"; the test expects cityCode 5, the same value as the mall id extra.
        assertTrue(sent, sent.contains("\\\"keyword\\\":\\\"7\\\"") && sent.contains("\\\"cityCode\\\":\\\"5\\\""));
        // Clicking position 0 opens the first shop of the list, id 81 in SHOPS.
        shopPanel(map).performItemClick(null, 0, 0);
        Intent shop = shadowOf(map).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(81L, shop.getLongExtra("shop_id_key", 0));
    }

    @Test
    public void mallEntryShowsTheShopPanelHalfUpAndItsShopOpensItsPage() throws Exception {
        serveBuilding(building());
        AppTestRunner.server().put("mtop.taobao.taojie.qryPoiCategories", SearchJobsTest.CATEGORIES);
        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", SHOPS);
        // Removing the flag makes the brand guide show again on this entry.
        SharePreferenceHelper.getInstance().getPreferences().edit().remove("is_indoor_guide_has_shown").commit();
        // As the mall page's indoor-navigation tool opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorMapAndShopActivity.class);
        intent.putExtra("INDOOR_ALI_MALL_ID", 5L);
        intent.putExtra("INDOOR_GAODE_MALL_ID", "B0TEST");
        // FROM_MAIN_ENTRY is set and no store key is given, as on the mall page entry.
        intent.putExtra("FROM_MAIN_ENTRY", true);
        final IndoorMapAndShopActivity map = Robolectric.buildActivity(IndoorMapAndShopActivity.class, intent).setup().get();
        map.onSurfaceCreated();
        assertTrue(waitFor(() -> shopPanel(map) != null && ShopJobs.findText(shopPanel(map), "星巴克") != null));
        // The screen lays out the shops it was given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View window = map.getWindow().getDecorView();
        // The brand guide shows over the map once; the first tap closes it.
        ShopJobs.tap(window, map.findViewById(R.id.guide_iv));
        ShopJobs.tap(window, ShopJobs.findText(shopPanel(map), "星巴克"));
        // The grid opens a shop once the pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent shop = shadowOf(map).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(81L, shop.getLongExtra("shop_id_key", 0));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        final String api = "mtop.taobao.taojie.searchShops";
        // An empty shop list, used both for the first load and after the failure.
        final String none = "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"data\":[]}}";
        serveBuilding(building());
        AppTestRunner.server().put("mtop.taobao.taojie.qryPoiCategories", SearchJobsTest.CATEGORIES);
        AppTestRunner.server().put(api, none);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorMapAndShopActivity.class);
        intent.putExtra("INDOOR_ALI_MALL_ID", 5L);
        intent.putExtra("INDOOR_GAODE_MALL_ID", "B0TEST");
        intent.putExtra("FROM_MAIN_ENTRY", true);
        final IndoorMapAndShopActivity map = Robolectric.buildActivity(IndoorMapAndShopActivity.class, intent).setup().get();
        map.onSurfaceCreated();
        // Waiting for the first search request means the panel has made its first query.
        assertTrue(waitFor(() -> shopPanel(map) != null && AppTestRunner.server().lastFields(api) != null));
        com.evtemex.view.ShopInfoFragment fragment = null;
        // If more than one ShopInfoFragment is attached, the last one found is used.
        for (android.support.v4.app.Fragment f : map.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.evtemex.view.ShopInfoFragment) {
                fragment = (com.evtemex.view.ShopInfoFragment) f;
            }
        }
        // Page 1 fails; the next load-more asks for page 1 again.
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ::失败\"],\"data\":{}}");
        fragment.queryMoreShoplist();
        assertTrue(waitFor(() -> "加载失败,请稍候再试".equals(ShadowToast.getTextOfLatestToast())));
        final java.util.Map<String, String> failed = AppTestRunner.server().lastFields(api);
        // The failed request asked for brandId 1.
        assertTrue(failed.get("data"), failed.get("data").contains("\\\"brandId\\\":\\\"1\\\""));
        AppTestRunner.server().put(api, none);
        fragment.queryMoreShoplist();
        // The != compares references, so the wait ends once lastFields returns a different map
        // object than the one from the failed request.
        assertTrue(waitFor(() -> AppTestRunner.server().lastFields(api) != failed));
        String sent = AppTestRunner.server().lastFields(api).get("data");
        // The retry asks for brandId 1 again rather than moving on.
        assertTrue(sent, sent.contains("\\\"brandId\\\":\\\"1\\\""));
    }

    /**
     * Returns the grid inside the first ShopInfoFragment that has a view, or null before any has
     * one; callers therefore test for null inside waitFor.
     */
    private static android.widget.GridView shopPanel(IndoorMapAndShopActivity map) {
        for (android.support.v4.app.Fragment fragment : map.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.evtemex.view.ShopInfoFragment && fragment.getView() != null) {
                return ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshGridView) fragment.getView()
                        .findViewById(R.id.pull_to_refresh_shopinfo)).getRefreshableView();
            }
        }
        return null;
    }

    @Test
    public void buildingThatCannotBeLoadedClosesTheMap() throws Exception {
        // Status byte 2: the server has no data for the building.
        serveBuilding(new byte[] {2, 0, 0, 0, 0});
        final IndoorMapOnlyActivity map = openMap(null);
        final String error = map.getString(R.string.indoor_load_error_try);
        // Both conditions are polled together, because the finish and the toast both follow the
        // asynchronous load failure.
        assertTrue(waitFor(() -> map.isFinishing() && error.equals(ShadowToast.getTextOfLatestToast())));
    }
}
