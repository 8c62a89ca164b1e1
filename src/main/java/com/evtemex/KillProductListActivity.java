/*
 * Shows flash-sale products in two modes: the current sale (seckilltype 0), shown in a gallery
 * with a live countdown, and the next sale (seckilltype 1), shown in a list. The title bar's right
 * button toggles between the modes and loads the next sale lazily the first time it is opened.
 * requestNetData sends a signed request for whichever type secKillType holds, and
 * inflateContentViews reads the same field to decide which list the parsed response fills, so the
 * field must not change while a type-0 load is running. After a type-0 response, a Timer posts a
 * message every second, and the handler on the main thread redraws hours, minutes and seconds,
 * refetching the current sale once when the count reaches zero.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evtemex.adapter.KillGalleryAdapter;
import com.evtemex.adapter.KillProductListAdapter;
import com.evtemex.bean.KillProductListBean;
import com.evtemex.common.TitleLayout;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.others.KillProductGalleryView;
import com.evtemex.others.MultiDirectionSlidingDrawer;
import com.evtemex.parse.KillProductListParser;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class KillProductListActivity extends BaseActivity {

    private ListView listView, nextListView;
    TextView time2;

    private KillProductGalleryView killGallery;

    private KillGalleryAdapter killGalleryAdapter;

    /**
     * True while the current-sale view is showing; each press of the title bar's right button
     * flips it.
     */
    private boolean isNowKill = true;

    /**
     * Set false while the rules popup is open and back to true by its dismiss listener, so
     * repeated taps do not stack popups.
     */
    private boolean isClosed = true;

    /**
     * True until the next-sale list has been requested; it stops repeat loads when the user
     * toggles back and forth.
     */
    private boolean isFirstNext = true;

    /**
     * True only while a type-0 request is running; it is set in requestNetData and cleared in
     * afterSuccessOrFail.
     */
    private boolean isLoadingNow = false;

    private TextView kill1, kill2, kill3;
    private TextView hourText, minuteText, secondText;

    private View killContent1, killContent2, killContent3;

    private KillProductListBean killProductListBean;

    private Timer timer;

    // 最新秒杀商品列表
    private ArrayList<KillProductListBean.KillProductListItemBean> secKillList, nextSecKillList;

    private TextView killLeftCount;

    private TextView text_down;
    private LinearLayout title_up;

    private TextView kill_ruler;
    private TextView see_guize;

    private RelativeLayout killproductlisthead;
    private RelativeLayout killproductlistBody;

    private Intent intent;

    private Bundle extras;

    // 秒杀规则pop
    private PopupWindow mPopupWindow;

    // 秒杀规则文本
    private TextView kill_guize_text;

    // 滑动式菜单
    MultiDirectionSlidingDrawer mDrawer;

    /**
     * 0 asks for the current sale and 1 for the next one; it is sent with each request and read
     * again when the response arrives.
     */
    private int secKillType;
    /**
     * Seconds left in the current sale, taken from the first item of the type-0 response and
     * reduced by one on each tick.
     */
    int leftSec;

    protected static final int TIME = 111113;

    private TitleLayout titleLayout = null;
    /**
     * Runs on the thread that created the activity, so the Timer thread only posts TIME messages
     * and all view updates happen here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == TIME) {
                // At zero the current sale is fetched again, but only the first time: timeover
                // starts true and is only ever set false, so later zero ticks do nothing.
                if (leftSec == 0 && timeover) {

                    secKillType = 0;
                    requestNetData();
                    timeover = false;
                } else if (leftSec != 0) {
                    // HHMMSS
                    hour = leftSec / 3600;
                    // For example, leftSec 3725 gives hour 1, minute (3725-3600)/60 = 2 and second
                    // 3725-3600-120 = 5, shown as 1, 2, 5, and the next tick starts from 3724.
                    minute = (leftSec - hour * 60 * 60) / 60;
                    second = leftSec - hour * 60 * 60 - minute * 60;
                    hourText.setText(hour + "");
                    minuteText.setText(minute + "");
                    secondText.setText(second + "");

                    leftSec = leftSec - 1;
                }
            }
        }
    };

    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsConnectNet = true;

    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Starts in current-sale mode and attaches the item listeners before the base class
        // continues, so the first load requests type 0.
        secKillType = 0;
        listener();
        super.process(savedInstanceState);
    }

    @Override
    protected View createLinearBody() {
        killproductlistBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.killproductlist_body, null);
        listView = (ListView) killproductlistBody.findViewById(R.id.productList);
        nextListView = (ListView) killproductlistBody.findViewById(R.id.nextProductList);

        killGallery = (KillProductGalleryView) killproductlistBody.findViewById(R.id.kill_product_galley);

        hourText = (TextView) killproductlistBody.findViewById(R.id.hour);
        minuteText = (TextView) killproductlistBody.findViewById(R.id.minute);
        secondText = (TextView) killproductlistBody.findViewById(R.id.second);

        kill1 = (TextView) killproductlistBody.findViewById(R.id.kill1);
        kill1.setOnClickListener(this);
        kill2 = (TextView) killproductlistBody.findViewById(R.id.kill2);
        kill2.setOnClickListener(this);
        kill3 = (TextView) killproductlistBody.findViewById(R.id.kill3);
        kill3.setOnClickListener(this);

        kill_ruler = (TextView) killproductlistBody.findViewById(R.id.kill_ruler);

        killContent1 = killproductlistBody.findViewById(R.id.killContent1);
        killContent2 = killproductlistBody.findViewById(R.id.killContent2);
        killContent3 = killproductlistBody.findViewById(R.id.killContent3);
        time2 = (TextView) killproductlistBody.findViewById(R.id.time2);

        killLeftCount = (TextView) killproductlistBody.findViewById(R.id.down_count_text);
        text_down = (TextView) killproductlistBody.findViewById(R.id.down_count_text);
        title_up = (LinearLayout) killproductlistBody.findViewById(R.id.time);

        see_guize = (TextView) killproductlistBody.findViewById(R.id.see_guize);
        see_guize.setOnClickListener(this);
        intent = getIntent();

        extras = intent.getExtras();

        // Image loading pauses while either list scrolls or flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        nextListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        return killproductlistBody;
    }

    @SuppressLint({
        "ResourceAsColor", "InflateParams"
    })
    @Override
    protected View createHead() {
        killproductlisthead = (RelativeLayout) getLayoutInflater().inflate(R.layout.killproductlist_head, null);

        titleLayout = new TitleLayout(this, killproductlisthead);
        titleLayout.setTitle(getResources().getString(R.string.label_kill_title));// 设置标题
        titleLayout.setLeftBtnRes(R.mipmap.all_back);

        // The right button starts out offering the next sale; onClickTitleBarRightBtn swaps its
        // label each time it is pressed.
        titleLayout.setRightBtn(getResources().getString(R.string.label_kill_nexttrailer_title), -1);

        return killproductlisthead;
    }

    @Override
    public void onClickTitleBarRightBtn(TextView rightBtnTv) {
        super.onClickTitleBarRightBtn(rightBtnTv);
        // Switching to the next sale hides the countdown and shows killContent3; switching back
        // restores killContent1 and the countdown and refreshes the current-sale adapter.
        if (isNowKill) {
            isNowKill = false;
            titleLayout.setTitle(getResources().getString(R.string.label_kill_title));
            titleLayout.setRightBtn(getResources().getString(R.string.label_now_kill), -1);

            killContent1.setVisibility(View.GONE);
            killContent2.setVisibility(View.GONE);
            killContent3.setVisibility(View.VISIBLE);
            // 倒计时显示与否
            text_down.setVisibility(View.GONE);
            title_up.setVisibility(View.GONE);

            // 设置是否第一次点击下一场，若是第一次点击，加载数据
            if (isFirstNext) {

                // The next sale is requested only when no type-0 load is running, because changing
                // secKillType mid-load would send that response into the next-sale list; if a load
                // is running, isFirstNext stays true and inflateContentViews makes the request
                // afterwards.
                if (!isLoadingNow) {
                    secKillType = 1;
                    requestNetData();

                    isFirstNext = false;
                }
            } else {
                if (killProductAdapter2 != null)
                    killProductAdapter2.notifyDataSetChanged();
            }
        } else {
            isNowKill = true;

            titleLayout.setTitle(getResources().getString(R.string.label_kill_title));
            titleLayout.setRightBtn(getResources().getString(R.string.label_kill_nexttrailer_title), -1);

            killContent1.setVisibility(View.VISIBLE);
            killContent2.setVisibility(View.GONE);
            killContent3.setVisibility(View.GONE);

            text_down.setVisibility(View.VISIBLE);
            title_up.setVisibility(View.VISIBLE);
            if (killProductAdapter1 != null)
                killProductAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    protected void requestNetData() {
        HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
        dataMap.put("method", "sale.getlimittimebuylist");
        dataMap.put("ver", "2.0");
        dataMap.put("seckilltype", secKillType + "");
        // isLoadingNow is true only for type-0 requests, which is the case the toggle in
        // onClickTitleBarRightBtn guards against.
        isLoadingNow = secKillType == 0;
        // Only the method and seckilltype go in the separate map for SignTool.getSign, along with
        // the full parameter map, and the signature is added to dataMap only after it is computed.
        HashMap<String, String> paramOther = new HashMap<String, String>();
        paramOther.put("method", "sale.getlimittimebuylist");
        paramOther.put("seckilltype", secKillType + "");
        String sign = SignTool.getSign(paramOther, dataMap, this);
        dataMap.put("sign", sign);
        YTLog.debugInfo("new sign", sign);

        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, KillProductListParser.class, dataMap);
        super.requestNetData();

    }

    @Override
    public void inflateContentViews(Object obj) {
        mIsConnected = true;
        killProductListBean = (KillProductListBean) obj;

        // A null or empty list shows a no-data dialog instead; for type 0 this also means no
        // countdown timer is started.
        if (killProductListBean.secKillList != null && killProductListBean.secKillList.size() > 0) {
            if (secKillType == 0) {
                secKillList = killProductListBean.secKillList;
                sizeLarge1 = secKillList.size();
                // Safe because of the size check above; the countdown for the whole sale comes
                // from the first item.
                KillProductListBean.KillProductListItemBean secKill = secKillList.get(0);
                leftSec = secKill.getLeftSec();
                // Any earlier timer is cancelled before a new one is created, otherwise two timers
                // would each post a tick and the count would drop twice per second.
                if (timer != null)
                    timer.cancel();

                TimerTask task = new TimerTask() {
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(TIME));
                    }
                };
                // The timer thread is a daemon and fires immediately, then every 1000 ms.
                timer = new Timer(true);

                timer.schedule(task, 0, 1000);
                killGalleryAdapter = new KillGalleryAdapter(this, secKillList, killGallery, dm.widthPixels, dm);

                killGallery.setCallbackDuringFling(false);
                // 设置画廊的adapter
                killGallery.setAdapter(killGalleryAdapter);
            } else {
                nextSecKillList = killProductListBean.secKillList;
                sizeLarge2 = nextSecKillList.size();
                KillProductListBean.KillProductListItemBean secKill = nextSecKillList.get(0);
                // The next sale shows its start time from its first item, and its list gets a
                // fresh adapter on each response.
                time2.setText(secKill.getStartTime());
                killProductAdapter2 = new KillProductListAdapter(this, nextSecKillList, nextListView);
                nextListView.setAdapter(killProductAdapter2);
            }
        } else {
            alertDialog(getString(R.string.kill_dialog_tip), getString(R.string.no_data), getString(R.string.kill_sure), new DialogCallBack() {

                @Override
                public void positive() {
                }

                @Override
                public void negative() {
                }

            });

        }
        // If the user switched to the next sale while this type-0 load was running, the deferred
        // type-1 request is made now, and isFirstNext is cleared so it happens only once.
        if (secKillType == 0) {
            if (!isNowKill && isFirstNext) {
                secKillType = 1;
                requestNetData();
                isFirstNext = false;
            }
        }
    }

    @Override
    public void afterSuccessOrFail(ErrorInfo mErrorInfo) {
        super.afterSuccessOrFail(mErrorInfo);
        // Runs on success and on failure, so a failed type-0 load does not keep the next-sale
        // toggle blocked.
        isLoadingNow = false;
    }

    KillProductListAdapter killProductAdapter1, killProductAdapter2;

    /**
     * Item counts from the latest responses; sizeLarge1 is the total shown in the gallery's
     * position counter.
     */
    int sizeLarge1, sizeLarge2;

    private void listener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network connection, a dialog is shown and the click goes no further.
                if (!Tools.isAccessNetwork(KillProductListActivity.this)) {
                    alertDialog(getString(R.string.kill_dialog_tip), getString(R.string.no_net_temp), getString(R.string.kill_know), new DialogCallBack() {

                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                    return;
                }
                if (secKillList != null) {
                    // Items whose status is 2 ignore clicks; for other items the SKU, sale id and
                    // status are packed into the extras.
                    if (secKillList.get(position).getStatus() == 2) {
                        return;
                    }
                    intent = new Intent();
                    extras = new Bundle();
                    extras.putString("sku", secKillList.get(position).getItemcode());
                    extras.putString("seckillid", secKillList.get(position).getKillId());
                    extras.putInt("status", secKillList.get(position).getStatus());

                    intent.setClass(KillProductListActivity.this, ProductDetailActivity.class);
                    intent.putExtras(extras);
                }

            }
        });
        killGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows the 1-based position in white and the total in grey; for example, the
                // third of 8 items reads "3/8".
                killLeftCount.setText(Html.fromHtml("<font color=\"#ffffff\">" + (position + 1) + "</font><font color=\"#aeaeae\">/" + sizeLarge1 + "</font>"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same network and status checks as the list listener; this one opens
        // ProductDetailActivity with the item's SKU, sale id and status.
        killGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (!Tools.isAccessNetwork(KillProductListActivity.this)) {
                    alertDialog(getString(R.string.kill_dialog_tip), getString(R.string.no_net_temp), getString(R.string.kill_know), new DialogCallBack() {

                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                    return;
                }
                if (secKillList != null) {
                    if (secKillList.get(position).getStatus() == 2) {
                        return;
                    }
                    intent = new Intent();
                    extras = new Bundle();
                    extras.putString("sku", secKillList.get(position).getItemcode());
                    extras.putString("seckillid", secKillList.get(position).getKillId());
                    extras.putInt("status", secKillList.get(position).getStatus());

                    intent.setClass(KillProductListActivity.this, ProductDetailActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
        case R.id.see_guize:

            // The rules popup opens only when none is already showing.
            if (isClosed) {
                Popu();
            }

            break;
        // Swaps the page to the rules content and puts the rules string in the title.
        case R.id.kill2:
            titleLayout.setTitle(R.string.seckill_rule);
            killContent1.setVisibility(View.GONE);
            killContent2.setVisibility(View.VISIBLE);
            killContent3.setVisibility(View.GONE);
            break;
        case R.id.back:
            finish();
            break;
        default:
            break;

        }
    }

    public void Popu() {
        View linear = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.killproductlist_popupwindow, null);
        mDrawer = (MultiDirectionSlidingDrawer) linear.findViewById(R.id.drawer);
        mDrawer.animateOpen();
        mPopupWindow = new PopupWindow(linear, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup and the back key can
        // dismiss it, which in turn resets isClosed.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.showAtLocation(linear, Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isClosed = true;
            }
        });
        mDrawer.addPp(mPopupWindow);
        // Marked open only after the popup is shown; the dismiss listener attached above is what
        // sets isClosed back to true.
        isClosed = false;
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before teardown so its thread no longer posts ticks to the handler
        // once the screen is gone.
        stopTimer();

        super.onDestroy();
    }

    /**
     * Nulling the field makes a second call a no-op, and it also lets inflateContentViews skip the
     * cancel.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    boolean timeover = true;
    int hour = 0, minute = 0, second = 0;

}
