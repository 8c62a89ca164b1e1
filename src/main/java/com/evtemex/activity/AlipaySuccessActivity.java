/*
 * Shows a scan-pay order result in an MJWebView, built from the TRADE_PAYRESULT_URL environment
 * value plus fixed query parameters. A button opens H5CommonActivity on the order-status URL for
 * the same order. Back, from the top bar or the key, steps through web history before finishing.
 * The WebView's resume, pause and destroy follow the activity lifecycle.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evtemex.R;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.MJWebView;

import java.util.Properties;

public class AlipaySuccessActivity extends ScrollActivity {
    private MJWebView webView;
    private String url = null;
    private String orderId;
    private String orderDetailUrl;
    private Button mButton;
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        initView();
    }

    public void initView() {
        // All setup, including the web view and both listeners, happens only when the intent has
        // extras. Without extras webView stays null, which is why the other lifecycle methods
        // check it for null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.orderId = extras.getString("scanpay_orderid");
            // The query is appended straight onto this base without a separator, so the base must
            // already end where a parameter can follow. For example, a base ending in "?" plus
            // order "42" gives "…?orderId=42&paytype=money…".
            url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.TRADE_PAYRESULT_URL, null);
            // With no order id, the base URL is loaded as it is.
            if (!TextUtils.isEmpty(orderId)) {
                url = url + "orderId=" + orderId + "&paytype=money&ordertype=scanpay&status=success&widthPhone=false&showtop=false";
            }

            //topbar
            topBar = (TopBar) findViewById(R.id.topBar);
            topBar.setTopBarItemVisible(true, false, false, false, false);
            topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TBSUtil.ctrlClickedWithLocation(AlipaySuccessActivity.this, "GoBack", new Properties());
                    // webView is assigned further down, but this listener only runs on a click
                    // after setup is complete.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
            topBar.setTitle("下单结果");

            mButton = (Button) this.findViewById(R.id.orderButton);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilt on every click and, unlike the result URL, joined with "?". Order
                    // "42" gives the base followed by "?orderId=42".
                    orderDetailUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ORDER_STATUS_URL, null);
                    orderDetailUrl = orderDetailUrl + "?orderId=" + orderId;
                    Intent intent = new Intent();
                    intent.setClass(AlipaySuccessActivity.this, H5CommonActivity.class);
                    intent.putExtra("load_url_key",orderDetailUrl);
                    intent.putExtra("title_key", "订单详情");
                    startActivity(intent);
                }
            });
            webView = (MJWebView) findViewById(R.id.common_webview);
            // The URL returned by checkUrl replaces url and is what gets loaded.
            url = webView.checkUrl(url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the view, detaches its children, then destroys it. Nulling the field makes any
        // later callback skip the WebView.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Only a back key-down is consumed. Any other key returns false without calling
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnfalg = false;
         if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // When there are no extras, webView is null and back simply finishes.
                if(webView != null && webView.canGoBack()){
                    webView.goBack();
                } else{
                    finish();
                }
                returnfalg = true;
                break;

            }
        }
        return returnfalg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }
}
