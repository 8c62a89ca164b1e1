/*
 * Runs the product screens against canned server answers and checks what they show and what they
 * request. It covers the newer detail page in this package, the older detail page and flash-sale
 * screens in the app package, and the two paged product lists with their filter. Each test stores
 * one answer per API name in the runner's fake server, starts the activity with the extras it
 * reads and waits until a known text appears. It then drives taps, swipes or activity results, and
 * uses lastFields() to check the fields of the last request sent to an API. setUp calls
 * ShopJobs.freshCache() before every test.
 */
package com.evtemex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ShopJobs;
import com.evtemex.tools.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The product detail page of the online-shop line.
 */
@RunWith(AppTestRunner.class)
public class ProductJobsTest {

    @Before
    public void setUp() throws Exception {
        ShopJobs.freshCache();
    }

    /**
     * Starts the newer detail page with its sku extra. Robolectric's setup() takes the activity
     * through create, start and resume, so its views exist when this returns.
     */
    private static ProductDetailActivity open(String sku) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("sku", sku);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    /** The detail page asks for the sku it was opened with and shows that product's long name. */
    @Test
    public void detailShowsTheProductOfTheSku() throws Exception {
        // The list puts sku-2 first, so seeing Wool coat shows the page picks the entry whose
        // itemCode matches the sku rather than the first one.
        AppTestRunner.server().put("products.getproductdetail", ShopJobs.ok("{\"brandid\":\"b1\",\"brandname\":\"Acme\","
                + "\"productDetailList\":[" + item("sku-2", "Other coat", "Red") + "," + item("sku-1", "Wool coat", "Grey") + "]}"));
        final ProductDetailActivity activity = open("sku-1");
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "Wool coat") != null);

        assertNotNull(ShopJobs.findText(root, "Wool coat"));
        // The request's data field is a JSON string, and the page sends the sku under the
        // lowercase key itemcode.
        assertTrue(AppTestRunner.server().lastFields("products.getproductdetail").get("data").contains("\"itemcode\":\"sku-1\""));
    }

    private static String item(String sku, String name, String color) {
        // Builds one product entry with inStock 3, the sku reused as its image code, and two sku
        // properties: the given colour and size M, each with 3 left and an empty url.
        return "{\"itemCode\":\"" + sku + "\",\"longName\":\"" + name + "\",\"producttype\":\"1\",\"inStock\":3,\"imageItemcode\":\"" + sku + "\","
                + "\"skuPropertyList\":[{\"name\":\"Colour\",\"value\":\"" + color + "\",\"url\":\"\",\"leftcount\":3},"
                + "{\"name\":\"Size\",\"value\":\"M\",\"url\":\"\",\"leftcount\":3}]}";
    }

    /** A product that the server does not know shows the empty tip. */
    @Test
    public void unknownProductShowsTheEmptyTip() throws Exception {
        // An empty productDetailList is the case the tip covers; no brand fields are given.
        AppTestRunner.server().put("products.getproductdetail", ShopJobs.ok("{\"productDetailList\":[]}"));
        final ProductDetailActivity activity = open("sku-x");
        final View root = activity.getWindow().getDecorView();
        final String tip = activity.getString(R.string.product_detail_content_empty_tip);
        ShopJobs.waitFor(() -> ShopJobs.findText(root, tip) != null);

        assertNotNull(ShopJobs.findText(root, tip));
    }

    /** The head shows the page's title, and its share button opens the share sheet once the product shows. */
    @Test
    public void detailHeadShareOpensTheShareSheet() throws Exception {
        AppTestRunner.server().put("products.getproductdetail", ShopJobs.ok("{\"brandid\":\"b1\",\"brandname\":\"Acme\","
                + "\"productDetailList\":[" + item("sku-1", "Wool coat", "Grey") + "]}"));
        final ProductDetailActivity activity = open("sku-1");
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "Wool coat") != null);

        // The head title is found by its string resource, and the share button is the title bar's
        // right text view.
        assertNotNull(ShopJobs.findText(root, activity.getString(R.string.title_productdetail)));
        activity.findViewById(R.id.titlelayout_righttv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The newer page's sheet is expected to offer 5 share targets, against 4 on the older page
        // tested below.
        assertEquals(5, ((GridView) sheet.findViewById(R.id.share_gridview)).getAdapter().getCount());
    }

    /** Logged out, a tap on 收藏 opens the login; logged in there, the page adds the product to the favourites. */
    @Test
    public void favouriteAfterTheLoginAddsTheProduct() throws Exception {
        AppTestRunner.server().put("products.getproductdetail", ShopJobs.ok("{\"brandid\":\"b1\",\"brandname\":\"Acme\","
                + "\"productDetailList\":[" + item("sku-1", "Wool coat", "Grey") + "]}"));
        final ProductDetailActivity activity = open("sku-1");
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "Wool coat") != null);
        // No user id is stored yet, so this tap is expected to start the login for a result rather
        // than send customer.addfav.
        activity.findViewById(R.id.favority_ll).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;

        // commit() writes the user id synchronously, so it is in place before the result is
        // delivered and the page checks the login again.
        RuntimeEnvironment.getApplication().getSharedPreferences("publicfile", 0).edit()
                .putString(Constant.USER_USERID, "u1001").commit();
        // Delivers the login result with the page's own RESULT_CODE_FOR_LOGIN_BACK. The page is
        // then expected to send customer.addfav for the shown sku.
        shadowOf(activity).receiveResult(login, activity.RESULT_CODE_FOR_LOGIN_BACK, null);
        ShopJobs.waitFor(() -> AppTestRunner.server().lastFields("customer.addfav") != null);
        assertEquals("sku-1", AppTestRunner.server().lastFields("customer.addfav").get("itemcode"));
    }

    /**
     * Pulled up past the product, the page shows the product's picture-text page under its one
     * 图文详情 tab; no same-brand tab, which has no page to show, is offered.
     */
    @Test
    public void pullingUpShowsThePictureTextPage() throws Exception {
        // The answer holds a productparamsurl for the picture-text page and one same-brand
        // product, yet the test expects the same-brand view to stay hidden.
        AppTestRunner.server().put("products.getproductdetail", ShopJobs.ok("{\"brandid\":\"b1\",\"productparamsurl\":\"https://m.shop.example/params/1\","
                + "\"brandProductList\":[{\"itemcode\":\"sku-9\",\"name\":\"Bag\"}],\"productDetailList\":[" + item("sku-1", "Wool coat", "Grey") + "]}"));
        final ProductDetailActivity activity = open("sku-1");
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "Wool coat") != null);
        // The first pulls scroll the product to its end, the next one moves on to the page below.
        for (int n = 0; n < 3 && activity.getFootHeadState() != 12; n++) {
            long now = SystemClock.uptimeMillis();
            float x = root.getWidth() / 2f;
            // Each swipe presses at 80% of the root's height. Ten moves of 6% each, 10 ms apart,
            // end at 20% (0.8 - 10 × 0.06), and the up at 120 ms lands there too, so the finger
            // travels 60% of the height upward.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, root.getHeight() * 0.8f, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, root.getHeight() * (0.8f - i * 0.06f), 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, root.getHeight() * 0.2f, 0));
        }

        // The view pager's first page holds the WebView as its first child; the test expects it to
        // show the params url.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals("https://m.shop.example/params/1", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        assertFalse(activity.findViewById(R.id.same_brand_recommendation_rl).isShown());
    }

    /**
     * The head of the product page that the order detail opens shows 返回 and 分享; a tap on 分享
     * reaches the share button under it and opens the share sheet.
     */
    @Test
    public void olderDetailHeadShareOpensTheShareSheet() throws Exception {
        // The older page reads a current object. small_img_urls has one empty entry and
        // property_detail is empty, which is enough for the name to show.
        AppTestRunner.server().put("products.getproduct", ShopJobs.ok("{\"current\":{\"itemcode\":\"sku-1\",\"name\":\"Wool coat\","
                + "\"small_img_urls\":[\"\"],\"property_detail\":{}}}"));
        // The older page is opened with the itemcode extra rather than sku, and with chooseSize
        // set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.evtemex.ProductDetailActivity.class)
                .putExtra("itemcode", "sku-1").putExtra("chooseSize", true);
        Activity activity = Robolectric.buildActivity(com.evtemex.ProductDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "Wool coat") != null);

        assertNotNull(ShopJobs.findText(root, "返回"));
        TextView share = ShopJobs.findText(root, "分享");
        ShopJobs.tap(root, share);
        // The sheet may appear after the tap returns, so the test waits for a dialog before
        // reading it.
        ShopJobs.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(4, ((GridView) sheet.findViewById(R.id.share_gridview)).getAdapter().getCount());
    }

    /** On a flash-sale product, the whole 立即购买 bar at the foot takes a tap, and without a login the tap opens the login. */
    @Test
    public void flashSaleBuyBarTakesATap() throws Exception {
        // The product has instock true, remain 3600 and leftcount "5" (a string here). The killid
        // extra below opens the page with a flash sale.
        AppTestRunner.server().put("products.getproduct", ShopJobs.ok("{\"current\":{\"itemcode\":\"sku-1\",\"name\":\"Wool coat\","
                + "\"instock\":true,\"remain\":3600,\"leftcount\":\"5\",\"small_img_urls\":[\"\"],\"property_detail\":{}}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.evtemex.ProductDetailActivity.class)
                .putExtra("itemcode", "sku-1").putExtra("killid", "k-1");
        Activity activity = Robolectric.buildActivity(com.evtemex.ProductDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "Wool coat") != null);

        // The tap targets the whole kill_buyItem bar. No user id is stored in this test, so the
        // page is expected to open LoginActivity.
        ShopJobs.tap(root, activity.findViewById(R.id.kill_buyItem));
        assertEquals(com.evtemex.LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The flash sale's 秒杀规则 label, tapped, opens the rules. */
    @Test
    public void flashSaleRuleLabelOpensTheRules() throws Exception {
        // Empty categories and an empty kill group are enough for the screen to lay out its rule
        // label; the key titile is kept as it stands.
        AppTestRunner.server().put("sale.getlimittimebuylist", ShopJobs.ok("{\"category\":[],\"killgroup\":{\"titile\":\"Now\",\"items\":[]}}"));
        Activity activity = Robolectric.buildActivity(com.evtemex.KillNewActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The label is found by its shown text, the seckill_rule string, and the rules are
        // expected in a popup window rather than a new activity.
        ShopJobs.tap(root, ShopJobs.findText(root, activity.getString(R.string.seckill_rule)));

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A filter confirmed while the next page still loads asks for the filtered list and shows it, not that page. */
    @Test
    public void filterConfirmedWhileAPageLoadsListsTheFilteredProducts() throws Exception {
        // page_count 2 with current_page 1 leaves one more page, so the list offers its 查看更多 item.
        // The two %s take a product name and an item code, so each answer is told apart by the
        // name it lists.
        String page = "{\"page_count\":2,\"current_page\":1,\"record_count\":2,\"product_list\":[{\"name\":\"%s\",\"itemcode\":\"%s\"}],"
                + "\"filter_group\":[{\"title\":\"Colour\",\"items\":[{\"value\":\"1001\",\"name\":\"Red\"}]}]}";
        AppTestRunner.server().put("products.getlist", ShopJobs.ok(String.format(page, "Red dress", "p1")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.evtemex.ProductListActivity.class)
                .putExtra("searchCondition", "c11").putExtra("titleContent", "Dresses").putExtra("categoryParentId", "1").putExtra("from", "category");
        Activity activity = Robolectric.buildActivity(com.evtemex.ProductListActivity.class, intent).setup().get();
        final View list = activity.findViewById(R.id.productList);
        ShopJobs.waitFor(() -> ShopJobs.findText(list, "Red dress") != null);
        // Page 2's answer is put in place before the tap, so Blue dress marks a page-2 result.
        AppTestRunner.server().put("products.getlist", ShopJobs.ok(String.format(page, "Blue dress", "p2")));
        ShopJobs.findText(list, "查看更多").performClick();
        // page 2 is answered, but its answer waits on the main looper while the filter is confirmed
        for (int i = 0; i < 500 && !AppTestRunner.server().lastFields("products.getlist").get("data").contains("\"page_index\":\"2\""); i++) {
            Thread.sleep(10);
        }
        // Gives the page-2 answer time to come back and queue on the main looper before the
        // server's answer is switched to the filtered list.
        Thread.sleep(200);
        // From here on, every request gets Silk coat, so Blue dress showing at the end could only
        // come from the page-2 answer.
        AppTestRunner.server().put("products.getlist", ShopJobs.ok(String.format(page, "Silk coat", "p3")));
        activity.findViewById(R.id.titlelayout_righttv).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // onlyMiao makes the request carry miao=true, which is how the assert below tells the
        // filtered request from page 2.
        filter.findViewById(R.id.onlyMiao).performClick();
        filter.findViewById(R.id.confirm).performClick();
        ShopJobs.waitFor(() -> ShopJobs.findText(list, "Silk coat") != null);

        assertTrue(AppTestRunner.server().lastFields("products.getlist").get("data").contains("miao=true"));
        assertNotNull(ShopJobs.findText(list, "Silk coat"));
        // The page-2 answer that waited on the looper must not end up in the list after the
        // filter's answer.
        assertNull(ShopJobs.findText(list, "Blue dress"));
    }

    /** A bargain's list: a filter confirmed while the next page still loads asks for the filtered list and shows it. */
    @Test
    public void bargainFilterConfirmedWhileAPageLoadsListsTheFilteredProducts() throws Exception {
        String page = "{\"page_count\":2,\"current_page\":1,\"record_count\":2,\"product_list\":[{\"name\":\"%s\",\"itemcode\":\"%s\"}],"
                + "\"filter_group\":[{\"title\":\"Colour\",\"items\":[{\"value\":\"1001\",\"name\":\"Red\"}]}]}";
        // The bargain list requests products.getlimitlist and is opened with a bargainid and an
        // empty searchCondition.
        AppTestRunner.server().put("products.getlimitlist", ShopJobs.ok(String.format(page, "Red dress", "p1")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.evtemex.LimitBuyProdutListActivity.class)
                .putExtra("searchCondition", "").putExtra("bargainid", "b7").putExtra("titleContent", "Friday");
        Activity activity = Robolectric.buildActivity(com.evtemex.LimitBuyProdutListActivity.class, intent).setup().get();
        final View list = activity.findViewById(R.id.productList);
        ShopJobs.waitFor(() -> ShopJobs.findText(list, "Red dress") != null);
        AppTestRunner.server().put("products.getlimitlist", ShopJobs.ok(String.format(page, "Blue dress", "p2")));
        ShopJobs.findText(list, "查看更多").performClick();
        // page 2 is answered, but its answer waits on the main looper while the filter is confirmed
        for (int i = 0; i < 500 && !"2".equals(AppTestRunner.server().lastFields("products.getlimitlist").get("page_index")); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        AppTestRunner.server().put("products.getlimitlist", ShopJobs.ok(String.format(page, "Silk coat", "p3")));
        activity.findViewById(R.id.titlelayout_righttv).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.onlyMiao).performClick();
        filter.findViewById(R.id.confirm).performClick();
        ShopJobs.waitFor(() -> ShopJobs.findText(list, "Silk coat") != null);

        // Here the filter arrives as the whole query_string field, so it must equal miao=true
        // exactly.
        assertEquals("miao=true", AppTestRunner.server().lastFields("products.getlimitlist").get("query_string"));
        assertNotNull(ShopJobs.findText(list, "Silk coat"));
        assertNull(ShopJobs.findText(list, "Blue dress"));
    }

    /** A flash sale answered with no categories shows no category tab beside 全部 to tap. */
    @Test
    public void flashSaleWithoutCategoriesShowsNoCategoryTabs() throws Exception {
        // The empty category array is the case under test.
        AppTestRunner.server().put("sale.getlimittimebuylist", ShopJobs.ok("{\"category\":[],\"killgroup\":{\"titile\":\"Now\",\"items\":[]}}"));
        Activity activity = Robolectric.buildActivity(com.evtemex.KillNewActivity.class).setup().get();
        final android.widget.ListView list = activity.findViewById(R.id.killnew_list);
        // Waiting for the adapter ensures the answer has been handled before the tab bar is
        // checked.
        ShopJobs.waitFor(() -> list.getAdapter() != null);

        // isShown() is false as well when any parent of salebarbg2 is hidden.
        assertFalse(activity.findViewById(R.id.salebarbg2).isShown());
    }
}
