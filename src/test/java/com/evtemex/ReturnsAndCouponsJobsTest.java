package com.evtemex;

import static com.evtemex.ShopJobs.waitFor;
import static com.evtemex.AccountJobsTest.items;
import static com.evtemex.ShopJobs.ok;
import static com.evtemex.AccountJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.module.goodsreturned.ui.GoodsReturnedActivity;
import com.evtemex.module.goodsreturned.ui.GoodsReturnedDetailActivity;
import com.evtemex.tools.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Returns and coupons of the older shop line.
 */
@RunWith(AppTestRunner.class)
public class ReturnsAndCouponsJobsTest {

    /**
     * Runs before each test; commit writes the user id synchronously, so it is already stored when
     * a screen is created.
     */
    @Before
    public void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("publicfile", 0).edit()
                .putString(Constant.USER_USERID, "u1001").commit();
    }

    @Test
    public void returnStatusListsEachOrderAndItsItems() throws Exception {
        // Two orders: O-88 with one item and O-89 with none, so the row count below shows whether
        // an empty order adds anything.
        AppTestRunner.server().put("more.returngoods.getreturnorderlist", ok("{\"ordergroup\":["
                + "{\"orderid\":\"O-88\",\"productitems\":[{\"style\":1,\"status\":\"Approved\",\"progress\":\"Refunding\","
                + "\"itemcode\":\"I1\",\"itemname\":\"Leather belt\",\"itemnum\":\"1\"}]},"
                + "{\"orderid\":\"O-89\",\"productitems\":[]}]}"));
        TuiHuanStateActivity activity = open(TuiHuanStateActivity.class, new Intent());
        final ListView list = activity.findViewById(R.id.statelist);
        // Rows are read only once items(list) is no longer null.
        waitFor(() -> items(list) != null);

        // The order without items adds no row: one title row and one item row.
        assertEquals(2, items(list).getCount());
        // Position 1 is the item row; position 0 is O-88's title row.
        View item = items(list).getView(1, null, list);
        assertEquals("Leather belt", ((TextView) item.findViewById(R.id.productname)).getText().toString());
        assertEquals("Refunding", ((TextView) item.findViewById(R.id.jdtext)).getText().toString());
        // The list request is checked for style 2, read from the fields of the last request to
        // that name.
        assertEquals("2", AppTestRunner.server().lastFields("more.returngoods.getreturnorderlist").get("style"));
    }

    @Test
    public void aReturnRecordOpensItsDetail() throws Exception {
        // One record, R-7 of order O-90, with an empty product list; R-7 is the return number the
        // detail screen must ask for.
        AppTestRunner.server().put("rma.getcanapplyrclist", ok("{\"pageCount\":1,\"currentPage\":1,\"orderList\":["
                + "{\"orderId\":\"O-90\",\"applyTime\":\"2024-05-01\",\"status\":\"500\",\"returnOrder\":\"R-7\","
                + "\"returnType\":\"4\",\"productList\":[]}]}"));
        ReturnAndExchangeActivity activity = open(ReturnAndExchangeActivity.class, new Intent());
        // The records list is reached through the recordView tab, so that tab is clicked before
        // the list is awaited.
        activity.findViewById(R.id.recordView).performClick();
        final ListView records = activity.findViewById(R.id.recordList);
        waitFor(() -> items(records) != null);
        items(records).getView(0, null, records).performClick();

        // The record's click starts the detail screen; that started intent is then used to open
        // it, so the detail runs with the extras the list put in.
        Intent detail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsReturnedDetailActivity.class.getName(), detail.getComponent().getClassName());
        open(GoodsReturnedDetailActivity.class, detail);
        // The detail's request must carry rmaid R-7, the record's returnOrder, and the intent must
        // carry the order id O-90 under KEY_ORDERID.
        waitFor(() -> AppTestRunner.server().lastFields("rma.getrmadetail") != null);
        assertEquals("R-7", AppTestRunner.server().lastFields("rma.getrmadetail").get("rmaid"));
        assertEquals("O-90", detail.getStringExtra(GoodsReturnedDetailActivity.KEY_ORDERID));
    }

    @Test
    public void couponsAreListedAndACodeIsActivatedOnlyWhenGiven() throws Exception {
        // Two answers: the list with one voucher, and the activation answer, which should be
        // requested only once a code is typed.
        AppTestRunner.server().put("sale.getpromotioncode", ok("{\"items\":[{\"name\":\"Spring voucher\","
                + "\"code\":\"C-100\",\"desc\":\"50 off 300\",\"status\":0,\"brand\":[\"Any\"]}]}"));
        AppTestRunner.server().put("sale.activepromotionscode", ok("{\"name\":\"Gift voucher\",\"code\":\"C-200\"}"));
        PromotionActivity activity = open(PromotionActivity.class, new Intent());
        final ListView list = activity.findViewById(R.id.promotion_lv);
        waitFor(() -> items(list) != null);
        assertEquals(1, items(list).getCount());
        View row = items(list).getView(0, null, list);
        assertEquals("Spring voucher", ((TextView) row.findViewById(R.id.promotion_tv_activitymsg)).getText().toString());

        // First click with an empty code: the toast asks for a code and lastFields stays null, so
        // no activation request reached the server.
        activity.findViewById(R.id.promotion_tv_validate).performClick();
        assertEquals(activity.getString(R.string.input_validcode), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppTestRunner.server().lastFields("sale.activepromotionscode"));

        ((TextView) activity.findViewById(R.id.promotion_et)).setText("C-200");
        // With C-200 typed, the click must send it as promotioncode; the test waits on lastFields
        // until that request has arrived.
        activity.findViewById(R.id.promotion_tv_validate).performClick();
        waitFor(() -> AppTestRunner.server().lastFields("sale.activepromotionscode") != null);
        assertEquals("C-200", AppTestRunner.server().lastFields("sale.activepromotionscode").get("promotioncode"));
    }

    /** Opens the return form from the return button of order O-91's one item, as the returns list does. */
    private static GoodsReturnedActivity openReturnForm() throws Exception {
        // Order O-91 with one returnable item, I-5; the apply answer gives it one reason, R-1, and
        // one choice in each of the pack, status, refund method and refund mode lists, and the
        // submit answer has responsecode 1.
        AppTestRunner.server().put("rma.getcanapplyrclist", ok("{\"pageCount\":1,\"currentPage\":1,\"orderList\":["
                + "{\"orderId\":\"O-91\",\"applyTime\":\"2024-05-02\",\"status\":\"Received\",\"productList\":["
                + "{\"name\":\"Wool coat\",\"count\":1,\"returnType\":1,\"itemCode\":\"I-5\"}]}]}"));
        AppTestRunner.server().put("rma.rmaapply", ok("{\"orderid\":\"O-91\",\"rmaproducts\":[{\"id\":\"D-1\","
                + "\"itemcode\":\"I-5\",\"name\":\"Wool coat\",\"qty\":\"1\",\"maxqty\":\"1\",\"rmareasons\":["
                + "{\"parentid\":\"0\",\"reasonid\":\"R-1\",\"reason\":\"Wrong size\"}]}],"
                + "\"packitems\":[{\"key\":\"P-1\",\"value\":\"Tags on\"}],"
                + "\"productstatus\":[{\"key\":\"S-1\",\"value\":\"Unworn\"}],"
                + "\"refundmethod\":[{\"key\":\"M-1\",\"value\":\"To account\"}],"
                + "\"prorefundmode\":[{\"key\":\"B-1\",\"value\":\"By courier\"}]}"));
        AppTestRunner.server().put("rma.addrma", ok("{\"responsecode\":1,\"description\":\"\"}"));
        ReturnAndExchangeActivity activity = open(ReturnAndExchangeActivity.class, new Intent());
        final ListView orders = activity.findViewById(R.id.orderList);
        waitFor(() -> items(orders) != null);
        // The order's row is taken at position 1, and the first row of its nested productList
        // holds the return button.
        ListView products = items(orders).getView(1, null, orders).findViewById(R.id.productList);
        products.getAdapter().getView(0, null, products).findViewById(R.id.returnAndExchange).performClick();

        // The button starts the form for a result, so its intent is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        Intent apply = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        GoodsReturnedActivity form = open(GoodsReturnedActivity.class, apply);
        // The form counts as loaded once the item name from the apply answer shows in its views.
        waitFor(() -> ShopJobs.findText(form.getWindow().getDecorView(), "Wool coat") != null);
        return form;
    }

    @Test
    public void anItemsReturnButtonOpensTheFormWhichLoadsAndSubmitsTheReturn() throws Exception {
        GoodsReturnedActivity form = openReturnForm();
        // The form's load request must carry the order id and item code of the item whose button
        // was pressed.
        assertEquals("O-91", AppTestRunner.server().lastFields("rma.rmaapply").get("orderid"));
        assertEquals("I-5", AppTestRunner.server().lastFields("rma.rmaapply").get("itemcodes"));

        // The reason title opens an alert dialog whose view is the reasons list; the item click at
        // position 1 is what must select R-1, checked below as causetype.
        form.findViewById(R.id.goodsreturned_reason_layout_reasontitle).performClick();
        ListView reasons = (ListView) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        reasons.performItemClick(null, 1, 1);
        form.findViewById(R.id.goodsreturned_tv_commit).performClick();
        waitFor(() -> form.isFinishing());
        // The form sends the whole return as one JSON string in the data field, so the check looks
        // for substrings instead of parsing it.
        String data = AppTestRunner.server().lastFields("rma.addrma").get("data");
        assertTrue(data, data.contains("\"orderid\":\"O-91\"") && data.contains("\"itemcode\":\"I-5\"")
                && data.contains("\"causetype\":\"R-1\""));
        // Besides finishing, the form must set RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
    }

    @Test
    public void theReturnFormStartsAtOneItemAndSubmittedWithNoReasonAsksForTheReason() throws Exception {
        GoodsReturnedActivity form = openReturnForm();
        // The quantity starts at 1, matching qty and maxqty of 1 in the apply answer.
        assertEquals("1", ((TextView) form.findViewById(R.id.goodsreturned_tv_quantity_value)).getText().toString());
        form.findViewById(R.id.goodsreturned_tv_commit).performClick();
        // With no reason picked, commit only shows this toast and the form stays open.
        assertEquals("请选择退换货原因", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** 添加图片 opens the photo menu with its buttons at the foot of the dimmed screen, not over the title. */
    @Test
    public void theFormsAddPictureOpensItsPhotoMenuAtTheFootOfTheScreen() throws Exception {
        GoodsReturnedActivity form = openReturnForm();
        GridView pictures = form.findViewById(R.id.goodsreturned_sgv_uploadpictures);
        // Clicking the grid's first cell opens the photo menu in a popup window.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        ShopJobs.waitFor(() -> true);
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The cancel button's bottom equals the menu view's height only when the buttons sit at
        // the foot of that view.
        assertEquals(menu.getHeight(), menu.findViewById(R.id.bottom_popmenu_btn_cancel).getBottom());
    }

    @Test
    public void aCouponsMoreLinkListsAllItsBrands() throws Exception {
        // Three brands, so both the grid's count and its last position can be checked.
        AppTestRunner.server().put("sale.getpromotioncode", ok("{\"items\":[{\"name\":\"Spring voucher\","
                + "\"code\":\"C-100\",\"desc\":\"50 off 300\",\"status\":0,\"brand\":[\"Alder\",\"Birch\",\"Cedar\"]}]}"));
        PromotionActivity activity = open(PromotionActivity.class, new Intent());
        final ListView list = activity.findViewById(R.id.promotion_lv);
        waitFor(() -> items(list) != null);
        // The voucher row's more link starts the grid screen, which is then opened with that
        // started intent.
        items(list).getView(0, null, list).findViewById(R.id.promotion_more_roadmsg).performClick();

        PromotionGridActivity grid = open(PromotionGridActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity());
        GridView brands = grid.findViewById(R.id.promotion_gridView);
        // One grid cell per brand, in the answer's order, so position 2 holds Cedar.
        assertEquals(3, brands.getAdapter().getCount());
        assertEquals("Cedar", ((TextView) brands.getAdapter().getView(2, null, brands)
                .findViewById(R.id.promotion_grid_items)).getText().toString());
    }
}
