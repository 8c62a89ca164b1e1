/*
 * Lets the user ask for a refund on one order and then polls until the refund is confirmed or the
 * retry limit runs out. The trade number and fee arrive as intent extras, and the apply button
 * sends the refund request through RightsRefundOrderBusiness. Every result comes back as a message
 * to one shared Handler. If the refund is still pending, the Handler keeps calling
 * QueryRightsRefundOrderAfterPaidBusiness, counting attempts in queryCount. On success it posts
 * refresh events and closes the screen.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData;
import com.evtemex.business.MtopTaobaoXlifeRefundRightsOrderResponseData;
import com.evtemex.business.QueryRightsRefundOrderAfterPaidBusiness;
import com.evtemex.business.RightsRefundOrderBusiness;
import com.evtemex.business.datatype.RefundRightsOrderInfo;
import com.evtemex.eventbus.RefreshOrderDetailEvent;
import com.evtemex.model.H5MsgEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class AnniRefundRightsActivity extends ScrollActivity {
    private TopBar topBar;
    private TextView refundFee;
    private Button mButton;
    private String tradeNo;
    private String refundfee;
    private RightsRefundOrderBusiness mRightsRefundOrderBusiness;
    /**
     * Set from the apply response. Each later status query uses its outRefundNo, so polling relies
     * on a successful apply response arriving first.
     */
    private RefundRightsOrderInfo model;
    public static final String TRADE_NO = "trade_no";
    public static final String REFUND_FEE = "refund_fee";
    public static final String REFUND_SUCCESS = "REFUND_SUCCESS";
    public static final String REFUND_APPLY = "REFUND_APPLY";
    public static final String REFUND_FINISH = "REFUND_FINISH";
    public static final String REFUND_FAILED = "REFUND_FAILED";
    public static final String REFUND_PART_FINISH = "REFUND_PART_FINISH";
    private QueryRightsRefundOrderAfterPaidBusiness mQueryRightsRefundOrderAfterPaidBusiness;
    /**
     * Counts status-query retries for the life of this activity and is never reset. It is also
     * passed to each query request.
     */
    private int queryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_apply_refund);
        // Runs on the intent before handlerIntentData reads its extras, so anything it adds to the
        // extras is picked up.
        NavUrls.applyRefundExtras(getIntent());
        handlerIntentData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        TBSUtil.updatePageProperties2(this, properties);
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.refund_rights_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("申请退款");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refundFee = (TextView) findViewById(R.id.refund_fee);
        // If the intent had no extras, refundfee is null and the fee label shows empty text.
        refundFee.setText(refundfee);
        mButton = (Button) findViewById(R.id.refund_apply);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Properties properties = new Properties();
                // Spaces are stripped from the trade number here and again in the request, so the
                // tracked id and the submitted id always match.
                properties.put("orderId", "" + tradeNo.replace(" ", ""));
                sendUserTrack("OrderRefund", properties);
                refundRightsApply(tradeNo.replace(" ", ""));
            }
        });
    }

    /**
     * Receives the results of both the apply request and every status query. The progress dialog
     * is dismissed first for every message, whatever its code, so each new request shows it again.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                // network error
                case 39313:
                    toast(getString(R.string.no_net));
                    break;
                // refund request succeeded
                case 80229:
                    MtopTaobaoXlifeRefundRightsOrderResponseData result = (MtopTaobaoXlifeRefundRightsOrderResponseData) msg.obj;
                    model = result.getModel();
                    if (model != null) {
                        // Any status other than the two checked here does nothing further. The
                        // screen just stays open with the dialog closed.
                        if (model.refundStatus.equalsIgnoreCase(REFUND_SUCCESS)) {
                            toast("退款成功");
                            exitWithSuccess();
                        } else if (model.refundStatus.equalsIgnoreCase(REFUND_APPLY)) {
                            queryRightsRefundOrderAfterPaid(model.outRefundNo);
                        }
                    }
                    break;
                // refund request failed
                case 80231:
                    String str = (String) msg.obj;
                    if (!TextUtils.isEmpty(str)) {
                        toast(str);
                    }
                    break;
                // refund status query error
                case 80233:
                    // The query is sent before queryCount is incremented, so the request still
                    // carries the old count. Counting from 0, up to 20 retries follow the first
                    // query, and the 21st failure shows the failure toast.
                    if (queryCount < 20) {
                        queryRightsRefundOrderAfterPaid(model.outRefundNo);
                        queryCount++;
                    } else {
                        toast("退款失败");
                    }
                    break;
                // refund status query succeeded
                case 80234:
                    MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData mData = (MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData) msg.obj;
                    // A missing response, a missing model or an empty status field is treated as
                    // not finished yet and uses the same retry budget.
                    if (mData == null || mData.getModel() == null || TextUtils.isEmpty(mData.getModel().REFUND_SUCCESS)) {
                        if (queryCount < 20) {
                            queryRightsRefundOrderAfterPaid(model.outRefundNo);
                            queryCount++;
                        } else {
                            toast("退款失败");
                        }
                    } else if (mData.getModel().REFUND_SUCCESS.equalsIgnoreCase(REFUND_SUCCESS)) {
                        toast("退款成功");
                        exitWithSuccess();
                    } else {//未退款成功，继续查询
                        if (queryCount < 20) {
                            queryRightsRefundOrderAfterPaid(model.outRefundNo);
                            queryCount++;
                        } else {
                            toast("退款失败");
                        }
                    }
                    break;
                // refund status query failed
                case 80232:
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        toast(errorMsg);
                    }
                    // Unlike the apply-failure case, a query failure shows its error message and
                    // then still retries until the limit is reached.
                    if (queryCount < 20) {
                        queryRightsRefundOrderAfterPaid(model.outRefundNo);
                        queryCount++;
                    } else {
                        toast("退款失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void handlerIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            tradeNo = bundle.getString(TRADE_NO);
            refundfee = bundle.getString(REFUND_FEE);
        }
    }

    /**
     * An empty refund number makes this return silently, without showing a dialog or sending a
     * request.
     */
    private void queryRightsRefundOrderAfterPaid(final String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        showProgressDialog(getString(R.string.is_loding));
        // The previous query object has cancelListener called and is then replaced, so only one
        // status query object is held at a time.
        if (mQueryRightsRefundOrderAfterPaidBusiness != null) {
            mQueryRightsRefundOrderAfterPaidBusiness.cancelListener();
            mQueryRightsRefundOrderAfterPaidBusiness = null;
        }
        mQueryRightsRefundOrderAfterPaidBusiness = new QueryRightsRefundOrderAfterPaidBusiness(mHanlder, this);
        mQueryRightsRefundOrderAfterPaidBusiness.queryRightsRefundOrderAfterPaid(orderId, queryCount);
    }

    private void refundRightsApply(final String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        showProgressDialog(getString(R.string.is_loding));
        // The same cancel-then-replace step as for queries keeps a single apply request object. A
        // second tap therefore replaces the earlier one instead of adding a parallel request.
        if (mRightsRefundOrderBusiness != null) {
            mRightsRefundOrderBusiness.cancelListener();
            mRightsRefundOrderBusiness = null;
        }
        mRightsRefundOrderBusiness = new RightsRefundOrderBusiness(mHanlder, this);
        mRightsRefundOrderBusiness.refundRightsOrder(orderId);
    }

    /**
     * Posts three refresh notices before closing: one for the order list, one as a JSON message,
     * and one for the order detail. Screens registered on the default EventBus can then update.
     */
    private void exitWithSuccess() {
        //刷新主列表
        AnniOrderListActivity.OrderListRefreshEvent refreshEvent = new AnniOrderListActivity.OrderListRefreshEvent();
        // Asks for the ticket list and the full list to refresh, but not the unpaid list.
        refreshEvent.refreshTicket = true;
        refreshEvent.refreshNoPay = false;
        refreshEvent.refreshAll = true;
        EventBus.getDefault().post(refreshEvent);

        String json = "{\"action\":\"refresh_order\", \"data\":{\"tradeNo\":" + tradeNo + "}}";
        EventBus.getDefault().post(new H5MsgEvent(json));

        //刷新详情页
        RefreshOrderDetailEvent event = new RefreshOrderDetailEvent();
        // The detail refresh is keyed by the trade number as it came from the intent, with spaces
        // still in it, not by the stripped id sent in the request.
        event.orderId = tradeNo;
        EventBus.getDefault().post(event);

        finish();
    }

    /**
     * The properties built for the click, such as orderId, go through to the tracking call with
     * the page name given.
     */
    private void sendUserTrack(String pageName, Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this, pageName, properties);
    }

}
