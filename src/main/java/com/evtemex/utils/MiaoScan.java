/*
 * Routes the text decoded from a scanned code to the right screen. handleScanResult first offers
 * the text to SpecialUrlHandlerUtil, then drops text that is not URL-like unless it passes the
 * order-code check, and sends the rest by prefix to ScanEWCodeActivity, H5CommonActivity or
 * NavUtil. Text on the short-link hosts is instead loaded in a hidden NavWebView. If that view is
 * redirected to the jump page, its client navigates to the page's "android" parameter and posts
 * msgCloseWebView; otherwise the delayed msgOpenH5 opens the short link in H5CommonActivity after
 * 3000 ms. The handler callback reads the activity field, which every scan overwrites.
 */
package com.evtemex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.ScanEWCodeActivity;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MiaoScan {

    /**
     * A scan that starts with either short-link prefix takes the hidden web view path instead of
     * direct navigation; these fields are public and not final, so other code can reassign them.
     */
    public static String shortUrlHttp = "http://m.tb.cn";
    public static String shortUrlHttps = "https://m.tb.cn";
    /**
     * Redirect targets watched by NavWebView's client; a load of a URL starting with either prefix
     * is intercepted rather than displayed.
     */
    public static String jumpUrlHttp = "http://h5.m.taobao.com/clmj/portal/jump.html";
    public static String jumpUrlHttps = "https://h5.m.taobao.com/clmj/portal/jump.html";
    /**
     * Created anew for each short-link scan and handed to that scan's NavWebView.
     */
    private SafeHandler handler;
    /**
     * Stored by handleScanResult and read later by the handler callback, so a second scan before
     * the first scan's timeout makes the earlier callback start its activity from the newer
     * activity.
     */
    private BaseActivity activity;

    /**
     * Message codes for the handler callback: msgOpenH5 is the 3000 ms fallback, and
     * msgCloseWebView is sent once the jump page was caught.
     */
    private static int msgOpenH5 = 10001;
    private static int msgCloseWebView = 10002;

    /**
     * Empty text does nothing. The order of checks matters: the special handler looks first, so it
     * can take over text that a later prefix check would otherwise match.
     */
    public void handleScanResult(final BaseActivity activity, ScanResultInfo rstInfo) {
        Intent intent = new Intent();
        this.activity = activity;
        String resultString = rstInfo.codeString;
        if (TextUtils.isEmpty(resultString)) {
            return;
        }

        LogUtil.logAuto("MiaoScan", "resultString : " + resultString);

        // Remote switch for the order-code branch: a missing value defaults to "1", which enables
        // it, and any value other than "1" (case ignored) disables it.
        String checkScanEnterOrder = OrangeConfigUtil.getMainConfig("OpenScanEnterOrder", "1");
        boolean scanEnterOrder = checkScanEnterOrder.equalsIgnoreCase("1");

        if (SpecialUrlHandlerUtil.handleUrl(activity, resultString)) {
            return;
        }
        if (!URLUtil.isNetworkUrl(resultString) && !isMiaojieUrl(resultString)
                && !isWwwUrl(resultString)) {
            if (scanEnterOrder) {
                if(ScanEnterOrderIntercepter.isValidCode(resultString)) {
                    // The first 14 characters become outTradeNo, e.g. code "12345678901234XY"
                    // appends "?outTradeNo=12345678901234&source=4" to the order page base read
                    // from the environment setting, whose default is "".
                    String h5PorderDetail = CommonUtil.getEnvValueOrDefault
                            (ApiEnvEnum.OFFLINE_ORDER_URL, "") + "?outTradeNo="+ resultString.substring(0,14) +"&source="+"4";
                    NavUtil.navigate(this.activity, h5PorderDetail);
                    return;
                }
            }
            return;
        }
        if (isWwwUrl(resultString)) {
            resultString = "http://" + resultString;
        }
        if (!resultString.startsWith(shortUrlHttp) && !resultString.startsWith
                (shortUrlHttps)) {
            // Matches only the plain http form of this prefix; such codes go to ScanEWCodeActivity
            // under the "h5_url_address_meiwei" extra.
            if (isWeixinQrUrl(resultString)) {
                intent.putExtra("h5_url_address_meiwei", resultString);
                intent.setClass(this.activity, ScanEWCodeActivity.class);
                this.activity.startActivity(intent);
            } else {
                if (isUboxQrUrl(resultString)) {
                    // The scanned URL is wrapped by buildUboxUrl before H5CommonActivity loads it.
                    intent.putExtra("load_url_key", buildUboxUrl(resultString));
                    intent.setClass(this.activity, H5CommonActivity.class);
                    this.activity.startActivity(intent);
                } else {
                    boolean result;
                    // In a non-debuggable build, "miaojie:" text is dropped silently; debuggable
                    // builds and every other URL reach NavUtil.
                    if (!SystemUtil.isDebuggable() && isMiaojieUrl(resultString)) {
                        result = false;
                    } else {
                        result = true;
                    }

                    if (result) {
                        NavUtil.navigate(activity, resultString);
                    }
                }
            }
        } else {
            // Short links are resolved in a hidden web view; fall back to the H5 page after a timeout
            final ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // The web view is attached to the first child of the activity's content root, so the
            // activity's layout must already be set.
            final NavWebView webView = new NavWebView(activity);
            // Captured for the fallback, which opens the unresolved short link itself.
            final String url = resultString;
            SafeHandlerCallBack safeHandlerCallBack = new SafeHandlerCallBack() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == msgCloseWebView) {
                        // Clearing the queue cancels the pending msgOpenH5, so the fallback page
                        // does not open after the jump page has already navigated.
                        msg.getTarget().removeCallbacksAndMessages(null);
                    } else if (msg.what == msgOpenH5) {
                        Intent intent = new Intent();
                        intent.putExtra("load_url_key", url);
                        intent.setClass(MiaoScan.this.activity, H5CommonActivity.class);
                        MiaoScan.this.activity.startActivity(intent);
                    }
                    // Runs for both codes, so whichever message arrives detaches the web view.
                    container.removeView(webView);
                }
            };
            handler = new SafeHandler(safeHandlerCallBack);
            webView.setHandler(handler);
            // Added with width and height 0 and then made invisible, so the page loads without
            // being shown.
            container.addView(webView, 0, 0);
            webView.setVisibility(View.INVISIBLE);
            webView.loadUrl(resultString);

            // Fallback timer: unless msgCloseWebView clears it first, the short link opens in
            // H5CommonActivity after 3000 ms.
            Message message = handler.obtainMessage(msgOpenH5);
            handler.sendMessageDelayed(message, 3000);
        }
    }

    /**
     * These prefix checks are case-sensitive and return false for null.
     */
    public static boolean isMiaojieUrl(String str) {
        return str != null && str.startsWith("miaojie:");
    }

    public static boolean isWwwUrl(String str) {
        return str != null && str.startsWith("www.");
    }

    public static boolean isWeixinQrUrl(String str) {
        return str != null && str.startsWith("http://weixin.qq.com/q");
    }

    public static boolean isUboxQrUrl(String str) {
        // Matches either host path anywhere in the string, not only at the start.
        return str != null && (str.contains("v.ubox.cn/qr") || str.contains("v.dev.uboxol.com/qr"));
    }

    /**
     * Builds the environment prefix, then the fixed portal path, then the URL-encoded input; e.g.
     * input "a=b&c" ends the result with "?url=a%3Db%26c". If encoding throws, the input is
     * returned unchanged.
     */
    public static String buildUboxUrl(String url) {
        try {
            url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.YOUBAO_URL_PREFIX, null)
                    + "/clmj/portal/ubox.html?url=" + URLEncoder.encode(url, "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Web view whose client catches redirects to the jump page and reports them to the handler
     * given through setHandler.
     */
    class NavWebView extends WVUCWebView {
        private Context mContext;
        private Handler mHandler;
        private WVUCWebViewClient mWebViewClient;

        public NavWebView(Context context) {
            super(context);
            init(context);
        }

        public void setHandler(Handler handler) {
            mHandler = handler;
        }

        private void init(Context context) {
            mContext = context;
            mWebViewClient = new WVUCWebViewClient(context) {

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);

                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                }


                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                    // Anything other than the jump page, including null, keeps the default loading
                    // behaviour, so the chain of redirects can continue.
                    if (url == null || (!url.startsWith(jumpUrlHttp) && !url.startsWith(jumpUrlHttps))) {
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                    // The "android" query parameter carries the final destination and is passed to
                    // NavUtil as it is.
                    String resultString = NavUtil.getParamsFromUrl(url).get
                            ("android");
                    NavUtil.navigate(webView.getContext(), resultString);
                    // Tells the owning scan to cancel its fallback and remove this view.
                    if (NavWebView.this.mHandler != null) {
                        Message message = NavWebView.this.mHandler.obtainMessage(msgCloseWebView);
                        NavWebView.this.mHandler.sendMessage(message);
                    }
                    // Returning true stops the web view from loading the jump page itself.
                    return true;
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                    return super.shouldInterceptRequest(webView, s);
                }

            };
            this.setWebViewClient(mWebViewClient);
        }
    }
}
