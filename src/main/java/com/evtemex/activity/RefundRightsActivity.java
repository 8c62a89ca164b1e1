/*
 * Shows a refund fee and, when the button is pressed, applies for a refund of the trade, then
 * polls the refund status until it succeeds or the retry limit is reached. Both business calls
 * report back to mHanlder through message codes. A successful apply either finishes right away
 * when the status is REFUND_SUCCESS, or on REFUND_APPLY starts the status query with the returned
 * outRefundNo. Each failed query, or each query that does not report success, is sent again while
 * queryCount is below 20. The model stored from the apply response supplies outRefundNo for every
 * later query.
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
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 申请退款 订单详细页面
 */
public class RefundRightsActivity extends ScrollActivity {
    private TopBar topBar;
    private RefundRightsOrderInfo model;
    private Button mButton;
    private String tradeNo;
    private String refundfee;
    private TextView refundFee;
    private RightsRefundOrderBusiness mRightsRefundOrderBusiness;
    private QueryRightsRefundOrderAfterPaidBusiness mQueryRightsRefundOrderAfterPaidBusiness;

    /**
     * Counts re-sent queries. The first query starts at 0 and each retry happens at counts 0 to
     * 19, so at most 21 queries are sent in total. The count is never reset, so a second apply in
     * the same screen starts with whatever is left.
     */
    private int queryCount = 0;
    /**
     * Intent extra keys for the trade number and the fee text shown on screen.
     */
    public static final String TRADE_NO = "trade_no";
    public static final String REFUND_FEE = "refund_fee";

    /**
     * Status values compared case-insensitively with the status strings in the response models.
     */
    public static final String REFUND_SUCCESS = "REFUND_SUCCESS";//全额退款成功
    public static final String REFUND_APPLY = "REFUND_APPLY";//退款申请
    public static final String REFUND_FAILED = "REFUND_FAILED";
    public static final String REFUND_FINISH = "REFUND_FINISH";
    public static final String REFUND_PART_FINISH = "REFUND_PART_FINISH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        handlerIntentData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the page tracking properties on each resume, with an empty property set.
        Properties properties = new Properties();
        TBSUtil.updatePageProperties2(this, properties);
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.refund_rights_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("订单详情");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refundFee = (TextView) findViewById(R.id.refund_fee);
        refundFee.setText(refundfee);

        mButton = (Button) findViewById(R.id.refund_apply);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                // Spaces are stripped from the trade number, and null becomes "". The tracking
                // event is still sent, but refundRightsApply ignores the empty id, so no request
                // goes out.
                String orderId = tradeNo == null ? "" : tradeNo.replace(" ", "");
                properties.put("orderId", "" + orderId);
                sendUserTrack("OrderRefund", properties);
                refundRightsApply(orderId);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so every response is handled
     * on the UI thread. The progress dialog is dismissed first for every message code.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                // 申请退款成功
                case 80229: {
                    MtopTaobaoXlifeRefundRightsOrderResponseData data = (MtopTaobaoXlifeRefundRightsOrderResponseData) msg.obj;
                    model = data.getModel();
                    if (model != null) {
                        // Any status other than success or apply falls through without a message
                        // or retry.
                        if (model.refundStatus.equalsIgnoreCase(REFUND_SUCCESS)) {
                            toast("退款成功");
                            finish();
                        } else if (model.refundStatus.equalsIgnoreCase(REFUND_APPLY)) {
                            queryRightsRefundOrderAfterPaid(model.outRefundNo);
                        }
                    }
                    break;
                }
                // 申请退款失败
                case 80231: {
                    String str = (String) msg.obj;
                    if (!TextUtils.isEmpty(str)) {
                        toast(str);
                    }
                    break;
                }
                // 查询退款失败
                case 80232: {
                    String str = (String) msg.obj;
                    if (!TextUtils.isEmpty(str)) {
                        toast(str);
                    }
                    // Retries with the outRefundNo kept in model from the apply response, after
                    // showing the server's message if there is one.
                    if (queryCount < 20) {
                        queryRightsRefundOrderAfterPaid(model.outRefundNo);
                        queryCount++;
                    } else {
                        toast("退款失败");
                    }
                    break;
                }
                // 查询退款连接失败
                case 80233: {
                    // A connection failure is retried the same way, but without a toast.
                    if (queryCount < 20) {
                        queryRightsRefundOrderAfterPaid(model.outRefundNo);
                        queryCount++;
                    } else {
                        toast("退款失败");
                    }
                    break;
                }
                // 查询退款成功
                case 80234: {
                    MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData queryRefundRightsData =
                            (MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData) msg.obj;
                    if (queryRefundRightsData != null &&
                            queryRefundRightsData.getModel() != null) {
                        // Success requires the query model's REFUND_SUCCESS field to match the
                        // constant. A missing model, an empty field or another value each count as
                        // not done yet and go through the retry limit.
                        if (!TextUtils.isEmpty(queryRefundRightsData.getModel().REFUND_SUCCESS)) {
                            if (queryRefundRightsData.getModel().REFUND_SUCCESS.equalsIgnoreCase(REFUND_SUCCESS)) {
                                toast("退款成功");
                                finish();
                            } else {
                                if (queryCount < 20) {
                                    queryRightsRefundOrderAfterPaid(model.outRefundNo);
                                    queryCount++;
                                } else {
                                    toast("退款失败");
                                }
                            }
                        } else {
                            if (queryCount < 20) {
                                queryRightsRefundOrderAfterPaid(model.outRefundNo);
                                queryCount++;
                            } else {
                                toast("退款失败");
                            }
                        }
                    } else {
                        if (queryCount < 20) {
                            queryRightsRefundOrderAfterPaid(model.outRefundNo);
                            queryCount++;
                        } else {
                            toast("退款失败");
                        }
                    }
                    break;
                }
                // 无网络
                case 39313: {
                    // No network only shows a toast and sends no retry, so polling stops here.
                    toast(getString(R.string.no_net));
                    break;
                }
            }
        }
    };

    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras both stay null, and the fee TextView is given null text.
        if (bundle != null) {
            tradeNo = bundle.getString(TRADE_NO);
            refundfee = bundle.getString(REFUND_FEE);
        }
    }

    /**
     * An empty outRefundNo sends nothing and shows no dialog. Otherwise the previous query object
     * has its listener cancelled and is replaced, and queryCount is passed along with the request.
     */
    private void queryRightsRefundOrderAfterPaid(String outRefundNo) {
        if (!TextUtils.isEmpty(outRefundNo)) {
            showProgressDialog(getString(R.string.is_loding));
            if (mQueryRightsRefundOrderAfterPaidBusiness != null) {
                mQueryRightsRefundOrderAfterPaidBusiness.cancelListener();
                mQueryRightsRefundOrderAfterPaidBusiness = null;
            }

            mQueryRightsRefundOrderAfterPaidBusiness = new QueryRightsRefundOrderAfterPaidBusiness(mHanlder, RefundRightsActivity.this);
            mQueryRightsRefundOrderAfterPaidBusiness.queryRightsRefundOrderAfterPaid(outRefundNo, queryCount);
        }
    }

    /**
     * 申请退款
     */
    private void refundRightsApply(String tradeNo) {
        // Same pattern as the query: an empty id is ignored, and any earlier apply request's
        // listener is cancelled before the new request is sent.
        if (!TextUtils.isEmpty(tradeNo)) {
            showProgressDialog(getString(R.string.is_loding));
            if (mRightsRefundOrderBusiness != null) {
                mRightsRefundOrderBusiness.cancelListener();
                mRightsRefundOrderBusiness = null;
            }
            mRightsRefundOrderBusiness = new RightsRefundOrderBusiness(mHanlder, RefundRightsActivity.this);
            mRightsRefundOrderBusiness.refundRightsOrder(tradeNo);
        }
    }

    /**
     * Records a control click, with pageName used as the control name and the given properties
     * attached.
     */
    private void sendUserTrack(String pageName, Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this, pageName, properties);
    }
}
