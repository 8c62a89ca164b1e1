/*
 * Checks the brand wall screen that lists a mall's brands by floor. Each test puts a canned brand
 * response on AppTestRunner's server and serves the one-floor building from IndoorMapJobsTest. It
 * then opens the activity through open() and checks either the list and the map intent a brand tap
 * starts, or the toast shown when no brands are returned. serveBuilding sets a system property,
 * and tearDown clears it after each test.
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
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.evtemex.AppTestRunner;
import com.evtemex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The mall's brand wall as the indoor map opens it, brands by floor, a brand opening the
 * map at its shop.
 */
@RunWith(AppTestRunner.class)
public class IndoorBrandWallJobsTest {

    @After
    public void tearDown() {
        // The property is set through serveBuilding in open(); clearing it keeps a later test from
        // reading this test's server address.
        System.clearProperty(IndoorServer.SERVER_PROPERTY);
    }

    private IndoorBrandWallActivity open() throws Exception {
        // The building and the server property must be in place before setup() runs the activity's
        // create, start and resume.
        serveBuilding(building());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorBrandWallActivity.class);
        intent.putExtra("SEARCH_POIID", "B0TEST");
        // The mall id 5 is what the first test later finds as "mallId" in the request it sent.
        intent.putExtra("INDOOR_ALI_MALL_ID", 5L);
        intent.putExtra(IndoorMapOnlyActivity.SEARCH_POI_FLOOR, 1);
        return Robolectric.buildActivity(IndoorBrandWallActivity.class, intent).setup().get();
    }

    @Test
    public void brandWallListsBrandsByFloorAndOpensTheMapAtABrand() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.showMallStores", "{\"api\":\"mtop.taobao.taojie.showMallStores\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"data\":[{\"floor\":\"F1\",\"stores\":[{\"storeId\":81,\"gdStoreId\":\"FL1_1_81\","
                + "\"storeName\":\"星巴克\"}]},{\"floor\":\"F2\",\"stores\":[{\"storeId\":82,\"gdStoreId\":\"FL1_2_82\",\"storeName\":\"优衣库\"}]}]}}");
        final IndoorBrandWallActivity wall = open();
        // Two floors with one store each give two title rows and two brand rows, and the header
        // and footer make the six counted below.
        final ListView list = (ListView) wall.findViewById(R.id.indoor_brand_list);
        // The list header, each floor's title and brand row, and the footer.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 6));
        // The list starts right under the search bar; the facility overlay floats over it.
        assertEquals(0, list.getTop());
        // The request's data field is JSON text; the regex keeps only the digits after "mallId",
        // quoted or not, so "mallId":"5" gives "5", while a string without "mallId" comes back
        // whole and fails the check.
        assertEquals("5", AppTestRunner.server().lastFields("mtop.taobao.taojie.showMallStores").get("data")
                .replaceAll(".*\"mallId\":\"?(\\d+).*", "$1"));

        ListAdapter adapter = list.getAdapter();
        View brand = null;
        // getView with a null convertView builds a fresh row for each position; the loop stops at
        // the first row whose brand name matches.
        for (int i = 0; i < adapter.getCount() && brand == null; i++) {
            View row = adapter.getView(i, null, list);
            // Header, footer and floor-title rows have no tv_brand_name, so the lookup gives null
            // and those rows are skipped.
            TextView name = (TextView) row.findViewById(R.id.tv_brand_name);
            if (name != null && "优衣库".equals(name.getText().toString())) {
                brand = name;
            }
        }
        assertNotNull(brand);
        // The click goes to the name view itself, not to the whole row.
        brand.performClick();
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(IndoorMapActivity.class.getName(), next.getComponent().getClassName());
        // The gdStoreId of the F2 store in the response is passed on as the store key.
        assertEquals("FL1_2_82", next.getStringExtra("GAODE_STORE_ID_KEY"));
        // The SEARCH_POIID extra given to the wall comes back as the mall id of the map screen.
        assertEquals("B0TEST", next.getStringExtra("INDOOR_GAODE_MALL_ID"));
    }

    @Test
    public void aMallWithoutBrandsSaysSo() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.showMallStores", "{\"api\":\"mtop.taobao.taojie.showMallStores\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"data\":[]}}");
        final IndoorBrandWallActivity wall = open();
        final String noBrands = wall.getString(R.string.indoor_no_brands_data);
        // An empty "data" list shows the no-brands string as a toast; waitFor polls because the
        // response arrives asynchronously.
        assertTrue(waitFor(() -> noBrands.equals(ShadowToast.getTextOfLatestToast())));
    }
}
