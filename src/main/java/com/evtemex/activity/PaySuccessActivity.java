/*
 * Shows the result page after a payment: it reads the trade number from the launching intent, asks
 * QueryOrderAfterPaidBusiness for the order's post-payment details, and fills the screen when the
 * reply comes back as a Message on mHanlder. The handler fills the order numbers, the phone number
 * and the saving amount, the list of coupons used, and the gifts. Each gift is routed by
 * rebateType either to one of three dedicated rebate rows or to a generic gift list. Both lists
 * are fields that their adapters also hold, so they are refilled in place and the adapter is then
 * notified. mallId, copied from the reply, gates the parking, binding and points navigation.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.GiftsAfterPaidAdapter;
import com.evtemex.adapter.PaySuccessQuanListAdapter;
import com.evtemex.business.MtopTaobaoXlifeQueryOrderAfterPaidResponseData;
import com.evtemex.business.QueryOrderAfterPaidBusiness;
import com.evtemex.business.datatype.PayReturnRights;
import com.evtemex.business.datatype.QueryOrderAfterPaidInfo;
import com.evtemex.business.datatype.UseQuanInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.xlistview.OnSingleClickListener;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class PaySuccessActivity extends ScrollActivity {

    // 代金券信息列表
    private ArrayList<UseQuanInfo> quanInfos = new ArrayList<UseQuanInfo>();
    /**
     * Gifts whose rebateType has no dedicated row; the same list object is held by
     * giftsAfterPaidAdapter, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<PayReturnRights> giftInfos = new ArrayList<PayReturnRights>();
    /**
     * Mall id from the last successful reply; the parking, bind-member and points click handlers
     * do nothing while it is still 0.
     */
    private long mallId = 0L;
    // 订单号
    private TextView orderTextView;
    private TextView outOrderTextView;
    private TextView phoneTextView;
    private TextView totalPromotionFee; // 总优惠的费用
    private LinearLayout useQuanArea; // 使用到的券信息区域
    private InnerListView quansListView;
    private PaySuccessQuanListAdapter quanListAdapter;

    private GiftsAfterPaidAdapter giftsAfterPaidAdapter;
    private LinearLayout giftReturnArea; // 赠送信息区域
    private InnerListView rightsListView;
    private Button orderButton;// 查看订单按钮

    private String tradeNo;// 交易付款的订单号

    /**
     * Only the latest query object is kept; queryOrderAfterPaid tells an earlier one to cancel its
     * listener before discarding it.
     */
    private QueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Views must be bound before the query starts because the handler writes into them, and
        // the trade number must be read from the intent before it is passed to the query; shop id
        // 0 is passed as is.
        initViews();
        hanldeIntentData();
        queryOrderAfterPaid(tradeNo, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page properties are reported on every resume; string concatenation turns a missing trade
        // number into the text "null" instead of failing.
        Properties properties = new Properties();
        properties.put("orderId", "" + tradeNo);
        properties.put("status", "success");
        TBSUtil.updatePageProperties2(this, properties);
    }

    private void hanldeIntentData() {
        // Without extras tradeNo stays null, and the query started in onCreate then does nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tradeNo = bundle.getString("trade_no");
        }
    }

    private TopBar topBar;

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.pay_success_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("交易结果");
        // The left top-bar item only closes this page.
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderTextView = (TextView) findViewById(R.id.order_number);
        outOrderTextView = (TextView) findViewById(R.id.out_order_number);
        phoneTextView = (TextView) findViewById(R.id.order_phonenumber);
        totalPromotionFee = (TextView) findViewById(R.id.total_promotion_fee);
        useQuanArea = (LinearLayout) findViewById(R.id.use_quan_area);
        quansListView = (InnerListView) findViewById(R.id.rights_listview);
        // The adapter receives the same list object that initUsedQuansWithThisDeal later clears
        // and refills.
        quanListAdapter = new PaySuccessQuanListAdapter(this, quanInfos);
        quansListView.setAdapter(quanListAdapter);

        giftReturnArea = (LinearLayout) findViewById(R.id.gift_get_area);
        rightsListView = (InnerListView) findViewById(R.id.pay_rights_listview);
        giftsAfterPaidAdapter = new GiftsAfterPaidAdapter(PaySuccessActivity.this, giftInfos);
        rightsListView.setAdapter(giftsAfterPaidAdapter);

        orderButton = (Button) findViewById(R.id.order_detail);
        // Logs a click carrying the trade number, then opens the order detail page with the same
        // trade_no extra.
        orderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("orderId", "" + tradeNo);
                properties.put("status", "success");
                sendUserTrack("OrderInfo", properties);

                Intent intent = new Intent();
                intent.setClass(PaySuccessActivity.this, TemporaryOrderDetailActivity.class);
                intent.putExtra("trade_no", tradeNo);
                startActivity(intent);
            }
        });

        mRebateYuanBaoArea = (RelativeLayout) findViewById(R.id.rebate_item_ingots);
        mRebateYuanBaoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开H5页面
                String url = (String) v.getTag();
                // initIngots stores the link as this row's tag; until then the tag is null and a
                // tap does nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent i = new Intent();
                    i.setClass(PaySuccessActivity.this, H5CommonActivity.class);
                    i.putExtra("load_url_key", url);
                    i.putExtra("title_key", "我的元宝");
                    startActivity(i);
                }
            }
        });
        rebateYuanBaoNote = (TextView) findViewById(R.id.rebate_yuanbao_note);

        mRebateParkCarArea = (RelativeLayout) findViewById(R.id.rebate_item_park_car);
        mRebateParkCarNote = (TextView) mRebateParkCarArea.findViewById(R.id.item_text);
        mRebateParkCarBtn = (Button) mRebateParkCarArea.findViewById(R.id.rightBtn);
        // The parking and points rows start hidden and are shown only by initParkCar or
        // initPointsView.
        mRebateParkCarArea.setVisibility(View.GONE);
        mRebateParkCarArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mallId != 0) {
                    NavUtil.navigate(PaySuccessActivity.this, "miaojie://parkship?mallId=" + mallId);
                }
            }
        });
        // The bind button inside the parking row has its own listener, opening the bind-member
        // page instead of the parking page that the row itself opens.
        mRebateParkCarBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mallId != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("MALLID", mallId);
                    // The URL is the environment's configured bind-member prefix with the mall id
                    // appended, so mallId 123 gives that prefix followed by 123.
                    String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId;
                    NavUtil.navigate(PaySuccessActivity.this, url);
                }
            }
        });
        mRebateScoreArea = (RelativeLayout) findViewById(R.id.rebate_item_score);
        mRebateScoreNote = (TextView) mRebateScoreArea.findViewById(R.id.item_text);
        mRebateScoreArea.setVisibility(View.GONE);
        mRebateScoreArea.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mallId != 0) {
                    String url = "miaojie://membership/pointsDetail?mallId=" + mallId;
                    NavUtil.navigate(PaySuccessActivity.this, url);
                }
            }
        });

        // Parent of the three rebate rows; each rebate init that shows a row also shows this
        // parent.
        mRebateParentView = findViewById(R.id.order_rebate_area);
    }

    private RelativeLayout mRebateYuanBaoArea;
    private TextView rebateYuanBaoNote;

    private RelativeLayout mRebateParkCarArea;
    private Button mRebateParkCarBtn;
    private TextView mRebateParkCarNote;

    private RelativeLayout mRebateScoreArea;
    private TextView mRebateScoreNote;

    private View mRebateParentView; //返利父视图

    /**
     * Builds 恭喜获得{count}个元宝奖励,去兑换商品 and colours the count red. For count "12" the note has 17
     * chars, the prefix 4 and the suffix 11, so the red span runs from 4 to 17 - 11 = 6, which is
     * exactly "12".
     */
    private void setYuanbaoNoteColor(String count) {
        final String note = "恭喜获得" + count + "个元宝奖励,去兑换商品";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(note);

        // 字体颜色前景色
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.red));
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.tf_D_black));

        spannableString.setSpan(blackSpan, 0, "恭喜获得".length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(whiteSpan, "恭喜获得".length(),
                note.length() - "个元宝奖励,去兑换商品".length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(blackSpan, note.length()
                        - "个元宝奖励,去兑换商品".length(), note.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rebateYuanBaoNote.setText(spannableString);
    }

    /**
     * 查询订单支付成功后的信息
     */
    private void queryOrderAfterPaid(String orderId, int shopId) {
        // An empty or null order id skips the request entirely, so no progress dialog appears and
        // the page keeps its layout defaults.
        if (!TextUtils.isEmpty(orderId)) {
            showProgressDialog(getString(R.string.is_loding));
            if (mQueryOrderAfterPaidBusiness != null) {
                mQueryOrderAfterPaidBusiness.cancelListener();
                mQueryOrderAfterPaidBusiness = null;
            }
            // The reply arrives as a Message on mHanlder, which also dismisses the dialog shown
            // above.
            mQueryOrderAfterPaidBusiness = new QueryOrderAfterPaidBusiness(mHanlder,
                    this);
            mQueryOrderAfterPaidBusiness
                    .queryOrderAfterPaid(orderId, shopId);
        }

    }

    /**
     * 初始化订单基本信息
     *
     * @param info
     */
    private void initOrderInfoViews(QueryOrderAfterPaidInfo info) {
        // A negative saving leaves the layout's text untouched; 0 and above are formatted by
        // UIUtils.formatPrice with 元 appended.
        if (info.saveAmount >= 0) {
            totalPromotionFee.setText(UIUtils.formatPrice(info.saveAmount) + "元");
        }

        // Each order-number row hides itself when its value is empty, while the phone row always
        // stays visible and falls back to 未绑定.
        if (!TextUtils.isEmpty(info.showTradeNo)) {
            orderTextView.setVisibility(View.VISIBLE);
            orderTextView.setText("订单号: " + info.showTradeNo);
        } else {
            orderTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.showOutTradeNo)) {
            outOrderTextView.setVisibility(View.VISIBLE);
            outOrderTextView.setText("商户订单号: " + info.showOutTradeNo);
        } else {
            outOrderTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.phone)) {
            phoneTextView.setText("手机号: " + info.phone);
        } else {
            phoneTextView.setText("手机号: 未绑定");
        }
    }

    /**
     * 初始化使用到的优惠券信息
     *
     * @param info
     */
    private void initUsedQuansWithThisDeal(QueryOrderAfterPaidInfo info) {
        // Refilling the adapter's own list in place keeps the adapter and this activity on the
        // same data; a null or empty coupon list hides the whole area.
        if (info.useQuans != null && info.useQuans.size() > 0) { // 使用到了券
            quanInfos.clear();
            quanInfos.addAll(info.useQuans);
            if (quanInfos.size() > 0) {
                useQuanArea.setVisibility(View.VISIBLE);
                quanListAdapter.notifyDataSetChanged();
            }
        } else { // 没有使用优惠券这块信息就不显示
            useQuanArea.setVisibility(View.GONE);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and may touch views; every message first dismisses the progress dialog, whatever its
     * what code.
     */
    Handler mHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            // A what value not listed below only dismisses the dialog.
            switch (msg.what) {
                case 39313: // 请求出现异常
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;
                // A fixed failure toast; unlike 80111, no text from the reply is used.
                case 80112:
                    toast("查询订单交易结果失败");
                    break;
                case 80113:
                    // On success msg.obj carries the response data; if its model is null, nothing
                    // on the page is updated.
                    MtopTaobaoXlifeQueryOrderAfterPaidResponseData resp = (MtopTaobaoXlifeQueryOrderAfterPaidResponseData) msg.obj;
                    QueryOrderAfterPaidInfo info = resp.getModel();
                    if (info != null) {
                        // mallId is set before any row is built because the rebate rows' click
                        // handlers read it.
                        mallId = info.mallId;
                        initOrderInfoViews(info);
                        initUsedQuansWithThisDeal(info);

                        // An absent or empty gift list leaves giftInfos, the gift area and the
                        // rebate rows as they were.
                        if (info.showGiftsAfterPaid != null
                                && info.showGiftsAfterPaid.size() > 0) {
                            giftInfos.clear();
                            for (int i = 0; i < info.showGiftsAfterPaid.size(); i++) {
                                // Types with a dedicated row are not added to giftInfos, so they
                                // never appear in the generic gift list.
                                switch (info.showGiftsAfterPaid.get(i).rebateType) {
                                    case 3: // 元宝
                                        initIngots(info, i);
                                        break;
                                    case 4: // 停车
                                        initParkCar(info, i);
                                        break;
                                    case 5: // 积分
                                        initPointsView(info, i);
                                        break;
                                    default:
                                        giftInfos.add(info.showGiftsAfterPaid.get(i));
                                        break;
                                }
                            }
                            // The gift area is only ever made visible here; if every gift had a
                            // dedicated type, it keeps its layout visibility.
                            if (giftInfos.size() > 0) {
                                giftReturnArea.setVisibility(View.VISIBLE);
                            }
                            // The adapter is notified even when giftInfos ends up empty, because
                            // the list was cleared above and the adapter shares it.
                            giftsAfterPaidAdapter.notifyDataSetChanged();
                        }

                    }
                    break;

                case 80111:
                    // Here msg.obj is the error text; an empty or null text produces no toast.
                    String errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg)) {
                        toast(errMsg);
                    }
                    break;
            }
        }

    };

    private void sendUserTrack(String eventName, Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this, eventName, properties);
    }


    /**
     * Shows the ingot row only when the gift has a positive quantity and a link; the link becomes
     * the row's tag for its click handler. With several qualifying ingot gifts, the last one wins
     * because there is a single row.
     */
    private void initIngots(QueryOrderAfterPaidInfo info, int i) {
        if (info.showGiftsAfterPaid.get(i).quantity > 0
                && info.showGiftsAfterPaid.get(i).href != null) {
            mRebateParentView.setVisibility(View.VISIBLE);
            mRebateYuanBaoArea.setVisibility(View.VISIBLE);
            mRebateYuanBaoArea.setTag(info.showGiftsAfterPaid.get(i).href);
            setYuanbaoNoteColor(String.valueOf(info.showGiftsAfterPaid.get(i).quantity));
        }
    }

    private void initParkCar(QueryOrderAfterPaidInfo info, int i) {
        // For memberStatus -1 nothing is shown or changed, so the parking row keeps its current
        // visibility.
        if (info.memberStatus == -1) {
            return;
        }
        mRebateParentView.setVisibility(View.VISIBLE);
        mRebateParkCarArea.setVisibility(View.VISIBLE);
        String note = info.showGiftsAfterPaid.get(i).rebateTitle;

        // The placeholder's index in the template is where the amount lands after replace, so the
        // red span starts there. For example, 停车${amount}小时 with amount "2" gives index 2, the
        // note 停车2小时 and a span of 2..3.
        int index = note.indexOf("${amount}");
        if (index != -1 && info.showGiftsAfterPaid.get(i).amount != null) {
            note = note.replace("${amount}", info.showGiftsAfterPaid.get(i).amount);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(note);
            ForegroundColorSpan span = new ForegroundColorSpan(
                    getResources().getColor(R.color.red));
            spannableString.setSpan(span, index, info.showGiftsAfterPaid.get(i).amount.length() + index,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRebateParkCarNote.setText(spannableString);
        } else {
            mRebateParkCarNote.setText(note);
        }

        // Status 1 hides the bind button; any other status that passed the -1 check shows it.
        if (info.memberStatus == 1) {
            mRebateParkCarBtn.setVisibility(View.GONE);
        } else {
            mRebateParkCarBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initPointsView(QueryOrderAfterPaidInfo info, int i) {
        // The points row appears only for memberStatus 1; otherwise this gift is shown nowhere,
        // since it is not added to giftInfos either.
        if (info.memberStatus == 1) {
            mRebateParentView.setVisibility(View.VISIBLE);
            mRebateScoreArea.setVisibility(View.VISIBLE);
            String note = info.showGiftsAfterPaid.get(i).rebateTitle;
            // Uses the same placeholder colouring as initParkCar with the quantity's decimal text:
            // quantity 30 in 获得${quantity}积分 gives index 2 and a red span of 2..4.
            int index = note.indexOf("${quantity}");
            if (index != -1) {
                note = note.replace("${quantity}", String.valueOf(info.showGiftsAfterPaid.get(i).quantity));
                SpannableStringBuilder spannableString = new SpannableStringBuilder(note);
                ForegroundColorSpan span = new ForegroundColorSpan(
                        getResources().getColor(R.color.red));
                spannableString.setSpan(span, index, String.valueOf(info.showGiftsAfterPaid.get(i).quantity).length()
                        + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mRebateScoreNote.setText(spannableString);
            } else {
                mRebateScoreNote.setText(note);
            }
        }
    }
}
