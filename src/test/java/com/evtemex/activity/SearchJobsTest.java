/*
 * Drives the mall search screens under Robolectric against replies registered per API name on the
 * runner's server, then checks the views, the fields of the last request and the intent each tap
 * records. Each test registers its replies before it builds a screen, then polls with waitFor
 * until the views show the reply. The search screen is opened for mall id 5, so the requests and
 * the shop intents are expected to carry 5. An intent that a tap records is reused to build the
 * next screen, as with the find-more list.
 */
package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The mall search screen as the home tool bar opens it (mall id, map id), its categories
 * and hot shops, the keyword search and the tap on a result; the shop and post search with its
 * "find more" lists.
 */
@RunWith(AppTestRunner.class)
public class SearchJobsTest {

    /**
     * Category reply with one category, id 7, and one hot shop, store 81 in mall 5; the first and
     * third tests register it so the grid and the hot search area have something to show.
     */
    static final String CATEGORIES = "{\"api\":\"mtop.taobao.taojie.qryPoiCategories\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::调用成功\"],"
            + "\"data\":{\"category\":[{\"categoryId\":7,\"categoryName\":\"美食\"}],"
            + "\"hotSearchStore\":[{\"mallId\":5,\"storeId\":81,\"name\":\"星巴克\"}]}}";

    /**
     * Polls a condition up to 500 times, idling the main looper before each check so queued UI
     * work lands in the views, and sleeping 10 ms between tries, which is about five seconds of
     * sleep in all. On timeout it returns false instead of throwing, so callers wrap it in
     * assertTrue; it is static so ShopJobsTest can import it.
     */
    static boolean waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Opens the search screen with mall id 5, a map id and the second mall id as a string; setup()
     * runs create, start and resume and makes the window visible, so views can be looked up at
     * once.
     */
    private SearchTipsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTipsActivity.class);
        intent.putExtra("mall_id_key", 5L);
        intent.putExtra("GD_MALL_ID_KEY", "B0FFG");
        intent.putExtra("MAP_ID", "12");
        return Robolectric.buildActivity(SearchTipsActivity.class, intent).setup().get();
    }

    @Test
    public void searchShowsCategoriesThenResultsAndOpensTheShop() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.qryPoiCategories", CATEGORIES);
        // Two results: the first, outId 81, is the row whose tap must open the page of shop 81;
        // the second only brings the count to 2.
        AppTestRunner.server().put("mtop.taobao.taojie.searchPoiAndBrand", "{\"api\":\"mtop.taobao.taojie.searchPoiAndBrand\",\"v\":\"3.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"queryResult\":[{\"outId\":\"81\",\"tagName\":\"星巴克\",\"tagType\":4,\"address\":\"1F\"},"
                + "{\"outId\":\"9\",\"tagName\":\"星巴克咖啡\",\"tagType\":2}]}}");
        final SearchTipsActivity activity = open();
        assertTrue(waitFor(() -> activity.findViewById(R.id.hotsearch_area).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_category_tips_gridview).getVisibility());
        // The regex keeps only the digits after mallId, quoted or not, so mallId 5 and mallId "5"
        // both give "5"; with no match replaceAll returns the whole field and the assertion fails
        // showing it.
        assertEquals("5", AppTestRunner.server().lastFields("mtop.taobao.taojie.qryPoiCategories").get("data").replaceAll(".*\"mallId\":\"?(\\d+).*", "$1"));

        ((EditText) activity.findViewById(R.id.e_search_header_center_edit)).setText("星巴克");
        final ListView list = (ListView) activity.findViewById(R.id.l_search_result_list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.searchPoiAndBrand").get("data").contains("星巴克"));

        // Without a measure and layout pass the list has no child views and getChildAt(0) would be
        // null; the 1080 by 1920 box gives the rows room.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(81L, next.getLongExtra("shop_id_key", 0));
        assertEquals(5L, next.getLongExtra("mall_id_key", 0));
    }

    @Test
    public void failedCategoriesHideTheGridAndAnEmptySearchShowsNoData() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.qryPoiCategories", "{\"api\":\"mtop.taobao.taojie.qryPoiCategories\",\"v\":\"3.0\","
                + "\"ret\":[\"FAIL_BIZ::失败\"],\"data\":{}}");
        AppTestRunner.server().put("mtop.taobao.taojie.searchPoiAndBrand", "{\"api\":\"mtop.taobao.taojie.searchPoiAndBrand\",\"v\":\"3.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{}}");
        final SearchTipsActivity activity = open();
        // The request check keeps the wait from passing before the category request has gone out,
        // whatever the grid's first visibility is.
        assertTrue(waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.taojie.qryPoiCategories") != null
                && activity.findViewById(R.id.l_category_tips_gridview).getVisibility() == View.GONE));
        ((EditText) activity.findViewById(R.id.e_search_header_center_edit)).setText("无此店");
        assertTrue(waitFor(() -> activity.findViewById(R.id.t_list_not_data_txt).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.l_search_result_list_view).getVisibility());
    }

    /**
     * Builds a version 4.0 search reply with count shops whose ids are "8" followed by the index,
     * so shops(4) gives ids 81, 82, 83 and 84, names ending in 1 to 4, all in one category and in
     * mall 5. The comma goes before every entry except the first.
     */
    private static String shops(int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            list.append(i > 1 ? "," : "").append("{\"id\":\"8").append(i).append("\",\"name\":\"咖啡店").append(i)
                    .append("\",\"categoryName\":\"美食\",\"belong\":5}");
        }
        return "{\"api\":\"mtop.taobao.taojie.searchPoiAndBrand\",\"v\":\"4.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"success\":true,\"queryResult\":[" + list + "]}}";
    }

    @Test
    public void searchOfShopsAndPostsLeadsToAllTheShopsFound() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.qryPoiCategories", CATEGORIES);
        AppTestRunner.server().put("mtop.taobao.taojie.searchPoiAndBrand", shops(4));
        AppTestRunner.server().put("mtop.taobao.taojie.searchFreshByKeyWord", "{\"api\":\"mtop.taobao.taojie.searchFreshByKeyWord\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true,\"data\":[]}}");
        // SearchTipsActivity1 is opened as from the mall home and searches shops and posts; the
        // post reply above holds an empty list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTipsActivity1.class);
        intent.putExtra("mall_id_key", 5L);
        intent.putExtra("GD_MALL_ID_KEY", "B0FFG");
        intent.putExtra("search_origin", SearchTipsActivity1.SearchOrigin.FROM_MALL_HOME);
        final SearchTipsActivity1 tips = Robolectric.buildActivity(SearchTipsActivity1.class, intent).setup().get();
        ((EditText) tips.findViewById(R.id.e_search_header_center_edit)).setText("咖啡");
        // Four shops: three rows and a link to the rest; no post found.
        assertTrue(waitFor(() -> tips.findViewById(R.id.find_more_shops_layout).getVisibility() == View.VISIBLE
                && tips.findViewById(R.id.no_fresh_des).getVisibility() == View.VISIBLE));
        // Only children holding a shop_name view count as shop rows, so any other child of the
        // layout is left out.
        android.view.ViewGroup rows = (android.view.ViewGroup) tips.findViewById(R.id.shops_list_layout);
        int shopRows = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            shopRows += rows.getChildAt(i).findViewById(R.id.shop_name) != null ? 1 : 0;
        }
        assertEquals(3, shopRows);

        tips.findViewById(R.id.find_more_shops_layout).performClick();
        Intent more = shadowOf(tips).getNextStartedActivity();
        assertEquals(FindMoreShopOrFreshActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("咖啡", more.getStringExtra("KEYWORD"));
        final FindMoreShopOrFreshActivity all = Robolectric.buildActivity(FindMoreShopOrFreshActivity.class, more).setup().get();
        // The pull-to-refresh wrapper holds the ListView, whose adapter count includes its header
        // and footer rows.
        final ListView list = ((PullToRefreshListView) all.findViewById(R.id.list_container)).getRefreshableView();
        // The header row and the four shops.
        assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 5));
        TextView head = (TextView) list.getAdapter().getView(0, null, list);
        assertTrue(head.getText().toString(), head.getText().toString().contains("的店铺"));
    }

    @Test
    public void morePostsThatFailToLoadSaySo() throws Exception {
        // The call itself succeeds but data reports success false, which the screen must treat as
        // a failed load.
        AppTestRunner.server().put("mtop.taobao.taojie.searchFreshByKeyWord", "{\"api\":\"mtop.taobao.taojie.searchFreshByKeyWord\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":false}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindMoreShopOrFreshActivity.class);
        intent.putExtra("KEYWORD", "咖啡");
        intent.putExtra("mall_id_key", 5L);
        intent.putExtra("SEARCH_TYPE", FindMoreShopOrFreshActivity.SearchType.SEARCH_FRESH);
        Robolectric.buildActivity(FindMoreShopOrFreshActivity.class, intent).setup();
        final String failed = RuntimeEnvironment.getApplication().getString(R.string.loading_failed);
        assertTrue(waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.searchFreshByKeyWord").get("data").contains("咖啡"));
    }
}
