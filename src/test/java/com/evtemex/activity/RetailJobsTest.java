/*
 * Robolectric tests for retail screens: store and mall goods, instant delivery, a goods link,
 * bought orders, refunds, delivery tracking, choosing an address and a closed shop page. Each test
 * scripts server replies by API name, builds the screen, and polls with waitFor through the paused
 * main looper. It then checks both the views and the request fields the screen sent. Some screens
 * take their ids from a link URI in the intent data instead of extras. The helpers work like the
 * queue tests' helpers, except that fail takes the message it places after FAIL_BIZ.
 */
package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.business.datatype.LogisticsAddressinfo;
import com.evtemex.nav.NavUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Retail goods and order jobs on the stand-in server's answers.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RetailJobsTest {

    /**
     * Splices data as raw JSON text into an envelope with a SUCCESS ret entry; malformed data
     * yields a malformed reply.
     */
    static void put(String api, String data) throws Exception {
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":"
                + data + "}");
    }

    /**
     * The message ends up in ret as "FAIL_BIZ::" plus message; the tracking test expects exactly
     * that message as a toast.
     */
    static void fail(String api, String message) throws Exception {
        AppTestRunner.server().put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ::" + message
                + "\"],\"data\":{}}");
    }

    /** The data fields of the last request of api. */
    static JSONObject sent(String api) throws Exception {
        return JSON.parseObject(AppTestRunner.server().lastFields(api).get("data"));
    }

    /**
     * Each round idles the paused main looper and then tests the condition. It sleeps 10 ms so
     * replies made off the main thread can arrive, and gives up after 500 rounds.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Explicit intent in the test application's context; callers add extras or a data URI.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void goodsOfAStoreAreListedTwoARow() throws Exception {
        put("mtop.taobao.xlife.getRetailItems", "{\"data\":{\"hasNext\":false,\"data\":[{\"itemId\":1,\"name\":\"Cup\","
                + "\"price\":\"12\",\"orgPrice\":\"20\"},{\"itemId\":2,\"name\":\"Mug\",\"price\":\"8\",\"orgPrice\":\"9\"}]}}");
        Intent start = intent(GoodsFilterActivity.class);
        start.putExtra(GoodsFilterActivity.KEY_STORE_ID, 61L);
        start.putExtra(GoodsFilterActivity.KEY_GOODS_TYPE, "新品");
        final Activity activity = Robolectric.buildActivity(GoodsFilterActivity.class, start).setup().get();
        final ListView list = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView)
                activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The wrapped adapter also counts header and footer views, so they are subtracted. Two
        // items fill one row, with item 1 on the left and item 2 on the right, giving a count of
        // 1.
        final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitFor(() -> list.getAdapter().getCount() > extra);
        assertEquals(1, list.getAdapter().getCount() - extra);
        // The first data row sits right after the headers, so its position is the header count.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Cup", text(row.findViewById(R.id.left_item), R.id.t_goods_title));
        assertEquals("Mug", text(row.findViewById(R.id.right_item), R.id.t_goods_title));
        // storeId 61 comes from KEY_STORE_ID in the intent.
        assertEquals(61, sent("mtop.taobao.xlife.getRetailItems").getIntValue("storeId"));
    }

    @Test
    public void goodsOfAMallAndInstantDeliveryGoodsAreListed() throws Exception {
        // mallId 9 is read from the link's query string, and the three items reach the grid.
        put("mtop.taobao.xlife.getmjitemswithtags", "{\"failed\":false,\"data\":{\"itemPage\":{\"hasNext\":false,"
                + "\"data\":[{\"id\":1,\"title\":\"Cup\"},{\"id\":2,\"title\":\"Mug\"},{\"id\":3,\"title\":\"Pot\"}]}}}");
        Intent start = intent(MiaojieItemsActivity.class).setData(Uri.parse("miaojie://items?mallId=9"));
        final Activity items = Robolectric.buildActivity(MiaojieItemsActivity.class, start).setup().get();
        final android.widget.GridView grid = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshGridView)
                items.findViewById(R.id.pull_refresh_view)).getRefreshableView();
        // The adapter may still be null before the reply is handled, so it is checked before
        // getCount.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3);
        assertEquals(9, sent("mtop.taobao.xlife.getmjitemswithtags").getIntValue("mallId"));

        // This reply replaces the earlier one for the same API and adds pictures and a tag list
        // for the instant screen.
        put("mtop.taobao.xlife.getmjitemswithtags", "{\"data\":{\"itemPage\":{\"hasNext\":false,\"data\":["
                + "{\"id\":1,\"title\":\"Milk\",\"pics\":[\"http://127.0.0.1/m.png\"]},"
                + "{\"id\":2,\"title\":\"Bread\",\"pics\":[\"http://127.0.0.1/b.png\"]}]},"
                + "\"tags\":[{\"tagId\":0,\"tagName\":\"All\"}]}}");
        Intent instant = intent(InstantCommondityActivity.class);
        instant.putExtra("mall_id_key", 9L);
        instant.putExtra("channel_key", "intime");
        instant.putExtra("title_key", "Instant");
        final Activity delivery = Robolectric.buildActivity(InstantCommondityActivity.class, instant).setup().get();
        final android.widget.GridView goods = ((com.evtemex.ui.view.pulltorefreshview.PullToRefreshGridView)
                delivery.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() >= 2);
        // The instant screen sends the channel and mall id taken from its extras, "intime" and 9.
        JSONObject query = sent("mtop.taobao.xlife.getmjitemswithtags");
        assertEquals("intime", query.getString("channel"));
        assertEquals(9, query.getIntValue("mallId"));
    }

    @Test
    public void instantDeliveryGoodsStayOnScreenToPullAgainWhenTheFirstPageFails() throws Exception {
        fail("mtop.taobao.xlife.getmjitemswithtags", "busy");
        Intent instant = intent(InstantCommondityActivity.class);
        instant.putExtra("mall_id_key", 9L);
        instant.putExtra("channel_key", "intime");
        final Activity delivery = Robolectric.buildActivity(InstantCommondityActivity.class, instant).setup().get();
        final View grid = delivery.findViewById(R.id.pull_refresh_grid);
        // Even when the first page fails, the grid is made visible so the user can pull to load
        // again.
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
    }

    @Test
    public void goodsLinkOpensTheGoodsDetailPageOfTheItem() throws Exception {
        // A plain activity serves as the source; NavUtil starts an intent for the link, which is
        // then used to build the detail screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavUtil.navigate(from, "miaojie://goods/detail?itemId=7");
        // the screen hands over to the page in onCreate and finishes, so Android runs it no further
        Activity detail = Robolectric.buildActivity(AnniversaryItemDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).create().get();
        assertTrue(detail.isFinishing());
        // The next intent's data carries pageName goods-detail and the itemId 7 from the link.
        Uri page = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("goods-detail", page.getQueryParameter("pageName"));
        assertEquals("7", page.getQueryParameter("itemId"));
    }

    @Test
    public void myOrdersListTheBoughtOrdersOfTheTab() throws Exception {
        // One bought order is scripted; the first tab is expected to request tradeStatus 1.
        put("mtop.taobao.xlife.onsite.boughtList", "{\"model\":[{\"tradeNo\":\"T9\",\"storeName\":\"Tea\",\"subOrderType\":6,"
                + "\"statusCode\":\"TRADE_SUCCESS\",\"totalAmount\":1200}]}");
        final Activity activity = Robolectric.buildActivity(AnniOrderListActivity.class).setup().get();
        // The list may be missing or empty at first, so the poll waits for the request, the view
        // and a filled adapter.
        waitFor(() -> AppTestRunner.server().lastFields("mtop.taobao.xlife.onsite.boughtList") != null
                && firstList(activity) != null && firstList(activity).getAdapter().getCount() > 0);
        JSONObject query = sent("mtop.taobao.xlife.onsite.boughtList");
        assertEquals(1, query.getIntValue("tradeStatus"));
        ListView list = firstList(activity);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Tea", text(row, R.id.trade_name));
    }

    /**
     * Returns null until order_list_view is inflated in the activity, which is why waitFor checks
     * it.
     */
    static ListView firstList(Activity activity) {
        return (ListView) activity.findViewById(R.id.order_list_view);
    }

    @Test
    public void refundStatusListsTheRefundsOfTheTrade() throws Exception {
        // totalRefundFee 2500 is shown as "¥25", so the amount is divided by 100: 2500 / 100 = 25.
        // The one refund DTO makes one child view.
        put("mtop.taobao.xlife.retail.queryRefund", "{\"refundInfo\":{\"totalRefundFee\":2500,\"retailRefundDTOs\":["
                + "{\"refundOrderDO\":{\"refundNo\":\"R1\",\"refundAmount\":2500,\"quantity\":1},"
                + "\"retailSoldItemsDOs\":[{\"itemTitle\":\"Cup\",\"price\":2500,\"totalFee\":2500}]}]}}");
        Intent start = intent(AnniOrderRefundDetailActivity.class);
        start.putExtra(AnniOrderRefundDetailActivity.TRADE_NO, "T 9");
        final Activity activity = Robolectric.buildActivity(AnniOrderRefundDetailActivity.class, start).setup().get();
        waitFor(() -> "¥25".equals(text(activity, R.id.refund_fee)));
        // The space in "T 9" is gone from the sent tradeNo, which reads "T9".
        assertEquals("T9", sent("mtop.taobao.xlife.retail.queryRefund").getString("tradeNo"));
        ViewGroup refunds = activity.findViewById(R.id.order_refund_area);
        assertEquals(1, refunds.getChildCount());
        assertEquals("退款编号: R1", text(refunds.getChildAt(0), R.id.refund_no));
        assertEquals("Cup", text(refunds.getChildAt(0), R.id.goods_des));
    }

    @Test
    public void trackDeliveryShowsTheCarrierAndTrace() throws Exception {
        // The reply gives carrier SF, waybill W1 and two trace entries, so the trace list has two
        // rows.
        put("mtop.taobao.xlife.queryLogisticsTrace", "{\"trace\":{\"company\":\"SF\",\"logisticsNo\":\"W1\","
                + "\"trace\":[{\"time\":\"10:00\",\"desc\":\"picked up\"},{\"time\":\"12:00\",\"desc\":\"on the way\"}]}}");
        Intent start = intent(LogisticDetailActivity.class);
        start.putExtra(LogisticDetailActivity.LOGISTICS_ID, 77L);
        final Activity activity = Robolectric.buildActivity(LogisticDetailActivity.class, start).setup().get();
        waitFor(() -> "SF".equals(text(activity, R.id.logistics_name)));
        assertEquals("运单号: W1", text(activity, R.id.logistics_no));
        assertEquals(2, ((ListView) activity.findViewById(R.id.logistics_info_listview)).getAdapter().getCount());
        // logisticsId 77 comes from the LOGISTICS_ID extra.
        assertEquals(77, sent("mtop.taobao.xlife.queryLogisticsTrace").getIntValue("logisticsId"));

        // the newer screen is opened by a link that names the waybill's id
        Intent link = intent(AnniLogisticDetailActivity.class).setData(Uri.parse("miaojie://logistics?logisticsId=78"));
        final Activity anni = Robolectric.buildActivity(AnniLogisticDetailActivity.class, link).setup().get();
        waitFor(() -> ((ListView) anni.findViewById(R.id.logistics_info_listview)).getAdapter().getCount() > 1);
        // Here the id 78 is read from the link's logisticsId parameter.
        assertEquals(78, sent("mtop.taobao.xlife.queryLogisticsTrace").getIntValue("logisticsId"));
        assertEquals("SF", text(anni, R.id.logistics_name));

        // A screen built after the failure is registered shows the ret message as a toast.
        fail("mtop.taobao.xlife.queryLogisticsTrace", "no such waybill");
        Robolectric.buildActivity(LogisticDetailActivity.class, start).setup();
        waitFor(() -> ShadowToast.showedToast("no such waybill"));
    }

    @Test
    public void chooseAnAddressHandsTheChosenOneBack() throws Exception {
        // Two addresses are scripted; SEL_ADDRESS_ID 6 names the second as the current choice.
        put("mtop.taobao.xlife.querydeliveraddress", "{\"model\":[{\"addressId\":5,\"fullName\":\"Li\",\"address\":\"Road 1\"},"
                + "{\"addressId\":6,\"fullName\":\"Wang\",\"address\":\"Road 2\"}]}");
        Intent start = intent(AnniLogisticsAddressActivity.class);
        start.putExtra(AnniLogisticsAddressActivity.SEL_ADDRESS_ID, 6L);
        final Activity activity = Robolectric.buildActivity(AnniLogisticsAddressActivity.class, start).setup().get();
        final RecyclerView addresses = activity.findViewById(R.id.logistics_address);
        waitFor(() -> addresses.getAdapter().getItemCount() == 2);
        // Rows of a RecyclerView are not laid out off screen here, so the holder for position 1 is
        // created and bound by hand.
        RecyclerView.ViewHolder holder = addresses.getAdapter().createViewHolder(addresses,
                addresses.getAdapter().getItemViewType(1));
        addresses.getAdapter().bindViewHolder(holder, 1);
        assertEquals("收货人：Wang", text(holder.itemView, R.id.tv_name));
        // The click returns RESULT_OK with the chosen LogisticsAddressinfo under SEL_ADDRESS and
        // finishes the screen.
        holder.itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LogisticsAddressinfo chosen = (LogisticsAddressinfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra(AnniLogisticsAddressActivity.SEL_ADDRESS);
        assertEquals(6, chosen.addressId);
    }

    @Test
    public void shopThatIsNotOpenLeavesItsBackWordOnThePicture() throws Exception {
        // A reply with success false and errCode 606 leads the page to show the not_open toast.
        put("mtop.taobao.taojie.getPoiPageInfoEx", "{\"success\":false,\"errCode\":606}");
        Intent start = intent(NewShopFromPageActivity.class).putExtra("shop_id_key", 81L);
        final Activity page = Robolectric.buildActivity(NewShopFromPageActivity.class, start).setup().get();
        waitFor(() -> ShadowToast.showedToast(page.getString(R.string.not_open)));
        // the bar stays clear with a white back word, so it needs the shop picture behind it
        TextView back = page.findViewById(R.id.iv_left);
        assertTrue(back.isShown());
        assertEquals(android.graphics.Color.WHITE, back.getCurrentTextColor());
        // The shop picture view still has a drawable, so the white back word has a background
        // behind it.
        assertTrue(((android.widget.ImageView) page.findViewById(R.id.iv_personal_bg)).getDrawable() != null);
    }
}
