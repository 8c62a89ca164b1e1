/*
 * Order detail screen: it loads one order by the id in the launching intent, spreads it over five
 * view controllers and runs the actions those views offer. requestNetData fetches the detail, and
 * inflateContentViews branches on the response class. Details go to refreshView and packages to
 * the logistics control; cancel or confirm-receipt results set a flag and reload. mOrderDetail
 * holds the last loaded detail, and most click handlers and dialog callbacks read it.
 * onClickClient opens the card, pay-method, guide-code, payment or explanation screens, or starts
 * the cancel and confirm-receipt dialogs, and onBackPressed reads the three outcome flags to tell
 * the previous screen to refresh.
 */
package com.evtemex.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.InputGuideCodeActivity;
import com.evtemex.R;
import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.http.DataRequestTask;
import com.evtemex.jump.DispatchHelper;
import com.evtemex.module.common.utils.IntentUtils;
import com.evtemex.module.logisticsinfo.ui.LogisticsInfoActivity;
import com.evtemex.module.paychoice.PayChoiceActivity;
import com.evtemex.order.bean.ConfirmReceiptResponse;
import com.evtemex.order.bean.OrderCanceReponse;
import com.evtemex.order.bean.OrderDetailRequest;
import com.evtemex.order.bean.OrderDetailResponse;
import com.evtemex.order.bean.PackageRequest;
import com.evtemex.order.bean.PackageResponse;
import com.evtemex.order.control.OrderBarcodeControl;
import com.evtemex.order.control.OrderLogisticsControl;
import com.evtemex.order.control.OrderNoAndAmountControl;
import com.evtemex.order.control.OrderPayOperatorControl;
import com.evtemex.order.control.OrderProductControl;
import com.evtemex.pay.IPayCallback;
import com.evtemex.pay.PayHelper;
import com.evtemex.tools.Constant;
import com.evtemex.tools.Tools;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.user.trade.TradeFacade;

import java.util.HashMap;

/**
 * Implements IPayCallback so payment results arrive in respForPay, and ILookDetailExpress so the
 * package list can open a waybill's tracking page through lookDetailExpress.
 */
public class OrderDetailActivity extends BaseActivity implements IPayCallback, PackageAdapter.ILookDetailExpress {
    /** "订单号" */
    public static final String KEY_ORDERID = "orderid";
    /** 提货码的类型 */
    public static final String PICK_UP_CODE = "1010";
    // 数据对象
    private OrderDetailNewBean mOrderDetail;
    // 订单编号
    private String mOrderId;

    /**
     * Set by payment, cancel or receipt results; if any of them is true, onBackPressed returns
     * RESULT_OK.
     */
    private boolean isPayResult = false; // 是否支付成功
    private boolean isSureReceipt = false; // 是否确认收货
    private boolean isOrderCancel = false; // 是否取消订单

    // 海淘订单类型
    private final String HITAO_CODE = "1";
    // 现在可以支付的类型
    private final int PAY_CAN_SELECTED = 1;
    // 是否正在发起支付
    private boolean isPaying = false;
    /**
     * Each control is built on the inflated root in createScrollBody and redrawn from mOrderDetail
     * in refreshView, so none exists before the body is created.
     */
    private OrderNoAndAmountControl orderNoAndAmountControl; // 订单号码和实付款
    private OrderBarcodeControl orderBarcodeControl; // 条码
    private OrderPayOperatorControl orderPayOperatorControl; // 付款按钮
    private OrderProductControl orderProductControl; // 结算单

    private OrderLogisticsControl orderLogisticsControl; // 物流信息

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = true;
        mHideTitleBar = true;
        mIsConnectNet = false;
        homeTab = HomeTab.MYYINTAI;

        // Used by the pay-choice and logistics screens; the network requests read the extra again
        // themselves.
        mOrderId = IntentUtils.getIntentStr(getIntent(), KEY_ORDERID);
    }

    /**
     * 创建body主视图
     * 
     * @return 返回view对象
     */
    @Override
    protected View createScrollBody() {
        View root = getLayoutInflater().inflate(R.layout.order_detail_activity, null);
        // 初始化控制器
        orderNoAndAmountControl = new OrderNoAndAmountControl(this, root);
        orderBarcodeControl = new OrderBarcodeControl(this, root);
        orderPayOperatorControl = new OrderPayOperatorControl(this, root);
        orderProductControl = new OrderProductControl(this, root);
        orderLogisticsControl = new OrderLogisticsControl(this, root);

        return root;
    }

    /**
     * 设置标题
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        setTitleInfo(R.string.title_orderdetail);
    }

    /**
     * 请求网络数据
     */
    @Override
    protected void requestNetData() {
        OrderDetailRequest request = new OrderDetailRequest();
        // 设置订单号
        request.orderid = getIntent().getStringExtra(KEY_ORDERID);
        // 设置显示加载框
        request.setShowLoading(true);
        // If no user id is stored, an empty string is sent rather than null.
        request.userId = pref.getString(Constant.USER_USERID, "");

        // The detail reply is handled in inflateContentViews under the OrderDetailResponse branch.
        DataServer.asyncGetData(request, OrderDetailResponse.class, this.basicHandler);

    }

    /**
     * 处理网络返回的数据
     * 
     * @param resp
     *            Object
     */
    @Override
    public void inflateContentViews(Object resp) {
        // Dispatch on the reply type; any other type is ignored.
        if (resp instanceof OrderDetailResponse) {
            OrderDetailResponse response = (OrderDetailResponse) resp;

            // 设置对应的值
            mOrderDetail = response.getData();

            // 刷新页面
            if (mOrderDetail != null) {
                // A null payload still overwrites mOrderDetail but leaves the views as they were.
                refreshView();
            }

        } else if (resp instanceof PackageResponse) {
            PackageResponse response = (PackageResponse) resp;
            if (response.getData() != null) {
                // The express list is passed with this activity as the ILookDetailExpress
                // callback, so a waybill tap comes back to lookDetailExpress.
                orderLogisticsControl.refreshPackage(response.getData().getExpressList(), this);
            }
        } else if (resp instanceof OrderCanceReponse) {
            // 取消订单
            OrderCanceReponse canceResponse = (OrderCanceReponse) resp;
            // Only status 200 counts as cancelled; the flag then makes back navigation report
            // RESULT_OK, and the dialog's button reloads through successDetailDialogCallBack.
            if (canceResponse.getStatusCode() == 200) {
                isOrderCancel = true;
                alertDialog(null, canceResponse.getDescription(), getString(R.string.order_dialog_sure),
                        new successDetailDialogCallBack());
            }
        } else if (resp instanceof ConfirmReceiptResponse) {
            // 确认收货请求成功后回调
            ConfirmReceiptResponse response = (ConfirmReceiptResponse) resp;
            // Receipt success is checked by error code 32544, not by status code; on a match the
            // detail is requested again so the views show the new state.
            if (response.getErrCode() == 32544) {
                isSureReceipt = true;
                requestNetData();
            }
        }
    }

    /**
     * Pushes mOrderDetail into all five controls; order type "1" (HITAO_CODE) sets isHitao, which
     * only the logistics and product controls receive.
     */
    private void refreshView() {
        // 刷新订单号
        boolean isHitao = false;
        if (HITAO_CODE.equals(mOrderDetail.getOrdertype())) {
            isHitao = true;
        }
        orderNoAndAmountControl.refreshView(mOrderDetail);
        // 刷新条码
        orderBarcodeControl.refreshView(mOrderDetail);
        // 刷新付款操作
        orderPayOperatorControl.refreshView(mOrderDetail);
        orderLogisticsControl.refreshView(mOrderDetail, isHitao);
        // 刷新结算单
        orderProductControl.refreshView(mOrderDetail, isHitao);

    }

    /**
     * 响应点击事件
     * 
     * @param v
     *            view
     */
    @Override
    protected void onClickClient(View v) {
        // Clicks are routed by view id; ids not listed here cause no action.
        switch (v.getId()) {
        // 开银泰卡
            case R.id.opencardBtn:
                Intent intentO = new Intent();
                intentO.setClass(this, OpenYTCardApplyActivity.class);
                intentO.putExtra(OpenYTCardApplyActivity.ORDER_ID, mOrderDetail.getOrderid());
                intentO.putExtra(OpenYTCardApplyActivity.CUSTOMER_NAME, mOrderDetail.getFullname());
                intentO.putExtra(OpenYTCardApplyActivity.CUSTOMER_ID, mOrderDetail.getIdcard());
                // Each space becomes "T" and a fixed "+08:00" offset is appended, so "<date>
                // <time>" is sent as "<date>T<time>+08:00".
                intentO.putExtra(OpenYTCardApplyActivity.ORDER_TIME, mOrderDetail.getOrderTime().replace(" ", "T")
                        + "+08:00");
                startActivity(intentO);
                break;
            case R.id.confirm_receipt:
                // 确认收货
                sureConfirmReceiptDialog(mOrderDetail);
                break;
            case R.id.miaoCardTipView:
                // 喵时代说明
                if (mOrderDetail != null && mOrderDetail.isMiaowGoods() && mOrderDetail.getMiaoCardInfo() != null) {
                    // Runs only for miao goods that carry card info; the web page loads that
                    // info's direction URL under a fixed title.
                    Intent intentMiao = new Intent();
                    intentMiao.setClass(this, BaseWebviewActivity.class);
                    intentMiao.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, mOrderDetail.getMiaoCardInfo()
                            .getDirectionUrl());
                    intentMiao
                            .putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.order_card_must_know));
                    startActivity(intentMiao);

                }
                break;
            // The pay method can be changed only when getIsChangePayment() is 1; INTENT_KEY_FOR is
            // 1 here, while the pay button's fallback below passes 2.
            case R.id.payTypeView:
                 //支付方式
                if (mOrderDetail.getIsChangePayment() == 1) {
                    Intent intent = new Intent(this, PayChoiceActivity.class);
                    intent.putExtra(PayChoiceActivity.INTENT_KEY_ORDER_ID, mOrderId);
                    intent.putExtra(PayChoiceActivity.INTENT_KEY_CURRENT_PAY_CODE, String.valueOf(mOrderDetail.getPaymodecode()));
                    intent.putExtra(PayChoiceActivity.INTENT_KEY_FOR, 1);
                    startActivityForResult(intent, PayChoiceActivity.INTENT_REQUEST_CODE);
                }
                break;
            case R.id.ordernew_submit:
                // 付款
                // 支持native在线支付的选择付款方式
                if (PayHelper.isNativeSupportOnLinePay(mOrderDetail.getPaymodecode())) {
                    // 可点击未支付的订单付款
                    if (!isPaying) {
                        // isPaying is cleared as soon as startPayNow returns, so it blocks a
                        // second start only while that call runs on this thread.
                        isPaying = true;
                        // Two analytics events are logged before payment starts: a MobclickAgent
                        // event and a BI event with the order id and the pay method as a string.
                        MobclickAgent.onEvent(this, "20055");
                        HashMap<String, Object> m = new HashMap<String, Object>();
                        m.put("order_id", mOrderDetail.getOrderid());
                        m.put("pay_method", "" + mOrderDetail.getPaymodecode());
                        EvtemexBiAgent.onEvent(this, "280501", m);
                        startPayNow(mOrderDetail.getPaymodecode());
                        isPaying = false;
                    }
                } else {
                    // 其他付款方式
                    Intent intent = new Intent(this, PayChoiceActivity.class);
                    // Pay modes without native online support go to PayChoiceActivity, and
                    // onActivityResult handles its result by result code.
                    intent.putExtra(PayChoiceActivity.INTENT_KEY_ORDER_ID, mOrderId);
                    intent.putExtra(PayChoiceActivity.INTENT_KEY_CURRENT_PAY_CODE, String.valueOf(mOrderDetail.getPaymodecode()));
                    intent.putExtra(PayChoiceActivity.INTENT_KEY_FOR, 2);
                    startActivityForResult(intent, PayChoiceActivity.INTENT_REQUEST_CODE);
                }
                break;
            case R.id.guideCodeView:
                // 选择导购员
                Intent intentT = new Intent();
                // The guide-code screen reports back through onActivityResult, which reloads the
                // detail when the result asks for a refresh.
                intentT.putExtra(InputGuideCodeActivity.INTENT_DATA_ORDER_ID_KEY, mOrderDetail.getOrderid());
                intentT.setClass(this, InputGuideCodeActivity.class);
                startActivityForResult(intentT, InputGuideCodeActivity.INTENT_REQUEST_CODE);
                break;
            // Cancelling needs confirmation; the request is sent from
            // detailDialogCallBack.positive.
            case R.id.rl_Canceled_order:
                // 取消订单
                alertDialog(null, this.getString(R.string.order_cancel_order_sure),
                        this.getString(R.string.order_dialog_sure), this.getString(R.string.order_dialog_cancel),
                        new detailDialogCallBack());
                break;
        }
    }

    /**
     * 确认收货dialog
     */
    protected void sureConfirmReceiptDialog(final OrderDetailNewBean orderListBean) {
        // The callback captures this bean, so the confirm request uses the order shown when the
        // dialog opened, even if the detail reloads meanwhile.
        alertDialog(getString(R.string.reminder), getString(R.string.sure_confirm_receipt),
                getString(R.string.sure), getString(R.string.cancel), new DialogCallBack() {
                    @Override
                    public void positive() {
                        // 确认收货
                        HashMap<String, Object> m = new HashMap<String, Object>();
                        m.put("order_id", orderListBean.getOrderid());
                        m.put("pay_method", orderListBean.getPaymodecode());
                        EvtemexBiAgent.onEvent(OrderDetailActivity.this, "282101", m);
                        startConfirmReceipt(orderListBean);
                    }

                    @Override
                    public void negative() {
                    }
                });
    }

    /**
     * 发起确认收货请求
     * 
     * @param orderListBean
     *            OrderDetailNewBean
     */
    protected void startConfirmReceipt(OrderDetailNewBean orderListBean) {
        // The facade proxy is bound to ConfirmReceiptResponse and basicHandler; the
        // ConfirmReceiptResponse branch of inflateContentViews takes up the reply.
        FacadeProxy facadeProxy = new FacadeProxy(TradeFacade.class);
        facadeProxy.setRequestBasicParams(ConfirmReceiptResponse.class, basicHandler);
        TradeFacade gatewayInterface = (TradeFacade) facadeProxy.getFacadeService();
        gatewayInterface.confirm(orderListBean.getOrderid(), getUserID());

    }

    /**
     * 网络请求
     */
    public void requestPackageNetData() {
        // Reads the user and order id the same way as requestNetData; the PackageResponse branch
        // of inflateContentViews handles the reply.
        PackageRequest packageRequest = new PackageRequest();
        packageRequest.userId = pref.getString(Constant.USER_USERID, "");
        packageRequest.orderid = getIntent().getStringExtra(KEY_ORDERID);
        DataServer.asyncGetData(packageRequest, PackageResponse.class, this.basicHandler);

    }

    /**
     * 响应标题栏左键的点击事件,会调用onBackPressed() 关闭整个页面
     */
    @Override
    public void onClickTitleBarLeftBtn() {
        onBackPressed();
    }

    /**
     * 页面控制返回的标志
     */
    @Override
    public void onBackPressed() {
        // A result set earlier by onActivityResult stays in place unless one of these flags
        // replaces it with RESULT_OK.
        if (isPayResult || isOrderCancel || isSureReceipt) {
            // 通知上一个页面刷新列表
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 跳转支付
     * 
     * @param payType
     *            支付方式的code
     */
    protected void startPayNow(int payType) {
        DispatchHelper.startERPPay(this, mOrderDetail.getOrderid());
    }

    /**
     * 支付完成后回调，使用该接口
     * 
     * @param payType
     *            支付方式的code
     * @param payResultStatus
     *            是否支付成功
     * @param msg
     *            支付回调结束，可能出现的错误信息说明，或者用户反馈信息
     */
    @Override
    public void respForPay(int payType, boolean payResultStatus, String msg) {
        // The flag follows the latest payment outcome, so a failed retry after a success clears it
        // again; only a success triggers a reload.
        isPayResult = payResultStatus;
        if (isPayResult)
            requestData();

    }

    /**
     * 响应activity返回数据
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            结果码
     * @param data
     *            Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks look only at resultCode, never at requestCode; the guide-code result reloads
        // only when its data asks for a refresh.
        if (InputGuideCodeActivity.INTENT_RESULT_CODE == resultCode && data != null) {
            if (data.getBooleanExtra(InputGuideCodeActivity.INTENT_DATA_NEED_REFRESH_KEY, false)) {
                requestNetData();
            }
        }
        // A pay-choice result is passed on to this screen's caller with the same code, and the
        // detail is reloaded.
        if (PayChoiceActivity.INTENT_RESULT_CODE == resultCode) {
            // 支付方式选择回调
            setResult(resultCode);
            requestNetData();
        }
    }

    @Override
    public void lookDetailExpress(String waybill) {
        // 运单查看详情
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("order_id", mOrderDetail.getOrderid());
        EvtemexBiAgent.onEvent(OrderDetailActivity.this, "280502", m);
        Intent intent = new Intent(this, LogisticsInfoActivity.class);
        // The inherited extras bundle carries the order id, waybill number and title to
        // LogisticsInfoActivity.
        extras.putString("express_orderid", mOrderId);
        extras.putString("waybillNumberId", waybill);
        extras.putString("titlecontent",
                this.getString(R.string.logisticsinfo_detail));
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Button handler for the cancel-success dialog: confirming calls requestData, and dismissing
     * does nothing.
     */
    public class successDetailDialogCallBack implements DialogCallBack {

        @Override
        public void positive() {
            requestData();
        }

        @Override
        public void negative() {
        }

    }

    /**
     * Confirm handler for the cancel prompt: it logs analytics, then adds the order.cancel method,
     * user id and order id to Tools.getDefaultMap's parameters; the OrderCanceReponse reply lands
     * in inflateContentViews.
     */
    public class detailDialogCallBack implements DialogCallBack {

        @Override
        public void positive() {
            String orderNum = mOrderDetail.getOrderid();
            MobclickAgent.onEvent(OrderDetailActivity.this, "20057");
            HashMap<String, Object> maps = new HashMap<String, Object>();
            maps.put("order_id", orderNum);
            EvtemexBiAgent.onEvent(OrderDetailActivity.this, "280504", maps);
            HashMap<String, String> parameter = (HashMap) Tools.getDefaultMap(OrderDetailActivity.this);
            // 取消订单
            parameter.put("method", "order.cancel");
            parameter.put("userId", pref.getString(Constant.USER_USERID, ""));
            parameter.put("orderid", orderNum);
            mRequestTask = new DataRequestTask(OrderDetailActivity.this);
            // Each cancel creates a new DataRequestTask, which replaces mRequestTask.
            mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), OrderCanceReponse.class, parameter);

        }

        @Override
        public void negative() {
        }

    }

}
