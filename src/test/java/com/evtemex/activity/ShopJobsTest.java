/*
 * Tests the category shop list and the shop pages under Robolectric; each test registers replies
 * per API name on the runner's server, builds a screen and waits with SearchJobsTest.waitFor until
 * the views show the reply. openList builds the list for category 7 in mall 5, and shops wraps a
 * data part in a successful reply, so each test only writes the shop entries. Clicks are checked
 * through the intents Robolectric records, and a recorded intent is reused to build the next
 * screen, as with the shop page that ShopDetailActivity forwards to. Later tests cover the call
 * dialog, a screen rotation and the city and mall choice.
 */
package com.evtemex.activity;

import static com.evtemex.activity.SearchJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.business.datatype.MallCategoryInfo;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.fragment.CallPhoneDialogFragment;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The shop list of a category as the search screen opens it, and the shop page
 * that a shop row opens, with its follow button.
 */
@RunWith(AppTestRunner.class)
public class ShopJobsTest {

    /**
     * Wraps a data part, which must itself be valid JSON, in a successful searchShops reply; an
     * object holding an empty data list gives a search that finds no shop.
     */
    private static String shops(String data) {
        return "{\"api\":\"mtop.taobao.taojie.searchShops\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":" + data + "}";
    }

    /**
     * Opens the shop list for category 7 with its name, mall id 5, a one-category list for the
     * filter, and queue_shop_top and support_floor both off; the list goes in through the
     * Serializable putExtra overload.
     */
    private ShoppingListActivity openList() {
        MallCategoryInfo food = new MallCategoryInfo();
        food.categoryId = 7;
        food.categoryName = "美食";
        ArrayList<MallCategoryInfo> categories = new ArrayList<MallCategoryInfo>();
        categories.add(food);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class);
        intent.putExtra("category_id_key", 7L);
        intent.putExtra("mall_id_key", 5L);
        intent.putExtra("category_name_key", "美食");
        intent.putExtra("category_list_key", categories);
        intent.putExtra("queue_shop_top", false);
        intent.putExtra("support_floor", false);
        return Robolectric.buildActivity(ShoppingListActivity.class, intent).setup().get();
    }

    @Test
    public void shopListShowsTheCategoryShopsAndOpensAShop() throws Exception {
        // Two shops in mall 5; the first has a title that differs from its name, which the name
        // check further down relies on.
        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", shops("{\"data\":[{\"id\":81,\"belong\":5,\"name\":\"星巴克\","
                + "\"title\":\"星巴克(城西店)\",\"address\":\"1F\",\"attributes\":{}},{\"id\":82,\"belong\":5,\"name\":\"外婆家\",\"address\":\"3F\",\"attributes\":{}}]}"));
        final ShoppingListActivity activity = openList();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.l_shopping_list)).getRefreshableView();
        // At least 2 rather than exactly 2, since header and footer rows also count in the
        // adapter.
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 2));
        String sent = AppTestRunner.server().lastFields("mtop.taobao.taojie.searchShops").get("data");
        // For this API the parameters reach the data field as text with escaped quotes, so the
        // match includes backslashes; keyword carries the category id 7 and cityCode the mall id
        // 5.
        assertTrue(sent, sent.contains("\\\"keyword\\\":\\\"7\\\"") && sent.contains("\\\"cityCode\\\":\\\"5\\\""));

        // The rows show in the window below the filter bar.
        assertTrue(waitFor(() -> list.getChildCount() > list.getHeaderViewsCount()));
        // Skipping the header views gives the first shop row.
        View row = list.getChildAt(list.getHeaderViewsCount());
        View bar = activity.findViewById(R.id.shopping_list_expandtableview);
        int[] rowAt = new int[2];
        int[] barAt = new int[2];
        row.getLocationInWindow(rowAt);
        bar.getLocationInWindow(barAt);
        // The row must have height, start at or below the filter bar's bottom edge and end within
        // the decor view, so it is neither under the bar nor cut off.
        assertTrue(row.getHeight() > 0 && rowAt[1] >= barAt[1] + bar.getHeight()
                && rowAt[1] + row.getHeight() <= activity.getWindow().getDecorView().getHeight());
        // A mall list shows each shop's name, not its city-wide title.
        assertEquals("星巴克", ((TextView) row.findViewById(R.id.l_shopping_item_name)).getText().toString());
        row.findViewById(R.id.l_shopping_item_click_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(81L, next.getLongExtra("shop_id_key", 0));
        assertEquals(5L, next.getLongExtra("mall_id_key", 0));

        // The search header's back control shows its word and closes the list.
        View back = activity.findViewById(R.id.l_back_main_layout);
        // The back word is looked up by its string under the back control; a width above zero
        // shows it was laid out with room.
        TextView word = com.evtemex.ShopJobs.findText(back, activity.getString(R.string.topbar_back));
        assertTrue(word != null && word.getWidth() > 0);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shopListFailureAndEmptyAnswer() throws Exception {
        // A FAIL ret on the shop search must bring up the load-failure toast.
        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", "{\"api\":\"mtop.taobao.taojie.searchShops\",\"v\":\"1.0\","
                + "\"ret\":[\"FAIL_BIZ::失败\"],\"data\":{}}");
        openList();
        assertTrue(waitFor(() -> "加载失败,请稍候再试".equals(ShadowToast.getTextOfLatestToast())));

        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", shops("{\"data\":[{\"id\":81,\"belong\":5,\"name\":\"星巴克\",\"attributes\":{}}]}"));
        // A second list screen, built after a one-shop reply is registered, gives the refresh
        // check a known starting count.
        final ShoppingListActivity activity = openList();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.l_shopping_list)).getRefreshableView();
        // frame is the number of header and footer rows in the adapter, so frame + 1 means one
        // shop row and frame means none.
        final int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == frame + 1));
        // A refresh that finds no shop empties the list.
        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", shops("{\"data\":[]}"));
        // onRefresh is called directly, with the empty reply already registered, rather than
        // through a gesture.
        activity.onRefresh();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == frame));
    }

    @Test
    public void shopListShowsAShopWithoutAttributes() throws Exception {
        // This entry has no attributes field at all, unlike the others, and its name must still
        // show.
        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", shops("{\"data\":[{\"id\":83,\"belong\":5,\"name\":\"书店\",\"address\":\"2F\"}]}"));
        final ShoppingListActivity activity = openList();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.l_shopping_list)).getRefreshableView();
        assertTrue(waitFor(() -> list.getChildCount() > list.getHeaderViewsCount()));
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("书店", ((TextView) row.findViewById(R.id.l_shopping_item_name)).getText().toString());
    }

    /** A quick pull down past the header's height refreshes the list when let go. */
    @Test
    public void quickPullDownRefreshesTheShopList() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", shops("{\"data\":[{\"id\":81,\"belong\":5,\"name\":\"星巴克\",\"attributes\":{}}]}"));
        ShoppingListActivity activity = openList();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.l_shopping_list);
        final ListView list = pull.getRefreshableView();
        final int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == frame + 1));
        // The empty reply is put in place before the gesture, so a refresh shows as the count
        // falling to frame.
        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", shops("{\"data\":[]}"));
        long now = android.os.SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // Down at y 20, a short move to 60, then a jump to 620 and the lift there: a pull of 600
        // pixels within 30 ms of event time.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 20, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, x, 60, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_MOVE, x, 620, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 30, android.view.MotionEvent.ACTION_UP, x, 620, 0));
        assertTrue(waitFor(() -> list.getAdapter().getCount() == frame));
    }

    /** A tap that closes the filter panel, on the dim or on its own tab, also lifts the dim; the tab opens it again. */
    @Test
    public void filterPanelClosesByATapOnTheDimOrItsTab() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.searchShops", shops("{\"data\":[]}"));
        ShoppingListActivity activity = openList();
        // The first child of the filter bar is the tab that opens the panel, which is then found
        // as the latest popup window Robolectric recorded.
        View tab = ((android.view.ViewGroup) activity.findViewById(R.id.shopping_list_expandtableview)).getChildAt(0);
        View dim = activity.findViewById(R.id.dim_layout);
        tab.performClick();
        android.widget.PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing() && dim.getVisibility() == View.VISIBLE);
        // The panel's window hears of a touch outside it before the view under the finger is clicked.
        for (View tapped : new View[] {dim, tab}) {
            int[] at = new int[2];
            tapped.getLocationOnScreen(at);
            long now = android.os.SystemClock.uptimeMillis();
            // The outside event lands 2 pixels inside the tapped view's screen position and goes
            // to the panel's root view.
            panel.getContentView().getRootView().dispatchTouchEvent(
                    android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_OUTSIDE, at[0] + 2, at[1] + 2, 0));
            tapped.performClick();
            assertTrue(!panel.isShowing() && dim.getVisibility() == View.GONE);
            // Reopening with the tab leaves the panel shown, so the next pass starts from the same
            // state.
            tab.performClick();
            assertTrue(panel.isShowing() && dim.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void shopPageOpensTheShopAndShowsItsName() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.getPoiPageInfoEx", "{\"api\":\"mtop.taobao.taojie.getPoiPageInfoEx\",\"v\":\"5.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true,\"data\":{\"followed\":false,\"followedCount\":\"12\","
                + "\"poiInfo\":{\"id\":81,\"belong\":5,\"name\":\"星巴克\"}}}}");
        AppTestRunner.server().put("mtop.taobao.taojie.userLikeShop", "{\"api\":\"mtop.taobao.taojie.userLikeShop\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true}}");
        // The user is logged in with a nick, user id and session id before the pages open.
        Login.standInLogin("nick", "1001", "sid-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class);
        // With shop_type 3, ShopDetailActivity forwards to NewShopFromPageActivity and finishes
        // itself, as the next two checks confirm.
        intent.putExtra("shop_type", 3);
        intent.putExtra("mall_id_key", 5L);
        intent.putExtra("shop_id_key", 81L);
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        Intent forward = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewShopFromPageActivity.class.getName(), forward.getComponent().getClassName());
        assertTrue(detail.isFinishing());

        // The forwarded intent builds the page, so it gets exactly the extras ShopDetailActivity
        // passed on.
        final NewShopFromPageActivity page = Robolectric.buildActivity(NewShopFromPageActivity.class, forward).setup().get();
        // The title is looked up inside the wait and may be null, so the wait keeps going until it
        // exists and shows the shop's name.
        assertTrue(waitFor(() -> {
            TextView title = (TextView) page.findViewById(R.id.tv_title);
            return title != null && "星巴克".equals(title.getText().toString());
        }));
        // Unlike the shop search, this request's data holds plain quotes, and shopId goes as the
        // string 81.
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.getPoiPageInfoEx").get("data").contains("\"shopId\":\"81\""));

        // Following the shop: its button shows below the top bar, where a tap reaches it.
        View bar = page.findViewById(R.id.top_bar);
        int[] followAt = new int[2];
        page.findViewById(R.id.lt_attention).getLocationInWindow(followAt);
        assertTrue(followAt[1] >= bar.getBottom());
        final TextView follow = (TextView) page.findViewById(R.id.t_attention_text);
        // followed false in the reply gives the not-yet-followed text at first.
        assertEquals(page.getString(R.string.mall_user_rss_txt), follow.getText().toString());
        page.findViewById(R.id.lt_attention).performClick();
        assertTrue(waitFor(() -> page.getString(R.string.mall_user_already_rss_txt).equals(follow.getText().toString())));
        String sent = AppTestRunner.server().lastFields("mtop.taobao.taojie.userLikeShop").get("data");
        // A follow sends flag 1 with the shop id.
        assertTrue(sent, sent.contains("\"shopId\":\"81\"") && sent.contains("\"flag\":\"1\""));
    }

    @Test
    public void unfollowingAShopSaysItIsUnfollowed() throws Exception {
        // Here the reply says the shop is already followed, so the page must open showing the
        // followed text.
        AppTestRunner.server().put("mtop.taobao.taojie.getPoiPageInfoEx", "{\"api\":\"mtop.taobao.taojie.getPoiPageInfoEx\",\"v\":\"5.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true,\"data\":{\"followed\":true,\"followedCount\":\"12\","
                + "\"poiInfo\":{\"id\":81,\"belong\":5,\"name\":\"星巴克\"}}}}");
        AppTestRunner.server().put("mtop.taobao.taojie.userLikeShop", "{\"api\":\"mtop.taobao.taojie.userLikeShop\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true}}");
        Login.standInLogin("nick", "1001", "sid-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShopFromPageActivity.class);
        intent.putExtra("shop_type", 3);
        intent.putExtra("mall_id_key", 5L);
        intent.putExtra("shop_id_key", 81L);
        final NewShopFromPageActivity page = Robolectric.buildActivity(NewShopFromPageActivity.class, intent).setup().get();
        // The follow text is looked up inside the wait, since the view may not exist until the
        // reply is shown.
        assertTrue(waitFor(() -> {
            TextView follow = (TextView) page.findViewById(R.id.t_attention_text);
            return follow != null && page.getString(R.string.mall_user_already_rss_txt).equals(follow.getText().toString());
        }));
        page.findViewById(R.id.lt_attention).performClick();
        final TextView follow = (TextView) page.findViewById(R.id.t_attention_text);
        assertTrue(waitFor(() -> page.getString(R.string.mall_user_rss_txt).equals(follow.getText().toString())));
        assertEquals(page.getString(R.string.mall_search_brand_rss_cancel_success_txt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopInfoShowsTheShopAndDialsTheChosenNumber() {
        // The shop goes in as a Parcelable extra with two numbers in one comma-separated phone
        // string: the page shows the first, and the call dialog also lists the second.
        MallListInfo.MallItemInfo shop = new MallListInfo.MallItemInfo();
        shop.id = 81;
        shop.name = "星巴克";
        shop.address = "1F-08";
        shop.phone = "0571-1111,0571-2222";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class);
        intent.putExtra(ShopInfoActivity.ShopInfoKey, (android.os.Parcelable) shop);
        intent.putExtra(ShopInfoActivity.ShopMallKey, 5L);
        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
        assertEquals("星巴克", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("0571-1111", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        // No description was set, so the page falls back to the shop_no_desc text.
        assertEquals(info.getString(R.string.shop_no_desc), ((TextView) info.findViewById(R.id.tv_introduce)).getText().toString());

        info.findViewById(R.id.lt_phone).performClick();
        // Idling runs the fragment transaction that adds the call dialog under the tag callPhone.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CallPhoneDialogFragment dialog = (CallPhoneDialogFragment) info.getSupportFragmentManager().findFragmentByTag("callPhone");
        TextView second = (TextView) dialog.getView().findViewById(R.id.t_phone_number_2);
        assertEquals("0571-2222", second.getText().toString());
        second.performClick();
        // The second row dials its own number, as an ACTION_DIAL intent with a tel: URI.
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-2222", dial.getData().toString());

        // Without a shop the page closes.
        ShopInfoActivity empty = Robolectric.buildActivity(ShopInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    /** The shop's numbers stay in the call dialog when the screen turns while it is open. */
    @Test
    public void callDialogKeepsTheNumbersWhenTheScreenTurns() {
        MallListInfo.MallItemInfo shop = new MallListInfo.MallItemInfo();
        shop.id = 81;
        shop.phone = "0571-1111,0571-2222";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class);
        intent.putExtra(ShopInfoActivity.ShopInfoKey, (android.os.Parcelable) shop);
        // The controller is kept so that the same screen can be recreated while the dialog is
        // open.
        org.robolectric.android.controller.ActivityController<ShopInfoActivity> screen =
                Robolectric.buildActivity(ShopInfoActivity.class, intent).setup();
        screen.get().findViewById(R.id.lt_phone).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a configuration change would; the idle
        // lets the restored dialog build its views before they are read.
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is found again by its tag in the new activity's fragment manager, so this is
        // the restored instance.
        CallPhoneDialogFragment dialog = (CallPhoneDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("callPhone");
        TextView second = (TextView) dialog.getView().findViewById(R.id.t_phone_number_2);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("0571-2222", second.getText().toString());
    }

    @Test
    public void mallChoiceSaysACityHasNoMallsOnlyWhenItHasNone() throws Exception {
        com.evtemex.AppLauncher.hostBoundService(com.evtemex.service.FirstScreenDownloadService.class);
        String api = "mtop.taobao.taojie.queryMallByCityCode";
        // Shared reply prefix with two open cities, the first 0571; it stops at userMallList, so
        // each put adds a mall list and closes the three open objects.
        String cities = "{\"api\":\"" + api + "\",\"v\":\"6.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true,\"data\":{"
                + "\"openCities\":[{\"cityCode\":\"0571\",\"cityName\":\"杭州市\"},{\"cityCode\":\"010\",\"cityName\":\"北京市\"}],\"userMallList\":";
        // One open mall for the first city, with coordinates and empty attributes.
        AppTestRunner.server().put(api, cities + "[{\"id\":11,\"name\":\"西湖商城\",\"open\":true,\"posX\":\"120.16\",\"posY\":\"30.27\",\"attributes\":{}}]}}}");
        final CityAndMallSelectActivity activity = Robolectric.buildActivity(CityAndMallSelectActivity.class,
                new Intent().putExtra("target_city", "0571")).setup().get();
        final ListView malls = (ListView) activity.findViewById(R.id.mall_list);
        final String none = "该城市暂无商场";
        // A count of 2 is the one mall plus one more row, whose text is read next and must not be
        // the no-malls message.
        assertTrue(waitFor(() -> malls.getAdapter().getCount() == 2));
        TextView foot = (TextView) malls.getAdapter().getView(1, null, malls).findViewById(R.id.tv_text);
        assertTrue(foot.getText().toString(), !none.equals(foot.getText().toString()));

        // From here the reply has no malls, so the city chosen next should get only the no-malls
        // row.
        AppTestRunner.server().put(api, cities + "[]}}}");
        ListView cityList = (ListView) activity.findViewById(R.id.city_list);
        // Clicking position 1 picks the second city; the row view passed in is built just for this
        // call.
        cityList.performItemClick(cityList.getAdapter().getView(1, null, cityList), 1, 1);
        assertTrue(waitFor(() -> malls.getAdapter().getCount() == 1 && none.equals(foot.getText().toString())));
    }
}
