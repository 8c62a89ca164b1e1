/*
 * Shows a rotating payment code as a bar code and a QR code, and runs the order and payment
 * polling that follows once the code is scanned. The constructor asks the server about the user's
 * payment account, and the handler's result for that query picks the bound code view, the unbound
 * prompt, another page or a scanner. startPay then builds the SDK, fetches a dynamic code, caches
 * recent codes in authCodes, and starts timers that refresh the code, poll for an order and stop
 * everything after ten minutes. Business-call results and the SDK callback arrive as Messages on
 * handler, which moves orderStatus forward and reacts to each stage. Pause cancels every timer,
 * resume restarts them, and destroy releases the business objects.
 */
package com.evtemex.leaguer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.facepayment.CallBackOnGetDynamicId;
import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.alipay.mobile.facepayment.OnsitepaySDKInterface;
import com.taobao.login4android.Login;
import com.taobao.phenix.request.SchemeInfo;
import com.evtemex.R;
import com.evtemex.activity.AlipaySuccessActivity;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.HuoYanActivity;
import com.evtemex.activity.PayOnsiteActivity;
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
import com.evtemex.leaguer.CouponManager;
import com.evtemex.leaguer.interfaces.ILifeCycle;
import com.evtemex.leaguer.model.LeaguerMemberInfo;
import com.evtemex.leaguer.presenter.LeaguerNotBindedView;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class PayOnsiteView implements View.OnClickListener, CallBackOnGetDynamicId, ILifeCycle {

    /**
     * Stages of one payment as handler moves them: order_init at start or restart, order_no_create
     * when a poll finds no order, order_wait_payfor once a pending order is found and doPay is
     * sent, order_wait_complete after the payment app reports success, and order_complete when the
     * server reports the order paid.
     */
    public enum OrderStatus { order_init, order_no_create, order_wait_payfor, order_wait_complete, order_complete };
    /**
     * 55 seconds; after each successful code result the next code request is scheduled this long
     * later, so the code on screen changes about once a minute.
     */
    private static final long dynamicIdRefreshMillis = 55 * 1000;
    /**
     * Ten minutes; tenMinutesTask runs after this delay and calls cancelTimers, so codes stop
     * refreshing and polling stops until a restart.
     */
    private static final long sessionTimeoutMillis = 10 * 60 *1000;

    /**
     * Message.what used to pass SDK code results from onGetDynamicIdDone to handler; it must
     * differ from every business result code the handler switches on, or the two would be
     * confused.
     */
    public static final int msgDynamicId = 11080;
    /**
     * Request code for the scanner page; onActivityResultCycle acts only on this value and ignores
     * every other request code.
     */
    private static final int requestCodeScan = 10;

    /**
     * Values compared both with alipayStatus from the account query and with each order-query
     * status; only PAYCODE_STATUS_NONE as an account status lets startPay show a code, and an
     * order status outside 1 to 3 matches no case in handler, so nothing happens.
     */
    private static final int PAYCODE_STATUS_NONE = 0;
    private static final int PAYCODE_STATUS_NO_ORDER = 1;
    private static final int PAYCODE_STATUS_PENDING= 2;
    private static final int PAYCODE_STATUS_SUCCESS = 3;

    /**
     * Two seconds; the delay before the first poll and between poll rounds for both order queries,
     * and the interval handed to CouponManager.
     */
    public static final int queryIntervalMillis = 2000;
    public static final int maxRetries = 3;
    /**
     * Extra keys used when starting PayOnsiteActivity and AlipaySuccessActivity; the receiving
     * pages must read the same strings.
     */
    public static final String scanPayOrderIdKey = "scanpay_orderid";
    public static final String mallIdKey = "mall_id";
    public static final String shopIdKey = "shop_id";
    public static final String fromWhereKey = "from_where";
    public static final String displayFastpayKey = "display_fastpay";
    /**
     * Set as the package of the payment intent in startAlipayPay, which limits intent resolution
     * to components in that package.
     */
    public static final String packageName = "com.evtemex";

    /**
     * Session id read from Login.getSid in startPay; requestDynamicId does nothing while it is
     * empty.
     */
    private String sessionId;
    /**
     * The current prefixed code split into groups of four with spaces; buildDisplayCode reads it
     * to render the masked or full text.
     */
    private String formattedCode;
    /**
     * Order id taken from a PENDING query result; the doPay retries after a failure reuse it.
     */
    private String currentOrderId;
    /**
     * Status tip from the account query, passed to showPayState when the status does not allow a
     * code.
     */
    private String alipayStatusTip;

    private ImageView barCodeImage;
    private TextView barCodeText;
    private ImageView qrCodeImage;
    private ViewGroup paycodeParent;
    private ViewGroup payforLayout;

    /**
     * Each query method destroys the previous instance of its business object before creating a
     * new one, so at most one request of each kind is held here.
     */
    private QueryHasAlipayAccountBusiness hasAlipayAccountBusiness;
    private QueryOrderByPaycodeBusiness orderByPaycodeBusiness;
    private QueryLastWait4ConfirmOrderBusiness lastWait4ConfirmBusiness;
    private DoPayBusiness doPayBusiness;
    /**
     * Created anew on every startPay through initSdk; requestDynamicId and handleDynamicId
     * dereference it, so they may only run after startPay.
     */
    private OnsitepaySDKInterface onsitePaySdk;

    /**
     * Null until startPay or a restart sets order_init; the handler's order cases compare against
     * it.
     */
    private OrderStatus orderStatus;
    private BaseActivity activity = null;
    private View rootView;
    /**
     * Optional; when null, or its name is empty, the masked-name row stays hidden.
     */
    private LeaguerMemberInfo memberInfo;

    protected LinearLayout noBindAlipayLayout, goBindAlipayButton;
    protected LinearLayout generateFailedLayout;
    protected LinearLayout refreshButton;
    private LinearLayout alipayNameLayout;
    private TextView alipayNameText;
    private LinearLayout noServiceLayout;
    private Button noServiceButton;
    private ViewGroup noPayForArea;
    private TextView payNoNotice;
    private MJUrlImageView vipFlashImage;
    /**
     * Optional progress host; showProgress and cancelProgress do nothing while it is null.
     */
    private LeaguerNotBindedView notBindedView;

    // 保存服务端查询结果
    private int alipayStatus = 0;

    // 定时刷新动态码
    public Timer dynamicIdTimer = null;

    // 查询订单
    public Timer queryOrderTimer = null;

    // 订单倒计时           10分钟后结束查询订单
    private Timer tenMinuteTimer = null;

    // 刷新唯一未确认支付页消息
    private Timer lastWait4ConfirmTimer = null;

    // 缓存一定数量的动态码
    private ArrayList<String> authCodes = new ArrayList<String>();
    /**
     * Replaced by the results list of each successful order query; only the first element is read.
     */
    private ArrayList<QueryOrderByPaycodeInfo> queryResults = new ArrayList<QueryOrderByPaycodeInfo>();

    /**
     * Counts doPay failures for the current order; reset on a successful pay call and on every
     * restart.
     */
    private int payRetryCount = 0;
    // 未支付状态轮询次数    20次
    private int checkPayCount = 0;

    // 是否已显示支付错误
    private boolean errorShown = false;
    // 是否已显示无服务
    private boolean noServiceShown = false;

    // 是否已暂停
    private boolean isPaused = false;
    // 是否已查询到支付宝账号信息
    private boolean isRequesting = false;
    // 是否显示闪付
    private boolean displayFastpay = true;
    // 页面来源
    private int fromWhere = 0;
    /**
     * Both default to 0; reported as page properties on resume and forwarded to PayOnsiteActivity.
     */
    private long mallId = 0;
    private long shopId = 0;

    // 最近一次的动态码
    private String lastAuthCode;

    /**
     * Prepended to every code the SDK returns; the account query may replace it with a non-empty
     * server value before startPay.
     */
    private String authCodePrefix = "512";

    /**
     * Created in startTimers and told the full joined code list after every new code; cancelTimers
     * stops its timer.
     */
    private CouponManager couponManager;

    /**
     * 是否正在等待支付宝结果
     */
    private boolean waitingAlipayResult = false;

    /**
     * True shows the masked form of the code and false the full form; it starts true, so the code
     * first appears masked, and each tap on the code text flips it.
     */
    private boolean showCodeVisible = true;

    /**
     * Inflates the member-code layout and passes no member info, so the masked-name row stays
     * hidden.
     */
    public PayOnsiteView(BaseActivity activityparam) {
        this(activityparam, LayoutInflater.from(activityparam).inflate(R.layout.leaguer_activity_detail_member_code_view, null), null);
    }

    /**
     * Falls back to inflating the same layout when no root view is given; views must be bound
     * before the account query starts because the handler's result shows and hides them.
     */
    public PayOnsiteView(BaseActivity activityparam, View rootviewparam, LeaguerMemberInfo memberinfoparam) {
        activity = activityparam;
        rootView = (rootviewparam == null) ? LayoutInflater.from(activity).inflate(R.layout.leaguer_activity_detail_member_code_view, null) : rootviewparam;
        memberInfo = memberinfoparam;
        bindViews(rootView);
        // isRequesting is still false in a new instance, so the account query always starts here.
        if (!isRequesting) {
            queryHasAlipayAccount();
            showProgress(getStringRes(R.string.is_loding));
        }
    }

    /**
     * 绑定View
     * @param view:父View
     */
    private void bindViews(View view) {
        // Every id looked up here must exist in the layout; the views dereferenced below (vip
        // image, bind button, refresh button, name row) throw at construction if missing.
        barCodeImage = (ImageView) view.findViewById(R.id.barCodeImg);
        barCodeText = (TextView) view.findViewById(R.id.barCodeKey);
        qrCodeImage = (ImageView) view.findViewById(R.id.qrCodeImg);

        vipFlashImage = (MJUrlImageView)view.findViewById(R.id.vip_flash);
        vipFlashImage.setImageUrl(SchemeInfo.wrapRes(R.drawable.pay_code_vip));

        paycodeParent = (ViewGroup)view.findViewById(R.id.layout_paycode_parent);

        // 本地动态码视图
        payforLayout = (ViewGroup)view.findViewById(R.id.payforLayout);
        // 未绑定
        noBindAlipayLayout = (LinearLayout)view.findViewById(R.id.layout_no_bind_alipay);
        goBindAlipayButton = (LinearLayout)view.findViewById(R.id.btn_go_bind_alipay);
        // This object is the listener for both buttons; onClick tells them apart by view id.
        goBindAlipayButton.setOnClickListener(this);
        // 无服务按钮
        noServiceLayout = (LinearLayout)view.findViewById(R.id.no_service);
        noServiceButton = (Button) view.findViewById(R.id.no_service_text);

        noPayForArea = (ViewGroup) view.findViewById(R.id.NoPayForArea);
        payNoNotice = (TextView) view.findViewById(R.id.pay_no_notice);

        // 动态码刷新按钮
        generateFailedLayout = (LinearLayout)view.findViewById(R.id.generate_member_code_failed_layout);
        refreshButton  = (LinearLayout)view.findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this);

        // 显示支付宝姓名
        alipayNameLayout = (LinearLayout)view.findViewById(R.id.lt_alipay_name);
        alipayNameText = (TextView)view.findViewById(R.id.tv_alipay_name);
        // The row is shown only when a masked name exists, which needs member info with a
        // non-empty name.
        if (!TextUtils.isEmpty(getMaskedAlipayName())) {
            alipayNameLayout.setVisibility(View.VISIBLE);
            alipayNameText.setText(getMaskedAlipayName());
        } else {
            alipayNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string when there is no member info or the name is empty; otherwise the
     * masking below applies.
     */
    private String getMaskedAlipayName() {
        String ret = "";
        if (memberInfo!=null && !TextUtils.isEmpty(memberInfo.alipayName)) {
            // Keeps the first 2 characters and everything from index 6, and masks indexes 2 to 5,
            // e.g. "abcdefgh" gives "ab****gh". Shorter names keep at most their first 2 characters.
            String name = memberInfo.alipayName;
            ret = name.substring(0, Math.min(2, name.length())) + "****" + name.substring(Math.min(6, name.length()));
        }
        return ret;
    }

    @Override
    public void onClick(View view) {
        // The bind button opens the account management web page through NavUtil with a fixed flag
        // value.
        if (R.id.btn_go_bind_alipay == view.getId()) {
            NavUtil.navigateWithFlags(activity, "https://member1.taobao.com/member/fresh/h5/h5_account_management.htm",
                    4354);
        } else if (R.id.refresh_btn == view.getId()){
            // The success result sets isRequesting to true and only the failure result sets it
            // back to false, so a tap retries the account query only after a failed query.
            if (!isRequesting) {
                queryHasAlipayAccount();
                showProgress(getStringRes(R.string.is_loding));
            }
        }
    }

    /**
     * 使最近一次的动态码失效
     */
    public void expireMember() {
        // Expires only the most recent code, not the whole cache; lastAuthCode is set even for
        // failed SDK results, so it can hold the prefix joined to a failure message, and nothing
        // is sent before any code result.
        if (!TextUtils.isEmpty(lastAuthCode)) {
            ExpireMemberService.expireMember(lastAuthCode);
        }
    }

    /**
     * Stores the values that onResumeCycle reports and that a PayOnsiteActivity launch forwards.
     */
    private void setPayParams(int fromwhere, long mallid, long shopid, boolean displaynexus) {
        fromWhere = fromwhere;
        mallId = mallid;
        shopId = shopid;
        displayFastpay = displaynexus;
    }

    /**
     * 开启扫码支付
     */
    private void startPay() {
        // Order matters: the SDK and sessionId must be ready before startTimers, because the first
        // code task runs at once on the timer's own thread.
        if (alipayStatus == PAYCODE_STATUS_NONE) {
            showPayState(true, null);
            // Clearing the cache stops old codes from being polled in the new session.
            authCodes.clear();

            initSdk();

            sessionId = Login.getSid();
            orderStatus = OrderStatus.order_init;

            startTimers();

        } else {
            // A status other than PAYCODE_STATUS_NONE shows the generate-failed layout instead of
            // a code.
            showPayState(false, alipayStatusTip);
        }
    }

    /**
     * 初始化动态码sdk
     */
    private void initSdk() {
        // A new SDK instance per start, holding the application context through a WeakReference.
        onsitePaySdk = new OnsitepaySDKImpl(new WeakReference<Context>(activity.getApplicationContext()));
        // prod maps to ONLINE, test to STABLE and dev to PRE; any other env value leaves the SDK's
        // own default.
        if ("prod".equalsIgnoreCase(GlobalVar.env)) {
            onsitePaySdk.setEnvirement(OnsitepaySDKInterface.Envirement.ONLINE);
        } else if ("test".equalsIgnoreCase(GlobalVar.env)) {
            onsitePaySdk.setEnvirement(OnsitepaySDKInterface.Envirement.STABLE);
        } else if ("dev".equalsIgnoreCase(GlobalVar.env)) {
            onsitePaySdk.setEnvirement(OnsitepaySDKInterface.Envirement.PRE);
        }
        // A fixed JSON string handed to the SDK as extra info.
        onsitePaySdk.setExtInfos("{\"PRODUCT_NAME\":\"MIAOJIE\"}");
    }

    /**
     * 开启定时器
     */
    private void startTimers() {

        // The first code request runs immediately; the query-by-code timer is not started here,
        // only through restartPay or restartQueryTimer.
        dynamicIdTimer = new Timer();
        dynamicIdTimer.schedule(new onGetDynamicIdTask(), 0);

        // 查询唯一未确认支付订单
        lastWait4ConfirmTimer = new Timer();
        // Confirm-order polling starts two seconds later; its QueryLastWait4ConfirmOrderTask
        // reschedules itself until codes exist.
        lastWait4ConfirmTimer.schedule(new QueryLastWait4ConfirmOrderTask(), queryIntervalMillis);

        tenMinuteTimer = new Timer();
        // 开启二维码10分钟过期定时器
        tenMinuteTimer.schedule(new tenMinutesTask(), sessionTimeoutMillis);
        // authCodes was just cleared by startPay, so CouponManager starts with an empty string;
        // codes reach it later through queryCoupons in handleDynamicId.
        couponManager = new CouponManager(activity, joinAuthCodes(authCodes), queryIntervalMillis);
        couponManager.startTimer();
    }

    /**
     * 回调函数到动态码获取结果
     */
    @Override
    public void onGetDynamicIdDone(boolean isSuccess,String message) {
        // The SDK may call back on any thread, so the result is wrapped and posted;
        // handleDynamicId then updates views on the handler's thread.
        DynamicIDResult result = new DynamicIDResult();
        result.setSuccess(isSuccess);
        result.setMessage(message);
        Message msg = handler.obtainMessage(msgDynamicId, result);
        handler.sendMessage(msg);
    }

    /**
     * 获取动态码
     */
    public boolean requestDynamicId() {
        // With an empty session id no request is made and false is returned; no callback follows,
        // so the refresh chain ends until a restart schedules a new task.
        if(!TextUtils.isEmpty(sessionId)) {
            return onsitePaySdk.asyncGetDynamicId(sessionId, new WeakReference<CallBackOnGetDynamicId>(this));
        }
        return false;
    }

    /**
     * 处理动态码结果
     */
    private void handleDynamicId(DynamicIDResult result) {
        // The prefix is applied before checking success, so lastAuthCode also changes on a failed
        // result.
        String msg = result.getMessage();
        msg = authCodePrefix + msg;
        lastAuthCode = msg;
        if (result.isSuccess()) {
            // The cache holds at most 15 codes: at 15 the next code clears the list and starts it
            // again, so sizes go 14, 15, then 1.
            if (authCodes.size() < 15) {
                authCodes.add(msg);
            } else {
                authCodes.clear();
                authCodes.add(msg);
            }

            // Coupons are queried with every cached code joined by commas, not just the newest
            // one.
            couponManager.queryCoupons(joinAuthCodes(authCodes));

            // Needs a prefixed code of at least 12 characters; for example "512" plus
            // "123456789012345" gives "5121 2345 6789 012345", the last group taking all remaining
            // characters.
            formattedCode = msg.substring(0, 4) + " " + msg.substring(4, 8) + " " + msg.substring(8, 12) + " " + msg.substring(12, msg.length());
            barCodeText.setText(buildDisplayCode());
            // The listener is replaced with each new code and re-renders from the current
            // formattedCode, so a tap always shows the newest code.
            barCodeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCodeVisible = !showCodeVisible;
                    barCodeText.setText(buildDisplayCode());
                }
            });

            // Bitmap sizes are capped at 1080 px; the QR code is square with side min(width,
            // height), so a 1200 by 900 view gives 900, while the bar code caps width and height
            // separately, so 1300 by 300 gives 1080 by 300.
            int maxLen = 1080;
            int qrCodehigh = qrCodeImage.getWidth();
            int qrCodewide = qrCodeImage.getHeight();
            qrCodehigh = Math.min(qrCodehigh, qrCodewide);
            qrCodehigh = qrCodehigh > maxLen ? maxLen : qrCodehigh;

            int barCodehigh = barCodeImage.getWidth();
            int barCodewide = barCodeImage.getHeight();
            barCodehigh = barCodehigh > maxLen ? maxLen : barCodehigh;
            barCodewide = barCodewide > maxLen ? maxLen : barCodewide;

            try {
                // The old bitmaps are taken before the new ones are set and recycled only after,
                // so a view never draws a recycled bitmap; a drawable of another type throws
                // ClassCastException, which the catch absorbs, leaving the old images in place.
                BitmapDrawable qd = (BitmapDrawable) qrCodeImage.getDrawable();
                BitmapDrawable bd = (BitmapDrawable) barCodeImage.getDrawable();
                Bitmap qr = null;
                Bitmap br = null;
                if (qd != null) {
                    qr = qd.getBitmap();
                }
                if (bd != null) {
                    br = bd.getBitmap();
                }

                Bitmap qrcodeBitmap = onsitePaySdk.getQRCodeBitmap(qrCodehigh, qrCodehigh, msg);
                Bitmap barcodeBitmap = onsitePaySdk.getBarCodeBitmap(barCodehigh, barCodewide, msg);
                qrCodeImage.setImageBitmap(qrcodeBitmap);
                barCodeImage.setImageBitmap(barcodeBitmap);

                if (qr != null) {
                    qr.recycle();
                }
                if (br != null) {
                    br.recycle();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // 55秒后刷新动态码
            try {
                // A null timer gets a fresh Timer, so the 55 second refresh chain continues even
                // when cancelTimers has nulled the field; a cancelled but non-null timer throws
                // IllegalStateException, which is caught.
                if (dynamicIdTimer != null) {
                    dynamicIdTimer.schedule(new onGetDynamicIdTask(), dynamicIdRefreshMillis);
                } else {
                    dynamicIdTimer = new Timer();
                    dynamicIdTimer.schedule(new onGetDynamicIdTask(), dynamicIdRefreshMillis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // A failed code is retried after 500 ms; when the timer is null or cancelled the
                // exception is caught and no retry is scheduled.
                dynamicIdTimer.schedule(new onGetDynamicIdTask(), 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty until a code exists; with "5121 2345 6789 012345" the masked form shows "5121 ******
     * 2345" plus a reveal label, and the full form shows the whole grouped code plus a hide label.
     */
    private String buildDisplayCode() {
        return !TextUtils.isEmpty(formattedCode) ? (showCodeVisible ? String.format("%s ****** %s  查看数字",
                formattedCode.substring(0, 4), formattedCode.substring(formattedCode.length() - 4, formattedCode.length()))
                : String.format("%s  点击隐藏", formattedCode)) : "";
    }

    /**
     * 重新开启支付
     */
    private void restartPay() {
        // Restarts with query-by-code polling; the cached codes, sessionId and SDK instance are
        // kept, so the first poll uses codes from before the restart.
        try {
            cancelTimers();
            orderStatus = OrderStatus.order_init;
            checkPayCount = 0;
            payRetryCount = 0;

            // 开启动态码刷新
            dynamicIdTimer = new Timer();
            if (dynamicIdTimer != null) {
                dynamicIdTimer.schedule(new onGetDynamicIdTask(), 0);
            }

            // 2s后开启查询支付状态轮询
            queryOrderTimer = new Timer();
            if (queryOrderTimer != null) {
                queryOrderTimer.schedule(new queryOrderByPaycodeTask(), queryIntervalMillis);
            }

            // 开启二维码10分钟过期定时器
            tenMinuteTimer = new Timer();
            if (tenMinuteTimer != null) {
                tenMinuteTimer.schedule(new tenMinutesTask(), sessionTimeoutMillis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as restartPay, but polling restarts with the confirm-order query; onResumeCycle uses it
     * after a real pause.
     */
    private void restartPayWithConfirm() {
        try {
            cancelTimers();
            orderStatus = OrderStatus.order_init;
            checkPayCount = 0;
            payRetryCount = 0;

            // 开启动态码刷新
            dynamicIdTimer = new Timer();
            if (dynamicIdTimer != null) {
                dynamicIdTimer.schedule(new onGetDynamicIdTask(), 0);
            }

            // 2s后开启查询唯一未支付订单轮询
            lastWait4ConfirmTimer = new Timer();
            if (lastWait4ConfirmTimer != null) {
                lastWait4ConfirmTimer.schedule(new QueryLastWait4ConfirmOrderTask(), queryIntervalMillis);
            }

            // 开启二维码10分钟过期定时器
            tenMinuteTimer = new Timer();
            if (tenMinuteTimer != null) {
                tenMinuteTimer.schedule(new tenMinutesTask(), sessionTimeoutMillis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNotBindedView(LeaguerNotBindedView view) {
        notBindedView = view;
    }

    /**
     * Shows progress only through the optional notBindedView.
     */
    public void showProgress(String message) {
        if (notBindedView != null) {
            notBindedView.showProgressDialog(message);
        }
    }

    public void cancelProgress() {
        if (notBindedView != null) {
            notBindedView.cancelProgress();
        }
    }



    @Override
    public void onPauseCycle() {
        // Marks the pause so onResumeCycle knows to restart; all timers stop while the page is
        // hidden.
        isPaused = true;
        try {
            cancelTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeCycle() {
        // Brightness is raised on every resume so the code stays scannable.
        raiseScreenBrightness();

        // A pause caused by leaving for the payment app is not treated as a pause: both flags
        // clear, so no restart happens and payResultReceiver carries the flow on; for example
        // startAlipayPay sets the flag, the page pauses and its timers stop, and on return neither
        // flag survives.
        if (waitingAlipayResult) {
            isPaused = false;
            waitingAlipayResult = false;
        }
        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        p.put("shopId", "" + shopId);
        TBSUtil.updatePageProperties2(this, p);
        // Restarts only after a pause that was not for the payment app.
        if (isPaused) {
            restartPayWithConfirm();
        }
        isPaused = false;
    }

    @Override
    public void onActivityResultCycle(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; when data is present its extras must hold a ScanResultInfo under
        // "scan_result", and a non-empty code is passed to MiaoScan.
        switch (requestCode) {
            case requestCodeScan:
                if (data != null) {
                    Bundle b = data.getExtras();
                    ScanResultInfo scanResult = (ScanResultInfo) b.getSerializable("scan_result");
                    if (! TextUtils.isEmpty(scanResult.codeString)) {
                        new MiaoScan().handleScanResult(activity, scanResult);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyCycle() {
        // Destroys the business objects and nulls them, then stops all timers.
        if (orderByPaycodeBusiness != null) {
            orderByPaycodeBusiness.destroy();
            orderByPaycodeBusiness = null;
        }

        if (doPayBusiness != null) {
            doPayBusiness.destroy();
            doPayBusiness = null;
        }

        if (hasAlipayAccountBusiness != null) {
            hasAlipayAccountBusiness.destroy();
            hasAlipayAccountBusiness = null;
        }

        try {
            cancelTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否绑定alipay
     */
    private void queryHasAlipayAccount() {
        // Replaces any earlier account query; the handler treats 11074 as this query's success and
        // 11075 as its failure.
        if (hasAlipayAccountBusiness != null) {
            hasAlipayAccountBusiness.destroy();
            hasAlipayAccountBusiness = null;
        }

        hasAlipayAccountBusiness = new QueryHasAlipayAccountBusiness(handler, activity);
        hasAlipayAccountBusiness.cancelRemote();
    }

    /**
     * 根据动态码查询订单
     */
    public void queryOrderByPaycode(String authcode) {
        if (orderByPaycodeBusiness != null) {
            orderByPaycodeBusiness.destroy();
            orderByPaycodeBusiness = null;
        }

        orderByPaycodeBusiness = new QueryOrderByPaycodeBusiness(handler, activity);
        // The code list is the comma-joined cache, so one query covers every cached code.
        orderByPaycodeBusiness.queryOrderByPaycode("o2o_qianniu", authcode, "latest3Months");
    }

    /**
     * 获取最新一笔未支付的订单
     */
    public void queryLastWait4Confirm(String authcode) {
        if (lastWait4ConfirmBusiness != null) {
            lastWait4ConfirmBusiness.destroy();
            lastWait4ConfirmBusiness = null;
        }

        lastWait4ConfirmBusiness = new QueryLastWait4ConfirmOrderBusiness(handler, activity);
        // Same replace-then-query pattern, for the latest order waiting for confirmation.
        lastWait4ConfirmBusiness.queryLastWait4ConfirmOrder(authcode);
    }

    /**
     * 支付
     */
    public void doPay(String orderId) {
        // Builds the pay request with payType 0 and no source, then replaces any earlier pay call;
        // the handler treats 11078 as success and 11079 as failure.
        DoPayParam param = new DoPayParam();
        param.orderId = orderId;
        param.from = null;
        param.payType = 0;

        if (doPayBusiness != null) {
            doPayBusiness.destroy();
            doPayBusiness = null;
        }

        doPayBusiness = new DoPayBusiness(handler, activity);
        doPayBusiness.doPay(param);
    }

    /**
     * 重新开启按动态码查询订单的轮询
     */
    private void restartQueryTimer() {
        // Starts a fresh query timer whose first round runs two seconds later; further rounds come
        // from the handler's result cases.
        if (queryOrderTimer != null) {
            queryOrderTimer.cancel();
            queryOrderTimer = null;
        }
        queryOrderTimer = new Timer();
        if (queryOrderTimer != null) {
            queryOrderTimer.schedule(new queryOrderByPaycodeTask(), queryIntervalMillis);
        }
    }

    /**
     * Each cancelled timer is nulled so later null checks treat it as stopped; this also runs on a
     * timer thread from tenMinutesTask.
     */
    private void cancelTimers() {
        try {
            if (dynamicIdTimer != null) {
                dynamicIdTimer.cancel();
                dynamicIdTimer = null;
            }
            if (queryOrderTimer != null) {
                queryOrderTimer.cancel();
                queryOrderTimer = null;
            }
            if (tenMinuteTimer != null) {
                tenMinuteTimer.cancel();
                tenMinuteTimer = null;
            }
            if (couponManager != null) {
                couponManager.stopTimer();
            }
            cancelConfirmTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops only confirm-order polling; the useOld case in handler uses it to switch to
     * query-by-code polling.
     */
    private void cancelConfirmTimer() {
        try {
            if (lastWait4ConfirmTimer != null) {
                lastWait4ConfirmTimer.cancel();
                lastWait4ConfirmTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the code layout, false shows the generate-failed layout with its refresh button.
     */
    private void showPayState(boolean code, String message) {
        if (code) {
            // 显示二维码
            payforLayout.setVisibility(View.VISIBLE);
            generateFailedLayout.setVisibility(View.GONE);
        } else {
            // 显示生成失败视图
            payforLayout.setVisibility(View.GONE);
            generateFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    // 界面显示
    public void setPayVisible(boolean code) {
        // 显示未绑定
        noBindAlipayLayout.setVisibility(code ? View.VISIBLE : View.GONE);
        // 显示支付宝二维码
        payforLayout.setVisibility(code ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows or hides the whole payment-code area.
     */
    public void setPaycodeVisible(boolean code) {
        paycodeParent.setVisibility(code ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets this window's brightness to 0.6 of the maximum; the system brightness setting is not
     * changed.
     */
    public void raiseScreenBrightness() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = 0.6f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 启动页面
     */
    private void startIntent(Intent intent) {
        // Intents are dropped when the page has no activity or is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
    }

    /**
     * 启动页面
     */
    private void startPage(Class<?> target, Bundle b, boolean isFinish) {
        // Optionally finishes the current page after starting the target.
        if (activity != null && !activity.isFinishing()) {
            Intent i = new Intent();
            if (b != null) {
                i.putExtras(b);
            }
            i.setClass(activity, target);
            activity.startActivity(i);
            if (isFinish) {
                activity.finish();
            }
        }
    }

    /**
     * 启动页面获取返回结果
     */
    private void startIntentForResult(Intent intent, int requestCode) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns an empty string when there is no activity.
     */
    private String getStringRes(int id) {
        return (activity != null) ? activity.getString(id) : "";
    }

    private void showNotice(String message) {
        // The dialog has one button, index 0, which restarts payment; failure paths cancel timers
        // before showing it, so this button is how polling resumes.
        NoticeDialog noticedialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                if (index == 0) {
                    restartPay();
                }
            }
        }
        );
        noticedialog.setNoticeText(message);
        noticedialog.addNoticeButton(getStringRes(R.string.default_confirm));
        noticedialog.show();
    }

    /**
     * Joins codes with commas: ["512a", "512b"] gives "512a,512b", an empty list gives "" and a
     * null list gives null; the flag becomes true after the first element so commas fall only
     * between items.
     */
    public static String joinAuthCodes(List<String> authCodes) {
        if (authCodes == null) return null;
        StringBuilder sb = new StringBuilder();
        boolean isFirst = false;
        for (String s : authCodes) {
            if (isFirst) {
                sb.append(",");
            } else {
                isFirst = true;
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 启动支付宝支付
     * @param order：支付宝签名串
     */
    private void startAlipayPay(String order) {
        // 注册监听支付结果
        waitingAlipayResult = true;
        // The receiver is registered before the payment app starts so no result is missed;
        // LocalBroadcastManager only delivers broadcasts sent inside this app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        LocalBroadcastManager.getInstance(activity).registerReceiver(payResultReceiver, intentFilter);

        Intent intent = new Intent();
        // startIntent drops the intent if the page is finishing; the receiver then stays
        // registered and waitingAlipayResult stays true.
        intent.setPackage(packageName);
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", order);
        startIntent(intent);
    }
    /**
     * 支付宝支付结果广播监听
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // On the failure action, a resultStatus equal to "8000" skips the reset and
                // notice; any other value clears the cached codes, stops all timers and shows the
                // failure notice.
                if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")){
                    String result = intent.getStringExtra("resultStatus");
                    boolean isUnknown = TextUtils.equals(result, "8000");

                    if (!isUnknown) {
                        authCodes.clear();
                        cancelTimers();
                        showNotice(getStringRes(R.string.scanpay_failed));
                    }
                } else { // 支付成功
                    // Only two actions are registered, so this branch is the success action; the
                    // order is then confirmed by querying all cached codes.
                    orderStatus = OrderStatus.order_wait_complete;
                    try {
                        queryOrderByPaycode(joinAuthCodes(authCodes));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Unregistered after the first non-null broadcast, so each startAlipayPay handles
                // exactly one result.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

    /**
     * 消息处理
     */
    Handler handler = new Handler() {
        // Created with no looper argument, so it runs on the looper of the thread that builds this
        // view; timer tasks and the SDK callback reach the UI only through it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // 查询是否绑定支付宝成功
                    case 11074: {
                        cancelProgress();
                        // Set after a successful query, which blocks the refresh button from here
                        // on.
                        isRequesting = true;
                        MtopTaobaoTaojieHasAlipayAccountResponseData hasAlipayRes = (MtopTaobaoTaojieHasAlipayAccountResponseData)msg.obj;
                        // When the server sets closeReversePay, the scanner opens in mode 2, with
                        // its result handled in onActivityResultCycle; the checks below still run.
                        if (hasAlipayRes.closeReversePay) {
                            Intent intent = new Intent();
                            intent.setClass(activity, HuoYanActivity.class);
                            intent.putExtra("scan_mode", 2);
                            startIntentForResult(intent, requestCodeScan);
                        }

                        // userOldVerTrade takes priority: PayOnsiteActivity opens with the page
                        // parameters and no code is started here.
                        if (hasAlipayRes.userOldVerTrade == true) {
                            Bundle b = new Bundle();
                            b.putInt(fromWhereKey, fromWhere);
                            b.putBoolean(displayFastpayKey, displayFastpay);
                            b.putLong(mallIdKey, mallId);
                            b.putLong(shopIdKey, shopId);
                            startPage(PayOnsiteActivity.class, b, false);
                        } else if (hasAlipayRes.hasAlipay == true) {
                            // 已绑定，根据支付宝状态显示动态码或提示信息
                            setPayVisible(false);
                            // With no account details, nothing starts and the code layout stays
                            // visible without a code.
                            if (hasAlipayRes.alipay != null) {
                                alipayStatus = hasAlipayRes.alipay.status;
                                alipayStatusTip = hasAlipayRes.alipay.statusTip;
                                // A server prefix replaces the default only when non-empty, and it
                                // must be set before startPay so every code uses it.
                                if (!TextUtils.isEmpty(hasAlipayRes.authCodePrefix)) {
                                    authCodePrefix = hasAlipayRes.authCodePrefix;
                                }

                                startPay();
                            }
                        } else {
                            setPayVisible(true);
                        }
                    }
                    break;

                    // 查询是否绑定支付宝失败
                    case 11075: {
                        // Clearing the flag lets the refresh button retry the account query.
                        isRequesting = false;
                        cancelProgress();
                        showPayState(false, getStringRes(R.string.load_fail));
                    }
                    break;

                    // 根据动态码查询订单
                    case 11076: {
                        // Any successful result hides the no-service hint and resets both hint
                        // flags; results must hold at least one entry, as only the first is read.
                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData queryResponse = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData)msg.obj;
                        // 清除服务不可用
                        noServiceLayout.setVisibility(View.GONE);
                        noServiceShown = false;
                        errorShown = false;

                        queryResults = queryResponse.results;
                        QueryOrderByPaycodeInfo info = queryResults.get(0);
                        switch (info.status) {
                            // 当前无订单
                            case PAYCODE_STATUS_NO_ORDER:
                                // With no order yet, polling goes on in two seconds, but only when
                                // the query timer exists.
                                if (orderStatus == OrderStatus.order_init || orderStatus == OrderStatus.order_no_create) {
                                    orderStatus = OrderStatus.order_no_create;
                                    try {
                                        // 2秒后开启下一个查询轮询
                                        if (queryOrderTimer != null) {
                                            queryOrderTimer.schedule(new queryOrderByPaycodeTask(), queryIntervalMillis);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // No order after the payment app reported success means the check
                                // failed: everything stops and a notice offers a restart.
                                if (orderStatus == OrderStatus.order_wait_complete) {
                                    cancelTimers();
                                    showNotice(getStringRes(R.string.scanpay_checkpay_failed));
                                }
                                break;

                            // 支付进行中
                            case PAYCODE_STATUS_PENDING:
                                // A pending order before payment stops code refresh and the
                                // session timeout, records the order and starts payment; the stage
                                // becomes order_wait_payfor so later pending results do not pay
                                // twice.
                                if (orderStatus == OrderStatus.order_no_create || orderStatus == OrderStatus.order_init) {
                                    if (dynamicIdTimer != null) {
                                        try {
                                            dynamicIdTimer.cancel();
                                            dynamicIdTimer = null;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (tenMinuteTimer != null) {
                                        try {
                                            tenMinuteTimer.cancel();
                                            tenMinuteTimer = null;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    orderStatus = OrderStatus.order_wait_payfor;
                                    currentOrderId = info.orderId;
                                    doPay(currentOrderId);

                                } else if (orderStatus == OrderStatus.order_wait_complete) {
                                    // While confirming, a pending order is re-queried after a 1 s
                                    // pause on the handler's thread, without a timer;
                                    // checkPayCount goes 0 to 20 over 21 re-queries, and the next
                                    // pending result fails with a notice.
                                    if (checkPayCount > 20) {
                                        cancelTimers();
                                        showNotice(getStringRes(R.string.scanpay_checkpay_failed));
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                            queryOrderByPaycode(joinAuthCodes(authCodes));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        checkPayCount++;
                                    }
                                }
                                break;

                            // 支付成功
                            case PAYCODE_STATUS_SUCCESS: {
                                // Payment succeeded: the success page opens with the order id, and
                                // the code, query and session timers stop.
                                orderStatus = OrderStatus.order_complete;
                                Intent intent = new Intent();
                                intent.setClass(activity, AlipaySuccessActivity.class);
                                currentOrderId = info.orderId;
                                intent.putExtra(scanPayOrderIdKey, currentOrderId);
                                startIntent(intent);

                                // 支付完成，停止定时器
                                if (dynamicIdTimer != null) {
                                    try {
                                        dynamicIdTimer.cancel();
                                        dynamicIdTimer = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (queryOrderTimer != null) {
                                    try {
                                        queryOrderTimer.cancel();
                                        queryOrderTimer = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (tenMinuteTimer != null) {
                                    try {
                                        tenMinuteTimer.cancel();
                                        tenMinuteTimer = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }

                    // 查询订单失败
                    case 11077: {
                        // Failures before payment keep polling and show the server error once, or
                        // the generic no-service text once; the two flags let only one hint be set
                        // per run of failures, and a success result clears them.
                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData response = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData)msg.obj;
                        if (orderStatus == OrderStatus.order_init || orderStatus == OrderStatus.order_no_create) {
                            try {
                                // 2s后开始下一轮查询
                                if (queryOrderTimer != null) {
                                    queryOrderTimer.schedule(new queryOrderByPaycodeTask(), queryIntervalMillis);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                                if (!errorShown) {
                                    noServiceLayout.setVisibility(View.VISIBLE);
                                    noServiceButton.setText(response.errorMsg);
                                    errorShown = true;
                                    noServiceShown = false;
                                }
                            } else {
                                if (!noServiceShown) {
                                    noServiceButton.setText(getStringRes(R.string.scanpay_no_service));
                                    noServiceLayout.setVisibility(View.VISIBLE);
                                    noServiceShown = true;
                                    errorShown = false;
                                }
                            }

                        } else if (orderStatus == OrderStatus.order_wait_complete) {
                            cancelTimers();
                            showNotice(getStringRes(R.string.scanpay_checkpay_failed));
                        } else if (orderStatus == OrderStatus.order_wait_payfor) {
                            cancelTimers();
                            showNotice(getStringRes(R.string.scanpay_failed));
                        }
                        break;
                    }
                    // 支付调用成功
                    case 11078: {
                        // A successful pay call clears the hints and the retry count; the signed
                        // string goes to the payment app only while waiting to pay.
                        noServiceLayout.setVisibility(View.GONE);
                        errorShown = false;
                        noServiceShown = false;
                        payRetryCount = 0;

                        if (orderStatus == OrderStatus.order_wait_payfor) {
                            MtopOrderDoPayResponseData payRet = (MtopOrderDoPayResponseData)msg.obj;
                            String message = payRet.signStr;

                            startAlipayPay(message);

                        }
                        break;
                    }

                    // 支付调用失败
                    case 11079: {
                        // Failed pay calls are retried with the same order while payRetryCount is
                        // below 5, so counts 0 to 4 give five retries; after that the handler
                        // waits 2 s and restarts payment.
                        if (payRetryCount < 5) {
                            doPay(currentOrderId);
                            payRetryCount++;
                        } else {
                            try {
                                Thread.sleep(2000);
                                restartPay();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    // 动态码结果
                    case msgDynamicId: {
                        // Code results from the SDK callback are handled here, on the handler's
                        // thread.
                        DynamicIDResult result = (DynamicIDResult)msg.obj;
                        handleDynamicId(result);
                        break;
                    }
                    // 服务不可用，稍后重新开启支付
                    case 39313: {
                        // Shows the no-service text once, then waits 2 s on the handler's thread
                        // and restarts with query-by-code polling.
                        cancelProgress();
                        if (!noServiceShown) {
                            noServiceLayout.setVisibility(View.VISIBLE);
                            noServiceButton.setText(getStringRes(R.string.scanpay_no_service));
                            noServiceShown = true;
                            errorShown = false;
                        }

                        try {
                            Thread.sleep(2000);
                            restartPay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // 查询唯一未确认订单成功
                    case 80097 : {

                        // Any result for the confirm-order query hides the hints first; the model
                        // is read only when success is set.
                        noServiceLayout.setVisibility(View.GONE);
                        noServiceShown = false;
                        errorShown = false;

                        MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData resData = (MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData) msg.obj;
                        if (resData.success) {
                            QueryLastWait4ConfirmOrderInfo orderInfo = resData.getModel();
                            if (orderInfo != null) {
                                // useOld switches from confirm-order polling to query-by-code
                                // polling.
                                if (orderInfo.useOld) {
                                    cancelConfirmTimer();
                                    restartQueryTimer();
                                } else {
                                    // 停止所有定时器
                                    cancelTimers();
                                    authCodes.clear();
                                    // 跳转确认订单页面
                                    Intent intent = new Intent(activity, H5CommonActivity.class);
                                    Map<String, String> extraMap = new HashMap<String, String>();
                                    extraMap.put("tradeNo", orderInfo.tradeNo);
                                    extraMap.put("storeName", orderInfo.storeName);
                                    extraMap.put("storeId", Long.valueOf(orderInfo.storeId).toString());
                                    extraMap.put("fromCode", "1");
                                    extraMap.put("__renderHtml", "1");
                                    extraMap.put("__renderTitle", "确认订单");
                                    intent.putExtra("load_url_key",
                                            NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.QUICK_PAY_URL, null), extraMap));
                                    startIntent(intent);
                                }
                            }
                        }
                        break;
                    }
                    // 查询唯一未确认订单失败
                    case 80096 : {
                        // A failed confirm-order query schedules the next round in two seconds and
                        // shows the server message or the generic text once, with the same flag
                        // rules as 11077.
                        try {
                            // 2s后开始下一轮查询
                            if (lastWait4ConfirmTimer != null) {
                                lastWait4ConfirmTimer.schedule(new QueryLastWait4ConfirmOrderTask(), queryIntervalMillis);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String errorMsg = (String)msg.obj;
                        if (!TextUtils.isEmpty(errorMsg)) {
                            if (!errorShown) {
                                noServiceLayout.setVisibility(View.VISIBLE);
                                noServiceButton.setText(errorMsg);
                                errorShown = true;
                                noServiceShown = false;
                            }
                        } else {
                            if (!noServiceShown) {
                                noServiceButton.setText(getStringRes(R.string.scanpay_no_service));
                                noServiceLayout.setVisibility(View.VISIBLE);
                                noServiceShown = true;
                                errorShown = false;
                            }
                        }
                        break;
                    }
                    // 2s后开始下一轮查询
                    case 80098 : {
                        // Only reschedules the next confirm-order round; nothing is shown.
                        try {
                            if (lastWait4ConfirmTimer != null) {
                                lastWait4ConfirmTimer.schedule(new QueryLastWait4ConfirmOrderTask(), queryIntervalMillis);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * 订单查询任务
     */
    class queryOrderByPaycodeTask extends TimerTask {
        /**
         * Runs on the timer's own thread; while no code is cached it reschedules itself every two
         * seconds, creating a timer if the field was nulled, and once codes exist the next round
         * comes from the handler's result.
         */
        @Override
        public void run() {
            if (authCodes.size() > 0) {
                queryOrderByPaycode(joinAuthCodes(authCodes));
            } else {
                try {
                    if (queryOrderTimer != null) {
                        queryOrderTimer.schedule(new queryOrderByPaycodeTask(), queryIntervalMillis);
                    } else {
                        queryOrderTimer = new Timer();
                        queryOrderTimer.schedule(new queryOrderByPaycodeTask(), queryIntervalMillis);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 轮询查询唯一未确认订单
     */
    class QueryLastWait4ConfirmOrderTask extends TimerTask {
        /**
         * Ends the polling chain once the activity is finishing or destroyed; isDestroyed is
         * checked only from API 17, where it exists.
         */
        @Override
        public void run() {
            if (!activity.isFinishing() && ! (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                if (authCodes.size() > 0) {
                    queryLastWait4Confirm(joinAuthCodes(authCodes));
                } else {
                    try {
                        if (lastWait4ConfirmTimer != null) {
                            lastWait4ConfirmTimer.schedule(new QueryLastWait4ConfirmOrderTask(), queryIntervalMillis);
                        } else {
                            lastWait4ConfirmTimer = new Timer();
                            lastWait4ConfirmTimer.schedule(new QueryLastWait4ConfirmOrderTask(), queryIntervalMillis);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 主动获取动态码任务
     */
    class onGetDynamicIdTask extends TimerTask {
        /**
         * A TimerTask runs only once, so each refresh schedules a new instance of this task.
         */
        @Override
        public void run() {
            requestDynamicId();
        }
    }

    /**
     * 10分钟后停止所有定时器
     */
    class tenMinutesTask extends TimerTask {
        /**
         * Runs on the session timer's own thread; Timer.cancel from inside one of its own tasks is
         * allowed, and this task is that timer's last.
         */
        @Override
        public void run() {
            try {
                cancelTimers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 动态码结果保存
     */
    class DynamicIDResult {
        /**
         * Carries one SDK result from the callback thread to the handler; on success the message
         * holds the unprefixed code.
         */
        private boolean success;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

}
