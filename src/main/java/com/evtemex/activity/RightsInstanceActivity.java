/*
 * Shows one purchased rights instance, picked by the "instanceId" intent extra, and drives its
 * redemption. query() loads the details, and the use button in onClick picks a path from the
 * detail's discountType and payType: the parking screen, a usability check followed by an on-site
 * or quick-pay page, direct ticket consumption after a notice, or confirm-and-pay through an
 * external payment app. The detail, check, confirm and order-query requests report back through
 * the shared handler to handleMessage, which switches on msg.what; ticket consumption uses its own
 * handler. A payment result broadcast starts repeated order-status queries. A successful
 * redemption posts MiaoCardRightsUsedEvent and recreates the activity.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.ConfirmPayConsumptionBusiness;
import com.evtemex.business.ConsumeTicketBusiness;
import com.evtemex.business.GetRightsInstanceBusiness;
import com.evtemex.business.InstanceCanUseBusiness;
import com.evtemex.business.MtopTaobaoXlifeConfirmPayForConsumptionResponseData;
import com.evtemex.business.MtopTaobaoXlifeQueryOrderAfterPaidResponseData;
import com.evtemex.business.QueryOrderAfterPaidBusiness;
import com.evtemex.business.datatype.InstanceCanUseInfo;
import com.evtemex.business.datatype.PayforConsumptionInfo;
import com.evtemex.business.datatype.QueryOrderAfterPaidInfo;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.eventbus.MiaoCardRightsUsedEvent;
import com.evtemex.model.CancelAfterVerificationEvent;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Properties;

public class RightsInstanceActivity extends RightsBaseActivity {
    /**
     * Trade status values; handleMessage compares them against tradeStatus ignoring case.
     */
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    /**
     * Target package for the payment intent built in toCallAliPay.
     */
    public static final String PACKAGE_NAME = "com.evtemex";
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    /**
     * 是否已经发起了验证可用
     */
    private boolean isChecking = false;
    /**
     * Detail request; query() and the success branch of 80113 call cancelListener on the old one
     * before replacing it.
     */
    private GetRightsInstanceBusiness business;
    private ConfirmPayConsumptionBusiness consumptionBusiness;
    /**
     * Read from the intent in handleIntent, 0 when the extra is absent; used for the detail query,
     * tracking, ticket consumption and the used event.
     */
    private long instanceId;
    private String userPhoneNumber;


    /**
     * Set to this in handleIntent; toCallAliPay registers the receiver with it, so handleIntent
     * must run before any payment starts.
     */
    private Context mContext = null;
    /**
     * Latest confirm-pay model from 80235; its tradeNo feeds every post-payment order query. A
     * local of the same name in onClick and in case 80113 hides this field there.
     */
    private PayforConsumptionInfo model;
    private QueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;

    /**
     * Poll counter shared by the 80113, 80111 and 80112 retry branches, each comparing it against
     * its own cap before retrying.
     */
    private int queryCount = 0;

    /**
     * Registered in toCallAliPay for the failed and success payment actions. A failure may show
     * the fail dialog; any other action starts polling the order by model.tradeNo with the current
     * queryCount.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                    String msg = intent.getStringExtra("resultStatus");
                    // Only the status values "8000" and "6001" suppress the dialog; any other
                    // value, including a missing extra (null), shows it.
                    if (!TextUtils.equals(msg, "8000") && !TextUtils.equals(msg, "6001")) {
                        showFailDialog(RightsInstanceActivity.this);
                    }
                } else {
                    queryOrderAfterPaid(model.tradeNo, queryCount);
                }
                // Unregisters after the first broadcast of either kind, so each registration
                // handles exactly one payment outcome.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

    /**
     * Logs a tracking click with instance, user and the stored confirm-notice flag, shows
     * progress, then sends the confirm-pay request; handleMessage receives the model under 80235
     * and may start payment from it.
     */
    private void payConsumption(long instanceId) {
        Properties properties = new Properties();
        properties.put("instanceId", "" + instanceId);
        properties.put("payConsumption", "payConsumption");
        properties.put("userid", "" + PersonalModel.getInstance().getTbUserId());
        // This flag becomes true once the user taps the first button of the confirm notice in
        // confirmUseAction.
        properties.put("isShowed", "" + SharePreferenceHelper.getInstance().getPreferences().getBoolean("rights.is_confirm_showed",false));

        TBSUtil.ctrlClickedWithLocation(RightsInstanceActivity.this, "RightUse_ForBug", properties);

        showProgressDialog("");
        // Cancels the listener of any earlier confirm request before a new one takes the handler.
        if (consumptionBusiness != null) {
            consumptionBusiness.cancelListener();
            consumptionBusiness = null;
        }
        consumptionBusiness = new ConfirmPayConsumptionBusiness(handler, this);
        consumptionBusiness.confirmPayForConsumption(instanceId);
    }

    @Override
    public void handleIntent() {
        super.handleIntent();
        mContext = this;
        instanceId = getIntent().getLongExtra("instanceId", 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("instanceId", "" + instanceId);
        TBSUtil.updatePageProperties2(thisActivity, properties);
    }

    /**
     * Does nothing for a null or empty tradeNo, so no progress dialog is shown and polling ends
     * there. The retry branches in handleMessage call back here.
     */
    private void queryOrderAfterPaid(String tradeNo, int queryCount) {
        if (!TextUtils.isEmpty(tradeNo)) {
            showProgressDialog(getString(R.string.is_loding));
            if (mQueryOrderAfterPaidBusiness != null) {
                mQueryOrderAfterPaidBusiness.cancelListener();
                mQueryOrderAfterPaidBusiness = null;
            }
            mQueryOrderAfterPaidBusiness = new QueryOrderAfterPaidBusiness(handler, this);
            mQueryOrderAfterPaidBusiness.queryOrderAfterPaid(tradeNo, queryCount);
        }
    }

    @Override
    public void query() {
        showProgressDialog("");

        if (business != null) {
            business.cancelListener();
            business = null;
        }
        business = new GetRightsInstanceBusiness(handler, this);
        business.queryRightsInstance(instanceId);
    }


    /**
     * Coupon code copied from the detail result on 90076; it stays null when the result is null.
     */
    private String quanCode;

    @Override
    public void onClick(View v) {
        // 点击使用按钮
        if (v.getId() == R.id.use_btn) {
            // Requires the button's tag to hold a RightsDetailInfo; a missing tag would throw on
            // the first property read.
            final RightsDetailInfo model = (RightsDetailInfo) ((Button) v).getTag();

            Properties properties = new Properties();
            properties.put("instanceId", "" + model.instanceId);
            properties.put("snapshotId", "" + model.snapshotId);
            properties.put("userid", "" + PersonalModel.getInstance().getTbUserId());
            properties.put("instanceStatus",""+model.instanceStatus);
            properties.put("discountType",""+model.discountType);
            properties.put("payType",""+model.payType);
            properties.put("isShowed", "" + SharePreferenceHelper.getInstance().getPreferences().getBoolean("rights.is_confirm_showed",false));


            TBSUtil.ctrlClickedWithLocation(RightsInstanceActivity.this, "RightUse_ForBug", properties);

            if (model.instanceStatus == 0) {
                Properties propertiesCommit = new Properties();
                propertiesCommit.put("instanceId", "" + model.instanceId);
                propertiesCommit.put("snapshotId", "" + model.snapshotId);

                TBSUtil.ctrlClickedWithLocation(RightsInstanceActivity.this, "RightUse", propertiesCommit);


                // The mall id defaults to model.mallId. When stores exist, the first store's
                // siteId and gdMallId replace it; with no stores, GD_MALL_ID_KEY is sent as null.
                if ("NORMAL_PARKING".equals(model.discountType)) {
                    long gdMallId = model.mallId;
                    String goldGDMallId = null;
                    if (model.stores != null && model.stores.size() > 0) {
                        gdMallId = model.stores.get(0).siteId;
                        goldGDMallId = model.stores.get(0).gdMallId;
                    }
                    Intent pIntent = new Intent(RightsInstanceActivity.this, ParkingMainActivity.class);
                    pIntent.putExtra("mall_id", gdMallId);
                    pIntent.putExtra("GD_MALL_ID_KEY", goldGDMallId);
                    startActivity(pIntent);
                } else if ("POS".equals(model.payType)) {
                    checkIfCanUse(instanceId, model);
                } else if ("FASTPAY".equals(model.payType)) {
                    if (model.stores != null && model.stores.size() > 0) {
                        checkIfCanUse(instanceId, model);
                    }

                } else if ("CONSUME".equals(model.payType)) {
                    // Only consumeType 2 opens the consume notice; other types do nothing.
                    // extendsMap must be non-null here.
                    if (model.extendsMap.consumeType == 2) {
                        confirmDestoryAction();
                    }
                } else if ("SECOND_CONFIRM".equalsIgnoreCase(model.payType)) {
                    // Matched ignoring case. The notice shows until its first button stores the
                    // flag; after that a tap pays at once.
                    if(!SharePreferenceHelper.getInstance().getPreferences().getBoolean("rights.is_confirm_showed",false)){
                        confirmUseAction(model.instanceId);
                    }else{
                        //支付
                        payConsumption(model.instanceId);
                    }

                }

            }
        }
    }

    private NoticeDialog consumeNoticeDialog;

    /**
     * Case 0 only closes the notice; case 1 closes it and starts consume(), which ignores the call
     * while a consumption is already running.
     */
    private void confirmDestoryAction() {
        consumeNoticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int id) {
                switch (id) {
                    case 0:
                        consumeNoticeDialog.cancel();
                        if (isConsuming) {

                        }
                        break;
                    case 1:
                        consumeNoticeDialog.cancel();
                        consume();
                        break;
                }
            }
        });
        consumeNoticeDialog.setNoticeText("亲，请到店后，出示该优惠并在收银员确认下点击操作，误点无效哦～");
        consumeNoticeDialog.addNoticeButton("不使用");
        consumeNoticeDialog.addNoticeButton("使用");
        consumeNoticeDialog.show();
    }

    private NoticeDialog noticeDialog;
    /**
     * Case 0 closes the notice and stores the flag without paying, so later taps skip this notice
     * and pay directly; case 1 closes it and pays for the given instance.
     */
    private void confirmUseAction(final long instanceId) {
        noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int id) {
                switch (id) {
                    case 0:
                        noticeDialog.cancel();
                        //不再提醒
                        SharePreferenceHelper.getInstance().getPreferences().edit().putBoolean("rights.is_confirm_showed",true).apply();
                        break;
                    case 1:
                        noticeDialog.cancel();
                        //支付
                        payConsumption(instanceId);
                        break;
                }
            }
        });
        noticeDialog.setNoticeText("亲，请到店后，出示该优惠并在收银员确认下点击操作，误点无效哦～");
        noticeDialog.addNoticeButton("不再提醒");
        noticeDialog.addNoticeButton("确认");
        noticeDialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        dismissProgressDialog();
        onLoadCompelete();
        switch (msg.what) {
            // 获取详情成功
            case 90076: {
                LogUtil.logAutoMessage("INSTANCE_DETAIL_GET_DATA_SUCCESS");
                // The result is stored and passed to updateViews even when null; only quanCode is
                // guarded.
                result = (RightsDetailInfo) msg.obj;
                if(result!=null){
                    quanCode = result.code;
                }

                updateViews(result);
            }
            break;
            // 90077 and 90078 both show the same no-data toast.
            case 90077: {
                ViewUtil.showToast("暂无数据");
            }
            break;
            case 90078: {
                ViewUtil.showToast("暂无数据");
            }
            break;
            // Clears isChecking so a later tap can run the usability check again.
            case 39313: {
                isChecking = false;
                ViewUtil.showToast(getString(R.string.no_net));
            }
            break;

            // Reply to checkIfCanUse, read against detailModel saved there. When usable, POS opens
            // the on-site pay screen with from_where 3, and FASTPAY with stores opens the
            // quick-pay page. When not usable, errorMsg and notice are shown. A null info only
            // clears the flag.
            case 90103: {
                isChecking = false;
                InstanceCanUseInfo info = (InstanceCanUseInfo) msg.obj;

                if (info != null) {
                    if (info.canUse) {
                        if ("POS".equals(detailModel.payType)) {
                            Intent intent = new Intent(this, PayOnsiteNewActivity.class);
                            intent.putExtra("from_where", 3);
                            startActivity(intent);
                        } else if ("FASTPAY".equals(detailModel.payType)
                                && detailModel.stores != null && detailModel.stores.size() > 0) {
                            Intent intent = new Intent(this, H5CommonActivity.class);
                            // Store id, store name and two render flags go into the query string
                            // appended to the environment's QUICK_PAY_URL, whose fallback is null.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("storeId", "" + detailModel.stores.get(0).storeId);
                            map.put("storeName", detailModel.stores.get(0).storeName);
                            map.put("__renderHtml", "1");
                            map.put("__renderTitle", detailModel.stores.get(0).storeName);
                            intent.putExtra("load_url_key",
                                    NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(
                                            ApiEnvEnum.QUICK_PAY_URL, null), map));
                            startActivity(intent);
                        }
                    } else {
                        showNotice(this, false, info.errorMsg, info.notice);
                    }
                }
            }
            break;
            // 90104 and 90105 only release the check guard.
            case 90104:
                isChecking = false;
                break;

            case 90105:
                isChecking = false;
                break;
            case 80235: {
                // The model is stored even when no payment starts. Payment starts only when sign
                // is non-empty and tradeStatus equals WAIT_BUYER_PAY ignoring case, so tradeStatus
                // must be non-null here.
                MtopTaobaoXlifeConfirmPayForConsumptionResponseData confirmData = (MtopTaobaoXlifeConfirmPayForConsumptionResponseData) msg.obj;
                if (confirmData != null
                        && confirmData.getModel() != null) {
                    model = confirmData.getModel();
                    if (!TextUtils.isEmpty(confirmData.getModel().sign)
                            &&confirmData.getModel().tradeStatus.equalsIgnoreCase(WAIT_BUYER_PAY)) {

                        toCallAliPay(confirmData.getModel().sign);
                    }
                }
            }
            break;

            // Shows the description when present; otherwise nothing is shown.
            case 80237: {
                String desc = (String) msg.obj;
                if (!TextUtils.isEmpty(desc)) {
                    toast(desc);
                }
            }
            break;

            // A final status of TRADE_SUCCESS or TRADE_FINISHED recreates the screen, shows
            // success, posts the used event, reloads the detail and returns before any retry.
            // Otherwise polling continues. Trace: the receiver sends count 0; each non-final reply
            // resends with the current count, then increments it, sending 0, 0, 1 … 19. The reply
            // after the retry sent with 19 finds queryCount at 20 and shows the fail dialog.
            case 80113: {
                QueryOrderAfterPaidInfo model = ((MtopTaobaoXlifeQueryOrderAfterPaidResponseData) msg.obj).getModel();

                if(model.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS)||model.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)) {
                    recreate();
                    showNotice(RightsInstanceActivity.this, true, "核销成功", null);
                    EventBus.getDefault().post(new MiaoCardRightsUsedEvent(this.instanceId));

                    if (business != null) {
                        business.cancelListener();
                        business = null;
                    }
                    business = new GetRightsInstanceBusiness(handler, this);
                    business.queryRightsInstance(instanceId);
                    return;
                }

                if (queryCount < 20) {
                    // Uses this.model because the local model above holds the order-query result,
                    // not the confirm-pay model.
                    queryOrderAfterPaid(this.model.tradeNo,queryCount);
                    queryCount++;
                } else {
                    showFailDialog(RightsInstanceActivity.this);
                }
            }
            break;

            // Shows the description if any, then retries under the same 20-poll cap and shared
            // counter as 80113.
            case 80111: {
                String desc = (String) msg.obj;
                if (!TextUtils.isEmpty(desc)) {
                    toast(desc);
                }
                if (queryCount < 20) {
                    queryOrderAfterPaid(model.tradeNo,queryCount);
                    queryCount++;
                } else {
                    showFailDialog(RightsInstanceActivity.this);
                }

            }
            break;

            case 80112: {

                // This branch caps at 5. The counter is shared, so if earlier retries already
                // pushed it to 5 or more, this reply shows the fail dialog at once.
                if (queryCount < 5) {
                    queryOrderAfterPaid(model.tradeNo,queryCount);
                    queryCount++;
                } else {
                    showFailDialog(RightsInstanceActivity.this);
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * The receiver is registered before the payment intent starts, so a result broadcast sent
     * after startActivity finds it listening. The intent carries the signed order string as
     * "order_info".
     */
    private void toCallAliPay(String order) {
        final String orderInfo = order;   // 订单信息

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);


        Intent intent = new Intent();

        // Limits the intent to the com.evtemex package.
        intent.setPackage(PACKAGE_NAME);
        intent.setAction("com.alipay.mobilepay.android");

        intent.putExtra("order_info", orderInfo);
        startActivity(intent);
    }

    private RightsDetailInfo result;

    @Override
    public boolean isAlreadyBuy() {
        return true;
    }

    /**
     * 是否正在核销
     */
    private boolean isConsuming = false;
    /**
     * isConsuming blocks a second request until a reply arrives. The request has its own handler:
     * 90088 recreates the screen, shows success and posts the used event; 90089 and 90090 show the
     * fail dialog. The flag is cleared after any code, listed or not.
     */
    private void consume() {
        if (!isConsuming) {
            isConsuming = true;
            ConsumeTicketBusiness business = new ConsumeTicketBusiness(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dismissProgressDialog();
                    switch (msg.what) {
                        case 90088: {
                            recreate();
                            showNotice(RightsInstanceActivity.this.mContext, true, "核销成功", null);
                            EventBus.getDefault().post(new MiaoCardRightsUsedEvent(instanceId));
                        }
                        break;
                        case 90089:
                        case 90090: {
                            showFailDialog(RightsInstanceActivity.this);
                        }
                        break;
                    }
                    isConsuming = false;
                }
            }, this);
            showProgressDialog("");
            business.consumeTicket(instanceId);
        }
    }

    /**
     * Static, so it can be shown from the receiver and the handlers through a given context. It
     * builds a notice dialog from a layout that closes by a tap on the view, a touch outside, or
     * after 2000 ms. The theme is applied only on HONEYCOMB and later, where that builder
     * constructor exists.
     */
    private static void showFailDialog(final Context ctx) {

        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(ctx, R.style.default_notice_dialog);
        } else {
            builder = new AlertDialog.Builder(ctx);
        }

        final View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_notice_comsume_fail, null);
        builder.setView(view);

        final Dialog dialog = builder.create();

        final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        // A tap removes the pending auto-dismiss before dismissing, so the runnable does not fire
        // on a closed dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.removeCallbacks(dismissRunnable);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Covers closes by outside touch, which bypass the view's click listener, by also
                // removing the delayed dismiss.
                view.removeCallbacks(dismissRunnable);
            }
        });

        dialog.show();
        resizeDialog(dialog);

        // Auto-dismiss 2000 ms after showing.
        view.postDelayed(dismissRunnable, 2000);
    }


    /**
     * Inflates the full-screen overlay once and reuses it later. Each call clears leftover
     * animations and bitmaps on both halves and restores the content and action panel. OK calls
     * consume(); cancel hides the overlay only while no consumption is running.
     */
    private void showDestroyDialog(final String name, final String cost) {
        if (dialogRoot == null) {
            dialogRoot = getLayoutInflater().inflate(R.layout.dialog_destroy_coupon, null);
            addContentView(dialogRoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        dialogRoot.setVisibility(View.VISIBLE);
        content = dialogRoot.findViewById(R.id.content);
        actionView = dialogRoot.findViewById(R.id.action_panel);
        leftGO = (ImageView) dialogRoot.findViewById(R.id.left);
        rightGO = (ImageView) dialogRoot.findViewById(R.id.right);

        content.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.VISIBLE);

        leftGO.clearAnimation();
        leftGO.setImageBitmap(null);
        rightGO.clearAnimation();
        rightGO.setImageBitmap(null);

        setUpDailogViews(name, cost);

        actionView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume();
            }
        });
        actionView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isConsuming) {
                    actionView.setVisibility(View.INVISIBLE);
                    dialogRoot.setVisibility(View.GONE);
                }
            }
        });
    }

    private View content;
    private View actionView;
    private View dialogRoot;
    private ImageView leftGO;
    private ImageView rightGO;

    private void setUpDailogViews(final String name, final String cost) {
        // Top padding of 20 dp, converted to pixels for this device.
        content.setPadding(0, UIUtils.dip2px(RightsInstanceActivity.this, 20), 0, 0);
        ((TextView) content.findViewById(R.id.name)).setText(name);
        ((TextView) content.findViewById(R.id.subtitle)).setText(cost);
    }

    /**
     * Snapshots the container through its drawing cache and splits the image into left and right
     * halves along a jagged middle line. The container is then hidden so only the two halves
     * animate. When the left animation ends, the overlay is hidden and the activity recreated 200
     * ms later through handler. One Path and one Paint serve both halves because createBitmap
     * resets the path each call.
     */
    private void startAnimation(View container, ImageView left, ImageView right) {
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap bm = container.getDrawingCache();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Path path = new Path();

        left.setImageBitmap(createBitmap(bm, path, paint, true));
        right.setImageBitmap(createBitmap(bm, path, paint, false));

        container.setVisibility(View.INVISIBLE);
        Animation lAnim = AnimationUtils.loadAnimation(RightsInstanceActivity.this,
                R.anim.destroy_coupon_left);
        Animation rAnim = AnimationUtils.loadAnimation(RightsInstanceActivity.this,
                R.anim.destroy_coupon_right);
        lAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationEnd(Animation animation) {
                dialogRoot.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recreate();
                    }
                }, 200L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        left.startAnimation(lAnim);
        right.startAnimation(rAnim);
    }

    private Bitmap createBitmap(Bitmap bm, Path p, Paint paint, boolean isLeft) {
        // The output has the source's size and config; only the clipped area is drawn, so the rest
        // stays empty.
        Bitmap result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.save();
        p.reset();
        canvas.clipPath(p);

        // The outline starts at the top corner on its own side, runs down the jagged middle line,
        // goes to the bottom corner on the same side and closes. Each half therefore keeps one
        // side of the split.
        if (isLeft) {
            p.moveTo(0, 0);
        } else {
            p.moveTo(bm.getWidth(), 0);
        }
        // Middle x of the source; for a 700 px wide bitmap, 350.
        int currentX = bm.getWidth() / 2;
        addPathPoint(currentX, bm.getWidth(), bm.getHeight(), p);

        if (isLeft) {
            p.lineTo(0, bm.getHeight());
        } else {
            p.lineTo(bm.getWidth(), bm.getHeight());
        }

        p.close();

        canvas.clipPath(p, Region.Op.REPLACE);
        canvas.drawBitmap(bm, 0, 0, paint);
        canvas.restore();
        return result;
    }

    // 沿中线交替偏移x坐标，画出锯齿状的分割线
    private void addPathPoint(int startX, int width, int height, Path p) {
        int currentX;
        int currentY;
        // Adds 36 points, for i from 0 to 35. Even i sits at startX, odd i is shifted left by
        // width/70. y is i*height/35, set to height on the last point. Example, width 700 and
        // height 350: x alternates 350 and 340, y steps 0, 10 … 350, and the last point is (340,
        // 350).
        for (int i = 0; i < 36; i++) {
            currentX = (i % 2 == 0) ? startX : startX - width / 70;
            currentY = i != 35 ? i * height / 35 : height;
            p.lineTo(currentX, currentY);
        }
    }

    /**
     * Event-bus callback by name. It recreates the screen when the event reports
     * cancel-after-verification, unless the activity is already finishing.
     */
    public void onEvent(CancelAfterVerificationEvent event) {
        if (event.cancelAfterVerification && !isFinishing()) {
            this.recreate();
        }
    }

    private InstanceCanUseBusiness mInstanceCanUseBusiness;
    /**
     * Model saved by checkIfCanUse for the 90103 reply, which reads payType and stores from it.
     */
    private RightsDetailInfo detailModel;
    /**
     * Ignored while a check is pending. isChecking is cleared by replies 39313, 90103, 90104 and
     * 90105. The earlier request's listener is cancelled before a new request takes the shared
     * handler.
     */
    private void checkIfCanUse(long instanceId, final RightsDetailInfo model) {
        if(!isChecking) {
            if (mInstanceCanUseBusiness != null) {
                mInstanceCanUseBusiness.cancelListener();
            }
            isChecking = true;

            detailModel = model;
            showProgressDialog("");

            mInstanceCanUseBusiness = new InstanceCanUseBusiness(handler, this);
            mInstanceCanUseBusiness.instanceCanUse(instanceId);
        }
    }
}
