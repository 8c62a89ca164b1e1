/*
 * Shows one merchant's queue status and lets the user take a queue number for a party of 1 to 30
 * people. onCreate reads the merchant, phone and mall extras, builds the views and animations,
 * then asks MerchantOneInfoBusiness for the merchant's queue state. Both business objects post
 * their results to the shared handler, which switches on msg.what. Tapping the ticket layout
 * slides it down, and the request from GetQueueNumberBusiness is sent only when that slide ends. A
 * failure slides the layout back up, while success or an existing number leads to
 * QueueShopRecordActivity. onPause cancels an unfinished merchant query and onResume repeats it.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.GetQueueNumberBusiness;
import com.evtemex.business.GetUserPhoneBusiness;
import com.evtemex.business.MerchantOneInfoBusiness;
import com.evtemex.business.MtopTaobaoTaojieQueueGetQueueNumberResponseData;
import com.evtemex.business.MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData;
import com.evtemex.business.datatype.QueueInfo;
import com.evtemex.business.datatype.Queues;
import com.evtemex.business.datatype.RequestQueueMessageInfo;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.AddAndSubView;
import com.evtemex.ui.view.QueueDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class QueueMerchantInfoActivity extends ScrollActivity implements UIHelper.onDialogCancelListener {
    private GetQueueNumberBusiness mGetQueueNumberBusiness;

    private GetUserPhoneBusiness mGetUserPhoneBusiness;

    private MerchantOneInfoBusiness mMerchantOneInfoBusiness;

    /**
     * Rows drawn by WaitTableAdapter. The adapter reads this field on every call, so replacing the
     * reference with the server's list is enough for notifyDataSetChanged to show the new rows.
     */
    private ArrayList<Queues> queueses = new ArrayList<Queues>();

    /**
     * Starts as "" but becomes null when the extra is missing, so every check on it uses
     * TextUtils.isEmpty.
     */
    private String MerchantId = "";

    private String MerchantName = "";

    private String MerchantLogoUrl = "";

    /**
     * Extra keys read in onCreate; MALL_ID must hold a long, since it is read with getLong and
     * defaults to 0 when absent.
     */
    public static final String MERCHANT_ID = "merchant_id";

    public static final String MERCHANT_NAME = "merchant_name";

    public static final String MERCHANT_LOGOURL = "merchant_logourl";

    public static final String USER_PHONE = "user_phone";
    
    public static final String MALL_ID = "mall_id";

    private CircleImageView mCircleImageView;

    private TextView mTextName;

    private ListView mWaitTypeListView;

    private WaitTableAdapter mwaitTableAdapter;

    /**
     * True from the moment the slide-down starts until a failed request slides the layout back, so
     * repeated touches or clicks cannot start a second slide and a second request.
     */
    private boolean queueNumberAlready = false;

    private RelativeLayout mQueueNumberLayout;

    private TranslateAnimation mTranslateAnimationMoveDown;

    private TranslateAnimation mTranslateAnimationMoveUp;

    private TextView mTextStatus;

    private RotateAnimation rotateAnimation;

    private RelativeLayout queue_topbar;

    private RelativeLayout queueEnableArea;

    private RelativeLayout queueDisableArea;

    private ImageView roundImageView;

    private TopBar topBar;

    private TextView mTextView;

    private AddAndSubView addAndSubView;

    /**
     * Party size taken from AddAndSubView; it starts at 3 and a request is allowed only for values
     * 1 to 30.
     */
    private int queueNumber = 3;

    private String userPhone = null;

    /**
     * Both animation builders write these shared fields, so after onCreate toYDelta holds -132
     * from initAnimationMoveUp and no longer 132.
     */
    private float fromXDelta;

    private float toXDelta;

    private float fromYDelta;

    private float toYDelta;
    
    private long mallId;

    /**
     * Set by onPause when a merchant query was cancelled before its answer came, and cleared by
     * onResume when it repeats the query.
     */
    private boolean merchantInfoInterrupted = false;

    /**
     * Receives the results of both business objects. Codes 11010, 11011 and 39313 belong to the
     * merchant query, and 11012 and 11013 belong to the queue-number request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 11010:
                        // The query is finished, so the reference is dropped; onPause then no
                        // longer treats it as interrupted.
                        dismissProgressDialog();
                        mMerchantOneInfoBusiness = null;
                        MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData data = (MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData) msg.obj;
                        QueueInfo mQueueInfo = data.getData();
                        if (mQueueInfo != null) {
                            // Empties the current list before the state is checked, so for any
                            // state other than 0 the adapter would report zero rows.
                            queueses.clear();
                            // Only state 0 shows the wait list; 1, 2, 3 and 9 each show their own
                            // notice, and any other value shows the system-out notice in the same
                            // disabled area.
                            switch (mQueueInfo.state) {
                                case 0:// 有效告知排队前方桌数和等待时间
                                    queueEnableArea.setVisibility(View.VISIBLE);
                                    queueDisableArea.setVisibility(View.GONE);
                                    queueses = mQueueInfo.queues;
                                    mwaitTableAdapter.notifyDataSetChanged();
                                    break;
                                case 1:
                                    queueEnableArea.setVisibility(View.GONE);
                                    queueDisableArea.setVisibility(View.VISIBLE);
                                    mTextView.setText(getString(R.string.shop_no_open));
                                    break;
                                case 2:
                                    queueEnableArea.setVisibility(View.GONE);
                                    queueDisableArea.setVisibility(View.VISIBLE);
                                    mTextView.setText(getString(R.string.shop_no_queue));
                                    break;
                                case 3:
                                    queueEnableArea.setVisibility(View.GONE);
                                    queueDisableArea.setVisibility(View.VISIBLE);
                                    mTextView.setText(getString(R.string.shop_no_service));
                                    break;
                                case 9:
                                    queueEnableArea.setVisibility(View.GONE);
                                    queueDisableArea.setVisibility(View.VISIBLE);
                                    mTextView.setText(getString(R.string.shop_stop_queue));
                                    break;
                                default:
                                	queueEnableArea.setVisibility(View.GONE);
                                    queueDisableArea.setVisibility(View.VISIBLE);
                                    mTextView.setText(getString(R.string.shop_system_out));
                                    break;
                            }
                        }
                        break;
                    // The merchant query failed: the notice names the merchant, which reads as
                    // "null" if the name extra was missing.
                    case 11011:
                        dismissProgressDialog();
                        mMerchantOneInfoBusiness = null;
                        queueEnableArea.setVisibility(View.GONE);
                        queueDisableArea.setVisibility(View.VISIBLE);
                        mTextView.setText(MerchantName + "获取服务失败,请稍后再试");
                        break;
                    // No network. Unlike the two cases above, this leaves mMerchantOneInfoBusiness
                    // set, so a later onPause still cancels it and marks the query as interrupted.
                    case 39313:
                        dismissProgressDialog();
                        queueEnableArea.setVisibility(View.GONE);
                        queueDisableArea.setVisibility(View.VISIBLE);
                        mTextView.setText(getString(R.string.no_net));
                        break;
                    case 11012:
                        // Stops the endless spin started in getQueueNumber, whatever the server
                        // answered.
                        roundImageView.clearAnimation();
                        MtopTaobaoTaojieQueueGetQueueNumberResponseData mWaitForResponse = (MtopTaobaoTaojieQueueGetQueueNumberResponseData) msg.obj;
                        RequestQueueMessageInfo mData = mWaitForResponse.getData();
                        // Errno 0 means a new number and 23 means the user already holds one; both
                        // keep the layout down and leave queueNumberAlready true.
                        if ((mData.errno == 0) || (mData.errno == 23)) {
                            if (mData.errno == 23){
                                // Already queued, so this goes straight to the record screen
                                // without a mall_id extra and closes this screen.
                                ViewUtil.showToast("您已经取号");
                                Intent intent = new Intent();
                                intent.setClass(QueueMerchantInfoActivity.this, QueueShopRecordActivity.class);
                                startActivity(intent);
                                finish();
                            }else if (mData.errno == 0) {
                                roundImageView.setImageResource(R.drawable.success_queue);
                                mTextStatus.setText("领取成功");
                                mTextStatus.setTextColor(getResources().getColor(R.color.queue_success_color));
                                showQueueDialog();
                            }
                        } else {
                            // Any other errno slides the ticket back up and clears the flag, so
                            // the user can try again.
                            mQueueNumberLayout.startAnimation(mTranslateAnimationMoveUp);
                            queueNumberAlready = false;
                            // Only some codes get a message. For example, errno 15 shows the
                            // generic failure, 19 says the party size is wrong, and 25 returns the
                            // layout silently.
                            if ((mData.errno >= 11) && (mData.errno <= 18)) {
                                ViewUtil.showToast("取号失败");
                            }
                            if (mData.errno == 19) {
                                ViewUtil.showToast("人数错误");
                            }
                            if (mData.errno == 20) {
                                ViewUtil.showToast("该商家暂未开启排队服务");
                            }
                            if (mData.errno == 21) {
                                ViewUtil.showToast("该商家暂不支持手机排队");
                            }
                            if (mData.errno == 22) {
                                ViewUtil.showToast("该商家当前无需排队取号，谢谢");
                            }
                            if (mData.errno == 24) {
                                ViewUtil.showToast("该商家离线无法手机取号");
                            }
                        }
                        break;
                    case 11013:
                        // The request itself failed: the spin stops, the layout returns, and one
                        // generic message is shown.
                        roundImageView.clearAnimation();
                        mQueueNumberLayout.startAnimation(mTranslateAnimationMoveUp);
                        queueNumberAlready = false;
                        ViewUtil.showToast("请求排队失败");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_number);
        // Runs on the intent before its extras are read below.
        NavUrls.applyMerchantExtras(getIntent());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            MerchantId = bundle.getString(MERCHANT_ID);
            MerchantName = bundle.getString(MERCHANT_NAME);
            MerchantLogoUrl = bundle.getString(MERCHANT_LOGOURL);
            userPhone = bundle.getString(USER_PHONE);
            // getLong returns 0 when the mall extra is absent, and that 0 is what later goes into
            // tracking and the record screen.
            mallId = bundle.getLong(MALL_ID);
        }
        // Views must exist before the animations and the query, because the animation listeners
        // and handler cases use these fields.
        initActivity();
        initAnimationMoveDown();
        initAnimationMoveUp();
        initHoldAnimation();
        // Without a merchant id, no query is sent and the dialog-cancel listener is not
        // registered, so the screen stays with its initial views.
        if (!TextUtils.isEmpty(MerchantId)) {
            requestMerchantOneInfo(MerchantId);
            queueNumberAlready = false;
            setDialogCancelListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats only a query that onPause cut short, not one that had already answered.
        if (merchantInfoInterrupted && !TextUtils.isEmpty(MerchantId)) {
            merchantInfoInterrupted = false;
            requestMerchantOneInfo(MerchantId);
        }
    }

    /**
     * Looks up every view the handler and listeners use and wires the merchant header, wait list,
     * ticket layout, both back buttons and the party-size control.
     */
    public void initActivity() {
        queueEnableArea = (RelativeLayout) findViewById(R.id.queue_enable_area);
        mCircleImageView = (CircleImageView) findViewById(R.id.merchant_image);
        // 处理圆形图片
        
        mCircleImageView.setImageUrl(MerchantLogoUrl);

        mCircleImageView.setDefaultId(R.drawable.ic_app);
       

        mTextName = (TextView) findViewById(R.id.merchant_name);
        mTextName.setText(MerchantName);

        mWaitTypeListView = (ListView) findViewById(R.id.queueTypeList);
        // Rows are drawn with no divider between them.
        mWaitTypeListView.setDividerHeight(0);
        mwaitTableAdapter = new WaitTableAdapter(this);
        mWaitTypeListView.setAdapter(mwaitTableAdapter);

        mQueueNumberLayout = (RelativeLayout) findViewById(R.id.saw_tooth);
        // A click runs after the touch listener below has already started the slide. It also
        // checks the same conditions, and only a valid click sends the "QueueGet" tracking event.
        mQueueNumberLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bounds 0 < n < 31 are the same 1 to 30 range that the messages name.
                if (!TextUtils.isEmpty(userPhone) && (!TextUtils.isEmpty(MerchantId)) && (queueNumber > 0) && (queueNumber < 31)) {
                    Properties p = new Properties();
                    p.put("shopId", "" + MerchantId);
                    p.put("mallId", "" + mallId);
                    sendUserTrack("QueueGet", p);

                    // Usually already true from ACTION_DOWN, so the click seldom starts the slide
                    // itself.
                    if (!queueNumberAlready) {
                        mQueueNumberLayout.startAnimation(mTranslateAnimationMoveDown);
                        queueNumberAlready = true;
                    }
                } else {
                    // The party size is checked first, so with 31 people and no phone only the
                    // size message appears.
                    if ((queueNumber <= 0) || (queueNumber > 30)) {
                        QueueMerchantInfoActivity.this.toast("亲，只能接待 1-30 个人");
                    } else {
                        if (TextUtils.isEmpty(userPhone)) {
                            QueueMerchantInfoActivity.this.toast("请输入有效的电话号码");
                        } else if (TextUtils.isEmpty(MerchantId)) {
                            QueueMerchantInfoActivity.this.toast("请输入有效的店名");
                        }
                    }
                }
            }
        });

        // The slide starts on ACTION_DOWN, so the ticket moves as soon as the finger lands rather
        // than on release.
        mQueueNumberLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!TextUtils.isEmpty(userPhone) && (!TextUtils.isEmpty(MerchantId)) && (queueNumber > 0) && (queueNumber < 31)) {
                            if (!queueNumberAlready) {
                                mQueueNumberLayout.startAnimation(mTranslateAnimationMoveDown);
                                queueNumberAlready = true;
                            }
                        } else {
                            if ((queueNumber <= 0) || (queueNumber > 30)) {
                                QueueMerchantInfoActivity.this.toast("亲，只能接待 1-30 个人");
                            } else {
                                if (TextUtils.isEmpty(userPhone)) {
                                    QueueMerchantInfoActivity.this.toast("请输入有效的电话号码");
                                } else if (TextUtils.isEmpty(MerchantId)) {
                                    QueueMerchantInfoActivity.this.toast("请输入有效的店名");
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // receives the tap.
                return false;
            }
        });

        roundImageView = (ImageView) findViewById(R.id.refreshing_icon);

        mTextStatus = (TextView) findViewById(R.id.queue_text);

        queue_topbar = (RelativeLayout) findViewById(R.id.queue_topbar);
        // Back button for the enabled layout; the disabled area has its own TopBar back button
        // below, which also records a "GoBack" event.
        queue_topbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        queueDisableArea = (RelativeLayout) findViewById(R.id.queue_disable_area);
        topBar = (TopBar) findViewById(R.id.queue_disable_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TBSUtil.ctrlClickedWithLocation(QueueMerchantInfoActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        // Example: the name "Noodle House" gives the title "Noodle House领号排队"; an empty or missing
        // name gives the plain title.
        if (!TextUtils.isEmpty(MerchantName)) {
            topBar.setTitle(MerchantName + "领号排队");
        } else {
            topBar.setTitle("领号排队");
        }
        mTextView = (TextView) findViewById(R.id.shop_notice);
        addAndSubView = (AddAndSubView) findViewById(R.id.add_sub_area);
        addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {
                // Out-of-range values are still stored, with a message. For example, 31 becomes
                // queueNumber, and the next tap on the ticket is refused with the 1 to 30 message.
                if ((num == 0) || (num == 31)) {
                    ViewUtil.showToast("亲，只能接待 1-30 个人");
                    queueNumber = num;
                } else {
                    queueNumber = num;
                }
            }
        });
    }

    /**
     * Builds the slide that starts a request. It moves the ticket 132 pixels down over one second,
     * and when it ends the request is sent.
     */
    private void initAnimationMoveDown() {
        fromXDelta = 0.0f;
        toXDelta = 0.0f;
        fromYDelta = 0.0F;
        toYDelta = 132;

        mTranslateAnimationMoveDown = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        mTranslateAnimationMoveDown.setDuration(1000);
        // setFillAfter keeps the moved image showing until onAnimationEnd moves the real bounds.
        mTranslateAnimationMoveDown.setFillAfter(true);
        mTranslateAnimationMoveDown.setFillEnabled(true);
        mTranslateAnimationMoveDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation moves only the drawing. The bounds are shifted by the same
                // 132 pixels, and the animation is cleared before layout so the view is not offset
                // twice.
                int x = mQueueNumberLayout.getLeft();
                int y = mQueueNumberLayout.getTop() + 132;
                
                int w = mQueueNumberLayout.getWidth();
                int h = mQueueNumberLayout.getHeight();
                mQueueNumberLayout.clearAnimation();
                mQueueNumberLayout.layout(x, y, x + w, y + h);
                
                // The request goes out only after the slide finishes, about one second after the
                // tap, and uses the party size and phone held at that moment.
                getQueueNumber(queueNumber, userPhone, MerchantId);
            }
        });
    }
    
    /**
     * True only when Integer.parseInt accepts the whole string. For example, "42" gives true,
     * while "4a", "" or "3000000000" (too large for an int) give false. A null also gives false,
     * because parseInt throws NumberFormatException for it.
     */
    public static boolean isNumberic(String str) {
        boolean ret = false;
        try {
            Integer.parseInt(str);
            ret = true;
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Reverse of the slide-down, used on every failed request. It moves the ticket 132 pixels up,
     * with no follow-up call.
     */
    private void initAnimationMoveUp() {
    	fromXDelta = 0.0f;
        toXDelta = 0.0f;
        fromYDelta = 0.0F;
        toYDelta = -132;
        // Uses literal zeros and the -132 just stored, so the X and from-Y fields set above do not
        // affect it.
        mTranslateAnimationMoveUp = new TranslateAnimation(0, 0, 0, toYDelta);
        mTranslateAnimationMoveUp.setDuration(1000);
        mTranslateAnimationMoveUp.setFillAfter(true);
        mTranslateAnimationMoveUp.setFillEnabled(true);
        mTranslateAnimationMoveUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	int x = mQueueNumberLayout.getLeft();
            	// Moves the bounds back by the 132 pixels added at the end of the slide-down, so
            	// after one down and one up the ticket is where it began.
            	int y = mQueueNumberLayout.getTop() - 132 ;
            	
                int w = mQueueNumberLayout.getWidth();
                int h = mQueueNumberLayout.getHeight();
                mQueueNumberLayout.clearAnimation();
                mQueueNumberLayout.layout(x, y, x + w, y + h);
            }
        });
    }

    private void initHoldAnimation() {
        // Spins the status icon about its own centre, one full turn per second.
        rotateAnimation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        // The spin lasts until clearAnimation is called.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the merchant query is cancelled here; a queue-number request keeps running while
        // the screen is paused and is cancelled only in onDestroy.
        if (mMerchantOneInfoBusiness != null) {
            mMerchantOneInfoBusiness.cancelListener();
            mMerchantOneInfoBusiness = null;
            merchantInfoInterrupted = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        
        // Detaches a pending queue-number request so its result is not delivered to the handler
        // after the screen is gone.
        if (mGetQueueNumberBusiness != null) {
            mGetQueueNumberBusiness.cancelListener();
            mGetQueueNumberBusiness = null;
        }
    }

    /**
     * Shows the loading dialog and replaces any earlier query, detaching its listener first so an
     * old answer cannot overwrite the new one.
     */
    private void requestMerchantOneInfo(String merchantId) {
        showProgressDialog(getString(R.string.is_loding));
        if (mMerchantOneInfoBusiness != null) {
            mMerchantOneInfoBusiness.cancelListener();
            mMerchantOneInfoBusiness = null;
        }
        mMerchantOneInfoBusiness = new MerchantOneInfoBusiness(handler, this);
        mMerchantOneInfoBusiness.queryMerchantInfo(merchantId);
    }

    /**
     * Starts the spin, then replaces any earlier queue request with a new one; the answer arrives
     * at the handler as 11012 or 11013.
     */
    private void getQueueNumber(int counts, String phone, String merchantId) {
    	roundImageView.startAnimation(rotateAnimation);
        if (mGetQueueNumberBusiness != null) {
            mGetQueueNumberBusiness.cancelListener();
            mGetQueueNumberBusiness = null;
        }
        mGetQueueNumberBusiness = new GetQueueNumberBusiness(handler, this);
        mGetQueueNumberBusiness.requestQueueNumber(merchantId, phone, counts);
    }

    /**
     * Caches a row's three TextViews in the row's tag, so recycled rows skip findViewById.
     */
    static class HolderTable {
        TextView tableType;

        TextView tableTypeNumber;

        TextView waitForNumber;
    }

    /**
     * Inner class so it can read the activity's queueses field directly instead of holding its own
     * copy.
     */
    public class WaitTableAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public WaitTableAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Guards against a null list, which the state 0 case can assign from the server's
            // data.
            return queueses != null ? queueses.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // The list hands out no item objects or ids; getView reads queueses by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderTable holder;
            // A new row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                holder = new HolderTable();
                convertView = mInflater.inflate(R.layout.wait_time_list, null);
                holder.tableType = (TextView) convertView.findViewById(R.id.tableType);
                holder.tableTypeNumber = (TextView) convertView.findViewById(R.id.tableTypeNumber);
                holder.waitForNumber = (TextView) convertView.findViewById(R.id.waitForNumber);
                convertView.setTag(holder);
            } else {
                holder = (HolderTable) convertView.getTag();
            }

            holder.tableType.setText(queueses.get(position).firstText);
            // The middle value is shown in brackets, so a secondText of "4" is drawn as "(4)".
            holder.tableTypeNumber.setText("(" + queueses.get(position).secondText + ")");
            holder.waitForNumber.setText(queueses.get(position).thirdText);
            return convertView;
        }
    }

    @Override
    public void onDialogCancel() {
        if (mGetQueueNumberBusiness != null) {
            mGetQueueNumberBusiness.cancelListener();
            mGetQueueNumberBusiness = null;
        }
        if (mMerchantOneInfoBusiness != null) {
            mMerchantOneInfoBusiness.cancelListener();
            mMerchantOneInfoBusiness = null;
        }
    }

    /**
     * Sends the tracking event with the location-aware helper used by the back button.
     */
    private void sendUserTrack(String key, Properties p) {
        TBSUtil.ctrlClickedWithLocation(this, key, p);
    }

    /**
     * Shown after a successful request; its button opens the record screen with this mall id and
     * closes this one.
     */
    private void showQueueDialog() {
        QueueDialog dialog = new QueueDialog(this, new QueueDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("mall_id", mallId);
                intent.setClass(QueueMerchantInfoActivity.this, QueueShopRecordActivity.class);
                startActivity(intent);
                QueueMerchantInfoActivity.this.finish();
            }
        });
        dialog.show();
    }
}
