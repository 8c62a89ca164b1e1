/*
 * Web view that installs its own page and chrome clients, locks down several settings, and
 * forwards page events to a pluggable OnLoadEventListener, which is a do-nothing default until
 * setOnLoadEventListener replaces it. Client callbacks keep the shared flags loadFailed, loadSuc
 * and isRefreshing, which decide whether titles are passed on. Navigations to configured login
 * URLs are stopped and start an auto-login, after which the page is reloaded for the same user.
 * Resources may be served by a local intercept switched on by remote config. Long-pressing an
 * image reaches private fields of an ancestor class by reflection to show a save popup, and
 * data:image URLs are decoded and saved here.
 */
package com.evtemex.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.view.PopupWindowController;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.etc.Constant;
import com.evtemex.manager.ResourceIntercept;
import com.evtemex.model.PersonalModel;
import com.evtemex.service.LoginAction;
import com.evtemex.service.MiaojieLogin;
import com.evtemex.service.MiaojieLoginCallBack;
import com.evtemex.service.TaobaoLogin;
import com.evtemex.utils.BrowserUtil;
import com.evtemex.utils.DeviceUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OrangeConfigUtil;
import com.evtemex.utils.SystemUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;

public class MJWebView extends WVUCWebView {
    /**
     * Built by initClient and installed by initSetting, so initClient must run first.
     */
    private WVUCWebViewClient mWebViewClient;
    private WVUCWebChromeClient mWebChromeClient;
    protected Context mContext;
    /**
     * Target of every forwarded page event; each constructor sets it to a no-op before init so the
     * clients always have something to call.
     */
    private OnLoadEventListener loadEventListener;
    /**
     * Set when the client reports an error; after that onPageFinished no longer sets loadSuc, and
     * titles are not forwarded.
     */
    public boolean loadFailed = false;

    public boolean loadSuc = false;

    /**
     * Read once in init from the "H5LocalInterceptNew" config entry, which defaults to "1".
     */
    private boolean isOpenLocalIntercept = false;
    /**
     * Set by reload and cleared in onPageFinished; while true, received titles are not forwarded.
     */
    public boolean isRefreshing = false;//是否正在刷新

    /**
     * Counts requests answered by ResourceIntercept instead of the network.
     */
    public int cachedResNum = 0;


    /**
     * Callbacks a host screen implements to follow loading; returning true from shouldOverrideUrl
     * stops the default URL handling.
     */
    public interface OnLoadEventListener {
        void onProgressChanged(WebView view, int newProgress);

        boolean shouldOverrideUrl(WebView view, String url);

        void onOpenFileChooser(ValueCallback<Uri> uploadFile, String acceptType);

        void onPageStart(WebView view, String url);

        void onPageFinished(WebView view, String url);

        void onReceivedTitle(WebView view, String title);
    }

    public MJWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default listener: every method does nothing and shouldOverrideUrl returns false, so URL
        // handling always falls through to the base client.
        loadEventListener = new OnLoadEventListener() {

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onPageStart(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onOpenFileChooser(ValueCallback<Uri> uploadFile,
                                          String acceptType) {

            }
        };
        // Runs after the listener is set because init builds clients that call into it.
        init(context);
    }

    public MJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadEventListener = new OnLoadEventListener() {

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onPageStart(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onOpenFileChooser(ValueCallback<Uri> uploadFile,
                                          String acceptType) {

            }
        };
        init(context);
    }

    public MJWebView(Context context) {
        super(context);
        loadEventListener = new OnLoadEventListener() {

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onPageStart(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onOpenFileChooser(ValueCallback<Uri> uploadFile,
                                          String acceptType) {

            }
        };
        init(context);
    }

    /**
     * Order matters: initClient creates the clients and initSetting installs them, so the reverse
     * order would install nulls.
     */
    private void init(Context context) {
        this.mContext = context;
        initClient();
        initSetting();
        // Any config value other than "1" (case-insensitive) turns the local intercept off.
        isOpenLocalIntercept = OrangeConfigUtil.getMainConfig("H5LocalInterceptNew", "1").equalsIgnoreCase("1");
        LogUtil.logInfo("MJWebView", "isOpenLocalIntercept :" + isOpenLocalIntercept);

        // Long-press handler for images: it returns false (not consumed) unless the hit is an
        // image, so other long presses keep their default behaviour.
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = null;
                // A failing hit test leaves result null, which ends the handler below.
                try {
                    result = getHitTestResult();
                } catch (Exception e) {

                }
                boolean longPressSaveImage = true;
                // Reads the private longPressSaveImage flag of the class two levels above the
                // runtime class (for a plain MJWebView, WVUCWebView's parent); if the lookup fails
                // the flag stays true.
                try {
                    Field longPressSaveImageField = MJWebView.this.getClass().getSuperclass().getSuperclass().getDeclaredField("longPressSaveImage");
                    longPressSaveImageField.setAccessible(true);
                    longPressSaveImage = (boolean) longPressSaveImageField.get(MJWebView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result == null || !longPressSaveImage) {
                    return false;
                }
                if (TaoLog.getLogStatus()) {
                    TaoLog.d("MJWebView", "Long click on WebView, " + result.getExtra());
                }
                if (result.getType() == HitTestResult.IMAGE_TYPE
                        || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    try {
                        // The popup controller, image URL and click listener are private fields of
                        // that same ancestor, so they are read and written by reflection.
                        Class clazz = MJWebView.this.getClass().getSuperclass().getSuperclass();
                        final Field popupControllerField = clazz.getDeclaredField("mPopupController");
                        popupControllerField.setAccessible(true);
                        // One button, labelled "save to album"; the click handler compares a
                        // tapped view's tag with this label.
                        final String[] buttons = new String[1];
                        buttons[0] = "保存到相册";

                        final String imageUrl = result.getExtra();
                        Field mImageUrlField = clazz.getDeclaredField("mImageUrl");
                        mImageUrlField.setAccessible(true);
                        // Writes the URL into the ancestor's mImageUrl so its own popup listener
                        // sees the image that was pressed.
                        mImageUrlField.set(MJWebView.this, imageUrl);
                        OnClickListener clickListener;
                        // Inline data URLs are saved here: the payload after the first comma is
                        // passed on, e.g. "data:image/png;base64,<payload>" gives "<payload>";
                        // with no comma indexOf is -1, so the whole string is passed.
                        if (imageUrl.startsWith("data:image")) {
                            clickListener = new OnClickListener() {
                                @Override
                                public void onClick(View tag) {
                                    try {
                                        if (buttons != null && buttons.length > 0 && buttons[0].equals(tag.getTag())) {
                                            saveImageWithBase64ToDCIM(imageUrl.substring(imageUrl.indexOf(",") + 1));
                                        }
                                        ((PopupWindowController) popupControllerField.get(MJWebView.this)).hide();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                        } else {
                            // For ordinary image URLs the ancestor's own popupClickListener
                            // handles the save.
                            Field popupClickListener = clazz.getDeclaredField("popupClickListener");
                            popupClickListener.setAccessible(true);
                            clickListener = (OnClickListener) popupClickListener.get(MJWebView.this);
                        }
                        // Replaces the ancestor's popup controller with one built from this button
                        // list and listener, then shows it.
                        popupControllerField.set(MJWebView.this, new PopupWindowController(context, MJWebView.this, buttons, clickListener));
                        PopupWindowController controller = (PopupWindowController) popupControllerField.get(MJWebView.this);
                        controller.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The long press counts as consumed for any image hit, even if the reflection
                    // above threw.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Saves a base64 image through MediaStore and reports to the ancestor's private Handler,
     * fetched by reflection: message 404 after saving, 405 when the payload is empty, external
     * storage is not mounted or the insert returns null. Exceptions, such as invalid base64 or
     * bytes that decode to no bitmap, are only printed and send no message.
     */
    private void saveImageWithBase64ToDCIM(String base64) {
        Class clazz = this.getClass().getSuperclass().getSuperclass();
        Field mHandlerField = null;
        try {
            mHandlerField = clazz.getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Handler mHandler = (Handler) mHandlerField.get(this);
            if (!TextUtils.isEmpty(base64) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                byte[] data = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                LogUtil.logInfo("MJWebView", "bitmap width: " + bitmap.getWidth() + " bitmap height: " + bitmap.getHeight());
                // insertImage returns the content URI of the new entry as a string, or null on
                // failure.
                String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "wv_save_image", "");
                if (imageUrl == null) {
                    mHandler.sendEmptyMessage(405);
                    return;
                }
                // The bitmap is no longer needed once MediaStore has written it.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // Before KitKat the inserted row's file path is looked up and broadcast for a
                // media scan of that single file.
                if (!TextUtils.isEmpty(imageUrl) && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Cursor cursor = null;
                    try {
                        String[] proj = {MediaStore.Images.ImageColumns.DATA};
                        cursor = context.getContentResolver().query(Uri.parse(imageUrl), proj, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Index 0 is the DATA column because the projection holds only that
                            // column.
                            int column_index = 0;
                            String imagePath = cursor.getString(column_index);
                            File file = new File(imagePath);
                            Uri contentUri = Uri.fromFile(file);
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                            context.sendBroadcast(mediaScanIntent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // The Pictures folder is also scanned: through MediaScannerConnection from KitKat
                // on, through a media-mounted broadcast before.
                String pictureFolderUrl = "file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(context, new String[]{pictureFolderUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                } else {
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED, Uri.parse(pictureFolderUrl)));
                }

                mHandler.sendEmptyMessage(404);
            } else {
                mHandler.sendEmptyMessage(405);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the view as refreshing after starting the reload; onPageFinished clears the mark and
     * onReceivedTitle stays silent meanwhile.
     */
    @Override
    public void reload() {
        super.reload();
        isRefreshing = true;
    }

    public void initClient() {

        mWebViewClient = new WVUCWebViewClient(context) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                ((WVUCWebView) view).onMessage(402, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadEventListener.onPageStart(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadSuc becomes true only for a finish with no error recorded before it.
                if (!loadFailed) {
                    loadSuc = true;
                }
                loadEventListener.onPageFinished(view, url);

                if (isRefreshing)
                    isRefreshing = false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; nothing is shown to proceed.
                handler.cancel();
            }

            // The loginurl resource is split on semicolons; a URL containing any of those keywords
            // is a login page. Other URLs go to the listener first, then the base client.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
                //登录拦截
                if (!BrowserUtil.containsAnyKeyword(url, BrowserUtil.splitBySemicolon(MJWebView.this.context.getString(R.string.loginurl)))) {
                    if (loadEventListener.shouldOverrideUrl(webView, url)) {
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(webView, url);
                } else {
                    // Login pages are not shown: loading stops and, when the host is a
                    // BaseActivity, an auto-login starts; false is returned either way.
                    webView.stopLoading();
                    if (MJWebView.this.context instanceof BaseActivity) {
                        // The user id is captured before login so the page is reloaded only if the
                        // same user comes back.
                        final long userId = PersonalModel.getInstance().getCurrentUserId();
                        TaobaoLogin.getInstance().autoLogin(new MiaojieLoginCallBack(MJWebView.this.context) {
                            @Override
                            public void onLoginAction(LoginAction loginAction) {
                                super.onLoginAction(loginAction);
                                if (MJWebView.this.context == null) {
                                    return;
                                }
                                // Cancelling the login closes the hosting activity.
                                if (LoginAction.NOTIFY_LOGIN_CANCEL.equals(loginAction)) {
                                    ((BaseActivity) MJWebView.this.context).finish();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                // Unregisters this callback so a later login does not run it
                                // again.
                                MiaojieLogin.removeLoginCallback(this);
                                TaobaoLogin.getInstance().refreshCookie();
                                long tmpUserId = Long.valueOf(UserLoginInfo.getInstance().getUserId());
                                if (userId != tmpUserId) {
                                    return;
                                }
                                if (webView == null) {
                                    return;
                                }
                                // Loads the target that BrowserUtil derives from the intercepted
                                // login URL.
                                String tmpUrl = BrowserUtil.getRedirectUrl(url);
                                webView.loadUrl(tmpUrl);
                            }
                        });
                    }
                    return false;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                WebResourceResponse webResourceResponse;
                // With the intercept on, a local response is used when ResourceIntercept has one
                // and counted in cachedResNum; otherwise the base client decides.
                if (isOpenLocalIntercept) {
                    webResourceResponse = ResourceIntercept.interceptUrl(s);
                    if (webResourceResponse != null) {
                        cachedResNum++;
                    } else {
                        webResourceResponse = super.shouldInterceptRequest(webView, s);
                    }
                } else {
                    webResourceResponse = super.shouldInterceptRequest(webView, s);
                }
                return webResourceResponse;
            }
        };

        // Chrome client forwarding file-chooser requests, titles and progress to the listener.
        mWebChromeClient = new WVUCWebChromeClient() {

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                loadEventListener.onOpenFileChooser(uploadFile, "image/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                loadEventListener.onOpenFileChooser(uploadFile, "*/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                loadEventListener.onOpenFileChooser(uploadFile, "image/*");
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Resources res = getResources();
                // Titles equal to the page_can_not_open or page_not_found strings are blanked so
                // an error page's title is never shown.
                if (title.equals(res.getString(R.string.page_can_not_open)) || title.equals(res.getString(R.string.page_not_found))) {
                    title = "";
                }

                // Titles during a reload or after an error are dropped.
                if (!isRefreshing && !loadFailed) {
                    loadEventListener.onReceivedTitle(view, title);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadEventListener.onProgressChanged(view, newProgress);
            }

        };

    }

    /**
     * Sets up the user agent and browser settings, then installs the clients made by initClient.
     */
    @SuppressWarnings("deprecation")
    private void initSetting() {
        WebSettings settings = this.getSettings();

        //增加设备信息
        StringBuilder userAgentBuilder = new StringBuilder(settings.getUserAgentString()).append(" DeviceLevel/")
                .append(DeviceUtil.getDeviceLevel().getLevel());
        settings.setUserAgentString(userAgentBuilder.toString());

        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 media may start without a user tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Pages loaded from file URLs may not read other file URLs or any other origin.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && SystemUtil.isWebViewAccelerated()) {
            // When SystemUtil reports the web view as accelerated on API 11+, the view is put on a
            // software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 禁止弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(false);

        /**
         * 设置优先级
         */
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The web view will not offer to store form passwords.
        settings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //兼容模式：https页面中仍可加载http图片等，但不允许混合脚本
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        this.requestFocus();
        this.setWebViewClient(mWebViewClient);
        this.setWebChromeClient(mWebChromeClient);

    }

    /**
     * Returns "" for an empty or malformed URL; otherwise adds a ttid parameter unless "ttid="
     * already occurs. Without a query string "?ttid=" plus the prefix is appended; with a query
     * such as "x=1", "&ttid=" plus the prefix is appended.
     */
    public String checkUrl(String linkUrl) {
        URL mcbsUrl = null;
        if (TextUtils.isEmpty(linkUrl)) {
            linkUrl = "";
        } else {
            try {
                mcbsUrl = new URL(linkUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                linkUrl = "";
            }
            if (mcbsUrl == null) {
                linkUrl = "";
            }
            // A non-empty linkUrl here means parsing succeeded, so mcbsUrl is not null when it is
            // used.
            if (!TextUtils.isEmpty(linkUrl) && !linkUrl.contains("ttid=")) {
                StringBuilder mLinkUrl = new StringBuilder(linkUrl);
                mLinkUrl.append(mcbsUrl.getQuery() == null ? ("?ttid=" + Constant.evtemexAndroidPrefix) : ("&ttid=" + Constant.evtemexAndroidPrefix));
                linkUrl = mLinkUrl.toString();

            }
        }
        return linkUrl;
    }

    /**
     * Replaces the no-op default; every client callback forwards to whatever listener is set here.
     */
    public void setOnLoadEventListener(OnLoadEventListener loadEventListener) {
        this.loadEventListener = loadEventListener;
    }
}
