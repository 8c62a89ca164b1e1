/*
 * Shows a rotating payment code as a QR image and a barcode, then polls the backend until a
 * merchant uses it and the payment finishes. onCreate first checks the user's payment account, and
 * the handler case that receives the answer either redirects or calls initData. initData sets up
 * the onsite-pay SDK and starts java.util.Timer chains: a code fetch, a pending-order poll and a
 * ten-minute exit. Each one-shot task is scheduled again from its result, and every SDK and
 * network result passes through the single Handler, keyed by msg.what. The handler moves
 * ordestatus through the OrderStatus states and hands payment off to an external pay screen, whose
 * broadcast comes back to the local receiver. cancelTimer tears down all timers, and the two reset
 * methods rebuild them after a pause, a failure or a timeout.
 */
package com.evtemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.facepayment.CallBackOnGetDynamicId;
import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.alipay.mobile.facepayment.OnsitepaySDKInterface;
import com.taobao.login4android.Login;
import com.evtemex.R;
import com.evtemex.business.DoPayBusiness;
import com.evtemex.business.ExpireMemberService;
import com.evtemex.business.MtopO2oOrderManagerQueryOrderByPaycodeResponseData;
import com.evtemex.business.MtopOrderDoPayResponseData;
import com.evtemex.business.MtopTaobaoTaojieHasAlipayAccountResponseData;
import com.evtemex.business.MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData;
import com.evtemex.business.QueryHasAlipayAccountBusiness;
import com.evtemex.business.QueryLastWait4ConfirmOrderBusiness;
import com.evtemex.business.QueryOrderByPaycodeBusiness;
import com.evtemex.business.datatype.DoPayParam;
import com.evtemex.business.datatype.QueryLastWait4ConfirmOrderInfo;
import com.evtemex.business.datatype.QueryOrderByPaycodeInfo;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.GlobalVar;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.NeedLogin;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Requires login and implements the SDK callback, so the SDK can hand each new dynamic id back to
 * this activity.
 */
@NeedLogin
public class PayOnsiteNewActivity extends ScrollActivity implements CallBackOnGetDynamicId {

    /**
     * Values stored under the from_where extra; getBundleData falls back to from_myino when a
     * bundle lacks the key.
     */
    public static final int from_shop = 1;
    public static final int from_mall = 2;
    public static final int from_myino = 3;
    public static final String from_where = "from_where";
    public static final String display_fastpay = "display_fastpay";
    public static final String MALL_ID = "mall_id";
    public static final String SHOP_ID = "shop_id";
    /**
     * msg.what used by onGetDynamicIdDone to carry an SDK result onto the main-thread handler.
     */
    public static final int DYNAMIC_ID = 11080;
    /**
     * Delay in milliseconds (2 s) between polls of either order query.
     */
    public static final int time_intervals = 2000;
    /**
     * Extra key for the finished order's id, sent to the success screen.
     */
    public static final String SCANPAY_ORDERID = "scanpay_orderid";
    /**
     * Set as the explicit package of the pay intent in toCallAliPay, so only a component in this
     * package can receive it.
     */
    public static final String PACKAGE_NAME = "com.evtemex";
    /**
     * Value put into DoPayParam.payType by doPayRequest.
     */
    private static final int paytype_pay = 0;// 付款
    /**
     * Request code for the scanner screen; onActivityResult handles only this code.
     */
    private static final int requestHuoYanCode = 10;
    private static final int order_no_create = 1;// 未创建订单
    private static final int order_wait_payfor = 2; // 待付款
    private static final int order_already_complete = 3;// 订单完成
    /**
     * 55,000 ms between code fetches after a successful fetch.
     */
    private static final long switch_interval_time = 1000 * 55;// 动态口令站点切换时间间隔
    /**
     * 600,000 ms, ten minutes, until tenMinutesTask finishes the activity.
     */
    private static final long execution_time_length = 1000 * 600;// 十分钟
    private static String TAG = "PayOnsiteNewActivity";
    private Context mContext = null;
    private TopBar mTopBar;
    private LinearLayout noServiceLayout;
    private RelativeLayout PayScanLayout;
    /**
     * Each Timer owns a background thread, so its tasks run off the main thread, and a cancelled
     * Timer accepts no new tasks, which is why cancel sites null these fields.
     */
    public Timer timerGetDynamicId = null;// 获取动态口令定时任务
    public Timer timerQueryOrderByPayCode = null;// 查询订单定时任务
    private ViewGroup PayRelativeLayout;
    private ViewGroup PayNoRelativeLayout; // 不能支付区域
    private Timer timeTenMinutes = null;// 10分钟退出当前
    private Timer timerQueryLastWait4ConfirmOrder = null;
    private ImageView barCodeImg;
    private TextView barCodeKey;
    private ImageView qrCodeImg;
    private TextView mAlipayAccout;
    private TextView mAlipayAccoutStatusDesc;
    private TextView mAlipayAccoutStatusDescLong;
    private Button mButton;
    /**
     * Codes shown in this session, joined with commas for the order queries; handleDynamicID keeps
     * it between 1 and 15 entries once a code has arrived.
     */
    private ArrayList<String> mDynamicIDList = new ArrayList<String>();
    /**
     * Session id passed to the SDK; while it is empty onGetDynamicId fetches nothing.
     */
    private String Sid;
    private ArrayList<QueryOrderByPaycodeInfo> results = new ArrayList<QueryOrderByPaycodeInfo>();
    /**
     * doPay retry counter for case 11079; retries happen while it is below 5.
     */
    private int count = 0;
    private View mView;
    /**
     * 0 allows showing the payment code; any other value shows the blocked panel with
     * alipayStatusTip.
     */
    private int alipayAccountStatus = 0;
    private String alipayAccountInfo;
    private String alipayAccountStatusDesc;
    private String alipayStatusTip; // 不开放扫码付的提醒语
    private QueryOrderByPaycodeBusiness mQueryOrderByPaycodeBusiness;
    private QueryLastWait4ConfirmOrderBusiness mQueryLastWait4ConfirmOrderBusiness;
    private DoPayBusiness mDoPayBusiness;
    private QueryHasAlipayAccountBusiness mQueryHasAlipayAccountBusiness;
    /**
     * Current step of the order state machine, reset to order_init by initData and both reset
     * methods.
     */
    private OrderStatus ordestatus;
    private OnsitepaySDKInterface onsitepaySDK;
    private String orderId;
    /**
     * Re-queries while the order awaits completion; retries run while it is at most 20, so up to
     * 21 at 1 s apart.
     */
    private int retryOderCompleteNumber = 0;
    /**
     * These two flags let each kind of banner text be set only once, until a success response
     * clears both.
     */
    private boolean noNetWorkServiceDisplay = false;// 网络错误显示
    private boolean errorMsgDisplay = false;// 返回状态显示
    /**
     * Set in onPause; onResume then rebuilds the timers through scanNewPayReset, unless the pause
     * came from launching payment.
     */
    private boolean alipayReset = false;// 是否支付宝返回
    private boolean queryAlipayAccountDone = false;// 查询支付帐号结果信息
    private boolean displayFastPay = true;
    private int payfrom = 0;
    private long mallId = 0;
    private long shopId = 0;
    private TextView canNotDes;
    /**
     * Prepended to every dynamic id; replaced by authCodePrefix from the account response when
     * that is non-empty.
     */
    private String barCode_prefix = "512";// 条形码前缀
    private String barCodeKeybreak;
    /**
     * Set by toCallAliPay so that the next onResume skips the reset and leaves the pay result to
     * the broadcast receiver.
     */
    private boolean toCallPay = false;
    /**
     * The last composed code; onStop expires it.
     */
    private String currentDynamicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_paynewonsite);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Applies the launching intent's source extras before getBundleData reads its own keys.
        NavUrls.applyFromWhereExtras(getIntent());
        getBundleData();
        initViews();
        // Nothing else starts here: initData runs only from the handler's account-result case, so
        // no codes or timers exist until the account check answers.
        if (!queryAlipayAccountDone) {// 查询失败时，需要再查询
            hasAlipayAccountRequest();// 请求当前支付宝账号
            showProgressDialog(getString(R.string.is_loding));
        }
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, so the payment
        // code cannot be captured.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the screen leaves view, passing the last shown code to
        // ExpireMemberService.
        if (!TextUtils.isEmpty(currentDynamicId)) ExpireMemberService.expireMember(currentDynamicId);
    }

    /**
     * Called from the account-result case; a non-zero status shows the blocked panel and returns
     * before the SDK or any timer is created.
     */
    private void initData() {
        if(alipayAccountStatus == 0){  // 允许用扫码付款
            mAlipayAccout.setVisibility(View.VISIBLE);
            PayRelativeLayout.setVisibility(View.VISIBLE);
            PayNoRelativeLayout.setVisibility(View.GONE);
        } else { // 不允许用扫码付款
            visiblePayNo(alipayStatusTip);
            return;
        }
        // Drops earlier codes so the order queries only carry codes made by this SDK instance.
        mDynamicIDList.clear();
        // The SDK gets a weak reference to the application context, so it does not hold this
        // activity.
        onsitepaySDK = new OnsitepaySDKImpl(new WeakReference<Context>(getApplicationContext()));
        // prod maps to ONLINE, test to STABLE and dev to PRE; any other GlobalVar.env value leaves
        // the SDK's own default.
        if ("prod".equalsIgnoreCase(GlobalVar.env)) {   // 线上
            onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.ONLINE);
        } else if ("test".equalsIgnoreCase(GlobalVar.env)) {  // 预发
            onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.STABLE);
        } else if ("dev".equalsIgnoreCase(GlobalVar.env)) {   // 测试
            onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.PRE);
        }
        onsitepaySDK.setExtInfos("{\"PRODUCT_NAME\":\"MIAOJIE\"}");
        // Read once here; if it is empty, no code fetch happens and no code appears.
        Sid = Login.getSid();
        ordestatus = OrderStatus.order_init;
        timerGetDynamicId = new Timer();
        // The first fetch runs at once; each later fetch is scheduled by handleDynamicID 55 s
        // after a success, or 500 ms after a failure.
        timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);// 第一次加载动态口令时，紧接开始轮训，之后间隔55秒
        timerQueryLastWait4ConfirmOrder = new Timer();
        // The first pending-order poll runs 2 s later; while no code is listed yet, the task
        // reschedules itself every 2 s.
        timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
        // Replaces the back listener from initViews so that leaving also stops every timer.
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {  // 返回按钮
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(PayOnsiteNewActivity.this, "GoBack", new Properties());
                try {
                    cancelTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        // Hard limit on how long this page can stay open; a paycode status of 2 or 3, a reset or
        // cancelTimer removes or rebuilds it.
        timeTenMinutes = new Timer();// 十分钟自动退出
        timeTenMinutes.schedule(new tenMinutesTask(), execution_time_length);
    }


    /**
     * 不可支付时的版面
     */
    private void visiblePayNo(String tipTxt) {
        // Hides the code area and shows tipTxt in the blocked panel.
        PayRelativeLayout.setVisibility(View.GONE);
        PayNoRelativeLayout.setVisibility(View.VISIBLE);
        canNotDes.setText(tipTxt);
        // Back here only finishes; onPause and onDestroy still run cancelTimer.
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {  // 返回按钮
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(PayOnsiteNewActivity.this, "GoBack", new Properties());
                finish();
            }
        });
    }


    /**
     * 获取动态口令回调
     */
    @Override
    public void onGetDynamicIdDone(boolean success, String id) {
        // Wraps the SDK result and posts it to the handler, which was created on the main thread,
        // so handleDynamicID can touch views.
        DynamicIDResult dynamicIDResult = new DynamicIDResult();
        dynamicIDResult.setSuccess(success);
        dynamicIDResult.setDynamicId(id);
        Message msg = handler.obtainMessage(DYNAMIC_ID, dynamicIDResult);
        handler.sendMessage(msg);
    }

    /**
     * 第三方SDK获取动态码
     */
    public boolean onGetDynamicId() {
        // Runs on a timer thread; the boolean from the SDK is returned but onGetDynamicIdTask
        // ignores it.
        if (!TextUtils.isEmpty(Sid)) {
            return onsitepaySDK.asyncGetDynamicId(Sid, new WeakReference<CallBackOnGetDynamicId>(this));
        }
        return false;
    }

    /**
     * Joins with commas and no trailing separator: ["A","B","C"] gives "A,B,C", an empty list
     * gives "" and null gives null.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // 第一个前面不拼接","
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * Every asynchronous result is dispatched here on the main thread by msg.what; the payload
     * type in msg.obj depends on the case.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what) {
                // Account-check result: hides the progress dialog and decides between the scanner,
                // the older screen, the code screen and the no-account panel.
                case 11074:
                    dismissProgressDialog();
                    queryAlipayAccountDone = true;
                    MtopTaobaoTaojieHasAlipayAccountResponseData m = (MtopTaobaoTaojieHasAlipayAccountResponseData) msg.obj;
                    // Opens the scanner in mode 2 but does not return, so the checks below still
                    // run on the same response.
                    if (m.closeReversePay) {
                        Intent intent_huo = new Intent();
                        intent_huo.setClass(PayOnsiteNewActivity.this, HuoYanActivity.class);
                        intent_huo.putExtra("scan_mode", 2);
                        startActivityForResult(intent_huo, requestHuoYanCode);
                    }

                    // Forwards the same source, fast-pay flag and mall and shop ids to
                    // PayOnsiteActivity, then finishes; return skips the rest of this case.
                    if (m.userOldVerTrade) {// 跳转到老交易流程
                        Bundle bundle = new Bundle();
                        bundle.putInt(from_where, payfrom);
                        bundle.putBoolean(display_fastpay, displayFastPay);
                        bundle.putLong(MALL_ID, mallId);
                        bundle.putLong(SHOP_ID, shopId);
                        startActivity(PayOnsiteActivity.class, bundle, false);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        return;
                    }

                    // With an account but a null alipay object nothing changes and initData is not
                    // called, so no code is shown.
                    if(m.hasAlipay) {
                        if (m.alipay != null) {
                            alipayAccountStatusDesc = m.alipay.statusDesc;
                            alipayAccountInfo = m.alipay.account;
                            alipayAccountStatus = m.alipay.status;
                            alipayStatusTip = m.alipay.statusTip;
                            if(!TextUtils.isEmpty(alipayAccountInfo)){
                                mAlipayAccout.setText("当前支付宝账号 " + alipayAccountInfo);
                            }
                            // Must be set before initData, because handleDynamicID reads
                            // barCode_prefix on each fetched id.
                            if(!TextUtils.isEmpty(m.authCodePrefix)){    // 条形码前缀
                                barCode_prefix = m.authCodePrefix;
                            }
                            initData();
                        }
                    } else {
                        // No account: hides the account line and shows the no-account text in the
                        // blocked panel.
                        mAlipayAccout.setVisibility(View.GONE);
                        visiblePayNo(getString(R.string.no_alipay_account));
                    }
                    break;
                case 11075:
                    // Account check failed: shows the load-failure text in the blocked panel.
                    queryAlipayAccountDone = false;
                    dismissProgressDialog();
                    mAlipayAccout.setVisibility(View.GONE);
                    visiblePayNo(getString(R.string.load_fail));
                    break;
                // doPay succeeded: clears both banners and the retry count, and only opens payment
                // if the state is still order_wait_payfor, passing signStr on.
                case 11078:// 生成订单
                    noServiceLayout.setVisibility(View.GONE);
                    errorMsgDisplay = false;
                    noNetWorkServiceDisplay = false;
                    count = 0;
                    if (ordestatus == OrderStatus.order_wait_payfor) {
                        MtopOrderDoPayResponseData model = (MtopOrderDoPayResponseData) msg.obj;
                        String orderInfo = model.signStr;
                        toCallAliPay(orderInfo);
                    }
                    break;
                case 11079: // 生成订单超时重发
                    // Retries doPay while count is 0 to 4, five retries in all; after that it
                    // waits 2000 ms on this thread, then restarts the paycode flow with
                    // scanPayReset.
                    if (count < 5) {
                        doPayRequest(orderId);
                        count++;
                    } else {
                        try {
                            Thread.sleep(2000);
                            scanPayReset();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case DYNAMIC_ID:
                    // Result of an SDK fetch, sent by onGetDynamicIdDone.
                    DynamicIDResult d = (DynamicIDResult) msg.obj;
                    handleDynamicID(d);
                    break;
                // Paycode query error: before an order exists polling goes on every 2 s with an
                // error banner; after that the error ends the attempt with a dialog.
                case 11077:// 定时查询订单返回异常
                    MtopO2oOrderManagerQueryOrderByPaycodeResponseData orderModel = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) msg.obj;
                    if (ordestatus == OrderStatus.order_init || ordestatus == OrderStatus.order_no_create) {
                        try {
                            if (timerQueryOrderByPayCode != null) {
                                timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A non-empty server errorMsg is shown as is; otherwise the generic
                        // no-service text is used.
                        if (orderModel != null && !TextUtils.isEmpty(orderModel.errorMsg)) {
                            if (!errorMsgDisplay) {
                                noServiceLayout.setVisibility(View.VISIBLE);
                                mButton.setText(orderModel.errorMsg);
                                errorMsgDisplay = true;
                                noNetWorkServiceDisplay = false;
                            }
                        } else {
                            if (!noNetWorkServiceDisplay) {
                                mButton.setText(getString(R.string.scanpay_no_service));
                                noServiceLayout.setVisibility(View.VISIBLE);
                                noNetWorkServiceDisplay = true;
                                errorMsgDisplay = false;
                            }
                        }
                    } else if (ordestatus == OrderStatus.order_wait_payfor) {// 待付款,
                        cancelTimer();
                        noticeNoPay(getString(R.string.scanpay_failed));
                    } else if (ordestatus == OrderStatus.order_wait_complete) {// 待完成,
                        cancelTimer();
                        noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                    }
                    break;
                // Paycode query success: clears banners and acts on the first result only, where
                // status 1 means not created, 2 awaiting payment and 3 complete.
                case 11076:// 查询订单返回成功
                    noServiceLayout.setVisibility(View.GONE);
                    noNetWorkServiceDisplay = false;
                    errorMsgDisplay = false;
                    MtopO2oOrderManagerQueryOrderByPaycodeResponseData queryByPayCode = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) msg.obj;
                    results = queryByPayCode.results;
                    switch (results.get(0).status) {
                        case 1:// 未创建
                            // Order not created yet: records order_no_create and polls again in 2
                            // s.
                            if (ordestatus == OrderStatus.order_init || ordestatus == OrderStatus.order_no_create) {
                                ordestatus = OrderStatus.order_no_create;
                                try {
                                    if (timerQueryOrderByPayCode != null) {
                                        timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // While waiting for completion, a status 1 answer counts as failure.
                            if (ordestatus == OrderStatus.order_wait_complete) {// 待完成,
                                cancelTimer();
                                noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                            }
                            break;
                        case 2: // 待付款
                            // The order now exists: stops the code refresh and the ten-minute
                            // exit, and no new paycode poll is scheduled on this path while doPay
                            // runs.
                            if (ordestatus == OrderStatus.order_no_create || ordestatus == OrderStatus.order_init) {
                                if (timerGetDynamicId != null) {
                                    try {
                                        timerGetDynamicId.cancel();
                                        timerGetDynamicId = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (timeTenMinutes != null) {
                                    try {
                                        timeTenMinutes.cancel();
                                        timeTenMinutes = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                ordestatus = OrderStatus.order_wait_payfor;

                                // Keeps the order id for the doPay retries in case 11079.
                                orderId = results.get(0).orderId;
                                doPayRequest(orderId);
                            } else if (ordestatus == OrderStatus.order_wait_complete) {// 待完成
                                // After payment: re-queries 1 s later; with the count starting at
                                // 0, the 22nd status-2 answer (count 21) ends in the failure
                                // dialog.
                                if (retryOderCompleteNumber <= 20) {// 间隔1000ms重试
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                                        }
                                    }, 1000);
                                    retryOderCompleteNumber++;
                                } else {
                                    cancelTimer();
                                    noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                                }
                            }
                            break;
                        case 3:// 已完成
                            // Order complete: opens the success screen with the order id, stops
                            // three timers and finishes; onDestroy's cancelTimer clears the
                            // pending-order timer.
                            ordestatus = OrderStatus.order_complete;

                            Intent succIntent = new Intent();
                            succIntent.setClass(PayOnsiteNewActivity.this, AlipaySuccessActivity.class);
                            orderId = results.get(0).orderId;
                            succIntent.putExtra(SCANPAY_ORDERID, orderId);
                            startActivity(succIntent);

                            if (timerGetDynamicId != null) {
                                try {
                                    timerGetDynamicId.cancel();
                                    timerGetDynamicId = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (timerQueryOrderByPayCode != null) {
                                try {
                                    timerQueryOrderByPayCode.cancel();
                                    timerQueryOrderByPayCode = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (timeTenMinutes != null) {
                                try {
                                    timeTenMinutes.cancel();
                                    timeTenMinutes = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            finish();
                            break;
                    }
                    break;
                // Paycode query timeout: shows the no-service banner, waits 2000 ms on this
                // thread, then restarts the paycode flow.
                case 39313:// 查询订单超时
                    dismissProgressDialog();
                    if (!noNetWorkServiceDisplay) {
                        noServiceLayout.setVisibility(View.VISIBLE);
                        mButton.setText(getString(R.string.scanpay_no_service));
                        noNetWorkServiceDisplay = true;
                        errorMsgDisplay = false;
                    }

                    try {
                        Thread.sleep(2000);
                        scanPayReset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Pending-order query error: polls again in 2 s and shows the String payload, or
                // the generic text when it is empty.
                case 80096:// 订单异常返回提示
                    try {
                        if (timerQueryLastWait4ConfirmOrder != null) {
                            timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String statusDes = (String) msg.obj;
                    if (!TextUtils.isEmpty(statusDes)) {
                        if (!errorMsgDisplay) {
                            noServiceLayout.setVisibility(View.VISIBLE);
                            mButton.setText(statusDes);
                            errorMsgDisplay = true;
                            noNetWorkServiceDisplay = false;
                        }
                    } else {
                        if (!noNetWorkServiceDisplay) {
                            mButton.setText(getString(R.string.scanpay_no_service));
                            noServiceLayout.setVisibility(View.VISIBLE);
                            noNetWorkServiceDisplay = true;
                            errorMsgDisplay = false;
                        }
                    }
                    break;
                // Pending-order query success: acts only when success is set and a model is
                // present.
                case 80097:// 查询订单返回成功
                    noServiceLayout.setVisibility(View.GONE);
                    noNetWorkServiceDisplay = false;
                    errorMsgDisplay = false;
                    MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData mtopOrderInfo = (MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData) msg.obj;

                    if (mtopOrderInfo.success) {
                        QueryLastWait4ConfirmOrderInfo info = mtopOrderInfo.getModel();
                        if (info != null) {
                            // useOld switches from pending-order polling to the paycode query
                            // chain, whose first query runs 2 s later.
                            if (info.useOld) {  // 使用老的
                                cancelQueryLastWait4ConfirmOrderTimer();
                                timerQueryOrderReset();
                            } else {
                                // Stops every timer and drops the codes, then opens the
                                // confirm-order web page with the trade number, store name and
                                // store id.
                                cancelTimer();
                                mDynamicIDList.clear();
                                //跳转到收银台/quickPay
                                Intent intent = new Intent(PayOnsiteNewActivity.this, H5CommonActivity.class);
                                Map<String, String> mapParam = new HashMap<String, String>();
                                mapParam.put("tradeNo", info.tradeNo);
                                mapParam.put("storeName", info.storeName);
                                mapParam.put("storeId", Long.valueOf(info.storeId).toString());
                                mapParam.put("fromCode", "1");
                                mapParam.put("__renderHtml", "1");
                                mapParam.put("__renderTitle", "确认订单");
                                // The base URL comes from the environment config with a null
                                // default; appendQuery adds mapParam to it as query parameters.
                                intent.putExtra("load_url_key", NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.QUICK_PAY_URL, null), mapParam));
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                // No pending order yet: polls again in 2 s with the same timer.
                case 80098:// 查询最后一笔待确认订单，稍后再次查询
                    try {
                        if (timerQueryLastWait4ConfirmOrder != null) {
                            timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * Carries the SDK callback's flag and id as msg.obj to the handler.
     */
    class DynamicIDResult {
        private boolean success;
        private String dynamicId;

        public boolean getSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }
    }

    /**
     * Builds barCode_prefix + id, shows it as text, QR and barcode, then schedules the next fetch;
     * on failure it only retries after 500 ms.
     */
    private void handleDynamicID(DynamicIDResult dynamicIDResult) {
        String idString = dynamicIDResult.getDynamicId();
        String barCode_str = barCode_prefix + idString;
        // Set before the success check, so onStop expires whatever was composed last.
        currentDynamicId = barCode_str;
        if (dynamicIDResult.getSuccess()) {
            // Appends until 15 codes; the 16th successful fetch clears the list and leaves only
            // the new code, so queries carry 1 to 15 codes.
            if (mDynamicIDList.size() < 15) {
                mDynamicIDList.add(barCode_str);
            } else {
                mDynamicIDList.clear();
                mDynamicIDList.add(barCode_str);
            }
            // Groups the code in fours for reading: "AAAABBBBCCCCDDDDDD" becomes "AAAA BBBB CCCC
            // DDDDDD"; these substrings need at least 12 characters.
            barCodeKeybreak = barCode_str.substring(0, 4) + " ";
            barCodeKeybreak += barCode_str.substring(4, 8) + " ";
            barCodeKeybreak += barCode_str.substring(8, 12) + " ";
            barCodeKeybreak += barCode_str.substring(12, barCode_str.length());
            barCodeKey.setText(barCodeKeybreak);

            // 二维码为正方形，取宽高中较小的一边
            int MySize_small = Math.min(qrCodeImg.getWidth(), qrCodeImg.getHeight());
            // The QR side is min(width, height) capped at 1080: a 900x1200 view gives 900 and a
            // 1500x1400 view gives 1080.
            if (MySize_small > 1080) {
                MySize_small = 1080;
            }

            int MyWidth_big = barCodeImg.getWidth();
            int MyHeight_big = barCodeImg.getHeight();
            // Barcode width and height are capped separately, so a 1200x300 view gives 1080x300.
            if (MyWidth_big > 1080) {
                MyWidth_big = 1080;
            }

            if (MyHeight_big > 1080) {
                MyHeight_big = 1080;
            }

            try {
                // Old bitmaps are taken before the swap and recycled only after the new ones are
                // set, so the views never draw a recycled bitmap.
                BitmapDrawable bitmapDrawable_qr = (BitmapDrawable) qrCodeImg.getDrawable();
                BitmapDrawable bitmapDrawable_bar = (BitmapDrawable) barCodeImg.getDrawable();

                Bitmap oldQrcodeBitmap = null, oldBarcodeBitmap = null;
                if (bitmapDrawable_qr != null) {
                    oldQrcodeBitmap = bitmapDrawable_qr.getBitmap();
                }

                if (bitmapDrawable_bar != null) {
                    oldBarcodeBitmap = bitmapDrawable_bar.getBitmap();
                }

                Bitmap qrcodeBitmap = onsitepaySDK.getQRCodeBitmap(MySize_small, MySize_small, barCode_str);
                Bitmap barcodeBitmap = onsitepaySDK.getBarCodeBitmap(MyWidth_big, MyHeight_big, barCode_str);
                qrCodeImg.setImageBitmap(qrcodeBitmap);
                barCodeImg.setImageBitmap(barcodeBitmap);

                // 回收旧的图片
                if (oldQrcodeBitmap != null) {
                    oldQrcodeBitmap.recycle();
                }
                if (oldBarcodeBitmap != null) {
                    oldBarcodeBitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Next fetch in 55 s; a new Timer is created if a cancel nulled the field
                // meanwhile.
                if (timerGetDynamicId != null) {
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(), switch_interval_time);
                } else {
                    timerGetDynamicId = new Timer();
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(), switch_interval_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Failed fetch: retries after 500 ms on the existing timer.
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Scanner result: a non-empty code string is handed to MiaoScan together with this
            // activity.
            case requestHuoYanCode:// 活码扫描
                if (data != null) {
                    Intent intent_huo = new Intent();
                    Bundle bundle_huo = data.getExtras();
                    ScanResultInfo scanResultInfo = (ScanResultInfo) bundle_huo.getSerializable("scan_result");
                    if (!TextUtils.isEmpty(scanResultInfo.codeString)) {
                        MiaoScan miaoScan = new MiaoScan();
                        miaoScan.handleScanResult(PayOnsiteNewActivity.this, scanResultInfo);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // Sets the title and visible items; the back listener set here only finishes, until
        // initData or visiblePayNo replaces it.
        mTopBar = (TopBar) findViewById(R.id.paytopbar);
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.setTitle("付款码");
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAlipayAccout = (TextView) findViewById(R.id.alipayaccout);
        mAlipayAccoutStatusDesc = (TextView) findViewById(R.id.alipayaccoutStatus);
        mAlipayAccoutStatusDescLong = (TextView) findViewById(R.id.alipayaccoutStatusLong);
        barCodeImg = (ImageView) findViewById(R.id.barCodeImg);
        barCodeKey = (TextView) findViewById(R.id.barCodeKey);
        qrCodeImg = (ImageView) findViewById(R.id.qrCodeImg);
        noServiceLayout = (LinearLayout) findViewById(R.id.no_service);
        mButton = (Button) findViewById(R.id.no_service_text);
        PayRelativeLayout = (ViewGroup) findViewById(R.id.payforLayout);
        PayNoRelativeLayout = (ViewGroup) findViewById(R.id.NoPayForArea);
        canNotDes = (TextView) findViewById(R.id.pay_no_notice);

        PayScanLayout = (RelativeLayout) findViewById(R.id.payscan_layout);
        // Logs the tap with mall and shop ids and opens the scanner with this screen's extras plus
        // scan_pay_flag.
        PayScanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("shopId", "" + shopId);
                sendUserTrack("PayScan", properties);

                //进入活码界面
                Intent intent_huo = new Intent();
                intent_huo.setClass(PayOnsiteNewActivity.this, HuoYanActivity.class);
                intent_huo.putExtra("scan_mode", 2);
                intent_huo.putExtra("scan_pay_flag", true);
                intent_huo.putExtra(display_fastpay, displayFastPay);
                intent_huo.putExtra(MALL_ID, mallId);
                intent_huo.putExtra(SHOP_ID, shopId);
                intent_huo.putExtra(from_where, payfrom);
                startActivityForResult(intent_huo, requestHuoYanCode);
                finishpro();
            }
        });

        // Colors the two tab labels, white for this one and the code color for the other.
        TextView mTVScanpay = (TextView) findViewById(R.id.navi_tab_payonsite_icon);
        mTVScanpay.setTextColor(getResources().getColor(R.color.white));
        TextView mTVCode = (TextView) findViewById(R.id.navi_tab_payscan_icon);
        mTVCode.setTextColor(getResources().getColor(R.color.pay_code_text_color));
    }

    private void getBundleData() {
        // Defaults: source from_myino, ids 0, fast pay shown; with no bundle the fields keep their
        // initial values, so payfrom stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            payfrom = bundle.getInt(from_where, PayOnsiteNewActivity.from_myino);
            mallId = bundle.getLong(MALL_ID, 0);
            shopId = bundle.getLong(SHOP_ID, 0);
            displayFastPay = bundle.getBoolean(display_fastpay, true);//显示快捷支付
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and the 1 s retry Runnables, so no case runs after destroy; then
        // the business objects and timers go.
        handler.removeCallbacksAndMessages(null);

        if (mQueryOrderByPaycodeBusiness != null) {
            mQueryOrderByPaycodeBusiness.destroy();
            mQueryOrderByPaycodeBusiness = null;
        }
        if (mDoPayBusiness != null) {
            mDoPayBusiness.destroy();
            mDoPayBusiness = null;
        }
        if (mQueryHasAlipayAccountBusiness != null) {
            mQueryHasAlipayAccountBusiness.destroy();
            mQueryHasAlipayAccountBusiness = null;
        }
        try {
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toCallAliPay(String orderInfo) {
        // Sets the flag first, so the onPause/onResume caused by the pay screen skips
        // scanNewPayReset.
        toCallPay = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        // Registers for one failed or success broadcast; the receiver unregisters itself after the
        // first one.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);

        // Launches the pay action within PACKAGE_NAME with the signed order info from doPay.
        Intent i = new Intent();
        i.setPackage(PACKAGE_NAME);
        i.setAction("com.alipay.mobilepay.android");
        i.putExtra("order_info", orderInfo);
        startActivity(i);
    }

    /**
     * 查询订单
     *
     * @param da 动态口令组合
     */
    public void queryOrderByPaycodeRequest(String da) {
        // Destroys any earlier request object before making a new one bound to the handler; da is
        // the comma-joined code list.
        if (mQueryOrderByPaycodeBusiness != null) {
            mQueryOrderByPaycodeBusiness.destroy();
            mQueryOrderByPaycodeBusiness = null;
        }
        mQueryOrderByPaycodeBusiness = new QueryOrderByPaycodeBusiness(handler, this);
        mQueryOrderByPaycodeBusiness.queryOrderByPaycode("o2o_qianniu", da, "latest3Months");
    }

    /**
     * 查询订单
     *
     * @param da 动态口令
     */
    public void queryLastWait4ConfirmOrderRequest(String da) {
        // Same replace-then-send pattern for the pending-order query, also bound to the handler.
        if (mQueryLastWait4ConfirmOrderBusiness != null) {
            mQueryLastWait4ConfirmOrderBusiness.destroy();
            mQueryLastWait4ConfirmOrderBusiness = null;
        }
        mQueryLastWait4ConfirmOrderBusiness = new QueryLastWait4ConfirmOrderBusiness(handler, this);
        mQueryLastWait4ConfirmOrderBusiness.queryLastWait4ConfirmOrder(da);
    }

    /**
     * 订单付款
     *
     * @param orderId 订单id
     */
    public void doPayRequest(String orderId) {
        // Builds the pay request with no source and payType 0, replacing any previous request
        // object.
        DoPayParam param = new DoPayParam();
        param.orderId = orderId;
        param.from = null;
        param.payType = paytype_pay;//付款
        if (mDoPayBusiness != null) {
            mDoPayBusiness.destroy();
            mDoPayBusiness = null;
        }
        mDoPayBusiness = new DoPayBusiness(handler, this);
        mDoPayBusiness.doPay(param);
    }

    /**
     * 支付失败提示，确认后重置状态
     */
    private void noticeNoPay(String text) {
        // One confirm button, index 0, which restarts the paycode flow through scanPayReset.
        NoticeDialog noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int index) {
                if (index == 0) {
                    scanPayReset();
                }
            }
        });
        noticeDialog.setNoticeText(text);
        noticeDialog.addNoticeButton(getString(R.string.default_confirm));
        noticeDialog.show();
    }

    /**
     * time_intervals 毫秒后执行查询
     */
    private void timerQueryOrderReset() {
        // Replaces the paycode timer with a new one and schedules the first query 2 s later.
        if (timerQueryOrderByPayCode != null) {
            timerQueryOrderByPayCode.cancel();
            timerQueryOrderByPayCode = null;
        }
        timerQueryOrderByPayCode = new Timer();
        if (timerQueryOrderByPayCode != null) {// 间隔timeIntervals 毫秒后执行
            timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
        }
    }

    /**
     * 扫码付款(旧)重置状态
     */
    private void scanPayReset() {
        // Stops all timers, resets state and both counters, then restarts the code fetch at once,
        // the paycode query after 2 s and the ten-minute exit.
        try {
            cancelTimer();
            ordestatus = OrderStatus.order_init;
            retryOderCompleteNumber = 0;
            count = 0;
            timerGetDynamicId = new Timer();
            if (timerGetDynamicId != null) {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);// 第一次加载动态口令时，紧接开始轮训，之后间隔55秒
            }
            timerQueryOrderByPayCode = new Timer();
            if (timerQueryOrderByPayCode != null) {// 间隔2秒后执行查询动态口令是否可用
                timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
            }
            timeTenMinutes = new Timer();// 十分钟自动退出
            if (timeTenMinutes != null) {
                timeTenMinutes.schedule(new tenMinutesTask(), execution_time_length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 条码付款(新)重置状态
     */
    private void scanNewPayReset() {
        // Like scanPayReset, but polls the pending-order query instead of the paycode query.
        try {
            cancelTimer();
            ordestatus = OrderStatus.order_init;
            retryOderCompleteNumber = 0;
            count = 0;
            timerGetDynamicId = new Timer();
            if (timerGetDynamicId != null) {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0); // 第一次加载动态口令时,紧接开始轮训
            }
            timerQueryLastWait4ConfirmOrder = new Timer();
            if (timerQueryLastWait4ConfirmOrder != null) {
                timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals); // 间隔2秒后执行订单查询
            }
            timeTenMinutes = new Timer();// 十分钟自动退出
            if (timeTenMinutes != null) {
                timeTenMinutes.schedule(new tenMinutesTask(), execution_time_length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the timers and finishes; the method returns true for every key, so no key
        // reaches the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                try {
                    cancelTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Code refresh and polling stop while hidden, and the flag makes onResume rebuild them.
        alipayReset = true;
        try {
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full brightness for the scanner; after a pay launch both flags are cleared, so the
        // receiver drives the next step instead of a reset.
        highLight();
        if(toCallPay){
            alipayReset = false;
            toCallPay = false;
        }
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        TBSUtil.updatePageProperties2(this, properties);
        // For example, switching apps and back runs onPause then onResume, which rebuilds the
        // timers; the first resume after onCreate resets nothing.
        if (alipayReset) {
            scanNewPayReset();
        }
        alipayReset = false;
    }

    /**
     * 最高亮显示
     */
    public void highLight() {
        // screenBrightness 1.0f is the maximum and affects only this window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * 定时器任务
     */
    class onGetDynamicIdTask extends TimerTask {
        /**
         * One-shot task on a timer thread; the handler's DYNAMIC_ID case schedules the next one.
         */
        @Override
        public void run() {
            onGetDynamicId();
        }
    }

    /**
     * queryOrderByPaycode Task
     */
    class queryOrderByPaycodeTask extends TimerTask {
        @Override
        public void run() {
            // With codes present it sends one query carrying all of them, and the handler
            // reschedules; otherwise it tries again in 2 s, creating a timer if needed.
            if (mDynamicIDList.size() > 0) {
                queryOrderByPaycodeRequest(listToString(mDynamicIDList));
            } else {
                try {
                    if (timerQueryOrderByPayCode != null) {
                        timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
                    } else {
                        timerQueryOrderByPayCode = new Timer();
                        timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Cancels and nulls all four timers; Timer.cancel drops pending tasks, so each restart needs a
     * new Timer.
     */
    private void cancelTimer() {
        try {
            if (timerGetDynamicId != null) {
                timerGetDynamicId.cancel();
                timerGetDynamicId = null;
            }

            if (timerQueryOrderByPayCode != null) {
                timerQueryOrderByPayCode.cancel();
                timerQueryOrderByPayCode = null;
            }

            if (timeTenMinutes != null) {
                timeTenMinutes.cancel();
                timeTenMinutes = null;
            }

            cancelQueryLastWait4ConfirmOrderTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called alone when useOld moves polling to the paycode query.
     */
    private void cancelQueryLastWait4ConfirmOrderTimer() {
        try {
            if (timerQueryLastWait4ConfirmOrder != null) {
                timerQueryLastWait4ConfirmOrder.cancel();
                timerQueryLastWait4ConfirmOrder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 十分钟后退出当前页面
     */
    class tenMinutesTask extends TimerTask {
        /**
         * Runs on the timer thread, so finish is posted to the main thread after the timers are
         * stopped.
         */
        @Override
        public void run() {
            try {
                cancelTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                public void run() {
                    finish();
                }
            });

        }
    }

    /**
     * 支付宝发送广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Failed action: unless resultStatus equals "8000", clears codes, stops timers and shows
        // the failure dialog; "8000" changes nothing here.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (action.equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                    String resultStatus = intent.getStringExtra("resultStatus");
                    if (!TextUtils.equals(resultStatus, "8000")) {
                        mDynamicIDList.clear();
                        cancelTimer();
                        noticeNoPay(getString(R.string.scanpay_failed));
                    }
                } else {
                    ordestatus = OrderStatus.order_wait_complete;
                    try {
                        queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //不需要监听广播了移除监听
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

    /**
     * order_init before any answer, order_no_create while the order is missing, order_wait_payfor
     * during doPay and payment, order_wait_complete after the success broadcast, and
     * order_complete at the end.
     */
    public enum OrderStatus {
        order_init,
        order_no_create,
        order_wait_payfor,
        order_wait_complete,
        order_complete
    }

    /**
     * Logs a click event for key with the given properties.
     */
    private void sendUserTrack(String key, Properties properties) {
        TBSUtil.ctrlClicked(this, key, properties);
    }

    /**
     * Replaces any earlier account request with a new one bound to the handler, then calls
     * cancelRemote on it.
     */
    private void hasAlipayAccountRequest() {
        if (mQueryHasAlipayAccountBusiness != null) {
            mQueryHasAlipayAccountBusiness.destroy();
            mQueryHasAlipayAccountBusiness = null;
        }
        mQueryHasAlipayAccountBusiness = new QueryHasAlipayAccountBusiness(handler, this);
        mQueryHasAlipayAccountBusiness.cancelRemote();
    }

    /**
     * Same pattern as queryOrderByPaycodeTask for the pending-order query: send when codes exist,
     * otherwise check again in 2 s.
     */
    class QueryLastWait4ConfirmOrderTask extends TimerTask {
        @Override
        public void run() {
            if (mDynamicIDList.size() > 0) {
                queryLastWait4ConfirmOrderRequest(listToString(mDynamicIDList));
            } else {
                try {
                    if (timerQueryLastWait4ConfirmOrder != null) {
                        timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
                    } else {
                        timerQueryLastWait4ConfirmOrder = new Timer();
                        timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
