package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job C1: the mall search screen as the home tool bar opens it (mall id, map id), its categories
 * and hot shops, the keyword search and the tap on a result.
 */
@RunWith(AppTestRunner.class)
public class SearchJobsTest {

    static final String CATEGORIES = "{\"api\":\"mtop.taobao.taojie.qryPoiCategories\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::调用成功\"],"
            + "\"data\":{\"category\":[{\"categoryId\":7,\"categoryName\":\"美食\"}],"
            + "\"hotSearchStore\":[{\"mallId\":5,\"storeId\":81,\"name\":\"星巴克\"}]}}";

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
        AppTestRunner.server().put("mtop.taobao.taojie.searchPoiAndBrand", "{\"api\":\"mtop.taobao.taojie.searchPoiAndBrand\",\"v\":\"3.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"queryResult\":[{\"outId\":\"81\",\"tagName\":\"星巴克\",\"tagType\":4,\"address\":\"1F\"},"
                + "{\"outId\":\"9\",\"tagName\":\"星巴克咖啡\",\"tagType\":2}]}}");
        final SearchTipsActivity activity = open();
        assertTrue(waitFor(() -> activity.findViewById(R.id.hotsearch_area).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_category_tips_gridview).getVisibility());
        assertEquals("5", AppTestRunner.server().lastFields("mtop.taobao.taojie.qryPoiCategories").get("data").replaceAll(".*\"mallId\":\"?(\\d+).*", "$1"));

        ((EditText) activity.findViewById(R.id.e_search_header_center_edit)).setText("星巴克");
        final ListView list = (ListView) activity.findViewById(R.id.l_search_result_list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.searchPoiAndBrand").get("data").contains("星巴克"));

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
        assertTrue(waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.taojie.qryPoiCategories") != null
                && activity.findViewById(R.id.l_category_tips_gridview).getVisibility() == View.GONE));
        ((EditText) activity.findViewById(R.id.e_search_header_center_edit)).setText("无此店");
        assertTrue(waitFor(() -> activity.findViewById(R.id.t_list_not_data_txt).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.l_search_result_list_view).getVisibility());
    }
}
