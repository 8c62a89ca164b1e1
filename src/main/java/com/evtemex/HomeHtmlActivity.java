/*
 * Hosts the mall's home page in a WebView and turns its links into native screens. A WebViewClient
 * reads the type parameter of each clicked URL, copies query values such as id, bargainid,
 * Styleid, searchCondition, itemcode, param and titleContent into fields, and posts a numbered
 * Message. The Handler then builds an Intent from those fields, logs an analytics page view and
 * starts the matching activity. Links without a known type load inside the WebView and are counted
 * so the back key can retrace them. Screens that need a login go through LoginActivity with a
 * request code and resume in onActivityResult, and a version check started with the first page
 * load may offer an upgrade.
 */
package com.evtemex;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.omniture.AppMeasurement;
import com.evtemex.bean.UpVersion;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.VersionParse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Link parsing and navigation share state through fields: shouldOverrideUrlLoading writes the
 * query values first, then posts a message, and the Handler reads those fields when the message is
 * handled.
 */
public class HomeHtmlActivity extends BaseActivity {
    /**
     * Inflated root of the body; holds the WebView and is what createLinearBody returns to the
     * base class.
     */
    private RelativeLayout bodyLlyt;
    private WebView homeWeb;
    /**
     * A single progress dialog reused across loads; loadUrl creates it only when none is showing,
     * and onPageFinished dismisses it.
     */
    private ProgressDialog dialog = null;
    /**
     * Filled from the titleContent query value and URL-decoded; it stays in the field, so a later
     * link without that key reuses the previous title.
     */
    private String titleContent;// 中间内容名称
    /**
     * Created as a field initializer while the activity is built on the main thread, so messages
     * posted from the WebViewClient callbacks are handled there, where starting activities and
     * showing dialogs is done.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A fresh Intent and Bundle for each message keep extras from an earlier navigation
            // out of this one; onActivityResult later relies on this intent field still holding
            // the last screen chosen here.
            intent = new Intent();
            extras = new Bundle();
            // 限时抢购
            if (msg.what == 5) {
                // An id of "0" opens the flash-sale overview with empty extras; any other id opens
                // the product list for that sale, passing id, bargainid and the title.
                if ("0".equals(id)) {
                    intent.setClass(HomeHtmlActivity.this,
                            LimitBuyActivity.class);
                    intent.putExtras(extras);
                } else {
                    intent.setClass(HomeHtmlActivity.this,
                            LimitBuyProdutListActivity.class);
                    extras.putString("id", id);
                    extras.putString("bargainid", bargainid);
                    extras.putString("titleContent", titleContent);
                    intent.putExtras(extras);
                }
                // A missing or empty title falls back to a fixed analytics name, so the page view
                // is still logged with a label.
                if ("".equals(titleContent) || titleContent == null) {
                    viewDidLoad1(System.currentTimeMillis(), "限时尊抢");
                } else {
                    viewDidLoad1(System.currentTimeMillis(), titleContent);
                }
                startActivity(intent);
            } else if (msg.what == 3) {
                intent.setClass(HomeHtmlActivity.this, ProductListActivity.class);
                intent.setClass(HomeHtmlActivity.this,
                        KillProductListActivity.class);
                intent.putExtras(extras);
                viewDidLoad1(System.currentTimeMillis(), "秒杀列表");
                startActivity(intent);
            } else if (msg.what == 1) {// 秒杀专区

                // Product list search: searchCondition and the title come from a type=1 link,
                // where the title defaults to a fixed string when the link had none and no earlier
                // title was kept.
                intent.setClass(HomeHtmlActivity.this, ProductListActivity.class);
                extras.putString("searchCondition", searchCondition);
                extras.putString("titleContent", titleContent);
                intent.putExtras(extras);
                if (titleContent.equals("") || titleContent == null) {
                    viewDidLoad1(System.currentTimeMillis(), "商品列表");
                } else {
                    viewDidLoad1(System.currentTimeMillis(), titleContent);
                }
                startActivity(intent);

            } else if (msg.what == 2) { // /商品详情页
                intent.setClass(HomeHtmlActivity.this,
                        ProductDetailActivity.class);
                // itemcode was taken from the second &-separated piece of the link, whatever its
                // key.
                extras.putString("itemcode", itemcode);
                intent.putExtras(extras);
                viewDidLoad1(System.currentTimeMillis(), "商品详情页");
                startActivity(intent);
            } else if (msg.what == 4) {// 专题活动
                intent.setClass(HomeHtmlActivity.this,
                        PromotionListActivity.class);
                // param and titleContent come from a type=4 link; only links that carried a
                // non-empty param reach this message.
                extras.putString("param", param);
                extras.putString("titleContent", titleContent);
                intent.putExtras(extras);
                viewDidLoad1(System.currentTimeMillis(), "专题活动列表");
                startActivity(intent);
            } else if (msg.what == 6) {// 百货馆
                intent.setClass(HomeHtmlActivity.this, GeneralActivity.class);
                intent.putExtras(extras);
                viewDidLoad1(System.currentTimeMillis(), "百货馆");
                startActivity(intent);
            } else if (msg.what == 7) {// 精品馆
                intent.putExtras(extras);
                viewDidLoad1(System.currentTimeMillis(), "名品馆");
                intent.setClass(HomeHtmlActivity.this, LuxuryActivity.class);
                startActivity(intent);
            } else if (msg.what == 8) {// 风格馆
                // Styleid is set only when the link carried a non-empty Styleid value; otherwise
                // this message is never sent.
                extras.putString("Styleid", Styleid);
                intent.setClass(HomeHtmlActivity.this, StyleActivity.class);
                intent.putExtras(extras);
                viewDidLoad1(System.currentTimeMillis(), "风格馆");
                startActivity(intent);
            } else if (msg.what == 9) {// 我的收藏
                // The user id is re-read from preferences on each tap; an empty string is taken to
                // mean no one is logged in.
                userid = pref.getString(Constant.USER_USERID, "");
                if (userid.equals("")) {
                    Toast.makeText(HomeHtmlActivity.this, "请登录", Toast.LENGTH_SHORT)
                            .show();
                    intent.setClass(HomeHtmlActivity.this, LoginActivity.class);
                    intent.putExtra("isShould", true);
                    intent.putExtra("istoppage", false);
                    // Request code 2222 marks a login started for favorites; onActivityResult
                    // opens FavoriteActivity when the login returns result code 9999.
                    startActivityForResult(intent, 2222);
                } else {
                    intent.putExtras(extras);
                    viewDidLoad1(System.currentTimeMillis(), "我的收藏");
                    intent.setClass(HomeHtmlActivity.this,
                            FavoriteActivity.class);
                    startActivity(intent);
                }
            } else if (msg.what == 10) {// 我的订单
                userid = pref.getString(Constant.USER_USERID, "");
                if (userid.equals("")) {
                    intent.setClass(HomeHtmlActivity.this, LoginActivity.class);
                    intent.putExtra("isShould", true);
                    intent.putExtra("istoppage", false);
                    // Request code 4444 marks a login started for orders; on result 9999,
                    // onActivityResult swaps the LoginActivity target for MyOrderActivity.
                    startActivityForResult(intent, 4444);
                } else {
                    intent.setClass(HomeHtmlActivity.this, MyOrderActivity.class);
                    intent.putExtras(extras);
                    viewDidLoad1(System.currentTimeMillis(), "我的订单");
                    startActivity(intent);
                }
            } else if (msg.what == 11) {// 品牌墙
                // REORDER_TO_FRONT brings an existing BrandActivity in this task to the front
                // instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClass(HomeHtmlActivity.this, BrandActivity.class);
                intent.putExtras(extras);
                viewDidLoad1(System.currentTimeMillis(), "品牌墙");
                startActivity(intent);
            }else if (msg.what ==12) {//公告页
            	
            	intent.setClass(HomeHtmlActivity.this,NoticeListActivity.class);
            	intent.putExtras(extras);
            	viewDidLoad1(System.currentTimeMillis(), "公告页");
                startActivity(intent);
            	
            }
            else if (msg.what == 13) {

                // Logged-out users are sent to RegisterActivity under request code 4444; since
                // that intent does not target LoginActivity, a 9999 result reopens the same intent
                // unchanged.
                userid = pref.getString(Constant.USER_USERID, "");
                if (userid.equals("")) {
                    intent.setClass(HomeHtmlActivity.this, RegisterActivity.class);
                    startActivityForResult(intent, 4444);
                } else {
                    // Logged-in users are sent to LoginActivity with isShould set, without a
                    // request code, so no result comes back here.
                    intent.setClass(HomeHtmlActivity.this, LoginActivity.class);
                    intent.putExtra("isShould", true);
                    intent.putExtras(extras);
                    viewDidLoad1(System.currentTimeMillis(), "更多");
                    startActivity(intent);
                }
            } else if (msg.what == 404) {
                // Sent from onReceivedError; shows the retry dialog, whose positive button reloads
                // the home page.
                ReStartLoadWeb(false);
            }
        };
    };
    /**
     * Return value of shouldOverrideUrlLoading: true means the link was handled natively and the
     * WebView must not load it.
     */
    private boolean isOver;
    /**
     * Set false on a load error and true only in onPageFinished while the progress dialog was
     * still showing.
     */
    private boolean isHadLoadOk;
    /**
     * Sale id from a type=5 link; it is passed on only when id is not "0".
     */
    private String bargainid;
    /**
     * Parsed from any piece containing "id=" that is not a bargainid piece, because "bargainid="
     * also contains "id=".
     */
    private String id;// 限时抢购id

    /**
     * Configures the inherited screen flags: title bar hidden, navigation bar and body shown, no
     * title text, no network-connect flag, and the page counter starts at 1.
     */
    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = false;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = true;
        mIsConnectNet = false;
        mCurrentPage = 1;
    }

    @Override
    protected View createLinearBody() {
        // Builds the body view, then starts the version request and the web load, so both run each
        // time the body is created.
        bodyLlyt = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.homehtml_body, null);
        homeWeb = (WebView) bodyLlyt.findViewById(R.id.homehtml_web);
        // Initialised here so that onActivityResult and the settings dialog find a non-null intent
        // before any link has been handled.
        intent = new Intent();
        extras = new Bundle();
        updateVersion();
        loadHtmlData();
        return bodyLlyt;
    }

    public void loadHtmlData() {
        // JavaScript is enabled because the home page is a web page the WebView renders and runs
        // in full.
        homeWeb.getSettings().setSupportZoom(true);
        homeWeb.getSettings().setBuiltInZoomControls(true);
        homeWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        homeWeb.getSettings().setJavaScriptEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Offline, only a dialog is shown: no WebViewClient is set and no page is requested, so
        // nothing loads until the body is built again.
        if (!Tools.isAccessNetwork(this)) {
            alertDialog("温馨提示", "您的网络链接不太给力，请在设置中打开wifi或移动数据",
                    "打开网络", "稍后提醒我", new BaseActivity.DialogCallBack() {

                        @Override
                        public void positive() {

                            // Above API 10 the public wireless-settings action is used; on older
                            // releases the settings component is named directly and opened with a
                            // VIEW action.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                intent = new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName component = new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(component);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            startActivity(intent);

                        }

                        @Override
                        public void negative() {

                        }
                    });
        } else {
            if (homeWeb != null) {
                // Installing a client keeps link clicks inside this WebView, where
                // shouldOverrideUrlLoading can intercept them.
                homeWeb.setWebViewClient(new WebViewClient() {// 加载URL由自身webview接管
                    public void onReceivedError(WebView view, int errorCode,
                            String description, String failingUrl) {

                        // Stops and blanks the failed page, then posts 404 so the retry dialog is
                        // shown on the main thread.
                        isHadLoadOk = false;// 失败，仍未加载成功
                        view.stopLoading();// 失败，停止加载
                        view.clearView();
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);

                    }

                    // Decides per link whether to open a native screen (true) or let the WebView
                    // load it (false).
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                            String url) {
                        // Each typed branch splits the URL on "&" and matches pieces by substring;
                        // a value is taken as the text between the first and second "=" of its
                        // piece.
                        String[] bString, typeqString, aString, idString, bargainidString, titleContentString,
                                itemcodeString, paramString, contentString;
                        String[] StyleidString, searchConditionString;
                        // Stays empty when the URL has no "type=", which sends the link to the
                        // final else branch.
                        String type = "";
                        if (url.contains("type=")) {
                            // Example: "h/x?type=5&id=3" splits on "?" into "h/x" and
                            // "type=5&id=3". The first piece has no "&", so the else branch reads
                            // "type=5&id=3".split("=")[1], which is "5&id". The second piece has
                            // "&", and its "type=5" entry overwrites that with "5". The last piece
                            // examined wins.
                            bString = url.split("\\?");
                            for (int i = 0; i < bString.length; i++) {
                                if (bString[i].contains("&")) {
                                    typeqString = bString[i].split("&");

                                    for (int j = 0; j < typeqString.length; j++) {

                                        if (typeqString[j].contains("type=")) {
                                            type = typeqString[j].split("=")[1];
                                        }
                                    }
                                } else {
                                    // This reads the second "?" piece whatever i is, and the value
                                    // is only kept if no later piece with "&" replaces it.
                                    type = bString[1].split("=")[1];
                                }
                            }

                        }

                        // Each known type sets isOver true and posts the message with the same
                        // number; the Handler reads the fields filled in here.
                        if (type.equals("5")) {// 限时抢购

                            isOver = true;

                            // A link with no "&" fails the length check below and falls through to
                            // return true without posting, so the tap does nothing.
                            aString = url.split("&");
                            if (aString.length > 1) {
                                for (int i = 0; i < aString.length; i++) {
                                    if (aString[i].contains("id=")
                                            && !aString[i].contains("bargainid=")) {
                                        idString = aString[i].split("=");
                                        id = idString[1];
                                    } else if (aString[i]
                                            .contains("bargainid=")) {
                                        bargainidString = aString[i]
                                                .split("=");
                                        // An empty bargainid (for example "bargainid=") ends
                                        // parsing at once: the link is swallowed and no screen
                                        // opens.
                                        if (bargainidString.length <= 1) {

                                            return isOver;
                                        }
                                        bargainid = bargainidString[1];

                                    } else if (aString[i]
                                            .contains("titleContent=")) {
                                        titleContentString = aString[i]
                                                .split("=");
                                        if (titleContentString.length > 1) {
                                            titleContent = titleContentString[1];
                                        }
                                    }

                                }
                                // Percent escapes in the title are decoded, for example "a%20b"
                                // becomes "a b"; "UTF-8" is always supported, so the catch only
                                // logs.
                                if (titleContent != null) {
                                    try {
                                        titleContent = URLDecoder.decode(
                                                titleContent, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {

                                        e.printStackTrace();
                                    }
                                }

                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                                return isOver;
                            }

                        } else if (type.equals("7")) {// 主页名品馆

                            // Types 7, 3, 6, 9, 10, 11 and 13 need no query values and post their
                            // message directly.
                            isOver = true;
                            Message msg = new Message();
                            msg.what = 7;
                            handler.sendMessage(msg);
                        } else if (type.equals("3")) {// 秒杀

                            isOver = true;
                            Message msg = new Message();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } else if (type.equals("8")) {// 风格馆
                            isOver = true;
                            // As with type 5, a link without "&" or with an empty Styleid opens
                            // nothing but is still kept out of the WebView.
                            aString = url.split("&");
                            if (aString.length > 1) {
                                for (int i = 0; i < aString.length; i++) {
                                    if (aString[i].contains("Styleid=")) {
                                        StyleidString = aString[i]
                                                .split("=");
                                        if (StyleidString.length <= 1) {

                                            return isOver;
                                        }
                                        Styleid = StyleidString[1];
                                    }
                                }

                                Message msg = new Message();
                                msg.what = 8;
                                handler.sendMessage(msg);
                                return isOver;
                            }

                        } else if (type.equals("6")) {// 百货馆
                            isOver = true;
                            Message msg = new Message();
                            msg.what = 6;
                            handler.sendMessage(msg);
                        } else if (type.equals("1")) {// 秒杀专区
                            isOver = true;
                            aString = url.split("&");
                            // searchCondition must be non-empty, or the link is swallowed before
                            // any message is sent.
                            if (aString.length > 1) {
                                for (int i = 0; i < aString.length; i++) {
                                    if (aString[i].contains("searchCondition=")) {
                                        searchConditionString = aString[i]
                                                .split("=");
                                        if (searchConditionString.length <= 1) {

                                            return isOver;
                                        }
                                        searchCondition = searchConditionString[1];

                                    } else if (aString[i]
                                            .contains("titleContent=")) {
                                        titleContentString = aString[i]
                                                .split("=");
                                        if (titleContentString.length > 1) {
                                            titleContent = titleContentString[1];
                                        }
                                    }
                                }

                                if (titleContent != null) {
                                    try {
                                        titleContent = URLDecoder.decode(
                                                titleContent, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {

                                        e.printStackTrace();
                                    }
                                } else {
                                    // The default title applies only when neither this link nor
                                    // any earlier one set titleContent.
                                    titleContent = "秒杀专区";
                                }

                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                                return isOver;
                            }

                        } else if (type.equals("2")) {// 商品详情
                            isOver = true;
                            aString = url.split("&");

                            // Without a second piece there is no item code, so the link is dropped
                            // without opening a page.
                            if (aString.length <= 1) {
                                isOver = true;
                                return isOver;
                            } else {
                                // Position-based: in "...?type=2&itemcode=A1" the pieces are
                                // "...?type=2" and "itemcode=A1", giving itemcode "A1"; a
                                // different parameter order would pick up some other value.
                                itemcodeString = aString[1].split("=");

                                itemcode = itemcodeString[1];
                                Message msg = new Message();
                                msg.what = 2;
                                handler.sendMessage(msg);
                                return isOver;
                            }
                        } else if (type.equals("4")) {// 专题活动
                            isOver = true;
                            aString = url.split("&");
                            if (aString.length > 1) {

                                for (int i = 0; i < aString.length; i++) {
                                    if (aString[i].contains("param=")) {
                                        paramString = aString[i]
                                                .split("=");

                                        // An empty param ends parsing and the link is swallowed.
                                        if (paramString.length <= 1) {

                                            return isOver;
                                        }
                                        param = paramString[1];

                                    } else if (aString[i]
                                            .contains("titleContent=")) {
                                        titleContentString = aString[i]
                                                .split("=");
                                        if (titleContentString.length > 1) {
                                            titleContent = titleContentString[1];
                                        }
                                    }
                                }

                                if (titleContent != null) {
                                    try {
                                        titleContent = URLDecoder.decode(
                                                titleContent, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {

                                        e.printStackTrace();
                                    }
                                } else {
                                    titleContent = "专题活动";
                                }

                                Message msg = new Message();
                                msg.what = 4;
                                handler.sendMessage(msg);
                                return isOver;
                            }

                        } else if (type.equals("9")) {// 我的收藏
                            isOver = true;
                            Message msg = new Message();
                            msg.what = 9;
                            handler.sendMessage(msg);
                        } else if (type.equals("10")) {// 我的订单

                            isOver = true;
                            Message msg = new Message();
                            msg.what = 10;
                            handler.sendMessage(msg);

                        } else if (type.equals("11")) {// 品牌墙

                            isOver = true;
                            Message msg = new Message();
                            msg.what = 11;
                            handler.sendMessage(msg);

                        }
                        else if (type.equals("12")) {// 公告

                            isOver = true;

                            // Only the title is kept from a type=12 link; the notice list opens
                            // with empty extras.
                            aString = url.split("&");
                            if (aString.length > 1) {
                                for (int i = 0; i < aString.length; i++) {
                                    if (aString[i].contains("content=")) {
                                        contentString = aString[i]
                                                .split("=");
                                        int length = contentString.length;

                                    } else if (aString[i]
                                            .contains("titleContent=")) {
                                        titleContentString = aString[i]
                                                .split("=");
                                        if (titleContentString.length > 1) {
                                            titleContent = titleContentString[1];
                                        }
                                    }
                                }

                                if (titleContent != null) {
                                    try {
                                        titleContent = URLDecoder.decode(
                                                titleContent, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {

                                        e.printStackTrace();
                                    }
                                }

                                else {
                                    titleContent = "公告";
                                }
                                Message msg = new Message();
                                msg.what = 12;
                                handler.sendMessage(msg);
                                return isOver;
                            }

                        } else if (type.equals("13")) {// 登录、注册
                            // Login or register: the Handler chooses the screen from the stored
                            // user id.
                            isOver = true;
                            Message msg = new Message();
                            msg.what = 13;
                            handler.sendMessage(msg);

                        } else {
                            // Pages other than the index page are loaded through loadUrl, which
                            // shows the progress dialog, and are counted so the back key can step
                            // back through them; the index page is left to the WebView to load
                            // itself.
                            if (!url.contains("http://mall.example/index.php")) {
                                loadUrl(url);
                                inToPageNext++;
                            }

                            isOver = false;
                        }
                        // Typed links that skip their inner return still return true here, so the
                        // WebView never loads them.
                        return isOver;
                    };

                    @Override
                    public void onPageFinished(WebView view, String url) {

                        Log.i("HomeHtmlActivity", "onPageFinished");
                        // The isFinishing check avoids dismissing the dialog of an activity that
                        // is closing; the load counts as complete only if the dialog was still up.
                        if (!isFinishing()&&dialog != null && dialog.isShowing()) {

                            dialog.dismiss();
                            isHadLoadOk = true;// 成功加载

                        }

                    }
                });

                loadUrl("http://mall.example");

            }
        }
    }

    /**
     * The boolean argument is not read; the dialog always offers a reload of the home page.
     */
    protected void ReStartLoadWeb(boolean star) {
        alertDialog("温馨提示", "网络信息获取失败，请您重新刷新页面", "重新刷新", "稍后提醒我",
                new BaseActivity.DialogCallBack() {

                    @Override
                    public void positive() {

                        loadUrl("http://mall.example");

                    }

                    @Override
                    public void negative() {

                    }
                });
    }

    @Override
    protected void onClickClient(View v) {

    }

    /**
     * Every load goes through here so a progress dialog covers it; while one is already showing,
     * no second dialog is created.
     */
    public void loadUrl(String url) {
        if (homeWeb != null) {
            homeWeb.loadUrl(url);
            if ((null == dialog) || (!dialog.isShowing())) {
                dialog = ProgressDialog.show(this, null,
                        "正在更新数据，请稍后......");
                dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // Back dismisses only the dialog; returning false leaves the key
                        // unconsumed and the page keeps loading.
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getRepeatCount() == 0) {
                            dialog.dismiss();

                        }
                        return false;
                    }

                });
            }
        }

    }

    @Override
    protected void viewDidLoad() {

        // Home-page analytics view; called from onStart, so it is tracked each time the activity
        // becomes visible.
        AppMeasurement s = getAppMea();
        s.pageName = "Android:首页";// 页面名称 （变量）
        s.channel = "Android";
        s.prop1 = " Android:首页1";// 二级目标1 （变量）
        s.prop2 = "Android:首页1";// 二级目标2 （变量）
        s.prop3 = "Android:首页1";// 二极目标3 （变量）
        s.prop4 = "home page";// 页面类型 （变量）
        s.prop8 = "None";
        s.eVar3 = "home";// 渠道
        s.track();

    }

    @Override
    protected void viewDidLoad1(long time, String name) {
        AppMeasurement s = getAppMea();
        // The page name embeds both arguments, for example time 123 and name "X" yield
        // "...{123}{X}..." between the fixed prefix and suffix.
        s.pageName = "Android:专题:{" + time + "}{" + name + "}:分类浏览";// 页面名称 （变量）
        s.channel = "Android";
        s.prop1 = " Android:分类浏览";// 二级目标1 （变量）
        s.prop2 = "Android:分类浏览";// 二级目标2 （变量）
        s.prop3 = "Android:分类浏览";// 二极目标3 （变量）
        s.prop4 = "product list";// 页面类型 （变量）
        s.prop8 = "None";
        s.eVar3 = "browse";// 渠道
        s.track();
    }

    /**
     * Reused by the Handler for each navigation; also read by onActivityResult to resume a screen
     * after login.
     */
    private Bundle extras;
    private Intent intent;
    /**
     * Number of pages loaded through the link handler, used by onKeyDown to limit WebView back
     * steps.
     */
    private int inToPageNext;

    /**
     * Asks the server for version information, sending the default request map plus the method
     * name and the installed version name; the task runs asynchronously.
     */
    private void updateVersion() {
        long checkTimeStamp = System.currentTimeMillis();
        HashMap<String, String> dataMap;
        // The cast assumes Tools.getDefaultMap returns a HashMap, or a ClassCastException is
        // thrown here.
        dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
        dataMap.put("method", "sys.version.get");
        dataMap.put("client_ver",
                Tools.getAppVersionName(this));

        mRequestTask = new DataRequestTask(this);
        mRequestTask
                .execute(Integer.valueOf(4),
                        Integer.valueOf(2), VersionParse.class, dataMap);
    }

    protected static final int NETSUCCEED = 111111;
    protected static final int NETFAILURE = 111112;
    protected static final int PARSEERROR = 111115;
    protected static final int VERSUCCEED = 111117;
    protected static final int VERFAILURE = 111118;

    /**
     * Resumes the screen the user was heading to before the login; any result code other than 9999
     * leaves the user on the home page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222 && resultCode == 9999) {
            userid = pref.getString(Constant.USER_USERID, "");
            intent.setClass(HomeHtmlActivity.this, FavoriteActivity.class);
            startActivity(intent);
        } else if (requestCode == 4444 && resultCode == 9999) {

            userid = pref.getString(Constant.USER_USERID, "");
            // Only a LoginActivity target is redirected to orders; a register target from type 13
            // is started again as it was.
            if (intent.getComponent() != null && LoginActivity.class.getName()
                    .equals(intent.getComponent().getClassName())) {
                intent.setClass(HomeHtmlActivity.this, MyOrderActivity.class);
            }
            startActivity(intent);
        }
    }

    /**
     * Kept in a field because the dialog callbacks read updateurl later, when the user taps a
     * button.
     */
    private UpVersion ver;

    @Override
    public void inflateContentViews(Object obj) {

        ver = (UpVersion) obj;
        // Result 1 offers an optional upgrade with a decline button; result 2 shows a dialog whose
        // only button is the upgrade; any other result shows nothing.
        if (ver.result == 1) {
            alertDialog("温馨提示", ver.mess, "升级", "暂不",
                    new BaseActivity.DialogCallBack() {

                        @Override
                        public void positive() {
                            Intent intent = new Intent(HomeHtmlActivity.this,
                                    VersionActivity.class);
                            intent.putExtra("url", ver.updateurl);
                            // Started for a result with request code 0, which onActivityResult
                            // ignores.
                            startActivityForResult(intent, 0);
                        }

                        @Override
                        public void negative() {

                        }
                    });
        } else if (ver.result == 2) {
            alertDialog("温馨提示", ver.mess, "升级", new BaseActivity.DialogCallBack() {

                @Override
                public void positive() {
                    Intent intent = new Intent(HomeHtmlActivity.this,
                            VersionActivity.class);
                    intent.putExtra("url", ver.updateurl);
                    startActivity(intent);

                }

                @Override
                public void negative() {

                }
            });

        }
    }

    /**
     * Back first retraces pages this activity loaded itself. For example, after two loaded links
     * inToPageNext is 2, so two presses go back in the WebView and the third falls through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && homeWeb.canGoBack()) {
            // 只在本页跳转过的页面之间后退
            if (inToPageNext != 0) {
                homeWeb.goBack();
                inToPageNext--;
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Query values copied from the last matching link; each keeps its old value when a later link
     * omits it.
     */
    private String Styleid;
    private String searchCondition;
    private String itemcode;
    private String param;

    @Override
    protected void onStart() {
        // Tracking runs before super.onStart, on every start including the return from a child
        // screen.
        this.viewDidLoad();
        super.onStart();
    }

    private String content;
    /**
     * Cached copy of the stored user id, refreshed before each login check.
     */
    private String userid;
}
