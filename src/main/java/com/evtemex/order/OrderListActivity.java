/*
 * Shows a paged list of orders filtered by the status code passed in the launching intent, and
 * lets the user pay for an order, confirm receipt or open its detail screen. Network replies
 * arrive through the base class: inflateContentViews takes list and confirm-receipt responses, and
 * doErrorhandle takes failures. pageNum, totalNum and the isRefreshing and isLoadingMore flags are
 * shared by the refresh, load-more and reload paths. isRefreshing decides whether the next list
 * response replaces mOrderInfoList or extends it. Returns from the payment, detail and pay-choice
 * screens can each trigger requestFirstPageData, which reloads from page one.
 */
package com.evtemex.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.adapter.OrderListAdapter;
import com.evtemex.bean.OrderListBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.http.ErrorInfo;
import com.evtemex.jump.DispatchHelper;
import com.evtemex.module.paychoice.PayChoiceActivity;
import com.evtemex.order.bean.ConfirmReceiptResponse;
import com.evtemex.order.bean.OrderListRequest;
import com.evtemex.order.bean.OrderListResponse;
import com.evtemex.pay.IPayCallback;
import com.evtemex.pay.PayHelper;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.tools.ui.dialog.YTDialog;
import com.evtemex.tools.ui.listview.CXListView;
import com.evtemex.user.trade.TradeFacade;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：订单列表
 */
public class OrderListActivity extends BaseActivity implements IPayCallback,
        OrderListAdapter.IOrderlistItemClick, AbsListView.OnScrollListener, CXListView.IXListViewListener {

    /**
     * Intent extra key holding the order status. Its value is sent to the server as orderstatus
     * and also picks the title, the empty-list tip, the page type and the analytics events.
     */
    public static final String KEY_ORDERTYPE = "order_type";

    /**
     * 我的订单
     */
    public static final String ORDERTYPE_ALL = "7";

    /**
     * 待付款
     */
    public static final String ORDERTYPE_NEEDPAY = "6";

    /**
     * 待收货
     */
    public static final String ORDERTYPE_WAITRECEIVER = "8";

    /**
     * Request code for the detail screen; a RESULT_OK return with this code triggers a reload from
     * page one.
     */
    public static final int REQUEST_CODE_ORDERDETAIL_BACK = 999;

    private String title = null;
    private Intent intent;
    private String type;
    /**
     * Current page as last reported by the server, starting at 1. Load-more requests pageNum + 1,
     * and the response's curpage then replaces this value.
     */
    private int pageNum = 1;
    private CXListView orderListView;
    private OrderListAdapter mOrderListAdapter = null;
    private ArrayList<ArrayList<OrderListBean>> orderList = new ArrayList<ArrayList<OrderListBean>>();
    private ArrayList<OrderListResponse.OrderInfo> mOrderInfoList = new ArrayList<OrderListResponse.OrderInfo>();

    /**
     * Page count from the last list response; load-more runs only while pageNum is below it.
     */
    private int totalNum;
    /**
     * Whether the next list request shows a loading indicator. It is true until the first
     * successful response, and the confirm-receipt dialog and the empty-view tap set it true
     * again.
     */
    private boolean isShowLoading = true;
    boolean isListFirstRun = true;
    /**
     * Blocks a second native payment while one is under way. respForPay or the countdown message
     * clears it, whichever comes first.
     */
    private volatile boolean isPaying = false;
    private final int COUNT_DOWN_TIME = 5;
    /**
     * Message code for the payment countdown handled by myHandler.
     */
    private final int PAYING_COUNT_DOWN_TIME = 1001;
    /**
     * Empty-list message chosen in initialize from the order type.
     */
    private String tip;
    private RelativeLayout mRLEmpty = null;
    private ImageView mIVEmptyTip = null;
    private TextView mTVEmptyTip = null;

    /**
     * Both flags feed isLoading, which keeps refresh and load-more requests from overlapping.
     */
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;

    /**
     * Sets the base-class layout flags, then reads the order type from the intent and picks the
     * title from it. Any type other than the need-pay and wait-receive codes gets the all-orders
     * title.
     */
    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;
        mHideTitleBar = true;
        intent = getIntent();
        type = intent.getStringExtra(KEY_ORDERTYPE);
        if (type.equals(ORDERTYPE_NEEDPAY)) {
            title = getString(R.string.orderlist_title_needpay);
        } else if (type.equals(ORDERTYPE_WAITRECEIVER)) {
            title = getString(R.string.wait_received);
        } else {
            title = getString(R.string.orderlist_title_all);
        }

        // Tip stays null for a type outside the three constants, and the empty view then shows
        // whatever StringUtil.nullToEmpty makes of null.
        if (ORDERTYPE_NEEDPAY.equals(type)) {
            tip = getString(R.string.orderlist_needpay_content_empry_tip);
        } else if (ORDERTYPE_ALL.equals(type)) {
            tip = getString(R.string.orderlist_alll_content_empry_tip);
        } else if (ORDERTYPE_WAITRECEIVER.equals(type)) {
            tip = getString(R.string.orderlist_wait_receiver_content_empry_tip);
        }

    }

    /**
     * Builds the body from the orderlist layout. Pull-to-load starts disabled and is enabled on
     * scroll once more pages are known. The empty view gets a default image and tip, and tapping
     * it reloads through onClickClient.
     */
    @Override
    protected View createLinearBody() {
        RelativeLayout moreActivityRlyt = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.orderlist, null);
        orderListView = (CXListView) moreActivityRlyt
                .findViewById(R.id.orderlist_listview);
        orderListView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true));
        orderListView.setOnScrollListener(this);
        orderListView.setPullLoadEnable(false);
        orderListView.setPullRefreshEnable(false);
        orderListView.setXListViewListener(this);

        mRLEmpty = (RelativeLayout) moreActivityRlyt.findViewById(R.id.empty_ll);
        mIVEmptyTip = (ImageView) moreActivityRlyt.findViewById(R.id.empty_tip_iv);
        mTVEmptyTip = (TextView) moreActivityRlyt.findViewById(R.id.empty_tip_tv);
        mIVEmptyTip.setImageResource(R.mipmap.order_list_empty);
        mTVEmptyTip.setText(R.string.orderlist_alll_content_empry_tip);

        mRLEmpty.setOnClickListener(this);

        return moreActivityRlyt;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        isListFirstRun = true;
    }

    /**
     * Puts the title chosen in initialize on the title bar, using the all-orders title if none was
     * set.
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        if (title == null) {
            title = getString(R.string.orderlist_title_all);
        }
        setTitleInfo(title);
    }

    /**
     * Sends a confirm request for the order id and current user through the trade facade. The
     * reply comes back to basicHandler and is handled as a ConfirmReceiptResponse in
     * inflateContentViews.
     */
    protected void startConfirmReceipt(OrderListResponse.OrderInfo orderListBean) {
        FacadeProxy facadeProxy = new FacadeProxy(TradeFacade.class);
        facadeProxy.setRequestBasicParams(ConfirmReceiptResponse.class,
                basicHandler);
        TradeFacade gatewayInterface = (TradeFacade) facadeProxy
                .getFacadeService();
        gatewayInterface.confirm(orderListBean.getOrderid(),
                getUserID());
    }

    /**
     * Requests the page held in pageNum, which is 1 on first load and after requestFirstPageData.
     */
    @Override
    protected void requestNetData() {
        getData(false);
    }

    /**
     * 描述：获取订单列表
     */
    private void getData(boolean isMore) {
        OrderListRequest request = new OrderListRequest();
        request.orderstatus = type;

        // Load-more asks for the page after the current one without changing pageNum. For example,
        // pageNum 2 requests page 3, and pageNum becomes 3 only when the response's curpage
        // arrives.
        if (isMore) {
            request.pageindex = pageNum + 1;
        } else {
            request.pageindex = pageNum;
        }

        request.pagesize = 10;
        request.ver = "3.0.0";
        request.setShowLoading(isShowLoading);
        // An error dialog appears only when orders are already shown. With an empty list,
        // doErrorhandle shows the error text in the empty view instead.
        request.setShowErrorDialog((mOrderInfoList.size() != 0));
        request.userid = pref.getString(Constant.USER_USERID, "");
        DataServer.asyncGetData(request, OrderListResponse.class,
                basicHandler);
    }

    @Override
    public void doErrorhandle(ErrorInfo mErrorInfo) {
        super.doErrorhandle(mErrorInfo);
        // Only errors from the list request are handled here. The empty view appears only when the
        // list is empty, so a failed confirm-receipt or load-more leaves the shown list alone.
        if (mErrorInfo != null
                && "order.splitorderlist".equals(mErrorInfo.method)) {
            isLoadingMore = false;
            // Stops the header and footer animations so the list does not stay in a loading state.
            resetListViewState();
            if (mOrderInfoList.size() == 0) {
                // Makes the body visible and hides the load-failure layout, so the user sees the
                // empty view with the server's error message.
                findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.load_faillayout).setVisibility(View.GONE);
                showOrHideEmptyView(null, mErrorInfo.errorMsg);
            }
        }
    }

    /**
     * Handles both kinds of reply that use basicHandler, told apart by their type.
     */
    @Override
    public void inflateContentViews(Object obj) {
        if (obj instanceof OrderListResponse) {
            OrderListResponse orderListResponse = (OrderListResponse) obj;
            if (orderListResponse == null
                    || orderListResponse.getData() == null) {
            } else {
                // After the first successful page, later requests run without the loading
                // indicator.
                isShowLoading = false;
                totalNum = orderListResponse.getData().getPagecount();
                pageNum = orderListResponse.getData().getCurpage();
                processOrderListData(orderListResponse.getData());
            }
            // Pull-to-load is switched off after every list reply. The next scroll-state change
            // switches it back on if more pages remain.
            orderListView.setPullLoadEnable(false);
            isLoadingMore = false;
            isRefreshing = false;
            resetListViewState();
            // Runs after every list reply, including one without data, so an empty result shows
            // the tip for this order type.
            showOrHideEmptyView(mOrderInfoList, tip);
        } else if (obj instanceof ConfirmReceiptResponse) {
            ConfirmReceiptResponse result = (ConfirmReceiptResponse) obj;
            // Only this result code counts as success; any other code shows nothing here.
            if (result.getErrCode() == 32544) {
                alertConfirmReceiptSuccessDialog();
            }
        }
    }

    /**
     * Tells the user the receipt was confirmed. The dialog cannot be cancelled, and its OK button
     * reloads from page one with the loading indicator so the list shows the order's new state.
     */
    private void alertConfirmReceiptSuccessDialog() {
        new YTDialog.Builder(OrderListActivity.this)
                .setTitle("")
                .setMessage(getString(R.string.confirm_success))
                .setDialogCallBack(new DialogCallBack() {
                    @Override
                    public void positive() {
                        isShowLoading = true;
                        requestFirstPageData();
                    }

                    @Override
                    public void negative() {
                    }
                }, getString(R.string.sure)).setCancelable(false)
                .show();
    }

    /**
     * Flattens the server's grouped orders into mOrderInfoList and tags each order with a group
     * index for the adapter. An order gets -1 if its group has no description or holds only that
     * order, 1 if it is the first order of a group, and 2 otherwise. A described group of three
     * orders gives 1, 2, 2.
     */
    private void processOrderListData(OrderListResponse.OrderListBean data) {
        ArrayList<OrderListResponse.OrderListInfo> orderTotalList = data
                .getOrderList();
        // A refresh replaces the list; load-more appends to it.
        if (isRefreshing) {
            mOrderInfoList.clear();
        }
        for (int i = 0; i < orderTotalList.size(); i++) {
            OrderListResponse.OrderListInfo listInfo = orderTotalList.get(i);
            String groupdesc = listInfo
                    .getGroupdesc();
            ArrayList<OrderListResponse.OrderInfo> orderChildList = listInfo
                    .getOrderInfoList();
            for (int j = 0; j < orderChildList.size(); j++) {
                OrderListResponse.OrderInfo orderInfo = orderChildList
                        .get(j);
                if (StringUtil.isBlank(groupdesc)
                        || orderChildList.size() == 1) {
                    orderInfo.setGroupIndex(-1);
                } else {
                    if (j == 0) {
                        orderInfo.setGroupIndex(1);
                    } else {
                        orderInfo.setGroupIndex(2);
                    }

                }
                mOrderInfoList.add(orderInfo);
            }
        }
        // The adapter is built once around mOrderInfoList; later passes hand it that same list
        // through changeData.
        if (mOrderListAdapter == null) {
            mOrderListAdapter = new OrderListAdapter(this, mOrderInfoList,
                    this);
            orderListView.setAdapter(mOrderListAdapter);
        } else {
            mOrderListAdapter.changeData(mOrderInfoList);
        }
    }

    /**
     * Only the empty view is handled here: tapping it retries the current page with the loading
     * indicator.
     */
    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            case R.id.empty_ll:
                isShowLoading = true;
                requestNetData();
                break;
        }
    }

    /**
     * A null list counts as empty, which is how doErrorhandle makes the empty view show an error
     * message.
     */
    private void showOrHideEmptyView(ArrayList<OrderListResponse.OrderInfo> myorderlist, String tip) {
        if (myorderlist != null && myorderlist.size() > 0) {
            orderListView.setVisibility(View.VISIBLE);
            mRLEmpty.setVisibility(View.GONE);
        } else {
            mTVEmptyTip.setText(StringUtil.nullToEmpty(tip));
            orderListView.setVisibility(View.GONE);
            mRLEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each of the three order types to its own page-type code and falls back to the base
     * class for any other type.
     */
    @Override
    public String getPageType() {
        return type.equals(ORDERTYPE_NEEDPAY) ? "104803"
                : (type.equals(ORDERTYPE_WAITRECEIVER) ? "104821"
                : (type.equals(ORDERTYPE_ALL) ? "104804"
                : super.getPageType()));
    }

    @Override
    public String getPageId() {
        return super.getPageId();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * Reloads from page one when the detail screen returns RESULT_OK or the pay-choice screen
     * returns its result code. The two checks are independent of each other.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ORDERDETAIL_BACK
                && resultCode == Activity.RESULT_OK) {
            requestFirstPageData();

        }
        if (PayChoiceActivity.INTENT_RESULT_CODE == resultCode) {
            requestFirstPageData();
        }

    }

    /**
     * 描述：从第一页重新加载订单列表
     */
    private void requestFirstPageData() {
        // Setting isRefreshing makes processOrderListData clear the old rows before it adds page
        // one.
        isRefreshing = true;
        pageNum = 1;
        requestNetData();
    }

    /**
     * 描述：立即支付
     */
    protected void startPayNow(int payType) {
        // The countdown starts before the payment, so isPaying is released after five seconds even
        // if no result callback arrives.
        countDownTimeForPaying();
        DispatchHelper.startERPPay(this, orderId);
    }

    private void countDownTimeForPaying() {
        // COUNT_DOWN_TIME is in seconds, so the message fires 5 s later unless respForPay removes
        // it first.
        myHandler.sendEmptyMessageDelayed(PAYING_COUNT_DOWN_TIME, COUNT_DOWN_TIME * 1000L);
    }

    /**
     * Payment result callback. It releases the payment guard and cancels the pending countdown,
     * and on success only it reloads from page one so the list reflects the payment.
     */
    @Override
    public void respForPay(int payType, boolean payResultStatus, String msg) {
        isPaying = false;
        myHandler.removeMessages(PAYING_COUNT_DOWN_TIME);
        if (payResultStatus) {
            requestFirstPageData();
        }

    }

    /**
     * Bound to the thread that created the activity. The countdown message only clears isPaying,
     * which allows another payment attempt.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAYING_COUNT_DOWN_TIME:
                    isPaying = false;
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Asks the user to confirm receipt. On OK it logs an analytics event with the order id and
     * payment method, then sends the confirm request.
     */
    protected void sureConfirmReceiptDialog(final OrderListResponse.OrderInfo orderListBean) {
        alertDialog(
                getString(R.string.reminder),
                getString(R.string.sure_confirm_receipt),
                getString(R.string.sure),
                getString(R.string.cancel),
                new DialogCallBack() {

                    @Override
                    public void positive() {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("order_id", orderListBean.getOrderid());
                        params.put("pay_method", orderListBean.getPaymodecode());
                        EvtemexBiAgent.onEvent(OrderListActivity.this,
                                "282101",
                                params);
                        startConfirmReceipt(orderListBean);
                    }

                    @Override
                    public void negative() {

                    }
                });
    }

    /**
     * Static, so every instance shares it. itemPayNow sets it before startPayNow or the pay-choice
     * intent reads it.
     */
    private static String orderId;

    /**
     * Logs analytics for the current type. It then pays directly when PayHelper reports the
     * order's payment method as natively supported, and otherwise opens the pay-choice screen so a
     * new method can be picked.
     */
    @Override
    public void itemPayNow(OrderListResponse.OrderInfo orderInfo) {
        orderId = orderInfo.getOrderid();
        if (type.equals(ORDERTYPE_NEEDPAY)) {

            MobclickAgent.onEvent(this, "20051");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("order_id", orderInfo.getOrderid());
            params.put("pay_method", "" + orderInfo.getPaymodecode());
            EvtemexBiAgent.onEvent(this, "280301",
                    params);
        } else if (type.equals(ORDERTYPE_ALL)
                || type.equals(ORDERTYPE_WAITRECEIVER)) {

            MobclickAgent.onEvent(this, "20053");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("order_id", orderInfo.getOrderid());
            params.put("pay_method", "" + orderInfo.getPaymodecode());
            EvtemexBiAgent.onEvent(this, "280401", params);
        }
        if (PayHelper.isNativeSupportOnLinePay(orderInfo.getPaymodecode())) {
            // Repeated taps are ignored while a payment is in progress.
            if (!isPaying) {
                isPaying = true;
                startPayNow(orderInfo.getPaymodecode());
            }
        } else {
            // 跳选择页重填写pay_method
            Intent intent = new Intent(this, PayChoiceActivity.class);
            intent.putExtra(PayChoiceActivity.INTENT_KEY_ORDER_ID, orderId);
            intent.putExtra(PayChoiceActivity.INTENT_KEY_CURRENT_PAY_CODE,
                    String.valueOf(orderInfo.getPaymodecode()));
            intent.putExtra(PayChoiceActivity.INTENT_KEY_FOR,
                    2);
            startActivityForResult(intent, PayChoiceActivity.INTENT_REQUEST_CODE);
        }
    }

    @Override
    public void itemConfirmReceipt(OrderListResponse.OrderInfo orderInfo) {
        sureConfirmReceiptDialog(orderInfo);
    }

    /**
     * Logs an analytics event for the current type, then opens the order detail. A RESULT_OK
     * return from that screen reloads the list through onActivityResult.
     */
    @Override
    public void itemClick(OrderListResponse.OrderInfo orderInfo) {
        if (ORDERTYPE_NEEDPAY.equals(type)) {
            MobclickAgent.onEvent(this, "20052");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("order_id", orderInfo.getOrderid());
            EvtemexBiAgent.onEvent(this, "280302",
                    params);
        } else if (ORDERTYPE_WAITRECEIVER.equals(type)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("order_id", orderInfo.getOrderid());
            EvtemexBiAgent.onEvent(this,
                    "282102", params);
        } else if (ORDERTYPE_ALL.equals(type)) {
            MobclickAgent.onEvent(this, "20054");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("order_id", orderInfo.getOrderid());
            EvtemexBiAgent.onEvent(this, "280402",
                    params);
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderid", orderInfo.getOrderid());
        startActivityForResult(intent, REQUEST_CODE_ORDERDETAIL_BACK);
    }

    /**
     * Pull-to-load becomes available on each scroll-state change while pages beyond pageNum
     * remain. For example, totalNum 3 with pageNum 3 keeps it off.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean canPullLoad = totalNum > pageNum ? true : false;
        orderListView.setPullLoadEnable(canPullLoad);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void toUp(View v) {

    }

    @Override
    public void toDown(View v) {
    }

    /**
     * Restarts from page one unless a load is in flight, in which case it only stops the refresh
     * animation.
     */
    @Override
    public void onRefresh(View v) {
        if (!isLoading()) {
            pageNum = 1;
            isRefreshing = true;
            requestNetData();
        } else {
            resetListViewState();
        }
    }

    private void resetListViewState() {
        orderListView.stopLoadMore();
        orderListView.stopRefresh();
    }

    @Override
    public void more(View v) {
        // isLoadingMore stays set until a list response or list error arrives.
        if (pageNum < totalNum) {
            if (!isLoading()) {
                isLoadingMore = true;
                getData(true);
            }
        } else {
            resetListViewState();
        }
    }

    /**
     * True while a refresh or a load-more is waiting for its reply.
     */
    private boolean isLoading() {
        return isLoadingMore || isRefreshing;
    }

}
