/*
 * Shows one notice in one of two modes chosen by the type extra. With type "0" it requests the
 * notice by id, and inflateContentViews fills in title, time, text, an optional banner image and a
 * row of action buttons. Any other type hides that layout and loads weburl in a WebView with back,
 * forward, home and reload controls. initialize reads the extras before anything else, so the
 * launching intent must carry extras, and the flags it sets decide whether the base class connects
 * to the network and shows the navigation bar. A loading dialog is shown while each web page loads
 * and is dismissed when it finishes.
 */
package com.evtemex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.bean.NoticeDetailBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.NoticeDetailParser;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.HashMap;

public class NoticeDetailActivity extends BaseActivity {
    private RelativeLayout webBottom;
    private String argu;
    private String type;
    private RelativeLayout noticeDetailBody;
    private TextView noticeTime;
    private TextView noticeTitle;
    private TextView noticeContent;
    private ImageView noticeImg;
    private WebView noticeWebView;
    private TextView back, go, home, reload;
    private Intent intent;
    private Bundle extras;
    /**
     * Set only in notice mode, from the noticeid extra, and sent as the noticid request parameter.
     */
    private String noticeId;
    /**
     * Set only in web mode; the home button loads this start page again.
     */
    private String noticeUrl;
    private LinearLayout noticeDetaiLayout, noticeButtonLayout;
    private NoticeDetailBean noticeDetailBean;

    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        intent = getIntent();
        extras = intent.getExtras();
        if ("0".equals(extras.getString("type"))) {
            mIsConnectNet = true;
            mHasNavigateBar = true;
        } else {
            mIsConnectNet = false;
            mHasNavigateBar = false;
        }
    }

    @Override
    protected void onClickClient(View v) {

        // Back and forward act only when the history allows it; every branch refreshes the button
        // images through checkBackGo afterwards.
        if (v.getId() == R.id.web_back) {
            if (noticeWebView.canGoBack()) {
                noticeWebView.goBack();
                checkBackGo();

            }
        } else if (v.getId() == R.id.web_go) {
            if (noticeWebView.canGoForward()) {
                noticeWebView.goForward();
                checkBackGo();
            }
        } else if (v.getId() == R.id.web_home) {
            noticeWebView.loadUrl(noticeUrl);
            checkBackGo();
        } else if (v.getId() == R.id.web_relaod) {
            noticeWebView.reload();
            checkBackGo();
        }
    }

    /**
     * Swaps the back and forward images between their active and disabled versions according to
     * the WebView's history.
     */
    public void checkBackGo() {
        if (noticeWebView.canGoBack()) {
            back.setBackgroundResource(R.drawable.web_back);
        } else {
            back.setBackgroundResource(R.drawable.web_back_no);
        }
        if (noticeWebView.canGoForward()) {
            go.setBackgroundResource(R.drawable.web_go);
        } else {
            go.setBackgroundResource(R.drawable.web_go_no);
        }
    }

    private ProgressDialog dialog = null;

    /**
     * Loads the URL and opens a new loading dialog on each call, doing nothing if the WebView is
     * absent; onPageFinished dismisses this dialog, so it has to be created here first.
     */
    public void loadUrl(String url) {

        if (noticeWebView != null) {

            noticeWebView.loadUrl(url);
            mLoadingDialog = new Dialog(NoticeDetailActivity.this, R.style.alert);
            mLoadingDialog.setContentView(R.layout.progress_bar);
            mLoadingDialog.setOnKeyListener(mOnKeyListener);
            mLoadingDialog.show();
            // This listener replaces mOnKeyListener set above; a first back press dismisses the
            // dialog, and returning false lets the key event continue.
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

                        dialog.dismiss();

                    }
                    return false;
                }

            });

        }

    }

    @Override
    protected void process(Bundle savedInstanceState) {

        setTitleInfo(false, R.string.title_publicmsg_detail);

        // The mode is chosen from the same extra that initialize used, so both steps agree.
        if ("0".equals(extras.getString("type"))) {
            noticeId = extras.getString("noticeid");
        } else {
            noticeUrl = extras.getString("weburl");
            noticeDetaiLayout.setVisibility(View.GONE);
            noticeWebView.setVisibility(View.VISIBLE);
            webBottom.setVisibility(View.VISIBLE);

            if (noticeWebView != null) {

                // The client is installed before loadUrl so the first page already reports its
                // start and finish here.
                noticeWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Relies on mLoadingDialog from loadUrl; each finished page also refreshes
                        // the back and forward images.
                        mLoadingDialog.dismiss();
                        checkBackGo();

                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        // Navigations inside the page reopen the same dialog, which onPageFinished
                        // closes again.
                        if (null != mLoadingDialog) {
                            mLoadingDialog.show();
                        }

                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean flage = false;
                        // A link containing this phone number opens the dialer with the formatted
                        // number, and returning true stops the WebView loading it; any other URL
                        // falls through to the default, which returns false and lets the WebView
                        // load it.
                        if (url.contains("tel:4001234567")) {

                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-123-4567"));
                            startActivity(intent);
                            flage = true;
                        }
                        else {

                            flage = super.shouldOverrideUrlLoading(view, url);
                        }
                        return flage;
                    }
                });
                loadUrl(noticeUrl);
            }
        }

        // The base process runs last here, after the mode-specific setup.
        super.process(savedInstanceState);
    }

    @Override
    protected View createLinearBody() {
        noticeDetailBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.notice_detail_body, null);
        noticeTime = (TextView) noticeDetailBody.findViewById(R.id.notice_time);
        noticeTitle = (TextView) noticeDetailBody.findViewById(R.id.notice_title);
        noticeContent = (TextView) noticeDetailBody.findViewById(R.id.notice_product);
        noticeDetaiLayout = (LinearLayout) noticeDetailBody.findViewById(R.id.linear);
        noticeButtonLayout = (LinearLayout) noticeDetailBody.findViewById(R.id.notice_button_linear);
        noticeWebView = (WebView) noticeDetailBody.findViewById(R.id.notice_web);

        noticeWebView.setOnClickListener(this);

        // JavaScript and opening windows from script are on, zoom is off, file access is off, and
        // DOM storage and database are on; the transparent background lets the layout behind show
        // through.
        noticeWebView.getSettings().setJavaScriptEnabled(true);
        noticeWebView.getSettings().setSupportZoom(false);
        noticeWebView.getSettings().setBuiltInZoomControls(false);
        noticeWebView.setBackgroundColor(Color.TRANSPARENT);
        noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        noticeWebView.getSettings().setAllowFileAccess(false);
        noticeWebView.getSettings().setDomStorageEnabled(true);
        noticeWebView.getSettings().setDatabaseEnabled(true);

        noticeWebView.setWebChromeClient(new WebChromeClient());

        webBottom = (RelativeLayout) noticeDetailBody.findViewById(R.id.web_bottom);

        back = (TextView) noticeDetailBody.findViewById(R.id.web_back);
        go = (TextView) noticeDetailBody.findViewById(R.id.web_go);
        home = (TextView) noticeDetailBody.findViewById(R.id.web_home);
        reload = (TextView) noticeDetailBody.findViewById(R.id.web_relaod);

        // All four controls route to onClickClient, which tells them apart by id.
        back.setOnClickListener(this);
        go.setOnClickListener(this);
        home.setOnClickListener(this);
        reload.setOnClickListener(this);

        noticeImg = (ImageView) noticeDetailBody.findViewById(R.id.notice_imag);

        return noticeDetailBody;
    }

    @Override
    protected void requestNetData() {

        // Only notice mode builds a request; in web mode the WebView fetches content and just the
        // base method runs.
        if ("0".equals(extras.getString("type"))) {
            HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);

            dataMap.put("method", "products.homepage.noticedetail");
            dataMap.put("noticid", noticeId);
            dataMap.put("ver", "2.1");
            // SignTool.getSign receives both maps; the sign key is added to dataMap only after
            // signing, so it is not among its own inputs.
            HashMap<String, String> paramOther = new HashMap<String, String>();
            paramOther.put("method", "products.homepage.noticedetail");
            paramOther.put("noticid", noticeId);
            String sign = SignTool.getSign(paramOther, dataMap, this);
            dataMap.put("sign", sign);
            YTLog.debugInfo("new sign", sign);

            mRequestTask = new DataRequestTask(this);
            // inflateContentViews casts the value it later receives to NoticeDetailBean.
            mRequestTask.execute(4, 2, NoticeDetailParser.class, dataMap);

        }

        super.requestNetData();
    }

    @Override
    public void inflateContentViews(Object obj) {
        noticeDetailBean = (NoticeDetailBean) obj;

        if (noticeDetailBean != null) {
            noticeTitle.setText(noticeDetailBean.noticetitle);
            noticeTime.setText(noticeDetailBean.noticetime);
            noticeContent.setText(noticeDetailBean.noticecontent);
            // noticepic must be non-null; an empty string hides the image, and any other value is
            // loaded with ImageLoader.
            if (noticeDetailBean.noticepic.equals("")) {
                noticeImg.setVisibility(View.GONE);
            } else {

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) noticeImg.getLayoutParams();
                // Height keeps a 296:70 width-to-height ratio; density appears on both sides and
                // cancels, so a windowsWidth of 720 gives 720 * 70 / 296 = 170.27, truncated to
                // 170.
                int h = (int) ((70 * mDisplayMetrics.density * windowsWidth) / (296 * mDisplayMetrics.density));
                params2.height = h;
                ImageLoader.getInstance().displayImage(noticeDetailBean.noticepic, noticeImg, DisplayImageOptionsUtils.getNoticeImageOptions(this));
            }

            // Buttons are added only when the list has entries.
            if (noticeDetailBean.buttonList != null && noticeDetailBean.buttonList.size() > 0) {

                addButton();

            }

        }

    }

    /**
     * 添加按钮
     */
    public void addButton() {
        // Each button is inflated from notice_button, wrapped in a centred LinearLayout with 20 px
        // padding on every side but the bottom, and appended to noticeButtonLayout.
        if (noticeDetailBean.buttonList != null) {

            for (int i = 0; i < noticeDetailBean.buttonList.size(); i++) {
                RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.notice_button, null);
                TextView textItem = (TextView) relativeLayout.findViewById(R.id.notice_button_t);

                textItem.setText(noticeDetailBean.buttonList.get(i).name);

                LinearLayout one = new LinearLayout(this);

                one.addView(relativeLayout);

                one.setGravity(Gravity.CENTER_HORIZONTAL);

                // The loop variable cannot be captured by the listener, so the index travels as
                // the view's tag and is read back on click.
                one.setTag(Integer.valueOf(i));
                one.setPadding(20, 20, 20, 0);
                noticeButtonLayout.addView(one);
                one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without network a reminder dialog appears; its retry button re-runs
                        // requestNetData rather than the button's action, and the other button
                        // does nothing.
                        if (!Tools.isAccessNetwork(NoticeDetailActivity.this)) {
                            alertDialog(NoticeDetailActivity.this.getString(R.string.reminder), getString(R.string.no_net_temp),
                                    getString(R.string.repeat_try), getString(R.string.know), new DialogCallBack() {
                                        @Override
                                        public void positive() {
                                            requestNetData();
                                        }

                                        @Override
                                        public void negative() {
                                        }
                                    });
                        }
                        else {
                            Integer i = (Integer) v.getTag();
                            String type = noticeDetailBean.buttonList.get(i).type;
                            String argu = noticeDetailBean.buttonList.get(i).type_argu;
                            // The tapped button's type and type_argu are passed to the base
                            // startNewActivity together with fixed arguments.
                            startNewActivity(3, type, argu, NoticeDetailActivity.this, 6, null);
                        }
                    }
                });

            }

        }

    }

    @Override
    protected void dialogClick(ErrorInfo errorInfo) {
        // Error code 7 finishes the screen, and the base handling still runs afterwards for every
        // code.
        if (errorInfo.errorCode == 7)
        {
            finish();
        }
        super.dialogClick(errorInfo);
    }
}
