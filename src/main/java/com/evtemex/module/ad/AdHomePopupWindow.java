/*
 * Shows the home-page advert popup. The caller passes the ad bean to refreshData first, since the
 * content view reads the bean when it is built. makePopupWindow then builds a full-screen
 * translucent PopupWindow whose ad image spans 75% of the screen width, starts loading the image
 * and shows the window at the bottom of the given view. If the activity is not in the foreground,
 * the show is deferred through isShowFlag until onResume. A tap on the ad logs a BI event and
 * passes the ad's target URL to JumpCtrler.doJump; a tap on the close icon logs and dismisses.
 */
package com.evtemex.module.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.ad.bean.AdHomeBean;
import com.evtemex.module.ad.utils.AdUtils;
import com.evtemex.tools.AppUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.YTLog;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;

/**
 * 首页广告弹窗
 */
public class AdHomePopupWindow implements View.OnClickListener {
    public static final String AD_HOME_BEAN = "AD_HOME_BEAN";
    /**
     * Share of the screen width given to the ad image: a 1080 px screen gives 810.
     */
    private static final double WIDTHSCALE = 0.75;
    private int mScreenWidth = 0;
    private int mAdImageWidth = 0;
    /**
     * Set when a show was asked for while the activity was in the background; onResume shows the
     * window and clears it.
     */
    private boolean isShowFlag = false;

    private ImageView mIVAd = null;
    private ImageView mIVClose = null;

    private BaseActivity mActivity;
    private AdHomeBean mAdHomeBean;
    private PopupWindow mPopupWindow;

    public AdHomePopupWindow(BaseActivity context) {
        this.mActivity = context;
    }

    public void refreshData(AdHomeBean adHomeBean) {
        this.mAdHomeBean = adHomeBean;
    }

    public PopupWindow makePopupWindow(Context cx, View view) {
        // A window already on screen is returned as is. Otherwise a new window and content view
        // are built on each call.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return mPopupWindow;
        }
        mScreenWidth = DeviceUtils.getScreenWidth(mActivity);
        // The BigDecimal product is truncated by intValue: 1081 x 0.75 = 810.75 gives 810.
        mAdImageWidth = new BigDecimal(mScreenWidth).multiply(
                new BigDecimal(WIDTHSCALE), MathContext.DECIMAL128)
                .intValue();
        // getFillView runs before mPopupWindow is assigned. So a release() it triggers for a
        // missing bean acts on any earlier window, and the new window is still shown with the
        // placeholder image.
        mPopupWindow = new PopupWindow(getFillView(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent_000000_65));
        // With a background set, a touch outside dismisses the window; being focusable, it also
        // receives the back key.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // 监听弹窗的关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from the ad tap, the close button, an outside
                // touch or release().
                AdUtils.saveAdHomeCloseTimes(mActivity);
            }
        });
        // 刷新状态
        mPopupWindow.update();
        showPopupWindow(view);
        return mPopupWindow;
    }

    public void showPopupWindow(final View v) {
        if (mPopupWindow == null || mActivity == null || v == null || mActivity.isFinishing()) {
            return;
        }
        if (AppUtil.isForeground(mActivity, mActivity.getClass().getCanonicalName())) {
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            // 不在前台时记下，回到前台后再显示
            isShowFlag = true;
        }
    }

    public void onResume(final View rootView) {
        // Waits 1500 ms on the calling thread's looper, then shows the window only if a show is
        // pending. Clearing the flag makes each pending show happen once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPopupWindow == null || mActivity == null || rootView == null || mActivity.isFinishing()) {
                    return;
                }
                if (AppUtil.isForeground(mActivity, mActivity.getClass().getCanonicalName())
                        && isShowFlag) {

                    mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    isShowFlag = false;
                }
            }
        }, 1500);
    }

    /**
     * 创建弹窗内容视图,设置监听器
     */
    private View getFillView() {
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.ad_home, null);
        mIVAd = (ImageView) contentView.findViewById(R.id.ad_iv);
        mIVClose = (ImageView) contentView.findViewById(R.id.close_iv);

        mIVAd.setOnClickListener(this);
        mIVClose.setOnClickListener(this);
        mIVAd.setBackgroundResource(R.mipmap.def_img_200_200);
        mIVClose.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the margin is set on the first layout only.
                mIVClose.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = mIVClose.getWidth();
                if (width > 0) {
                    // E.g. screen 1080, image 810, icon 60: (1080 - 810) / 2 - 30 = 105. This puts
                    // the icon's centre 135 px from the right edge, where the edge of an 810 px
                    // image centred on screen would be.
                    int setWitdh = (mScreenWidth - mAdImageWidth) / 2 - width / 2;
                    RelativeLayout.LayoutParams imagePara = (RelativeLayout.LayoutParams) mIVClose.getLayoutParams();
                    imagePara.rightMargin = setWitdh;
                    mIVClose.setLayoutParams(imagePara);
                }
            }
        });

        // 监听Key
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Toast.makeText(mActivity, "点击了Back键", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the key unhandled, so the toast does not block normal
                // back handling.
                return false;
            }
        });
        initPassData();
        return contentView;
    }

    public void initPassData() {
        if (mAdHomeBean != null) {
            refreshAdImage();
        } else {
            YTLog.e("loadingImageView bean is null");
            release();
        }
    }

    public void refreshAdImage() {
        if (mAdHomeBean != null) {
            // loadImage fetches asynchronously. On success, the bitmap becomes the view's
            // background, and ViewHelper.resetViewLayoutParam gets the target width plus the
            // bitmap's width and height.
            ImageLoader.getInstance().loadImage(mAdHomeBean.getAdimg(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    mIVAd.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                    ViewHelper.resetViewLayoutParam(mIVAd, mAdImageWidth, loadedImage.getWidth(), loadedImage.getHeight());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            YTLog.e("loadingImageView bean is null");
            if (!isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        HashMap<String,Object> maps=new HashMap<String,Object>();
        switch (v.getId()) {
            case R.id.ad_iv://广告图点击
                // common_id is the ad id, a quoted flag and the event id, e.g. 42,"1","200010" for
                // the ad and "0" for close.
                maps.put("common_id",mAdHomeBean.getAdid()+",\"1\",\"200010\"");
                EvtemexBiAgent.onEvent(mActivity, "200010", maps);
                JumpCtrler.doJump(mActivity, mAdHomeBean.getAdgotourl());
                // Dismissing after the jump also fires the dismiss listener, so an ad tap is saved
                // as a close too.
                mPopupWindow.dismiss();
                break;
            case R.id.close_iv:
                maps.put("common_id",mAdHomeBean.getAdid()+",\"0\",\"200010\"");
                EvtemexBiAgent.onEvent(mActivity, "200010", maps);
                mPopupWindow.dismiss();
                break;
        }
    }

    public boolean isShowing() {
        return mPopupWindow == null ? false : mPopupWindow.isShowing();
    }

    public void release() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
