/*
 * Shows a full-screen launch advert with a seconds countdown before the home page. initialize
 * looks up a currently valid ad through AdUtils: it finishes if there is none and logs a BI show
 * event if there is. process then loads the ad image, scales it to cover the screen and starts the
 * countdown, which the Handler delivers to handleMessage once a second. When the countdown ends,
 * when the image is tapped, or when the countdown area is tapped on a skippable ad, jumpToNextPage
 * opens HomeActivity and closes this page.
 */
package com.evtemex.module.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.aosp.universalimageloader.BitmapUtils;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.module.ad.bean.AdBean;
import com.evtemex.module.ad.utils.AdUtils;
import com.evtemex.tools.DeviceUtils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * app启动广告页
 */
public class AdAppStartActivity extends BaseActivity implements Handler.Callback {
    //计时器的handler，在handler中处理倒计时
    private Handler mHandler = null;
    private static final int HANDLER_WHAT = 0;
    /**
     * Delay between ticks in milliseconds, so mAdWaitTime counts in seconds.
     */
    private static final long COUNT_DOWN_TIME = 1000;//1秒一变
    //点击广告或跳过后停止倒计时
    private boolean isStopCountDown = false;

    private View mRootView = null;
    private ImageView mIVAd = null;
    private TextView mTVJump = null;
    private TextView mTVTimer = null;
    private LinearLayout countDownLayout = null;

    /**
     * Starting at 3, the timer shows 3, 2, 1 and 0 one second apart, and the tick that shows 0
     * opens the home page. The count then drops to -1, and later ticks do nothing.
     */
    private int mAdWaitTime = 3;//广告的等待时间
    private AdBean mAdBean = null;

    @Override
    protected void initialize() {
        mIsConnectNet = false;
        mShowBody = true;
        mHasTitle = false;
        mHasNavigateBar = false;
        mHasGoodsNum = false;

        mHandler = new Handler(this);
        mAdBean = AdUtils.haveEffectAd(this);
        // With no valid ad, the activity finishes straight away.
        if (mAdBean == null) {
            finish();
        } else {
            HashMap<String,Object> maps=new HashMap<String,Object>();
            maps.put("common_id",mAdBean.getAdid());
            EvtemexBiAgent.onEvent(this, "200007", maps);
        }
    }

    @Override
    protected View createLinearBody() {
        mRootView = LayoutInflater.from(this).inflate(R.layout.app_start_ad, null);
        initUI();

        return mRootView;
    }

    private void initUI() {
        mIVAd = (ImageView) mRootView.findViewById(R.id.ad_iv);
        mTVJump = (TextView) mRootView.findViewById(R.id.jump_tv);
        mTVTimer = (TextView) mRootView.findViewById(R.id.timer_tv);
        countDownLayout = (LinearLayout) mRootView.findViewById(R.id.appad_countdownlayout);
        mTVJump.setVisibility(View.GONE);

        mIVAd.setOnClickListener(this);
        countDownLayout.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle getindent) {
        super.process(getindent);
        handlerAd();
    }

    @Override
    protected void onClickClient(View v) {
        HashMap<String,Object> maps=new HashMap<String,Object>();
        switch (v.getId()) {
            case R.id.ad_iv://跳转到主界面，同时带上该广告链接
                // common_id is the ad id followed by a quoted flag and the event id, e.g.
                // 42,"1","200008". The skip branch sends "0" instead.
                maps.put("common_id",mAdBean.getAdid()+",\"1\",\"200008\"");
                EvtemexBiAgent.onEvent(this, "200008", maps);
                // This flag alone does not stop ticks while the count is above zero. Once finish()
                // has run, the isFinishing check at zero keeps the timer from opening the home
                // page a second time.
                isStopCountDown = true;
                jumpToNextPage(true);
                break;
            case R.id.appad_countdownlayout://只有广告允许跳过时，点击跳过链接跳转到主界面
                if (mAdBean != null && mAdBean.isIsskip()) {
                    maps.put("common_id",mAdBean.getAdid()+",\"0\",\"200008\"");
                    EvtemexBiAgent.onEvent(this, "200008", maps);
                    isStopCountDown = true;
                    jumpToNextPage(false);
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_WHAT://处理计时器消息
                handlerCountDown();
                break;
        }

        return super.handleMessage(msg);
    }

    private void handlerAd() {
        ImageLoader.getInstance().displayImage(mAdBean.getAdimg(), mIVAd, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Scales the image to cover the whole screen while keeping its aspect ratio, then
                // crops the top-left screen-sized part. Both factors are kept to five decimal
                // places, rounding half up.
                if (loadedImage != null) {
                    int screenHeight = DeviceUtils.getScreenHeight(AdAppStartActivity.this);
                    int screenWidth = DeviceUtils.getScreenWidth(AdAppStartActivity.this);
                    int imgHeight = loadedImage.getHeight();
                    int imgWidth = loadedImage.getWidth();
                    // 图片高放大到屏幕高时对应的宽
                    BigDecimal heightTimesBig = new BigDecimal(screenHeight);
                    BigDecimal heightTimesSmall = new BigDecimal(imgHeight);
                    BigDecimal diviWidthTimes = heightTimesBig
                            .divide(heightTimesSmall, 5, BigDecimal.ROUND_HALF_UP);
                    BigDecimal widthTotal = new BigDecimal(imgWidth);
                    BigDecimal widthBigTotal = widthTotal.multiply(diviWidthTimes);
                    int adWidth = Math.round(widthBigTotal.floatValue());
                    // 图片宽放大到屏幕宽时对应的高
                    BigDecimal widthTimesBig = new BigDecimal(screenWidth);
                    BigDecimal widthTimesSmall = new BigDecimal(imgWidth);
                    BigDecimal diviHeightTimes = widthTimesBig.divide(
                            widthTimesSmall, 5, BigDecimal.ROUND_HALF_UP);
                    BigDecimal heightTotal = new BigDecimal(imgHeight);
                    BigDecimal heightBigTotal = heightTotal.multiply(diviHeightTimes);
                    int adHeight = Math.round(heightBigTotal.floatValue());
                    // For a 1080x1920 screen and a 720x1080 image, adWidth = 720 x 1.77778 = 1280,
                    // which is at least 1080, so the image is scaled to 1280x1920 and its right
                    // side is cut. A 600x1500 image gives adWidth 768, so it is scaled to
                    // 1080x2700 and its bottom is cut.
                    if (adWidth >= screenWidth) {
                        Bitmap bitmap = BitmapUtils.zoomBitmap(loadedImage, adWidth,
                                screenHeight);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, screenWidth,
                                screenHeight, null, false);
                        mIVAd.setImageBitmap(bitmap);
                    } else {
                        Bitmap bitmap = BitmapUtils.zoomBitmap(loadedImage, screenWidth,
                                adHeight);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, screenWidth,
                                screenHeight, null, false);
                        mIVAd.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // The countdown starts now, not when the image finishes, because the image loads
        // asynchronously.
        mHandler.sendEmptyMessage(HANDLER_WHAT);
    }

    private void handlerCountDown() {
        if (mAdWaitTime >= 0) {//倒计时未结束时刷新显示，到终点时跳转到下一页
            if (mAdBean.isIsskip()) {//是否可跳过
                mTVJump.setVisibility(View.VISIBLE);
            } else {
                mTVJump.setVisibility(View.GONE);
            }

            mTVTimer.setText(String.valueOf(mAdWaitTime));
            // While not stopped, a tick is posted even at 0. That extra tick finds the count at -1
            // and does nothing.
            if (!isStopCountDown || mAdWaitTime > 0) {
                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, COUNT_DOWN_TIME);
            }
            if (mAdWaitTime <= 0 && !isFinishing()) {
                jumpToNextPage(false);
            }
            mAdWaitTime--;
        }
    }

    /**
     * Always opens HomeActivity marked with this class as its source; only an ad tap adds the ad's
     * target URL under app_start_ad_jump_url. finish() removes the ad page, so back does not
     * return to it.
     */
    private void jumpToNextPage(boolean hasNextPage) {
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        intent.putExtra("INTENT_KEY_FROM", AdAppStartActivity.class.getName());
        if (hasNextPage) {
            intent.putExtra("app_start_ad_jump_url", mAdBean.getAdgotourl());
        }
        startActivity(intent);
        finish();
    }
}
