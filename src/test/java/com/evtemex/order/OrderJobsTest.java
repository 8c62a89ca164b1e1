/*
 * Exercises the order list and detail, cart, payment choice, pay password, guide code, store card
 * and logistics screens, plus the my-orders, returns and coupon pages. Each test stubs gateway
 * methods on the test server and builds the screen with Robolectric. It waits with
 * ShopJobs.waitFor for an asynchronous effect, then checks both the views and the fields the
 * server recorded. The cache is cleared before every test. Shared preferences and the local cart
 * are reset by the tests that need it, and one test guards against a dialog left by another.
 */
package com.evtemex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ExpressSearchActivity;
import com.evtemex.InputGuideCodeActivity;
import com.evtemex.OrderSubmitActivity;
import com.evtemex.PayPwdActivity;
import com.evtemex.PromotionActivity;
import com.evtemex.ReturnAndExchangeActivity;
import com.evtemex.ShopCarActivity;
import com.evtemex.ShopJobs;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.logisticsinfo.ui.LogisticsInfoActivity;
import com.evtemex.module.paychoice.PayChoiceActivity;
import com.evtemex.order.bean.OrderListResponse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.ShopCarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Cart, payment, orders and logistics of the online-shop line.
 */
@RunWith(AppTestRunner.class)
public class OrderJobsTest {

    @Before
    public void setUp() throws Exception {
        ShopJobs.freshCache();
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added.
     * Unwrapping gives the list's own adapter, so counts and items leave those extra rows out.
     */
    private static ListAdapter unwrap(ListAdapter adapter) {
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * The order type extra decides which orders are requested and which empty tip is shown.
     */
    private static OrderListActivity openOrders(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
                .putExtra(OrderListActivity.KEY_ORDERTYPE, type);
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    /** The orders to pay are listed group by group; a tapped order opens its detail. */
    @Test
    public void ordersToPayAreListedAndOpenTheirDetail() throws Exception {
        // Two groups: the first has a description and orders o-1 and o-2, the second has an empty
        // description and only o-3.
        AppTestRunner.server().put("order.splitorderlist", ShopJobs.ok("{\"pagecount\":1,\"curpage\":1,\"order\":["
                + "{\"groupdesc\":\"Split into two parcels\",\"splitorderlist\":[{\"orderid\":\"o-1\",\"totalprice\":\"10\",\"productitems\":[]},"
                + "{\"orderid\":\"o-2\",\"totalprice\":\"10\",\"productitems\":[]}]},"
                + "{\"groupdesc\":\"\",\"splitorderlist\":[{\"orderid\":\"o-3\",\"totalprice\":\"10\",\"productitems\":[]}]}]}"));
        final OrderListActivity activity = openOrders(OrderListActivity.ORDERTYPE_NEEDPAY);
        final ListView list = (ListView) activity.findViewById(R.id.orderlist_listview);
        ShopJobs.waitFor(() -> list.getAdapter() != null);

        // The need-pay list is requested with orderstatus 6.
        assertEquals("6", AppTestRunner.server().lastFields("order.splitorderlist").get("orderstatus"));
        ListAdapter orders = unwrap(list.getAdapter());
        assertEquals(3, orders.getCount());
        // o-1 and o-2, from the described group, get indexes 1 and 2. o-3, alone in a group with
        // an empty description, gets -1.
        assertEquals(1, ((OrderListResponse.OrderInfo) orders.getItem(0)).getGroupIndex());
        assertEquals(2, ((OrderListResponse.OrderInfo) orders.getItem(1)).getGroupIndex());
        assertEquals(-1, ((OrderListResponse.OrderInfo) orders.getItem(2)).getGroupIndex());

        // itemClick is called directly with the list item, without a row tap.
        activity.itemClick((OrderListResponse.OrderInfo) orders.getItem(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o-3", next.getStringExtra("orderid"));
    }

    /** An order sent without a total price is listed at 0.00 instead of crashing the list. */
    @Test
    public void orderWithoutTotalPriceIsListedAtZero() throws Exception {
        // The only order has no totalprice field at all.
        AppTestRunner.server().put("order.splitorderlist", ShopJobs.ok("{\"pagecount\":1,\"curpage\":1,\"order\":["
                + "{\"groupdesc\":\"\",\"splitorderlist\":[{\"orderid\":\"o-5\",\"productitems\":[]}]}]}"));
        final OrderListActivity activity = openOrders(OrderListActivity.ORDERTYPE_NEEDPAY);
        final ListView list = (ListView) activity.findViewById(R.id.orderlist_listview);
        ShopJobs.waitFor(() -> list.getAdapter() != null);

        // Building the row directly runs the adapter's binding, which is where the missing price
        // is formatted.
        View row = unwrap(list.getAdapter()).getView(0, null, list);
        // The missing price is shown with two decimals after the yuan sign.
        assertEquals("￥0.00", ((TextView) row.findViewById(R.id.order_price)).getText().toString());
    }

    /** A failed list shows the empty view with the tip of the list type, not a list. */
    @Test
    public void failedOrderListShowsTheEmptyTip() throws Exception {
        AppTestRunner.server().put("order.splitorderlist", ShopJobs.failed("try later"));
        final OrderListActivity activity = openOrders(OrderListActivity.ORDERTYPE_WAITRECEIVER);
        final View empty = activity.findViewById(R.id.empty_ll);
        final TextView tip = activity.findViewById(R.id.empty_tip_tv);
        final String expected = activity.getString(R.string.orderlist_wait_receiver_content_empry_tip);
        // Waits for both the empty view and the wait-to-receive tip, so the checks run only after
        // the failure has been handled.
        ShopJobs.waitFor(() -> empty.getVisibility() == View.VISIBLE && expected.equals(tip.getText().toString()));

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(expected, tip.getText().toString());
    }

    /** The detail page asks for its order and shows its number, state and amounts. */
    @Test
    public void orderDetailShowsItsNumberAndAmounts() throws Exception {
        // The detail needs sotrackings and the list fields even when they are empty. The order
        // number and status are the values looked for below.
        AppTestRunner.server().put("order.splitdetail", ShopJobs.ok("{\"orderid\":\"o-3\",\"status\":\"Waiting\","
                + "\"ordertype\":\"0\",\"orderamount\":\"120.00\",\"needpay\":\"20.00\",\"orderpay\":true,"
                + "\"sotrackings\":{\"title\":\"\",\"soTracking\":[]},\"showproductlist\":[],"
                + "\"orderAmountList\":[],\"paymentAmountlist\":[]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderid", "o-3");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The order number appears once the detail reply has been bound.
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "o-3") != null);

        assertNotNull(ShopJobs.findText(root, "o-3"));
        assertNotNull(ShopJobs.findText(root, "Waiting"));
    }

    /** An overseas order's detail names its notice under the goods, not a blank block. */
    @Test
    public void overseasOrderDetailNamesItsNotice() throws Exception {
        // ordertype 1 is the overseas case, with no amounts given.
        AppTestRunner.server().put("order.splitdetail", ShopJobs.ok("{\"orderid\":\"o-7\",\"status\":\"Waiting\",\"ordertype\":\"1\","
                + "\"sotrackings\":{\"title\":\"\",\"soTracking\":[]},\"showproductlist\":[],\"orderAmountList\":[],\"paymentAmountlist\":[]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderid", "o-7");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        ShopJobs.waitFor(() -> ShopJobs.findText(root, "o-7") != null);

        View notice = activity.findViewById(R.id.hitaoTip);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // The notice block under the goods must contain the must-know string.
        assertNotNull(ShopJobs.findText(notice, activity.getString(R.string.detail_haitao_must_know)));
    }

    /** The cart sends the locally kept items and shows the server's lines and total. */
    @Test
    public void cartSendsItsItemsAndShowsTheTotal() throws Exception {
        // The cart is kept locally by ShopCarUtils, so it is emptied first to stop items from
        // other tests joining the request.
        ShopCarUtils.getInstance(RuntimeEnvironment.getApplication()).clearAllShopCar();
        // Adds the one item, sku-1, that must appear in the request data.
        ShopCarUtils.getInstance(RuntimeEnvironment.getApplication()).addShopCar("sku-1", 2, true);
        AppTestRunner.server().put("shoppingcart.get", ShopJobs.ok("{\"amount\":199,\"itemcount\":2,"
                + "\"ShoppingCartInfo\":{},\"productgroup\":[{\"title\":\"\",\"itemlist\":[{\"count\":2,"
                + "\"itemcode\":\"sku-1\",\"name\":\"Wool coat\",\"price\":\"99.50\",\"status\":1,\"shelfstatus\":true}]}]}"));
        ShopCarActivity activity = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.shop_price);
        // The server's amount 199 is shown as 199.00.
        ShopJobs.waitFor(() -> "199.00".equals(total.getText().toString()));

        assertEquals("199.00", total.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.nulllayout).getVisibility());
        // All cart items travel in one data field.
        String sent = AppTestRunner.server().lastFields("shoppingcart.get").get("data");
        assertTrue(sent, sent.contains("sku-1"));
    }

    /** An empty cart shows the empty layout. */
    @Test
    public void emptyCartShowsTheEmptyLayout() throws Exception {
        ShopCarUtils.getInstance(RuntimeEnvironment.getApplication()).clearAllShopCar();
        AppTestRunner.server().put("shoppingcart.get", ShopJobs.ok("{\"amount\":0,\"ShoppingCartInfo\":{},\"productgroup\":[]}"));
        ShopCarActivity activity = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.nulllayout);
        ShopJobs.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        // The list is made INVISIBLE, not GONE, while the empty layout shows.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.shopcarList).getVisibility());
    }

    /** A blank guide code is refused on the spot; a given one is sent for the order and closes the page. */
    @Test
    public void guideCodeIsCheckedThenSentForTheOrder() throws Exception {
        AppTestRunner.server().put("order.addshoppingguide", ShopJobs.ok("{\"result\":true,\"message\":\"\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputGuideCodeActivity.class)
                .putExtra(InputGuideCodeActivity.INTENT_DATA_ORDER_ID_KEY, "o-5");
        final InputGuideCodeActivity activity = Robolectric.buildActivity(InputGuideCodeActivity.class, intent).setup().get();
        // A blank code gives a toast at once and no request.
        activity.findViewById(R.id.commit_b).performClick();
        assertEquals(activity.getString(R.string.shopping_guide_encoding_cannot_blank), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.guid_code_et)).setText("G-42");
        activity.findViewById(R.id.commit_b).performClick();
        // The page finishes after a successful reply.
        ShopJobs.waitFor(() -> activity.isFinishing());

        assertEquals("G-42", AppTestRunner.server().lastFields("order.addshoppingguide").get("shoppingcoding"));
        assertEquals("o-5", AppTestRunner.server().lastFields("order.addshoppingguide").get("soNumber"));
        // The result code and the refresh flag tell the caller to reload its order.
        assertEquals(InputGuideCodeActivity.INTENT_RESULT_CODE, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(InputGuideCodeActivity.INTENT_DATA_NEED_REFRESH_KEY, false));
    }

    /** The checkout page's jump opens the submitted order; one with nothing to pay shows 0 and no pay button. */
    @Test
    public void submittedOrderWithNothingToPayShowsZero() throws Exception {
        // Stores a user id in the publicfile preferences before the submit page is reached.
        RuntimeEnvironment.getApplication().getSharedPreferences("publicfile", 0).edit()
                .putString(Constant.USER_USERID, "u1001").commit();
        BaseWebviewActivity checkout = Robolectric.buildActivity(BaseWebviewActivity.class).setup().get();
        JumpCtrler.doJump(checkout, "evtemex://OrderSubmitInfo?orderId=o-6&amount=0&payModeCode=3&payTypeName=Card");
        OrderSubmitActivity activity = Robolectric.buildActivity(OrderSubmitActivity.class,
                shadowOf(checkout).getNextStartedActivity()).setup().get();

        assertEquals("o-6", ((TextView) activity.findViewById(R.id.ordersubmit_tv_num)).getText().toString());
        // An amount of 0 is shown as "0", and the pay button is hidden.
        assertEquals("0", ((TextView) activity.findViewById(R.id.ordersubmit_tv_money)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ordersubmit_rlyt_zhifubtn).getVisibility());
    }

    /** A submitted order whose amount is empty opens and shows it as submitted, with no pay button. */
    @Test
    public void submittedOrderWithAnEmptyAmountOpens() throws Exception {
        BaseWebviewActivity checkout = Robolectric.buildActivity(BaseWebviewActivity.class).setup().get();
        // amount= is present but empty, and the page must still open.
        JumpCtrler.doJump(checkout, "evtemex://OrderSubmitInfo?orderId=o-8&amount=&payModeCode=3&payTypeName=Card");
        OrderSubmitActivity activity = Robolectric.buildActivity(OrderSubmitActivity.class,
                shadowOf(checkout).getNextStartedActivity()).setup().get();

        assertEquals("o-8", ((TextView) activity.findViewById(R.id.ordersubmit_tv_num)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ordersubmit_rlyt_zhifubtn).getVisibility());
    }

    /**
     * Opens the change-pay-method page for order o-1, whose current code is 1.
     */
    private static PayChoiceActivity openPayChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayChoiceActivity.class)
                .putExtra(PayChoiceActivity.INTENT_KEY_ORDER_ID, "o-1")
                .putExtra(PayChoiceActivity.INTENT_KEY_CURRENT_PAY_CODE, "1")
                .putExtra(PayChoiceActivity.INTENT_KEY_FOR, PayChoiceActivity.PAGE_TYPE_CHANGE_PAY_CODE);
        return Robolectric.buildActivity(PayChoiceActivity.class, intent).setup().get();
    }

    /** Taps the second payment method of the list, once the list has come. */
    private static void chooseSecondPayment(PayChoiceActivity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.pay_lv);
        ShopJobs.waitFor(() -> list.getAdapter() != null);
        // Builds row index 1, the second method, from the adapter and clicks it. The test relies
        // on the click being handled on the row view the adapter returns.
        list.getAdapter().getView(1, null, list).performClick();
    }

    /** A new payment method chosen for an order is sent, and the page closes with the result. */
    @Test
    public void changedPaymentMethodIsSentAndClosesThePage() throws Exception {
        // Row 0 is code 1, the current one, and row 1 is code 9.
        AppTestRunner.server().put("sale.getpaymentlist", ShopJobs.ok("[{\"paymodecode\":\"1\",\"paymentname\":\"Cash\"},"
                + "{\"paymodecode\":\"9\",\"paymentname\":\"Card\"}]"));
        AppTestRunner.server().put("sale.updatepayment", ShopJobs.ok("{}"));
        final PayChoiceActivity activity = openPayChoice();
        chooseSecondPayment(activity);
        ShopJobs.waitFor(() -> activity.isFinishing());

        // Choosing the second row sends code 9 for order o-1.
        assertEquals("9", AppTestRunner.server().lastFields("sale.updatepayment").get("code"));
        assertEquals("o-1", AppTestRunner.server().lastFields("sale.updatepayment").get("orderid"));
        assertEquals(PayChoiceActivity.INTENT_RESULT_CODE, shadowOf(activity).getResultCode());
    }

    /** A refused change keeps the page open without a result. */
    @Test
    public void refusedPaymentChangeKeepsThePageOpen() throws Exception {
        AppTestRunner.server().put("sale.getpaymentlist", ShopJobs.ok("[{\"paymodecode\":\"1\",\"paymentname\":\"Cash\"},"
                + "{\"paymodecode\":\"9\",\"paymentname\":\"Card\"}]"));
        // The update is refused with a message the page must show.
        AppTestRunner.server().put("sale.updatepayment", ShopJobs.failed("not allowed"));
        final PayChoiceActivity activity = openPayChoice();
        chooseSecondPayment(activity);
        // A dialog left by an earlier test's late answer may be the latest one until the refusal comes.
        ShopJobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "not allowed".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // The refusal text is shown, and the page stays open with no result set.
        assertEquals("not allowed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    /** A new pay password is checked against its confirmation before it is sent; success closes the page. */
    @Test
    public void payPasswordIsCheckedThenSet() throws Exception {
        // A raw reply rather than ShopJobs.ok, with statusCode 200 and isSuccessful true.
        AppTestRunner.server().put("customer.setpaypwd", "{\"statusCode\":200,\"isSuccessful\":true,\"description\":\"Password set\",\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPwdActivity.class)
                .putExtra(PayPwdActivity.INTENT_KEY_IS_SET_PAY_PASSWORD, true).putExtra(PayPwdActivity.INTENT_KEY_PHONE, "13800001111");
        final PayPwdActivity activity = Robolectric.buildActivity(PayPwdActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.verify_code_et)).setText("5521");
        ((TextView) activity.findViewById(R.id.pay_password_tv)).setText("abc123");
        ((TextView) activity.findViewById(R.id.confirm_pay_password_tv)).setText("abc124");
        // The confirmation abc124 differs from abc123, so submit stops with a toast and sends
        // nothing.
        activity.findViewById(R.id.submit_b).performClick();
        // The toast uses a custom view whose msg_tv carries the message that the two entries
        // differ.
        assertEquals("两次输入不一致",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_tv)).getText().toString());

        ((TextView) activity.findViewById(R.id.confirm_pay_password_tv)).setText("abc123");
        activity.findViewById(R.id.submit_b).performClick();
        // A successful set is reported in an alert dialog.
        ShopJobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("abc123", AppTestRunner.server().lastFields("customer.setpaypwd").get("paypassword"));
        assertEquals("5521", AppTestRunner.server().lastFields("customer.setpaypwd").get("validate"));
        // Only pressing the dialog's positive button closes the page. idle runs the work the click
        // posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The store card is applied for only once its terms are ticked; success closes the page. */
    @Test
    public void storeCardIsAppliedForOnceTermsAreTicked() throws Exception {
        String facade = "customer/facade/json/com.evtemex.user.yintaicard/EvtemexCardFacade/activate";
        // A token reply is stubbed as well as the card facade, so both requests of the apply flow
        // can be answered.
        AppTestRunner.server().put("oauth/token", "{\"access_token\":\"t-1\",\"token_type\":\"bearer\",\"expires_in\":3600}");
        AppTestRunner.server().put(facade, ShopJobs.ok("{}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenYTCardApplyActivity.class)
                .putExtra(OpenYTCardApplyActivity.ORDER_ID, "o-8").putExtra(OpenYTCardApplyActivity.CUSTOMER_NAME, "Li");
        final OpenYTCardApplyActivity activity = Robolectric.buildActivity(OpenYTCardApplyActivity.class, intent).setup().get();
        // Applying before the terms are ticked must send nothing.
        activity.findViewById(R.id.openCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppTestRunner.server().lastFields(facade));

        // Clicking selectView ticks the terms.
        activity.findViewById(R.id.selectView).performClick();
        activity.findViewById(R.id.openCard).performClick();
        ShopJobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // Success is confirmed by a dialog with the apply tip, and its positive button finishes
        // the page.
        assertEquals(activity.getString(R.string.yintaicard_apply_tip), shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The logistics page shows the order and one row per parcel of its waybill. */
    @Test
    public void logisticsShowsTheParcelsOfTheWaybill() throws Exception {
        // The waybill reply lists two parcels, W1 and W2, for order o-3.
        AppTestRunner.server().put("order.expressbywaybill", ShopJobs.ok("{\"orderid\":\"o-3\",\"expresslist\":["
                + "{\"expresscompany\":\"Fast Post\",\"expressnumber\":\"W1\",\"expresssteps\":[{\"step\":\"Sent\",\"steptime\":\"09:00\"}]},"
                + "{\"expresscompany\":\"Slow Post\",\"expressnumber\":\"W2\",\"expresssteps\":[]}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class)
                .putExtra(LogisticsInfoActivity.KEY_PASS_ORDERID, "o-3")
                .putExtra(LogisticsInfoActivity.KEY_PASS_WAYBILLNUMBERID, "W1");
        LogisticsInfoActivity activity = Robolectric.buildActivity(LogisticsInfoActivity.class, intent).setup().get();
        final ListView parcels = (ListView) activity.findViewById(R.id.express_goodslist);
        ShopJobs.waitFor(() -> parcels.getAdapter() != null);

        assertEquals("o-3", ((TextView) activity.findViewById(R.id.express_id)).getText().toString());
        // The waybill extra is sent as the waybill field.
        assertEquals("W1", AppTestRunner.server().lastFields("order.expressbywaybill").get("waybill"));
        // One row per parcel in the reply, two here, although W1 was the one asked for.
        assertEquals(2, parcels.getAdapter().getCount());
    }

    /** The dispatch page lists every waybill of the user with its own number. */
    @Test
    public void dispatchPageListsEachWaybill() throws Exception {
        // Template for one waybill: the first %s is its title and the second its waybill number.
        String waybill = "{\"title\":\"%s\",\"company\":{\"key\":\"c\",\"value\":\"Fast Post\"},"
                + "\"status\":{\"key\":\"s\",\"value\":\"Sent\"},\"waybillno\":{\"key\":\"n\",\"value\":\"%s\"},"
                + "\"productlist\":{\"product\":[]}}";
        AppTestRunner.server().put("order.waybilllist", ShopJobs.ok("{\"waybillinfolist\":["
                + String.format(waybill, "1", "W1") + "," + String.format(waybill, "2", "W2") + "]}"));
        com.evtemex.DisPatchInfoActivity activity = Robolectric.buildActivity(com.evtemex.DisPatchInfoActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.dispatch_list);
        ShopJobs.waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 shows its own waybill number, W1.
        assertEquals("W1", ((TextView) row.findViewById(R.id.chaidan_codemsg)).getText().toString());
    }

    /**
     * The express_orderid extra names the order the page asks for.
     */
    private static ExpressSearchActivity openExpress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressSearchActivity.class)
                .putExtra("titlecontent", "Parcels").putExtra("express_orderid", "o-4");
        return Robolectric.buildActivity(ExpressSearchActivity.class, intent).setup().get();
    }

    /** The older express page asks for its order and lists its parcels. */
    @Test
    public void expressPageListsTheParcelsOfTheOrder() throws Exception {
        AppTestRunner.server().put("order.express", ShopJobs.ok("{\"orderid\":\"o-4\",\"expresslist\":["
                + "{\"expresscompany\":\"Fast Post\",\"expressnumber\":\"W7\",\"expresssteps\":[{\"step\":\"Sent\",\"steptime\":\"9:00\"}]}]}"));
        ExpressSearchActivity activity = openExpress();
        final ListView parcels = (ListView) activity.findViewById(R.id.express_goodslist);
        ShopJobs.waitFor(() -> parcels.getAdapter() != null);

        assertEquals("o-4", AppTestRunner.server().lastFields("order.express").get("orderid"));
        assertEquals("o-4", ((TextView) activity.findViewById(R.id.express_id)).getText().toString());
        assertEquals(1, parcels.getAdapter().getCount());
    }

    /** An order without parcels keeps the page and shows the error dialog. */
    @Test
    public void expressPageWithoutParcelsShowsTheErrorDialog() throws Exception {
        // An OK reply whose expresslist is empty.
        AppTestRunner.server().put("order.express", ShopJobs.ok("{\"orderid\":\"o-4\",\"expresslist\":[]}"));
        ExpressSearchActivity activity = openExpress();
        ShopJobs.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(ShadowDialog.getLatestDialog());
        // The fail layout stays hidden; the dialog is the only sign of the error.
        assertEquals(View.GONE, activity.findViewById(R.id.load_faillayout).getVisibility());
    }

    /** My orders: a shop order of two goods shows both goods in its row, not only the first. */
    @Test
    public void myOrdersShowEveryGoodOfAnOrder() throws Exception {
        // The reply has one order with two items, Cup and Pot.
        AppTestRunner.server().put("mtop.taobao.xlife.onsite.boughtList", "{\"api\":\"mtop.taobao.xlife.onsite.boughtList\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":[{\"tradeNo\":\"T9\",\"storeName\":\"Tea\","
                + "\"subOrderType\":6,\"items\":[{\"itemTitle\":\"Cup\",\"price\":600},{\"itemTitle\":\"Pot\",\"price\":600}]}]}}");
        final com.evtemex.activity.AnniOrderListActivity activity =
                Robolectric.buildActivity(com.evtemex.activity.AnniOrderListActivity.class).setup().get();
        final ListView orders = (ListView) activity.findViewById(R.id.order_list_view);
        // ListView counts header rows among its children first. The wait lasts until the first
        // order row below them has been laid out with its inner goods list.
        ShopJobs.waitFor(() -> orders.getChildCount() > orders.getHeaderViewsCount()
                && orders.getChildAt(orders.getHeaderViewsCount()).findViewById(R.id.item_list) != null);

        ListView goods = (ListView) orders.getChildAt(orders.getHeaderViewsCount()).findViewById(R.id.item_list);
        // Both goods are laid out in the inner list, not only the first.
        assertEquals(2, goods.getChildCount());
        assertNotNull(ShopJobs.findText(goods, "Pot"));
    }

    /** My orders: a pull to refresh after a failed "more" lists page 1 anew instead of adding it to the rows shown. */
    @Test
    public void refreshAfterFailedMoreListsOrdersOnce() throws Exception {
        // Shared head of the reply; each stub appends its own data part and closing brace.
        String page = "{\"api\":\"mtop.taobao.xlife.onsite.boughtList\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":";
        String one = page + "{\"model\":[{\"tradeNo\":\"T9\",\"storeName\":\"Tea\",\"subOrderType\":6,\"items\":[]}]}}";
        AppTestRunner.server().put("mtop.taobao.xlife.onsite.boughtList", one);
        final com.evtemex.activity.AnniOrderListActivity activity =
                Robolectric.buildActivity(com.evtemex.activity.AnniOrderListActivity.class).setup().get();
        final ListView orders = (ListView) activity.findViewById(R.id.order_list_view);
        ShopJobs.waitFor(() -> unwrap(orders.getAdapter()).getCount() == 1);
        // data is null, so the next "more" request fails and the network error view shows.
        AppTestRunner.server().put("mtop.taobao.xlife.onsite.boughtList", page + "null}");
        // 查看更多 is the text of the load-more control.
        ShopJobs.findText(orders, "查看更多").performClick();
        ShopJobs.waitFor(() -> activity.findViewById(R.id.network_error).getVisibility() == View.VISIBLE);

        // The refreshed page differs only in the store name, so the new row can be told apart from
        // the old one.
        AppTestRunner.server().put("mtop.taobao.xlife.onsite.boughtList", one.replace("Tea", "Milk"));
        // The touch goes down just above the list's bottom edge and comes up 600 px below it, a
        // downward drag handed to the list.
        long now = android.os.SystemClock.uptimeMillis();
        // a pull down that starts below the rows, where the list itself takes the touch
        orders.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, orders.getHeight() - 2, 0));
        orders.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 100, orders.getHeight() + 600, 0));
        ShopJobs.waitFor(() -> ShopJobs.findText(orders, "Milk") != null);
        assertNotNull(ShopJobs.findText(orders, "Milk"));
        // One row means the refresh replaced the shown rows rather than appending page 1 to them.
        assertEquals(1, unwrap(orders.getAdapter()).getCount());
    }

    /** Returns: back on the apply tab from an empty record tab, a tap where the record tip was opens the order under it. */
    @Test
    public void returnsApplyTabCoversTheEmptyRecordTip() throws Exception {
        // The apply tab gets one returnable order, O-91.
        AppTestRunner.server().put("rma.getcanapplyrclist", ShopJobs.ok("{\"pageCount\":1,\"currentPage\":1,\"orderList\":["
                + "{\"orderId\":\"O-91\",\"applyTime\":\"2024-05-02\",\"status\":\"Received\",\"productList\":["
                + "{\"name\":\"Wool coat\",\"count\":1,\"returnType\":1,\"itemCode\":\"I-5\"}]}]}"));
        ReturnAndExchangeActivity activity = Robolectric.buildActivity(ReturnAndExchangeActivity.class).setup().get();
        final ListView orders = (ListView) activity.findViewById(R.id.orderList);
        ShopJobs.waitFor(() -> orders.getAdapter() != null);
        // From here on the list is empty, so the record tab shows its empty tip.
        AppTestRunner.server().put("rma.getcanapplyrclist", ShopJobs.ok("{\"pageCount\":1,\"currentPage\":1,\"orderList\":[]}"));
        activity.findViewById(R.id.recordView).performClick();
        final View tip = activity.findViewById(R.id.empty_tip_tv);
        ShopJobs.waitFor(() -> tip.isShown());
        activity.findViewById(R.id.applyView).performClick();
        ShopJobs.waitFor(() -> true);

        // Taps the window where the tip lies. With the apply tab back, the tap must reach the
        // order row underneath, not the tip.
        ShopJobs.tap(activity.getWindow().getDecorView(), tip);
        ShopJobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null intent here means the tap landed on the tip instead of the order.
        assertNotNull("the tap fell on the empty tip", next);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O-91", next.getStringExtra("orderid"));
    }

    /** My coupons: the page opens on 未使用, and that tab shows as the chosen one. */
    @Test
    public void couponsOpenOnTheChosenUnusedTab() throws Exception {
        AppTestRunner.server().put("sale.getpromotioncode", ShopJobs.ok("{\"items\":[]}"));
        PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        ShopJobs.waitFor(() -> AppTestRunner.server().lastFields("sale.getpromotioncode") != null);

        // Opening the page asks for status 0, the 未使用 tab.
        assertEquals("0", AppTestRunner.server().lastFields("sale.getpromotioncode").get("status"));
        // The chosen tab has white text; the middle tab keeps colour 666666.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.promotion_tv_left_choose)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.color_666666),
                ((TextView) activity.findViewById(R.id.promotion_tv_middle_choose)).getCurrentTextColor());
    }
}
