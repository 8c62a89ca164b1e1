/*
 * Shows a rotating payment code (QR code and barcode) for a cashier to scan, then polls the server
 * to follow the resulting order through creation, payment and completion. On create it asks
 * whether the user has a usable payment account; when the account status is 0, initData starts
 * three Timers. One fetches a fresh dynamic id from the onsite-pay SDK every 55 seconds, one polls
 * the order by the recent ids every 3 seconds, and one closes the page after 10 minutes. All SDK
 * and network results arrive as Messages on the shared handler, which drives the OrderStatus state
 * machine from order_init through order_no_create and order_wait_payfor to order_wait_complete and
 * order_complete. An unpaid order triggers a pay request whose signed string launches the payment
 * app, and that app's broadcast either resets the flow or re-queries for completion. cancelTimer
 * and scanPayReset are the common stop and restart points, used by back navigation, pause and
 * resume, failures and the timeout.
 */
package com.evtemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.evtemex.business.MtopO2oOrderManagerQueryOrderByPaycodeResponseData;
import com.evtemex.business.MtopOrderDoPayResponseData;
import com.evtemex.business.MtopTaobaoTaojieHasAlipayAccountResponseData;
import com.evtemex.business.QueryHasAlipayAccountBusiness;
import com.evtemex.business.QueryOrderByPaycodeBusiness;
import com.evtemex.business.datatype.DoPayParam;
import com.evtemex.business.datatype.QueryOrderByPaycodeInfo;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.NeedLogin;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

@NeedLogin
public class PayOnsiteActivity extends ScrollActivity implements
        CallBackOnGetDynamicId {

    private Context mContext = null;
    private static String TAG = PayOnsiteActivity.class.getSimpleName();
    private RelativeLayout PayNoRelativeLayout;
    private RelativeLayout PayRelativeLayout;
    private TopBar mTopBar;
    private OnsitepaySDKInterface onsitepaySDK;
    private String Sid;
    private ImageView barCodeImg;
    private TextView barCodeKey;
    private ImageView qrCodeImg;
    private String barCodeKeybreak;
    private View mView;
    private LinearLayout noServiceLayout;
    private Button mButton;
    public Timer timerGetDynamicId = null;
    public Timer timerQueryOrderByPayCode = null;
    private Timer timeTenMinutes = null;
    /**
     * Holds the ids shown during this session, joined with commas for every order query so that a
     * code scanned minutes ago still matches; handleDynamicID caps it at 15, initData clears it,
     * and a payment failure broadcast clears it.
     */
    private ArrayList<String> mDynamicIDList = new ArrayList<String>();
    /**
     * Replaced by each successful order query (message 11076); only the entry at index 0 is ever
     * read.
     */
    private ArrayList<QueryOrderByPaycodeInfo> results = new ArrayList<QueryOrderByPaycodeInfo>();
    private String orderId;
    /**
     * Counts immediate doPay retries after a failure (message 11079); it is zeroed on pay success
     * and in scanPayReset.
     */
    private int count = 0;
    private TextView mAlipayAccout;
    private TextView mAlipayAccoutStatusDesc;
    private TextView mAlipayAccoutStatusDescLong;
    private LinearLayout alipayaccoutInfoLayout;
    /**
     * Status 0 is the only value for which initData shows the codes and starts the timers; any
     * other value shows alipayStatusTip instead.
     */
    private int alipayAccountStatus = 0;
    private String alipayAccountInfo;
    private String alipayAccountStatusDesc;
    private String alipayStatusTip;
    /**
     * Stays null until initData or scanPayReset sets order_init; the handler branches compare
     * against it to ignore responses that arrive in the wrong phase.
     */
    private OrderStatus ordestatus;
    /**
     * Counts re-queries made while waiting for a paid order to complete; once it exceeds 20 the
     * flow stops with a failure notice.
     */
    private int retryOderCompleteNumber = 0;
    /**
     * These two flags make the banner text change only when the kind of failure changes, so
     * repeated 3-second poll failures do not rewrite the button each time; at most one of them is
     * true at once.
     */
    private boolean noNetWorkServiceDisplay = false;
    private boolean errorMsgDisplay = false;
    /**
     * Set in onPause and cleared in onResume when returning from the payment app, so resuming
     * after any other pause restarts the codes.
     */
    private boolean alipayReset = false;
    private boolean queryAlipayAccountDone = false;
    private RelativeLayout PaySearchLayout;
    private RelativeLayout PayScanLayout;
    /**
     * 10 * 60 * 1000 = 600000 ms, the delay before tenMinutesTask stops the timers and closes the
     * page.
     */
    private static final long execution_time_length = 10 * 60 * 1000;// 10分钟
    /**
     * Delay between a successful dynamic id fetch and the next one.
     */
    private static final long switch_interval_time = 55000L;
    /**
     * Passed as DoPayParam.payType by doPayRequest.
     */
    private static final int paytype_pay = 0;

    private static final int order_no_create = 1;
    private static final int order_wait_payfor = 2;
    private static final int order_already_complete = 3;

    /**
     * Message.what for SDK dynamic-id results, used by onGetDynamicIdDone and matched first in the
     * handler.
     */
    final public static int DYNAMIC_ID = 11080;
    private TextView canNotDes;
    /**
     * Read from the extras; hides the search entry when false and is forwarded to the search and
     * scan screens.
     */
    private boolean displayFastPay = true;
    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    private static final int requestHuoYanCode = 10;
    public final static String display_fastpay = "display_fastpay";
    public final static String MALL_ID = "mall_id";
    public final static String SHOP_ID = "shop_id";
    public final static String PACKAGE_NAME = "com.evtemex";
    public final static int from_shop = 1;
    public final static int from_mall = 2;
    public final static int from_myino = 3;
    public final static String from_where = "from_where";
    public final static String SCANPAY_ORDERID = "scanpay_orderid";

    /**
     * Joins the list with commas and no trailing separator, so ["a", "b", "c"] becomes "a,b,c"; an
     * empty list gives "" and a null list gives null.
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // Stays false until the first element is written, so a comma is appended before every
        // element except the first.
        boolean flag = false;
        for (Iterator<String> iter = stringList.iterator(); iter.hasNext(); ) {
            String string = iter.next();
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();

    }

    private long mallId;
    private long shopId;
    private int payfrom = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * every message, including those sent from Timer threads, runs on that thread and may touch
     * views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case DYNAMIC_ID:
                        // DynamicIDResult objects come only from onGetDynamicIdDone.
                        DynamicIDResult dynamicIDResult = (DynamicIDResult) msg.obj;
                        handleDynamicID(dynamicIDResult);
                        break;
                    // Message 11074 carries the account query response; closeReversePay skips the
                    // code display entirely and opens the scanner in mode 2, with the result
                    // handled in onActivityResult.
                    case 11074: {
                        dismissProgressDialog();
                        queryAlipayAccountDone = true;
                        MtopTaobaoTaojieHasAlipayAccountResponseData data = (MtopTaobaoTaojieHasAlipayAccountResponseData) msg.obj;
                        if (data.closeReversePay) {
                            Intent intentScan = new Intent();
                            intentScan.setClass(PayOnsiteActivity.this,
                                    HuoYanActivity.class);
                            intentScan.putExtra("scan_mode", 2);
                            PayOnsiteActivity.this.startActivityForResult(
                                    intentScan, requestHuoYanCode);
                        } else {
                            // When hasAlipay is true but alipay is null, only the progress dialog
                            // is dismissed and neither the codes nor the no-pay area are shown.
                            if (data.hasAlipay) {
                                if (data.alipay != null) {
                                    alipayAccountStatusDesc = data.alipay.statusDesc;
                                    alipayAccountInfo = data.alipay.account;
                                    alipayAccountStatus = data.alipay.status;
                                    alipayStatusTip = data.alipay.statusTip;
                                    if (!TextUtils.isEmpty(alipayAccountInfo)) {
                                        if (alipayAccountInfo.length() < 25) {
                                            mAlipayAccout
                                                    .setText("支付宝："
                                                            + alipayAccountInfo);
                                        } else {
                                            mAlipayAccout
                                                    .setText("支付宝："
                                                            + alipayAccountInfo);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(alipayAccountStatusDesc)) {
                                        // Wraps the description in parentheses, e.g. "Normal"
                                        // becomes "(Normal)", then places it in the short view for
                                        // accounts under 25 characters and in the long view
                                        // otherwise.
                                        alipayAccountStatusDesc = "("
                                                + alipayAccountStatusDesc + ")";
                                        if (alipayAccountInfo.length() < 25) {
                                            mAlipayAccoutStatusDesc
                                                    .setText(alipayAccountStatusDesc);
                                        } else {
                                            mAlipayAccoutStatusDescLong
                                                    .setText(alipayAccountStatusDesc);
                                        }
                                    }
                                    // initData decides from alipayAccountStatus whether to start
                                    // the codes or show the status tip.
                                    initData();
                                }
                            } else {
                                // Without an account the info row is hidden and the reason text is
                                // shown in place of the codes.
                                alipayaccoutInfoLayout
                                        .setVisibility(View.GONE);
                                visiblePayNo(getString(R.string.no_alipay_account));
                            }
                        }
                    }
                    break;
                    // Message 11075 is the account query failure; the flag is cleared so the query
                    // counts as not done.
                    case 11075:
                        queryAlipayAccountDone = false;
                        dismissProgressDialog();
                        alipayaccoutInfoLayout.setVisibility(View.GONE);
                        visiblePayNo(getString(R.string.load_fail));
                        break;
                    // Message 11078 is a successful pay request: the banners and retry count are
                    // reset, and the payment app is launched only while still in
                    // order_wait_payfor, so a response arriving after a reset is ignored.
                    case 11078: {
                        noServiceLayout.setVisibility(View.GONE);
                        errorMsgDisplay = false;
                        noNetWorkServiceDisplay = false;
                        count = 0;
                        if (ordestatus == OrderStatus.order_wait_payfor) {
                            String sign = ((MtopOrderDoPayResponseData) msg.obj).signStr;
                            toCallAliPay(sign);
                        }
                    }

                    break;
                    // Message 11079 is a failed pay request: with count 0 to 4 it retries at once,
                    // so the sixth failure waits 3 seconds and then restarts the whole flow.
                    case 11079: {
                        if (count < 5) {
                            doPayRequest(orderId);
                            count++;
                        } else {
                            try {
                                Thread.sleep(3000);
                                scanPayReset();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    break;
                    // Message 11077 is a failed order query; while no order exists yet polling
                    // continues every 3 seconds with a banner, but once payment is under way the
                    // failure stops the timers and tells the user.
                    case 11077: {
                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData data = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) msg.obj;
                        if (ordestatus == OrderStatus.order_init
                                || ordestatus == OrderStatus.order_no_create) {
                            try {
                                if (timerQueryOrderByPayCode != null) {
                                    timerQueryOrderByPayCode
                                            .schedule(
                                                    new queryOrderByPaycodeTask(),
                                                    3000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A server-provided errorMsg takes priority over the generic
                            // no-service text.
                            if (data != null
                                    && !TextUtils.isEmpty(data.errorMsg)) {
                                if (!errorMsgDisplay) {
                                    noServiceLayout.setVisibility(View.VISIBLE);
                                    mButton.setText(data.errorMsg);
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
                        } else if (ordestatus == OrderStatus.order_wait_complete) {
                            cancelTimer();
                            noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                        } else if (ordestatus == OrderStatus.order_wait_payfor) {
                            cancelTimer();
                            noticeNoPay(getString(R.string.scanpay_failed));
                        }

                    }

                    break;
                    // Message 11076 is a successful order query; it clears any failure banner
                    // before acting on the order status.
                    case 11076: {
                        noServiceLayout.setVisibility(View.GONE);
                        noNetWorkServiceDisplay = false;
                        errorMsgDisplay = false;
                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData data = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) msg.obj;
                        results = data.results;
                        // 默认第一个objectid是对的
                        switch (results.get(0).status) {
                            // Status 1 means no order yet: in the two waiting phases the state
                            // becomes order_no_create and the poll is rescheduled, and in
                            // order_wait_payfor this case neither reschedules nor notifies.
                            case 1:// 未创建订单
                                if (ordestatus == OrderStatus.order_init
                                        || ordestatus == OrderStatus.order_no_create) {
                                    ordestatus = OrderStatus.order_no_create;
                                    try {
                                        if (timerQueryOrderByPayCode != null) {
                                            timerQueryOrderByPayCode
                                                    .schedule(
                                                            new queryOrderByPaycodeTask(),
                                                            3000);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (ordestatus == OrderStatus.order_wait_complete) {
                                    cancelTimer();
                                    noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                                }
                                break;
                            // Status 2 means an order exists but is unpaid; coming from init or
                            // no_create, the id refresh and timeout timers stop so the shown code
                            // stays fixed while payment proceeds.
                            case 2:// 已创建订单但未支付
                                if (ordestatus == OrderStatus.order_no_create
                                        || ordestatus == OrderStatus.order_init) {
                                    // 如果是从等待创建订单过渡为等待支付订单，则取消原有的计时任务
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
                                    orderId = results.get(0).orderId;
                                    // The poll timer is not rescheduled here; from this point the
                                    // flow is driven by the pay response and the payment app
                                    // broadcast.
                                    doPayRequest(orderId);
                                } else if (ordestatus == OrderStatus.order_wait_complete) {
                                    // While waiting for completion the query is repeated after 1
                                    // second; with the counter starting at 0, the 22nd such
                                    // status-2 answer gives the failure notice.
                                    if (retryOderCompleteNumber > 20) {
                                        cancelTimer();
                                        noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                            queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                        retryOderCompleteNumber++;
                                    }
                                }

                                break;
                            // Status 3 means payment succeeded: the success page receives the
                            // order id, all three timers stop, and this activity finishes.
                            case 3:// 表示交易成功
                                ordestatus = OrderStatus.order_complete;
                                Intent intent = new Intent();
                                intent.setClass(PayOnsiteActivity.this,
                                        AlipaySuccessActivity.class);
                                orderId = results.get(0).orderId;
                                intent.putExtra(SCANPAY_ORDERID, orderId);
                                startActivity(intent);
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
                    }

                    break;
                    // Message 39313 shows the no-service banner unless it is already up, then
                    // waits 3 seconds and restarts the codes.
                    case 39313:
                        dismissProgressDialog();
                        if (!noNetWorkServiceDisplay) {
                            noServiceLayout.setVisibility(View.VISIBLE);
                            mButton.setText(getString(R.string.scanpay_no_service));
                            noNetWorkServiceDisplay = true;
                            errorMsgDisplay = false;
                        }
                        try {
                            Thread.sleep(3000);
                            scanPayReset();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
            }
        }

    };

    /**
     * Runs on the Timer's own thread; the SDK result comes back through onGetDynamicIdDone, not
     * from this call.
     */
    class onGetDynamicIdTask extends TimerTask {

        @Override
        public void run() {
            onGetDynamicId();
        }

    }

    /**
     * Phases in order of progress; the handler moves forward through them, and scanPayReset
     * returns to order_init.
     */
    public enum OrderStatus {
        order_init, order_no_create, order_wait_payfor, order_wait_complete, order_complete
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBundleData must run before initViews, because initViews reads payfrom and
        // displayFastPay to decide whether the search entry is visible.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_payonsite);
        NavUrls.applyFromWhereExtras(getIntent());
        getBundleData();
        initViews();
        // On a fresh create queryAlipayAccountDone is still false, so the account query always
        // starts here, with results arriving as message 11074 or 11075.
        if (!queryAlipayAccountDone) {
            hasAlipayAccountRequest();
            showProgressDialog(getString(R.string.is_loding));
        }
    }

    /**
     * Starts the code flow when the account status is 0, otherwise shows the status tip; it is
     * reached only from the account query handler.
     */
    private void initData() {
        if (alipayAccountStatus == 0) {
            alipayaccoutInfoLayout.setVisibility(View.VISIBLE);
            PayRelativeLayout.setVisibility(View.VISIBLE);
            PayNoRelativeLayout.setVisibility(View.GONE);
            mDynamicIDList.clear();
            // A new SDK instance is built on each call and holds the application context through a
            // weak reference rather than the activity.
            onsitepaySDK = new OnsitepaySDKImpl(new WeakReference<Context>(
                    getApplicationContext()));
            // Maps GlobalVar.env to an SDK environment; any other value leaves the SDK's own
            // default in place.
            if ("prod".equalsIgnoreCase(GlobalVar.env)) {
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.ONLINE);
            } else if ("test".equalsIgnoreCase(GlobalVar.env)) {
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.STABLE);
            } else if ("dev".equalsIgnoreCase(GlobalVar.env)) {
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.PRE);
            }
            onsitepaySDK.setExtInfos("{\"PRODUCT_NAME\":\"MIAOJIE\"}");
            // With an empty Sid, onGetDynamicId returns false without calling the SDK, so no code
            // is shown and the id fetch is not rescheduled.
            Sid = Login.getSid();
            ordestatus = OrderStatus.order_init;
            // The first id is fetched at once and the first order poll follows 3 seconds later,
            // giving the id time to arrive before polling needs it.
            timerGetDynamicId = new Timer();
            timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);

            timerQueryOrderByPayCode = new Timer();
            timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(),
                    3000);
            // Replaces the plain back listener set in initViews so that leaving the page also
            // stops the timers.
            mTopBar.getIvLeftParent().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TBSUtil.commitEvent(PayOnsiteActivity.this, "GoBack",
                                    new Properties());
                            try {
                                cancelTimer();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    });
            // Closes the page after execution_time_length unless a status-2 answer or cancelTimer
            // stops this timer first.
            timeTenMinutes = new Timer();
            timeTenMinutes.schedule(new tenMinutesTask(), execution_time_length);

        } else {
            visiblePayNo(alipayStatusTip);
        }
    }

    /**
     * Switches to the no-pay area with the given text and installs a back listener that only logs
     * and finishes, without touching the timers.
     */
    private void visiblePayNo(String str) {
        PayRelativeLayout.setVisibility(View.GONE);
        PayNoRelativeLayout.setVisibility(View.VISIBLE);
        canNotDes.setText(str);
        mView.setVisibility(View.GONE);
        mTopBar.getIvLeftParent().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TBSUtil.commitEvent(PayOnsiteActivity.this, "GoBack",
                                new Properties());
                        finish();
                    }
                });
    }

    /**
     * The SDK may call this from another thread, so the result is packed into a DynamicIDResult
     * and posted to the handler, which updates the views.
     */
    @Override
    public void onGetDynamicIdDone(boolean isSuccess, String dynamicId) {
        DynamicIDResult result = new DynamicIDResult();
        result.setSuccess(isSuccess);
        result.setDynamicId(dynamicId);
        Message msg = handler.obtainMessage(DYNAMIC_ID, result);
        handler.sendMessage(msg);
    }

    /**
     * Returns whatever the SDK's async request returns, or false when Sid is empty; the SDK holds
     * this callback only through a weak reference.
     */
    public boolean onGetDynamicId() {
        if (!TextUtils.isEmpty(Sid)) {
            return onsitepaySDK.asyncGetDynamicId(Sid,
                    new WeakReference<CallBackOnGetDynamicId>(this));
        }
        return false;
    }

    /**
     * On success it stores and displays the id, redraws both codes and chains the next fetch 55
     * seconds later; on failure it retries after 500 ms.
     */
    private void handleDynamicID(DynamicIDResult result) {
        String dynStr = result.getDynamicId();
        if (result.isSuccess()) {
            // Once 15 ids are held, the list is cleared and restarted with the new id, so it
            // always holds between 1 and 15 entries, about 13 minutes of codes at 55-second
            // spacing.
            if (mDynamicIDList.size() < 15) {
                mDynamicIDList.add(dynStr);
            } else {
                mDynamicIDList.clear();
                mDynamicIDList.add(dynStr);
            }
            // Groups the id in blocks of four for reading, e.g. "1234567890123456789" becomes
            // "1234 5678 9012 3456789"; the id needs at least 12 characters.
            barCodeKeybreak = dynStr.substring(0, 4) + " "
                    + dynStr.substring(4, 8) + " "
                    + dynStr.substring(8, 12)
                    + " "
                    + dynStr.substring(12, dynStr.length());
            barCodeKey.setText(barCodeKeybreak);
            // Uses a square QR size of the smaller view side, e.g. a 600 x 540 view gives a 540 x
            // 540 bitmap.
            int width = Math.min(qrCodeImg.getWidth(), qrCodeImg.getHeight());
            int height = width;
            // Only sizes are passed in; the SDK draws both bitmaps without being given the id.
            Bitmap qrCode = onsitepaySDK.getQRCodeBitmap(width, height);
            Bitmap barCode = onsitepaySDK.getBarCodeBitmap(
                    barCodeImg.getWidth(), barCodeImg.getHeight());
            qrCodeImg.setImageBitmap(qrCode);
            barCodeImg.setImageBitmap(barCode);
            // 开始调整这个定时器的调用事件
            try {
                // If a status-2 answer cleared timerGetDynamicId, a new Timer is created here so
                // the refresh continues.
                if (timerGetDynamicId != null) {
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(),
                            switch_interval_time);
                } else {
                    timerGetDynamicId = new Timer();
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(),
                            switch_interval_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the scanner's request code is handled; a result whose code string is not empty is
     * passed to MiaoScan.
     */
    @Override
    public void onActivityResult(int requestCode, int resuleCode, Intent data) {
        super.onActivityResult(requestCode, resuleCode, data);
        switch (requestCode) {
            case requestHuoYanCode:
                if (data != null) {
                    Intent intent = new Intent();
                    Bundle bundle = data.getExtras();
                    ScanResultInfo scanResultInfo = (ScanResultInfo) bundle
                            .getSerializable("scan_result");
                    if (!TextUtils.isEmpty(scanResultInfo.codeString)) {
                        new MiaoScan().handleScanResult(PayOnsiteActivity.this,
                                scanResultInfo);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void initViews() {
        // The back listener set here only finishes; initData and visiblePayNo replace it later.
        mTopBar = (TopBar) findViewById(R.id.paytopbar);
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.setTitle("付款码");
        mTopBar.getIvLeftParent().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mView = findViewById(R.id.dividerLine2);
        mAlipayAccout = (TextView) findViewById(R.id.alipayaccout);
        mAlipayAccoutStatusDesc = (TextView) findViewById(R.id.alipayaccoutStatus);
        mAlipayAccoutStatusDescLong = (TextView) findViewById(R.id.alipayaccoutStatusLong);
        barCodeImg = (ImageView) findViewById(R.id.barCodeImg);
        barCodeKey = (TextView) findViewById(R.id.barCodeKey);
        qrCodeImg = (ImageView) findViewById(R.id.qrCodeImg);
        noServiceLayout = (LinearLayout) findViewById(R.id.no_service);
        mButton = (Button) findViewById(R.id.no_service_text);
        alipayaccoutInfoLayout = (LinearLayout) findViewById(R.id.alipayaccoutInfo);
        PayRelativeLayout = (RelativeLayout) findViewById(R.id.payforLayout);
        PayNoRelativeLayout = (RelativeLayout) findViewById(R.id.NoPayForArea);
        canNotDes = (TextView) findViewById(R.id.pay_no_notice);
        PaySearchLayout = (RelativeLayout) findViewById(R.id.paysearch_layout);
        // Opens the search screen only when coming from a mall with a nonzero mallId or from the
        // user area; other sources do nothing on tap.
        PaySearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (payfrom == PayOnsiteActivity.from_mall && (mallId != 0)) {
                    Properties properties = new Properties();
                    properties.put("mallId", "" + mallId);
                    sendUserTrack("PaySelf", properties);
                    bundle.putLong("mall_id_key", mallId);
                    bundle.putLong("shop_id_key", shopId);
                    bundle.putBoolean(display_fastpay, displayFastPay);
                    bundle.putInt(from_where, PayOnsiteActivity.from_mall);
                    startActivity(PaySearchActivity.class, bundle, false);
                    finishpro();
                }
                if (payfrom == PayOnsiteActivity.from_myino) {
                    // The city code comes from shared preferences, with the fixed default used
                    // when none is stored.
                    String city = SharePreferenceHelper.getInstance()
                            .getPreferences()
                            .getString("CITY_CODE_KEY", "0571");
                    bundle.putString("city_code", city);
                    Properties properties = new Properties();
                    properties.put("cityId", "" + city);
                    sendUserTrack("PaySelf", properties);
                    bundle.putString("city_code", city);
                    bundle.putInt(from_where, PayOnsiteActivity.from_myino);
                    startActivity(PaySearchActivity.class, bundle, false);
                    finishpro();
                }
            }
        });
        PayScanLayout = (RelativeLayout) findViewById(R.id.payscan_layout);
        // Logs the tap, then opens the scanner with the mall, shop and source extras under
        // requestHuoYanCode.
        PayScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("shopId", "" + shopId);
                sendUserTrack("PayScan", properties);
                Intent intentScan = new Intent();
                intentScan.setClass(PayOnsiteActivity.this, HuoYanActivity.class);
                intentScan.putExtra("scan_mode", 2);
                intentScan.putExtra("scan_pay_flag", true);
                intentScan.putExtra(display_fastpay, displayFastPay);
                intentScan.putExtra(MALL_ID, mallId);
                intentScan.putExtra(SHOP_ID, shopId);
                intentScan.putExtra(from_where, payfrom);
                PayOnsiteActivity.this.startActivityForResult(intentScan,
                        requestHuoYanCode);
                finishpro();
            }
        });
        // The search entry is shown unless the page was opened from a shop or fast pay is
        // disabled.
        if (payfrom != PayOnsiteActivity.from_shop && displayFastPay) {
            PaySearchLayout.setVisibility(View.VISIBLE);
        } else {
            PaySearchLayout.setVisibility(View.GONE);
        }
    }

    private void getBundleData() {
        // When the extras exist but lack from_where, payfrom becomes from_myino; with no extras at
        // all payfrom stays 0 and displayFastPay stays true.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            payfrom = bundle.getInt(from_where, PayOnsiteActivity.from_myino);
            mallId = bundle.getLong(MALL_ID, 0);
            shopId = bundle.getLong(SHOP_ID, 0);
            displayFastPay = bundle.getBoolean(display_fastpay, true);
        }
    }

    /**
     * Carries an SDK callback result as Message.obj from the callback thread to the handler.
     */
    class DynamicIDResult {
        private boolean isSuccess;
        private String dynamicId;

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

    }

    /**
     * Runs on the Timer thread; with ids it sends a query whose handler result reschedules the
     * poll, and with no ids yet it just waits another 3 seconds.
     */
    class queryOrderByPaycodeTask extends TimerTask {
        @Override
        public void run() {
            if (mDynamicIDList.size() > 0) {
                queryOrderByPaycodeRequest(listToString(mDynamicIDList));
            } else {
                try {
                    if (timerQueryOrderByPayCode != null) {
                        timerQueryOrderByPayCode.schedule(
                                new queryOrderByPaycodeTask(), 3000);
                    } else {
                        timerQueryOrderByPayCode = new Timer();
                        timerQueryOrderByPayCode.schedule(
                                new queryOrderByPaycodeTask(), 3000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueryOrderByPaycodeBusiness != null) {
            mQueryOrderByPaycodeBusiness.cancelListener();
            mQueryOrderByPaycodeBusiness = null;
        }
        if (mDoPayBusiness != null) {
            mDoPayBusiness.cancelListener();
            mDoPayBusiness = null;
        }
        if (mQueryHasAlipayAccountBusiness != null) {
            mQueryHasAlipayAccountBusiness.cancelListener();
            mQueryHasAlipayAccountBusiness = null;
        }
        try {
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 调用支付宝支付
    private boolean toCallPay = false;

    /**
     * The receiver is registered before the payment activity starts, so a result broadcast sent
     * right away is still caught; the intent targets the package name in PACKAGE_NAME.
     */
    private void toCallAliPay(String orderInfo) {
        toCallPay = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
                intentFilter);
        Intent intent = new Intent();
        intent.setPackage(PACKAGE_NAME);
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", orderInfo);
        startActivity(intent);
    }

    /**
     * Handles one payment result, then unregisters itself; the failure and success actions are the
     * only ones it is registered for.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(
                        "com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                    String resultStatus = intent.getStringExtra("resultStatus");
                    // A failure with resultStatus "8000" skips the reset and notice and leaves the
                    // current state untouched; any other status clears the ids, stops the timers
                    // and shows the failure notice.
                    if (!TextUtils.equals(resultStatus, "8000")) {
                        mDynamicIDList.clear();
                        cancelTimer();
                        noticeNoPay(getString(R.string.scanpay_failed));
                    }
                } else {
                    // On success the state moves to order_wait_complete and the order is queried
                    // at once, so the status-2 retry loop or the status-3 success path follows.
                    ordestatus = OrderStatus.order_wait_complete;
                    try {
                        queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(
                        receiver);
            }
        }
    };

    /**
     * Drops the listener of any earlier query so only the latest request's result reaches the
     * handler as 11076 or 11077.
     */
    public void queryOrderByPaycodeRequest(String data) {
        if (mQueryOrderByPaycodeBusiness != null) {
            mQueryOrderByPaycodeBusiness.cancelListener();
            mQueryOrderByPaycodeBusiness = null;
        }
        mQueryOrderByPaycodeBusiness = new QueryOrderByPaycodeBusiness(handler,
                this);
        mQueryOrderByPaycodeBusiness.queryOrderByPaycode("o2o_qianniu", data,
                "latest3Months");
    }

    private QueryOrderByPaycodeBusiness mQueryOrderByPaycodeBusiness;

    /**
     * Same replace-then-send pattern as the order query, with results arriving as 11078 or 11079.
     */
    public void doPayRequest(String orderId) {
        DoPayParam doPayParam = new DoPayParam();
        doPayParam.orderId = orderId;
        doPayParam.from = null;
        doPayParam.payType = paytype_pay;
        if (mDoPayBusiness != null) {
            mDoPayBusiness.cancelListener();
            mDoPayBusiness = null;
        }
        mDoPayBusiness = new DoPayBusiness(handler, this);
        mDoPayBusiness.doPay(doPayParam);
    }

    private DoPayBusiness mDoPayBusiness;

    /**
     * 提醒用户支付失败
     */
    private void noticeNoPay(String noticeText) {
        NoticeDialog noticeDialog = new NoticeDialog(this,
                new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View v, int index) {
                        if (index == 0) {
                            scanPayReset();
                        }
                    }
                });
        noticeDialog.setNoticeText(noticeText);
        noticeDialog.addNoticeButton(getString(R.string.default_confirm));
        noticeDialog.show();
    }

    // 扫码出错之后重新启动
    private void scanPayReset() {
        try {
            cancelTimer();
            ordestatus = OrderStatus.order_init;
            retryOderCompleteNumber = 0;
            count = 0;
            timerGetDynamicId = new Timer();
            if (timerGetDynamicId != null) {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);
            }
            timerQueryOrderByPayCode = new Timer();
            if (timerQueryOrderByPayCode != null) {
                timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(),
                        3000);
            }
            timeTenMinutes = new Timer();
            if (timeTenMinutes != null) {
                timeTenMinutes.schedule(new tenMinutesTask(),
                        execution_time_length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 10分钟任务
    class tenMinutesTask extends TimerTask {
        @Override
        public void run() {
            // 10分钟后停止定时器并关闭页面
            try {
                cancelTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

        }
    }

    /**
     * The back key stops the timers before finishing; the method returns true for every key, so
     * all key-down events are consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                cancelTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();

        }
        return true;
    }

    /**
     * Stopping the timers here means nothing polls while the payment app is in front; alipayReset
     * marks that onResume must decide whether to restart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        alipayReset = true;
        // 页面退出。则该定时器释放
        try {
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: toCallPay clears alipayReset first, so returning from the payment app
     * leaves the broadcast to drive the flow, while any other resume after a pause restarts the
     * codes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (toCallPay) {
            alipayReset = false;
            toCallPay = false;
        }
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        TBSUtil.updatePageProperties2(this, properties);
        if (alipayReset) {
            scanPayReset();
        }
        alipayReset = false;
    }

    /**
     * Safe to call repeatedly, since each timer is cancelled and nulled only when it is present.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendUserTrack(String trackString, Properties properties) {
        TBSUtil.commitEvent(this, trackString, properties);
    }

    /**
     * Drops any earlier account query's listener and starts a new one bound to the handler, whose
     * reply arrives as 11074 or 11075.
     */
    private void hasAlipayAccountRequest() {
        if (mQueryHasAlipayAccountBusiness != null) {
            mQueryHasAlipayAccountBusiness.cancelListener();
            mQueryHasAlipayAccountBusiness = null;
        }
        mQueryHasAlipayAccountBusiness = new QueryHasAlipayAccountBusiness(
                handler, this);
        mQueryHasAlipayAccountBusiness.cancelRemote();
    }

    private QueryHasAlipayAccountBusiness mQueryHasAlipayAccountBusiness;

}
