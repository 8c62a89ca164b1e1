/*
 * Demo screen with six buttons, each sharing the same fixed content to a different social platform
 * through one MShare builder. A single listener logs start, success, error and cancel for every
 * platform. Activity results are passed to the share SDK so it can complete shares that return
 * through another activity.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evtemex.MShare;
import com.evtemex.R;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.view.WhiteToolBar;

public class ShareDemoActivity extends BaseActivity {
    private static final String TAG = "ShareDemo";

    private WhiteToolBar toolBar;

    private MShare share;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of the base class's own setup.
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_demo);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin();
            }
        });

        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixinCircle();
            }
        });

        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ();
            }
        });

        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQZone();
            }
        });

        findViewById(R.id.btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSina();
            }
        });

        findViewById(R.id.btn6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDing();
            }
        });

        // Built once with the content, image, title, url and listener; each button then only picks
        // the target platform before calling share.
        share = new MShare(this).content("content")
                .image("https://gw.alicdn.com/tps/TB1pDrRPXXXXXbdXFXXXXXXXXXX-2250-1260.png")
                .title("title")
                .url("http://www.boc.cn/sourcedb/whpj").listener(umShareListener);


        toolBar = (WhiteToolBar) findViewById(R.id.toolbar);
        // Toolbar takes three right-hand items from string resources and a title.
        toolBar.right1(R.string.topbar_scan)
                .right2(R.string.topbar_car_icon)
                .right3(R.string.topbar_msg_icon)
                .title("示例商场");
    }

    /**
     * Each share method sets the platform on the shared builder and shares right away.
     */
    private void shareWeixin() {
        share.media(SHARE_MEDIA.WEIXIN).share();
    }

    private void shareWeixinCircle() {
        share.media(SHARE_MEDIA.WEIXIN_CIRCLE).share();
    }

    private void shareQQ() {
        share.media(SHARE_MEDIA.QQ).share();
    }

    private void shareQZone() {
        share.media(SHARE_MEDIA.QZONE).share();
    }

    private void shareSina() {
        share.media(SHARE_MEDIA.SINA).share();
    }

    private void shareDing() {
        share.media(SHARE_MEDIA.DINGTALK).share();
    }

    /**
     * Only logs each callback with its platform; no UI feedback is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.logInfo(TAG, "onStart: platform " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.logInfo(TAG, "success: platform "+platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.logInfo(TAG, "onError : platform "+platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.logInfo(TAG, "onCancel : platform "+platform);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the share SDK so shares that go through another app can finish and
        // reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
