/*
 * Hosts a web page inside a fragment and chooses, per load, between HTML rendered natively from a
 * cached template and a plain network load of the URL. It also drives the native top bar from URL
 * query parameters and from page calls: colors, full-screen overlay, search box, share and menu
 * buttons, and hide-on-scroll. Pages call in through executeJSApi, which stores the action,
 * parameter and callback and dispatches by action name. Native code answers either through the
 * stored callback or by dispatching a DOM CustomEvent into the page with fireEventToH5. Back
 * navigation first offers the page a 'miaojie.goBack' event and falls back to WebView history or
 * finishing the activity only when the page does not prevent it. onCreateView runs initParams
 * before initView and loadWebView, because both read urlStr, urlParams and the render flags that
 * initParams sets.
 */
package com.evtemex.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.WVUIModel;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;
import com.evtemex.MShare;
import com.evtemex.MShareTool;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.H5ParkingFeeActivity;
import com.evtemex.activity.HuoYanActivity;
import com.evtemex.activity.MainActivity;
import com.evtemex.activity.ParkingScanReceiptActivity;
import com.evtemex.activity.PermissionCameraActivity;
import com.evtemex.activity.SettingsActivity;
import com.evtemex.activity.ShopDetailActivity;
import com.evtemex.application.CommonApplication;
import com.evtemex.business.datatype.LogisticsAddressinfo;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.BuyCouponSuccessEvent;
import com.evtemex.eventbus.NaviTabEvent;
import com.evtemex.manager.H5OutsideIntercept;
import com.evtemex.manager.H5PicUploadManager;
import com.evtemex.manager.H5UrlHelper;
import com.evtemex.manager.HandleH5MessageManager;
import com.evtemex.manager.LocalCache;
import com.evtemex.manager.RenderHtml;
import com.evtemex.model.ExchangePointsSuccess;
import com.evtemex.model.H5MsgEvent;
import com.evtemex.model.MainMiaoTabPointManager;
import com.evtemex.model.OverFlowMenuModel;
import com.evtemex.nav.Nav;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.photo.ChoosePicHelper;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.service.ResourceUpdateService;
import com.evtemex.ui.view.xlistview.SearchTopBar;
import com.evtemex.utils.AndroidBug5497Workaround;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OrangeConfigUtil;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.ActionMenu;
import com.evtemex.view.ErrorUIModel;
import com.evtemex.view.MJWebView;
import com.evtemex.view.PageTwoWebView;
import com.evtemex.view.ShareView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host is cached as a BaseActivity, and some bridge actions cast it further without checking:
 * takePhoto and chooseMultiPhotos cast to PermissionCameraActivity and H5CommonActivity. Those
 * actions throw ClassCastException under any other host, while the parking actions and the
 * pay-link override check the type first.
 */
public class H5CommonFragment extends BaseContainerFragment {
    private static final String TAG = H5CommonActivity.class.getSimpleName();
    private static final int FILECHOOSER_RESULTCODE = 1;
    public static final int REQUEST_CODE_SCAN = 10001;
    /**
     * Gesture distances for hide-on-scroll, converted once from dp through the application context
     * when the class loads. A shown bar hides only after an upward drag of at least HIDE_THRESHOLD
     * (40 dp), and a hidden bar reappears after a downward drag of THRESHOLD (5 dp). Showing is
     * therefore much easier to trigger than hiding.
     */
    private static final int THRESHOLD = UIUtils.dip2px(CommonApplication.sApp, 5);
    private static final int HIDE_THRESHOLD = UIUtils.dip2px(CommonApplication.sApp, 40);

    protected SearchTopBar mTopBar;
    /**
     * The WebView is a PageTwoWebView so that the scroll callback used by the fullscreen=1 color
     * fade can be attached; getWebView exposes it as its MJWebView base type.
     */
    @SuppressWarnings("deprecation")
    protected PageTwoWebView mWebView;

    /**
     * Set true in onPageFinished and false in onPageStart. While it is false, onBtnLeftClicked
     * skips asking the page and goes straight to checkGoBack, because the goBack event script
     * cannot be relied on before the page has finished loading.
     */
    private boolean mPageLoadFinished = false;
    /**
     * 用于上传图片,保存url路径和服务器http路径之间的映射
     */
    private LinkedHashMap<String, String> mUploadedHttpUrlMap = new LinkedHashMap<String, String>(9);

    /**
     * The progress bar is shown only when needShowProgress allows it. onPageFinished hides it, and
     * progress moves only forward through startProgressAnimation.
     */
    private ProgressBar progressBar;
    /**
     * Container whose top margin is the web area's offset below the top bar. setWVMarginForNormal,
     * setWVMarginForFullScreen and both bar animations rewrite this margin.
     */
    private RelativeLayout webViewContainerLl;
    /**
     * Close control that is visible only in no-title mode. It takes the place of the top bar,
     * which switchNoTitleMode hides.
     */
    protected View cancelView;
    /**
     * What-code of the Message that the JS interface posts to mHandler with the page's
     * preventDefault answer. It is used only on the pre-KitKat back path, where evaluateJavascript
     * with a result callback is not available.
     */
    private static final int MSG_JS_RESULT = 1;
    /**
     * Request code for the delivery-address picker started by selectExpressAddress;
     * onActivityResult matches it only together with RESULT_OK and a non-null intent.
     */
    private static final int REQUSET_LOGISTICS_MANAGER_CODE = 123;
    private BaseActivity activity;
    private View mRootView;
    /**
     * Query parameters of urlStr. initParams guarantees this map is never null, using an empty map
     * when there is no URL. The search branch of loadWebView removes 'keyword' from it before
     * rebuilding the URL, so that key never appears twice.
     */
    private HashMap<String, String> urlParams;
    private String urlStr;
    /**
     * Native-rendered HTML, taken from the launch bundle's load_data_key or from RenderHtml via
     * loadHtml. It counts as usable only when it is longer than 50 characters and useLocalRender
     * is still true (see isLocalRender).
     */
    private String htmlText;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts true, so no refresh button is shown unless the launch bundle's h5_disable_refresh is
     * false or the page later calls H5EnableRefresh. onPageStarted forces it back to true on every
     * page start that is not redirected.
     */
    private boolean disableRefresh = true;
    /**
     * Stays false until the page calls registerBroadcast. Until then, H5MsgEvent broadcasts are
     * not forwarded into this page, though they are still handed to HandleH5MessageManager.
     */
    private boolean isAllowH5Msg = false;
    /**
     * Latest callback per action name, overwritten on each call to executeJSApi. Later native
     * events answer through it: cancelling search uses the H5StartSearch entry, and the address
     * picker result uses H5SelectExpressAddress and removes it. onDestroy clears it.
     */
    private Map<String, WVCallBackContext> jsCallBackMap = new HashMap<String, WVCallBackContext>();

    /**
     * Last bridge call, kept so the hosting activity can read it back through getAction, getParam
     * and getCallback. chooseMultiPhotos reads the stored param rather than taking one as an
     * argument.
     */
    private String action;
    private String param;
    private WVCallBackContext callback;

    /**
     * Decides whether calculateMarginTop adds the status bar height to the 50 dp bar height. Set
     * by setTopBarByDefault or setNavBgColor, and read again by both hide-on-scroll animations.
     */
    private boolean isVirImmerse = true; //是否是虚拟沉浸模式。

    /**
     * Share payload parsed by phaseUrl from the page's showShareButton action. Every share button
     * handler reads these fields at click time, so a later showShareButton call changes what an
     * existing button shares.
     */
    private String mShareUrl, mShareImage, mShareContent, mShareTitle, mShareDescription;
    private MShare shareSdk;
    private MShareTool shareTool;
    private ShareView mShareView;

    /**
     * Page name reported to usage tracking. setPageUTInfo may replace it, possibly with an empty
     * string, and an empty name stops enterPage and onPause from reporting appear and disappear.
     */
    private String mUTPageName = "Page_H5Common";
    private Properties mUTPageProperties;
    /**
     * Both timestamps are wall-clock milliseconds. nativeInitTime is taken in initParams and
     * loadHtmlTime just before each load; getPerformanceMeausres returns both to the page.
     */
    private long loadHtmlTime;
    private long nativeInitTime;
    /**
     * Cleared by a localRender=false URL parameter or by refreshing a locally rendered page. After
     * that, isLocalRender is false and loadWebView always loads the network URL.
     */
    private boolean useLocalRender = true;
    /**
     * Makes the delayed search-box focus in onResume happen once per fragment instance, not on
     * every resume.
     */
    private boolean hasFocus = false;
    /**
     * Set once the asynchronous RenderHtml fetch has been started. Later loadWebView calls without
     * usable HTML go straight to the network URL instead of asking RenderHtml again.
     */
    private boolean hasGetHtml = false;
    /**
     * Set by refreshWebView when it switches from local to network rendering. The next
     * onPageLoadFinished clears WebView history, so back does not return to the locally rendered
     * entry.
     */
    private boolean shouldBack = false;
    /**
     * Tracks whether no-title mode is active, so switchNoTitleMode only touches view visibility
     * when the mode actually changes.
     */
    private boolean noTitleBarMode;

    /**
     * The cast throws if the host is not a BaseActivity. The launch intent goes to
     * NavUrls.applyLoadUrlExtra, and ResourceUpdateService is started before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) this.getActivity();
        NavUrls.applyLoadUrlExtra(activity.getIntent());
        ResourceUpdateService.startService(activity);
    }

    /**
     * The inflated root is kept when the view is re-created, so initView and the keyboard-resize
     * workaround run only once. initParams and loadWebView run on every call, so each new view
     * re-reads the arguments and reloads the page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        initParams();

        if (mRootView == null) {
            mRootView = mLayoutInflater.inflate(R.layout.activity_loading_html, container, false);
            initView();
            AndroidBug5497Workaround.assistActivity(activity, R.id.common_webview);
        }
        loadWebView();
        return mRootView;
    }

    /**
     * The share preprocessor is registered only while the fragment is resumed, paired with
     * unregistering in onPause. In search mode, the search box is focused 300 ms after the first
     * resume; hasFocus prevents repeating this.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        registerShareHandler();
        enterPage();
        if (searchMode && !hasFocus) {
            mHandler.postDelayed(() -> mTopBar.requestSearchFouce(), 300);
            hasFocus = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
        unRegisterShareHandler();
        if (!TextUtils.isEmpty(mUTPageName)) {
            TBSUtil.pageDisappearWithLocation(this);
        }
    }

    /**
     * Hides the soft keyboard when the fragment stops, so it does not stay open over the next
     * screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        UIUtils.hideInputMethod(activity);
    }

    /**
     * Lets ChoosePicHelper save its pending pick state, so a camera or album result can still be
     * matched if the activity is re-created.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (choosePicHelper != null) {
            choosePicHelper.saveState(outState);
        }
    }

    /**
     * Fragment has no onRestoreInstanceState callback, so this runs only when the host calls it
     * explicitly. Without that call, a re-created ChoosePicHelper has no restored state.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (choosePicHelper != null) {
            choosePicHelper.restoreState(savedInstanceState);
        }
    }

    /**
     * Fragment arguments win over the activity's intent extras when both exist. With neither,
     * urlStr and htmlText are empty and loadWebView loads nothing. The URL is rewritten by
     * replaceMiaoSteetHost before its parameters are parsed, so urlParams describes the rewritten
     * URL.
     */
    private void initParams() {
        nativeInitTime = System.currentTimeMillis();
        searchMode = activity.getIntent().getBooleanExtra("h5_search_mode_key", false);

        h5OutsideIntercept = new H5OutsideIntercept(getActivity());
        Bundle bundle = activity.getIntent().getExtras();
        if (this.getArguments() == null && bundle == null) {
            urlStr = "";
            htmlText = "";
        } else {
            if (this.getArguments() != null) {
                bundle = this.getArguments();
            }
            urlStr = bundle.getString("load_url_key");
            htmlText = bundle.getString("load_data_key");
            if (urlStr == null) {
                urlStr = "";
            }
            urlStr = replaceMiaoSteetHost(urlStr);
            urlParams = NavUtil.getParamsFromUrl(urlStr);

            // Only the exact value "false" turns native rendering off; any other value, or a
            // missing parameter, keeps useLocalRender true.
            if (urlParams != null && urlParams.containsKey("localRender") && urlParams.get("localRender").equals("false")) {
                useLocalRender = false;
            }
        }

        // getParamsFromUrl may return null, and later code calls urlParams.get and remove without
        // a null check, so an empty map is put in its place here.
        if (urlParams == null) {
            urlParams = new HashMap<>();
        }
        LogUtil.logAuto("PagePath", "H5: " + urlStr);
    }

    /**
     * Reports a page appear only for a real URL with a non-empty page name. It then pushes the
     * properties from getUTPageProperties, which are either those set by the page or just the URL.
     */
    private void enterPage() {
        if (!TextUtils.isEmpty(urlStr) && !TextUtils.isEmpty(mUTPageName)) {
            TBSUtil.trackPageAppear(this);
            TBSUtil.updatePageProperties2(this, getUTPageProperties());
        }
    }

    /**
     * Returns the properties the page supplied through setPageUTInfo. If there are none, it builds
     * a fresh set containing only "url" with urlStr.
     */
    private Properties getUTPageProperties() {
        Properties properties;
        if (this.mUTPageProperties != null) {
            properties = this.mUTPageProperties;
        } else {
            properties = new Properties();
            properties.put("url", urlStr);
        }
        return properties;
    }

    @Override
    public String getUTPageName() {
        return mUTPageName;
    }

    /**
     * Always reports the back press as not handled here. This fragment's own back logic is reached
     * through onKeyDown and the top bar's back icon.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public MJWebView getWebView() {
        return mWebView;
    }

    /**
     * Order matters: initTopBar must run first, because the two later steps style and read
     * mTopBar. The three view lookups must also come before initViewByUrlParameters and
     * initWebView, which use them.
     */
    private void initView() {
        initTopBar();
        mWebView = (PageTwoWebView) mRootView.findViewById(R.id.common_webview);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);
        webViewContainerLl = (RelativeLayout) mRootView.findViewById(R.id.webview_container_layout);
        initViewByUrlParameters();
        initWebView();
    }

    /**
     * Registers the JS interface under the name that the pre-KitKat back script calls, then wires
     * the load events. A page start resets the finished flag, the top bar and the progress bar.
     * Progress only animates forward. Finishing hides the progress bar and syncs the title and
     * error page.
     */
    private void initWebView() {
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mWebView.getContext(), UTPageStatus.UT_H5_IN_WebView);

        mWebView.addJavascriptInterface(new MJavascriptInterface(), "JsInterfaceForJsResult");
        mWebView.setOnLoadEventListener(new MJWebView.OnLoadEventListener() {
            // Highest progress already animated to. A lower value from onProgressChanged still
            // sets the bar directly but starts no animation.
            private int lastProgress;

            @Override
            public void onPageStart(WebView view, String url) {
                mPageLoadFinished = false;
                onPageStarted(view, url);
                // Progress starts at 5 on page start, so the bar is visible before the first
                // progress callback arrives.
                if (needShowProgress()) {
                    lastProgress = 0;
                    progressBar.setVisibility(View.VISIBLE);
                    startProgressAnimation(lastProgress, 5);
                    lastProgress = 5;
                }
            }

            // Returning true stops the WebView from loading the URL. When neither the host
            // activity nor the delegate below claims it, the WebView loads it normally.
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // A hosting screen that takes the URL itself (the movie page's pay link) goes first.
                if (getActivity() instanceof H5CommonActivity
                        && ((H5CommonActivity) getActivity()).shouldOverrideUrlLoadingDelegate(view, url)) {
                    return true;
                }
                return shouldOverrideUrlLoadingDelegate(view, url);
            }

            // The WebView can report about:blank as a title while the page is cleared before
            // closing; it is ignored so the bar keeps its last real title.
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                if (s.equalsIgnoreCase("about:blank")) {
                    return;
                }
                mTopBar.setTitle(s);
            }

            // The flag is set before onPageLoadFinished, so a back press arriving after this point
            // already asks the page about goBack.
            @Override
            public void onPageFinished(WebView view, String url) {
                mPageLoadFinished = true;
                progressBar.setVisibility(View.GONE);
                onPageLoadFinished(view, url);
            }

            // Keeps the page's upload callback until onActivityResult receives
            // FILECHOOSER_RESULTCODE, then passes it the chosen Uri, or null on cancel, and drops
            // it. The chooser is started from the activity, so its result reaches this fragment
            // only if the activity forwards it.
            @Override
            public void onOpenFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                mUploadMessage = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(acceptType);
                activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (needShowProgress()) {
                    progressBar.setProgress(newProgress);
                    if (newProgress > lastProgress) {
                        startProgressAnimation(lastProgress, newProgress);
                        lastProgress = newProgress;
                    }
                }
            }

        });

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // The error page's refresh action goes through refreshWebView. A failed locally rendered
        // page therefore retries from the network URL instead of reloading the same HTML.
        ErrorUIModel wvUIModel = new ErrorUIModel(activity, mWebView);
        wvUIModel.setRefreshAction(() -> refreshWebView());
        mWebView.setWvUIModel(wvUIModel);
    }

    /**
     * Builds the top bar. The close and text-back controls blank the WebView and finish at once,
     * while the back icon goes through onBtnLeftClicked, so the page can veto it. The share
     * objects created here are also used by onActivityResult, so initView must have run before any
     * result arrives.
     */
    @SuppressWarnings("deprecation")
    private void initTopBar() {
        mTopBar = (SearchTopBar) mRootView.findViewById(R.id.h5_topbar);
        cancelView = mRootView.findViewById(R.id.cancel);
        // Loads about:blank before finishing, so the current page is replaced and stops before the
        // activity goes away.
        cancelView.setOnClickListener(view -> {
            mWebView.loadUrl("about:blank");
            activity.finish();
        });
        // Defaults apply when there are neither arguments nor extras: the left item is shown and
        // refresh stays disabled. Arguments win over extras, as in initParams.
        boolean showLeftTopbar = true;
        Bundle bundle = activity.getIntent().getExtras();
        if (this.getArguments() == null && bundle == null) {
        } else {
            if (this.getArguments() != null) {
                bundle = this.getArguments();
            }
            showLeftTopbar = bundle.getBoolean("need_left_topbar", true);
            disableRefresh = bundle.getBoolean("h5_disable_refresh", true);
        }
        // Of the five top-bar items, only the left item is controlled by the launch flags, and the
        // refresh slot shows only when refresh is enabled.
        mTopBar.setTopBarItemVisible(showLeftTopbar, false, false, !disableRefresh, false);
        mTopBar.getTvLeftParent().setOnClickListener(view -> {
            mWebView.loadUrl("about:blank");
            activity.finish();
        });
        // The back icon records a GoBack event, then lets the page intercept back through
        // onBtnLeftClicked.
        mTopBar.getIvLeftParent().setOnClickListener(view -> {
            Properties properties = new Properties();
            TBSUtil.commitEvent(activity, "GoBack", properties);
            onBtnLeftClicked();
        });
        mTopBar.getTvRight().setTextColor(getResources().getColor(R.color.tf_D_black));

        // One MShare instance serves every share entry point and also receives onActivityResult,
        // so results from a share flow come back to it.
        shareSdk = new MShare(activity);
        shareTool = new MShareTool();
        mShareView = new ShareView(activity, shareSdk, shareTool);

        mTopBar.getIvRight().setText(R.string.topbar_share);
        mTopBar.getIvRightParent().setOnClickListener(view -> {
            LogUtil.logAuto(TAG, "On sharing clicked");
            Properties properties = new Properties();
            properties.put("url", "" + mShareUrl);
            TBSUtil.commitEvent(activity, "PageShare", properties);
            shareSdk.title(mShareTitle).image(mShareImage).content(mShareContent).url(mShareUrl).description(mShareDescription);
            mShareView.showBottomMenu();
        });

        mTopBar.showStatusBar();
        setSellerMessgeView();
        initSearch();
    }

    /**
     * fullscreen=2 gives a transparent overlay bar. fullscreen=1 does the same and adds a
     * scroll-driven fade to a white bar. Anything else uses navbarcolor and titlecolor if present,
     * or the default bar. For example, "?navbarcolor=FF5000" sets an orange bar with white text
     * and keeps the normal margin, while pagecolor is applied in every case.
     */
    private void initViewByUrlParameters() {
        String fullscreen = urlParams.get("fullscreen");
        boolean isFullScreenWithColorChange = fullscreen != null && fullscreen.equals("1");
        boolean isFullScreen = fullscreen != null && fullscreen.equals("2");

        String navbarcolor = urlParams.get("navbarcolor");
        String titlecolor = urlParams.get("titlecolor");
        if (isFullScreen) {
            setFullScreen();
        } else if (isFullScreenWithColorChange) {
            setFullScreenWithColorChange();
        } else if (TextUtils.isEmpty(navbarcolor) && TextUtils.isEmpty(titlecolor)) {
            setTopBarByDefault();
        } else {
            if (!TextUtils.isEmpty(navbarcolor)) {
                setNavBgColor(navbarcolor);
            }
            if (!TextUtils.isEmpty(titlecolor)) {
                setTitleColor(titlecolor);
            }
            setWVMarginForNormal(isVirImmerse);
        }

        String pageColor = urlParams.get("pagecolor");
        if (!TextUtils.isEmpty(pageColor)) {
            setPageColor(pageColor);
        }
    }

    private boolean searchMode;

    /**
     * Only for search-mode launches: the keyword and placeholder come from the intent's
     * parameters, with a fixed Chinese prompt when no placeholder is given. The search box is
     * focused at once.
     */
    private void initSearch() {
        if (searchMode) {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(activity.getIntent());
            String keyword = params.get("keyword");
            String placeholder = params.get("placeholder");
            showSearch(keyword, TextUtils.isEmpty(placeholder) ? "请输入搜索词" : placeholder, true);
        }
    }

    /**
     * Decides whether the bar sits under the status bar. On MainActivity the status-bar area is
     * dismissed. Other activities follow their own isImmersed flag, unless the host is an
     * H5CommonActivity on which white counts as a dark status-bar color. In that case immersion is
     * kept only when Build.USER equals the fixed value checked here, otherwise the status-bar area
     * is dismissed.
     */
    private void setTopBarByDefault() {
        if (!(mTopBar.getContext() instanceof H5CommonActivity && StatusBarUtil.isStatusBarColorDark((Activity) mTopBar.getContext(), Color.WHITE)) || mTopBar.getContext() instanceof MainActivity) {

            if (mTopBar.getContext() instanceof MainActivity) {
                mTopBar.dismissStatusBar();
                isVirImmerse = false;
            } else if (mTopBar.getContext() instanceof BaseActivity) {
                isVirImmerse = ((BaseActivity) mTopBar.getContext()).isImmersed();
                if (!isVirImmerse) {
                    mTopBar.dismissStatusBar();
                }
            }
        } else {
            if (Build.USER.equals("flyme")) {
                isVirImmerse = true;
            } else {
                mTopBar.dismissStatusBar();
                isVirImmerse = false;
            }
        }
        setWVMarginForNormal(isVirImmerse);
    }

    /**
     * Puts the web container directly below the bar by setting only the top margin; the side and
     * bottom margins are forced to 0.
     */
    private void setWVMarginForNormal(boolean isVirImmerse) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewContainerLl.getLayoutParams();
        layoutParams.setMargins(0, calculateMarginTop(isVirImmerse),
                0, 0);
        webViewContainerLl.setLayoutParams(layoutParams);
    }

    /**
     * Bar height is 50 dp, plus the status bar height when immersed. For example, with a 24 px
     * status bar at density 2, immersed gives 24 + 100 = 124 px and not immersed gives 100 px. The
     * hide and show animations slide the bar by this same distance.
     */
    private int calculateMarginTop(boolean isVirImmerse) {
        return isVirImmerse ? UIUtils.getStatusBarHeight(mTopBar.getContext()) + UIUtils.dip2px(getContext(), 50) : UIUtils.dip2px(getContext(), 50);
    }

    /**
     * Full-screen modes let the page run under the bar, so the container's top margin is zero.
     */
    private void setWVMarginForFullScreen() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewContainerLl.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        webViewContainerLl.setLayoutParams(layoutParams);
    }

    /**
     * The bar becomes transparent with white text and no divider line, on the assumption that the
     * page supplies a dark header behind it.
     */
    private void setFullScreen() {
        setWVMarginForFullScreen();
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTopBar.getIvLeft().setTextColor(getResources().getColor(R.color.white));
        mTopBar.getTvTitle().setTextColor(getResources().getColor(R.color.white));
        mTopBar.getIvRightSearch().setTextColor(getResources().getColor(R.color.white));
        mTopBar.getIvRight().setTextColor(getResources().getColor(R.color.white));
        mTopBar.setTopbarLineVisibility(View.GONE);

    }

    /**
     * Fades the bar with scroll position. fraction = 1 - min(t / 100 dp, 1), and ArgbEvaluator
     * returns the end color at 1. At t = 0 the bar is transparent with white text. Halfway to 100
     * dp it is half-blended. From 100 dp on, it is opaque white with black text.
     */
    private void setFullScreenWithColorChange() {
        setFullScreen();
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        final int initColor = Color.parseColor("#FFFFFFFF");
        final int targetColor = Color.parseColor("#00FFFFFF");
        final int initTextColor = Color.parseColor("#000000");//要改成的颜色
        final int targetTextColor = Color.parseColor("#FFFFFF");//要改成的颜色
        mWebView.setOnScrollChangedListener(new PageTwoWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int t) {
                float fraction = 1 - Math.min(t * 1.0f / UIUtils.dip2px(mTopBar.getContext(), 100), 1);
                int color = (int) argbEvaluator.evaluate(fraction, initColor, targetColor);
                mTopBar.setBackgroundColor(color);
                int textcolor = (int) argbEvaluator.evaluate(fraction, initTextColor, targetTextColor);
                mTopBar.getIvLeft().setTextColor(textcolor);
                mTopBar.getTvTitle().setTextColor(textcolor);
                mTopBar.getIvRightSearch().setTextColor(textcolor);
                mTopBar.getIvRight().setTextColor(textcolor);
            }
        });


    }

    /**
     * The color is given as hex digits without '#', for example "1A1A1A" becomes "#1A1A1A". An
     * unparseable value throws IllegalArgumentException, which is caught before the bar is
     * changed. A color judged dark keeps immersion only for the Build.USER value checked here, and
     * any other color keeps immersion.
     */
    private void setNavBgColor(String navbarColor) {
        try {
            int color = Color.parseColor("#" + navbarColor);
            mTopBar.setBackgroundColor(color);
            mTopBar.getTopbarLine().setBackgroundColor(color);

            if (StatusBarUtil.isStatusBarColorDark((Activity) mTopBar.getContext(), color)) {
                if (Build.USER.equals("flyme")) {
                    isVirImmerse = true;
                } else {
                    mTopBar.dismissStatusBar();
                    isVirImmerse = false;
                }
            } else {
                isVirImmerse = true;
            }
            //如果不是纯白色
            if (!navbarColor.equals("FFFFFF")) {
                //那么文字设置为白色
                mTopBar.getIvLeft().setTextColor(getResources().getColor(R.color.white));
                mTopBar.getTvTitle().setTextColor(Color.parseColor("#FFFFFF"));
                mTopBar.getIvRightSearch().setTextColor(getResources().getColor(R.color.white));
                mTopBar.getIvRight().setTextColor(getResources().getColor(R.color.white));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies one hex color, given without '#', to the back icon, title, search and right icons. A
     * bad value is caught and leaves the colors as they were.
     */
    private void setTitleColor(String titlecolor) {
        try {
            int color = Color.parseColor("#" + titlecolor);
            mTopBar.getIvLeft().setTextColor(color);
            mTopBar.getTvTitle().setTextColor(color);
            mTopBar.getIvRightSearch().setTextColor(color);
            mTopBar.getIvRight().setTextColor(color);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the WebView background from pagecolor; it is visible before the page paints and
     * wherever the page is transparent.
     */
    private void setPageColor(String pageColor) {
        try {
            int color = Color.parseColor("#" + pageColor);
            mWebView.setBackgroundColor(color);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the bar's progress property from the old value to the new one over 500 ms,
     * decelerating, rather than jumping.
     */
    private void startProgressAnimation(int oldProgress, int newProgress) {
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", oldProgress, newProgress);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    private H5OutsideIntercept h5OutsideIntercept;

    /**
     * Native rendering can be turned off remotely through the DISABLE_H5_NATIVE_RENDER config
     * flag, which makes callBack.failGetHtml run at once. Only URLs that RenderHtml.isClmjUrl
     * accepts are rendered; the title comes from __renderTitle and the data from decodeData, or
     * from __renderData when decodeData is empty. Every other URL also fails, which makes
     * loadWebView fall back to a direct load.
     */
    private void getHtmlTextFromUrl(String url, String decodeData, RenderHtml.GetHtmlCallBack callBack) {
        if (OrangeConfigUtil.getMainConfig("DISABLE_H5_NATIVE_RENDER", "false").equals("true")) {
            callBack.failGetHtml();
        } else if (RenderHtml.isClmjUrl(url)) {
            HashMap<String, String> params = NavUtil.getParamsFromUrl(url);
            String title = params.get("__renderTitle");
            title = title == null ? "" : title;
            if (TextUtils.isEmpty(decodeData)) {
                decodeData = params.get("__renderData");
                decodeData = decodeData == null ? "" : decodeData;
            }
            RenderHtml.getInstance().getHtmlAsync(activity, url, decodeData, title, callBack);
        } else {
            callBack.failGetHtml();
        }
    }

    /**
     * If the URL's host equals the fixed old host, the URI is rebuilt on the new host, keeping
     * scheme, port, path and query and dropping user info and fragment. Any parsing failure,
     * including a URL without a host, which makes getHost return null, returns the input
     * unchanged.
     */
    private String replaceMiaoSteetHost(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                URI uri = new URI(url);
                URI oldHostUri = new URI("https://www.app-host.example");
                URI mUri = new URI("https://o2o.m.taobao.com");
                if (uri.getHost().equals(oldHostUri.getHost())) {
                    uri = new URI(uri.getScheme(), null, mUri.getHost(), uri.getPort(), uri.getPath(), uri.getQuery(), null);
                    url = uri.toString();
                }
            }
        } catch (Exception e) {

        }
        return url;
    }

    /**
     * Decides how the page is loaded. Usable local HTML is loaded directly. Otherwise, while
     * native rendering is allowed and not yet attempted, RenderHtml is asked asynchronously once,
     * and success calls loadHtml while failure calls loadDirectUrl. In every other case the
     * network URL is loaded. An empty urlStr loads nothing.
     */
    public void loadWebView() {
        RenderHtml.GetHtmlCallBack callBack = new RenderHtml.GetHtmlCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void finishGetHtml(String htmlText) {
                loadHtml(htmlText);
            }

            @Override
            public void failGetHtml() {
                loadDirectUrl();
            }
        };
        if (!TextUtils.isEmpty(urlStr)) {
            mWebView.loadFailed = false;
            mWebView.loadSuc = false;
            // The load flags are reset first, so afterTextChanged in search mode sees loadSuc
            // false until this new load succeeds.
            if (useLocalRender && (!hasGetHtml || isLocalRender())) {
                if (isLocalRender()) {
                    loadHtml(htmlText);
                } else {
                    // Search mode rebuilds the URL from the remaining parameters and appends the
                    // search box text. For example, typing "tea" gives "&keyword=tea", and a space
                    // becomes '+' under URLEncoder.
                    if (searchMode) {
                        boolean h5HasKeyword = !TextUtils.isEmpty(urlParams.get("keyword"));
                        urlParams.remove("keyword");
                        urlStr = NavUtil.appendQuery(NavUtil.stripQuery(urlStr), urlParams);
                        try {
                            String keyword = mTopBar.getSearchEdt().getText().toString().trim();
                            urlStr += "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
                        } catch (Exception e) {
                        }
                        // When the URL already carried a keyword, empty data makes
                        // getHtmlTextFromUrl fall back to the URL's __renderData; otherwise "{}"
                        // is passed as explicit empty data.
                        String dataString = h5HasKeyword ? "" : "{}";
                        getHtmlTextFromUrl(urlStr, dataString, callBack);
                    } else {
                        getHtmlTextFromUrl(urlStr, "", callBack);
                    }
                    hasGetHtml = true;
                }
            } else {
                loadDirectUrl();
            }
        }
    }

    /**
     * Applies the showTopbar parameter and stamps loadHtmlTime. The WebView loads the checked URL
     * only when h5OutsideIntercept.interceptUrl returns true, and otherwise nothing is loaded
     * here. The monitor report is sent either way.
     */
    private void loadDirectUrl() {
        if (mWebView != null) {
            loadHtmlTime = System.currentTimeMillis();
            showTopbar(urlStr);
            if (h5OutsideIntercept.interceptUrl(urlStr)) {
                String filterUrl = mWebView.checkUrl(urlStr);
                mWebView.loadUrl(filterUrl);
            }
            appMonitorReport();
        }
    }

    /**
     * Remembers the HTML so isLocalRender and refreshWebView can see it. It loads with urlStr as
     * the base URL, so relative links and the page origin resolve as if the URL itself had been
     * loaded.
     */
    private void loadHtml(String html) {
        if (mWebView != null) {
            LogUtil.logAuto(TAG, "H5 use htmlText : " + urlStr);
            htmlText = html;
            loadHtmlTime = System.currentTimeMillis();
            mWebView.loadDataWithBaseURL(urlStr, html, "text/html", "utf-8", "");
            appMonitorReport();
        }
    }

    /**
     * For URLs that RenderHtml accepts, a native-render success or failure alarm is sent, keyed by
     * the page prefix. A locally rendered load also counts one hit for the current LocalCache
     * hash.
     */
    private void appMonitorReport() {
        if (RenderHtml.isClmjUrl(urlStr)) {
            String pageName = RenderHtml.getPagePrefix(urlStr);
            if (isLocalRender()) {
                AppMonitor.Alarm.commitSuccess("MJH5Performance", "nativeRender", pageName);
            } else {
                AppMonitor.Alarm.commitFail("MJH5Performance", "nativeRender", "-1", "", pageName);
            }

        }
        if (isLocalRender()) {
            AppMonitor.Counter.commit("MJH5Performance", "CacheVersion",
                    LocalCache.getCurrentHash(), 1.0);
        }
    }

    /**
     * The progress bar stays hidden for locally rendered HTML, and when the URL has any non-empty
     * noNeedProgress value.
     */
    private boolean needShowProgress() {
        boolean withNoNeedProgressParam = !TextUtils.isEmpty(NavUtil.getParamsFromUrl(urlStr).get("noNeedProgress"));
        return !isLocalRender() && !withNoNeedProgressParam;
    }

    /**
     * Local HTML counts only when it is longer than 50 characters and native rendering is still
     * enabled. A short or empty string sends loads to the network URL.
     */
    private boolean isLocalRender() {
        return !TextUtils.isEmpty(htmlText) && htmlText.length() > 50 && useLocalRender;
    }

    /**
     * Only showTopbar=false, in any letter case, hides the bar; a missing or other value shows it.
     */
    private void showTopbar(String url) {
        Map<String, String> map = NavUtil.getParamsFromUrl(url);
        boolean showTopbar = true;
        if (map != null) {
            String showTopbarParams = map.get("showTopbar");
            if (!TextUtils.isEmpty(showTopbarParams)
                    && showTopbarParams.equalsIgnoreCase("false")) {
                showTopbar = false;
            }
        }
        if (showTopbar) {
            mTopBar.setVisibility(View.VISIBLE);
        } else {
            mTopBar.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the refresh button when refresh is enabled and hides its slot otherwise. The click
     * goes through refreshWebView, so a locally rendered page refreshes from the network.
     */
    private void setUpRefreshMenu() {
        if (!disableRefresh && mTopBar != null) {
            mTopBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshWebView();
                }
            });
            mTopBar.getIvRightSearch().setText(R.string.topbar_refresh);
            mTopBar.getIvRightSearchParent().setVisibility(View.VISIBLE);
        } else {
            mTopBar.getIvRightSearchParent().setVisibility(View.GONE);
        }
    }

    /**
     * A locally rendered page is not reloaded in place. Native rendering is turned off and the URL
     * loaded from the network, and shouldBack then clears history once that load finishes. A
     * network page simply reloads.
     */
    private void refreshWebView() {
        if (mWebView != null) {
            if (isLocalRender()) {
                useLocalRender = false;
                loadWebView();
                shouldBack = true;
            } else {
                mWebView.reload();
            }
        }
    }

    /**
     * The WebView is detached from its parent before destroy and then nulled, so later callbacks
     * see null and finish instead of using it. The pending back-timeout runnable is removed so it
     * cannot call checkGoBack after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        jsCallBackMap.clear();
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (overFlowMenu != null && overFlowMenu.isShowing()) {
            overFlowMenu.dismiss();
        }
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Each page start that is not redirected hides the right-side buttons and disables refresh,
     * because the new page must ask for them again through the bridge. No-title mode follows
     * H5UrlHelper.needsNoTitle for the new URL.
     */
    @SuppressWarnings("deprecation")
    private void onPageStarted(WebView webView, final String url) {
        LogUtil.logAuto("H5Topbar", "onPageStarted");
        String url1 = isHuoWuUrl(url);
        if (TextUtils.isEmpty(url1)) {
            mTopBar.getIvRightParent().setVisibility(View.GONE);
            mTopBar.getTvRightParent().setVisibility(View.GONE);
            disableRefresh = true;
            setUpRefreshMenu();
            boolean noTitle = H5UrlHelper.needsNoTitle(url);
            switchNoTitleMode(noTitle);
        }
    }

    /**
     * Returns a redirect URL only when the path matches the fixed activity page and the URL does
     * not already contain the configured environment URL. In that case it loads blank and then the
     * environment URL with the same query. Otherwise it returns null and nothing is loaded.
     */
    private String isHuoWuUrl(String url) {
        String url1 = null;
        if (url.contains("/clmj/activity/huowuactivity.html")) {
            if (!url.contains(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.HUOWU_URL, ""))) {
                url1 = NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.HUOWU_URL, ""), NavUtil.getParamsFromUrl(url));
                mWebView.loadUrl("about:blank");
                mWebView.loadUrl(url1);
            }
        }
        return url1;
    }

    /**
     * Swaps the top bar for the close view, or back again, only on a real change of mode, so
     * repeated page starts do not flicker the views.
     */
    private void switchNoTitleMode(boolean noTitle) {
        if (noTitle) {
            if (!noTitleBarMode) {
                mTopBar.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                noTitleBarMode = true;
            }
        } else {
            if (noTitleBarMode) {
                mTopBar.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                noTitleBarMode = false;
            }
        }
    }

    /**
     * A drawable resource named by icon wins, with the message badge shown. Failing that, a text
     * item is shown, and with neither, the settings glyph. All three navigate to uri on click, and
     * initRightTop first hides both right slots so only one stays visible.
     */
    private void setRightMenu(String icon, String txt, final String uri, int count) {
        LogUtil.logAuto("H5Topbar", "setRightMenu");

        initRightTop();

        if (!TextUtils.isEmpty(icon) && getResources()
                .getIdentifier(icon, "drawable", activity.getPackageName()) != 0) {
            setMsgCountView(count);
            mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
            mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtil.navigate(activity, uri);
                }
            });
        } else {
            if (!TextUtils.isEmpty(txt)) {
                mTopBar.getTvRight().setText(txt);
                mTopBar.getTvRightParent().setVisibility(View.VISIBLE);
                mTopBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtil.navigate(activity, uri);
                    }
                });
            } else {
                mTopBar.getIvRight().setText(R.string.topbar_setting);
                mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
                mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavUtil.navigate(activity, uri);
                    }
                });
            }
        }
    }

    /**
     * Badge rules: 1 to 9 uses the single-digit background, 10 to 99 the double, and 100 or more a
     * "more" background with no text. For example, 7 shows "7" and 250 shows an empty badge. Zero
     * or negative hides it but keeps its layout space.
     */
    private void setMsgCountView(int msgCount) {
        if (msgCount > 0) {
            mTopBar.getTvMsgCount().setVisibility(View.VISIBLE);
            if (msgCount < 10) {
                mTopBar.getTvMsgCount().setBackgroundResource(R.drawable.ic_cart_menu_single);
                mTopBar.getTvMsgCount().setText(String.valueOf(msgCount));
            } else if (msgCount < 100) {
                mTopBar.getTvMsgCount().setBackgroundResource(R.drawable.ic_cart_menu_double);
                mTopBar.getTvMsgCount().setText(String.valueOf(msgCount));
            } else {
                mTopBar.getTvMsgCount().setBackgroundResource(R.drawable.ic_cart_menu_more);
                mTopBar.getTvMsgCount().setText("");
            }
        } else {
            mTopBar.getTvMsgCount().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called by the host activity; the return value tells it whether the key was consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDownCallback(keyCode, event);
    }

    /**
     * Only the key-down of BACK is handled, through the same page-aware path as the bar's back
     * icon, and is reported as handled. Every other key and every key-up returns false.
     */
    private boolean onKeyDownCallback(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return handled;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBtnLeftClicked();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Escapes text so it can sit inside a single-quoted JavaScript string literal. Quotes,
     * backslash and control characters get backslash escapes, and U+2028 and U+2029 are escaped
     * because JavaScript treats them as line ends inside literals. For example, It's 5%\n becomes
     * It\'s 5%25\n with a literal backslash-n.
     */
    private String encodeStringForParam(String string) {
        char[] stringChars = string.toCharArray();
        StringBuilder sb = new StringBuilder(string.length() * 3 / 2);
        for (int i = 0; i < stringChars.length; i++) {
            char ch = stringChars[i];
            switch (ch) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '%':
                    sb.append("%25");
                    break;
                case 0x2028:
                    sb.append("\\u2028");
                    break;
                case 0x2029:
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(stringChars[i]);
            }
        }

        return sb.toString();
    }

    /**
     * Sends the payload into the page unescaped, so the caller must pass text that is already
     * valid inside single quotes.
     */
    private void fireEventToH5NoEncode(String eventName, String input) {
        if (!UIUtils.isActivityDestroyed(activity)) {
            String js = "var e =document.createEvent('CustomEvent');e.initCustomEvent('"
                    + eventName + "',true,true,'" + input
                    + "'); document.dispatchEvent(e);";

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mWebView.loadUrl("javascript:" + js);
            } else {
                mWebView.evaluateJavascript(js);
            }
        }
    }

    /**
     * Builds a bubbling, cancelable CustomEvent named eventName whose detail is the escaped input
     * string, and dispatches it on document. Before KitKat the script runs as a javascript: URL,
     * and later through evaluateJavascript. Nothing is sent once the activity is destroyed.
     */
    private void fireEventToH5(String eventName, String input) {
        if (!UIUtils.isActivityDestroyed(activity)) {
            String js = "var e =document.createEvent('CustomEvent');e.initCustomEvent('"
                    + eventName + "',true,true,'" + encodeStringForParam(input)
                    + "'); document.dispatchEvent(e);";

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mWebView.loadUrl("javascript:" + js);
            } else {
                mWebView.evaluateJavascript(js);
            }
        }
    }

    /**
     * Before the page finishes loading, and on Jelly Bean or older, back goes straight to history
     * or finish.
     */
    private void onBtnLeftClicked() {
        /**
         * 先向页面派发 miaojie.goBack 事件；页面未调用 preventDefault 时，执行原生返回。
         */
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !mPageLoadFinished) {
            checkGoBack();
        } else {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mWebView.loadUrl("javascript:"
                        + "var e =document.createEvent('CustomEvent');"
                        + "e.initCustomEvent('miaojie.goBack',true,true,{preventDefault:false}); "
                        + "document.dispatchEvent(e);");

                mWebView.loadUrl("javascript:" + "window.JsInterfaceForJsResult."
                        + "onJsGoBackEventResult(e.detail.preventDefault)");

                // The pre-KitKat answer arrives asynchronously through MJavascriptInterface. If it
                // has not come within 100 ms, mRunnable marks a timeout and goes back anyway.
                mIsJsTimeout = false;
                mHandler.postDelayed(mRunnable, 100);
            } else {
                mWebView.evaluateJavascript("var e =document.createEvent('CustomEvent');"
                        + "e.initCustomEvent('miaojie.goBack',true,true,{preventDefault:false}); "
                        + "document.dispatchEvent(e);");

                // Reads the event's preventDefault flag, which the page's listeners may set on the
                // detail object. Only the exact result "true" cancels the back; empty, "false" or
                // "null" results all go back.
                mWebView.evaluateJavascript("e.detail.preventDefault;", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (!TextUtils.isEmpty(value) && value.equals("true")) {
                            //拦截返回操作
                        } else {
                            checkGoBack();
                        }
                    }
                });
            }
        }
    }

    /**
     * Set by the timeout runnable, so a page answer arriving after 100 ms is ignored and back is
     * not performed twice.
     */
    private boolean mIsJsTimeout = false;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mIsJsTimeout = true;
            checkGoBack();
        }
    };

    /**
     * Created without an explicit Looper, so it is bound to the thread that built the fragment.
     * Messages from the JS bridge thread are handled there, on the UI thread that owns the
     * WebView.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == MSG_JS_RESULT) {
                // The timeout is cancelled as soon as an answer arrives, so checkGoBack runs at
                // most once per back press.
                mHandler.removeCallbacks(mRunnable);
                if (!mIsJsTimeout) {
                    String preventDefault = (String) msg.obj;

                    // Any answer other than the exact string "true" means the page did not prevent
                    // back.
                    if (TextUtils.isEmpty(preventDefault)
                            || (!TextUtils.isEmpty(preventDefault) && !preventDefault.equals("true"))) {
                        checkGoBack();
                    }
                }
            }
        }
    };

    /**
     * WebView history is used first. At the start of history the WebView is blanked and the
     * activity finished, and the activity is also finished when the WebView is already gone.
     */
    private void checkGoBack() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.loadUrl("about:blank");
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    /**
     * Syncs the title and error page after each load. The bar title is cleared when the WebView's
     * title is empty, about:blank, or the tail of the URL, since a page without a <title> often
     * reports its URL. A title equal to either built-in error string shows the error page.
     */
    protected void onPageLoadFinished(WebView webView, String url) {
        String title = mWebView.getTitle();
        if (!TextUtils.isEmpty(title) && !title.equalsIgnoreCase("about:blank")) {
            mTopBar.setTitle(url != null && url.endsWith(title) ? "" : title);
        } else {
            mTopBar.setTitle("");
        }
        WVUIModel wvUIModel = mWebView.getWvUIModel();
        if (wvUIModel != null) {
            Resources resources = getResources();
            if (!TextUtils.isEmpty(title) && (title.equals(resources.getString(R.string.page_can_not_open))
                    || title.equals(resources.getString(R.string.page_not_found)))) {
                mTopBar.setTitle("");
                wvUIModel.loadErrorPage();
            } else {
                wvUIModel.hideErrorPage();
            }
            // In search mode, focus is requested after the first finished load only; isFirstLoad
            // prevents later loads from stealing focus.
            if (searchMode && !isFirstLoad) {
                mTopBar.requestSearchFouce();
                isFirstLoad = true;
            }
            // Clears history after the network reload that refreshWebView started, so back cannot
            // reach the earlier locally rendered entry.
            if (shouldBack) {
                mWebView.clearHistory();
                shouldBack = false;
            }
        }
    }

    private boolean isFirstLoad = false;

    protected boolean shouldOverrideUrlLoadingDelegate(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (url.startsWith("taobao:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            // A '%' not followed by two hex digits becomes "%25" and '+' becomes "%2B" before
            // decoding. This keeps URLDecoder from throwing on "%zz" and from turning '+' into a
            // space. For example, "a+b%zz" decodes to "a+b%zz".
            url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            url = url.replaceAll("\\+", "%2B");
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (TextUtils.isEmpty(url) || !url.startsWith("miaojie://init?url=")) {
                return false;
            }
            if (url.contains("#")) {
                url = url.substring(0, url.indexOf("#"));
            }
            // After the fragment is cut off, what follows the fixed prefix is the encoded target;
            // an empty remainder is not claimed.
            url = url.substring("miaojie://init?url=".length(), url.length());
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            // The characters '-', '_' and '.' are mapped back to '+', '/' and '='. These
            // characters cannot travel safely in a URL, so the encoded text arrives in this form.
            String targetUrl = url.replaceAll("-", "+");
            targetUrl = targetUrl.replaceAll("_", "/");
            targetUrl = targetUrl.replaceAll("\\.", "=");

            // If the security component or its decrypt component is missing, the mapped text is
            // used without decryption.
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CommonApplication.application);
            if (securityGuardManager != null) {
                IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager
                        .getStaticDataEncryptComp();
                if (staticDataEncryptComp != null) {
                    targetUrl = staticDataEncryptComp.staticSafeDecrypt(2 << 3, "EXTERNAL_QR_CODE",
                            targetUrl);
                }
            }
            if (TextUtils.isEmpty(targetUrl)) {
                return false;
            }
            // A blacklisted target is not opened: the page is blanked and closed, and false is
            // returned.
            if (GlobalVar.urlBlackList != null && !GlobalVar.urlBlackList.isEmpty()) {
                if (NavUtil.isUrlRegistered(targetUrl, GlobalVar.urlBlackList)) {
                    mWebView.loadUrl("about:blank");
                    activity.finish();
                    return false;
                }
            }

            // The target is opened first, then this page is blanked and finished, so the scanned
            // link replaces the current screen.
            NavUtil.navigate(activity, targetUrl);
            mWebView.loadUrl("about:blank");
            activity.finish();
            return true;

        }
    }

    /**
     * Stores the call and the callback before dispatching, so getters and later events can use
     * them. Each known action returns true once handled. setTitle does not return, so it continues
     * down the chain and its final result comes from the parking-activity delegation. An unknown
     * action returns true only if the hosting H5ParkingFeeActivity handles it.
     */
    public boolean executeJSApi(String action, String param, WVCallBackContext callback) {
        this.action = action;
        this.param = param;
        this.callback = callback;
        jsCallBackMap.put(action, callback);
        if ("setTitle".equals(action)) {
            setTitle(param, callback);
        }
        if ("goShopDetail".equals(action)) {
            goShopDetail(param, callback);
            return true;
        }
        if ("showShareButton".equals(action)) {
            showShareButton(param, callback);
            return true;
        }
        if ("H5MenuControl".equals(action)) {
            showOverFlowMenu(param, callback);
            return true;
        }
        // nativeBack and nativeClose blank the WebView and finish the activity without consulting
        // WebView history.
        if ("nativeBack".equals(action)) {
            mWebView.loadUrl("about:blank");
            activity.finish();
            return true;
        }
        // htmlBack and goForward move through WebView history only when possible, and report the
        // action as handled either way.
        if ("htmlBack".equals(action)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
            return true;
        }
        if ("goForward".equals(action)) {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
            return true;
        }
        if ("nativeClose".equalsIgnoreCase(action)) {
            mWebView.loadUrl("about:blank");
            activity.finish();
            return true;
        }
        if ("camera_scan".equalsIgnoreCase(action)) {
            scan();
            return true;
        }
        if ("H5ScanViewController".equalsIgnoreCase(action)) {
            scanWithInput(param, callback);
            return true;
        }
        if ("H5RegisterStat".equalsIgnoreCase(action)) {
            registerStat(param, callback);
            return true;
        }
        if ("H5CommitStat".equalsIgnoreCase(action)) {
            commitStat(param, callback);
            return true;
        }
        if ("H5GetPerformanceMeasures".equalsIgnoreCase(action)) {
            getPerformanceMeausres(param, callback);
            return true;
        }
        // The picture is not taken here. Denying permission must not close the page, and the host
        // activity is asked to run its permission flow; the stored action, param and callback stay
        // available through the getters.
        if ("takePhoto".equalsIgnoreCase(action)) {
            ((PermissionCameraActivity) activity).setClosePageWhenDenied(false);
            ((H5CommonActivity) activity).executeJSApiNeedPermission();
            return true;
        }
        if ("uploadPhotos".equalsIgnoreCase(action)) {
            uploadPhoto(param, callback);
            return true;
        }
        if ("registerBroadcast".equalsIgnoreCase(action)) {
            registerBroadcast(param, callback);
            return true;
        }
        if ("sendBroadcast".equalsIgnoreCase(action)) {
            sendBroadcast(param, callback);
            return true;
        }
        if ("H5EnableRefresh".equalsIgnoreCase(action)) {
            h5EnableRefresh(param, callback);
            return true;
        }
        // Missing fields fall back to optString's empty string and optBoolean's false. Unparseable
        // JSON leaves the placeholder and keyword null and focus false, and the search box still
        // opens.
        if ("H5StartSearch".equalsIgnoreCase(action)) {
            String placeHolder = null;
            String keyword = null;
            boolean focus = false;
            try {
                JSONObject jsonObject = new JSONObject(param);
                placeHolder = jsonObject.optString("placeholder");
                keyword = jsonObject.optString("defaultValue");
                focus = jsonObject.optBoolean("focus");
            } catch (Exception e) {
                e.printStackTrace();
            }
            showSearch(keyword, placeHolder, focus);
            return true;
        }
        if ("H5StopSearch".equalsIgnoreCase(action)) {
            closeSearch();
            return true;
        }
        if ("H5SetSearchKey".equalsIgnoreCase(action)) {
            setSearch(param);
            return true;
        }
        if ("H5SetSearchHint".equalsIgnoreCase(action)) {
            setSearchHint(param);
            return true;
        }
        if ("H5OpenMJH5".equalsIgnoreCase(action)) {
            openMJH5(param);
            return true;
        }
        // Follows the same permission path as takePhoto; chooseMultiPhotos later reads the param
        // stored by this call.
        if ("chooseMultiPhotos".equalsIgnoreCase(action)) {
            ((PermissionCameraActivity) activity).setClosePageWhenDenied(false);
            ((H5CommonActivity) activity).executeJSApiNeedPermission();
            return true;
        }
        if ("H5SelectExpressAddress".equalsIgnoreCase(action)) {
            selectExpressAddress(param);
            return true;
        }
        if ("H5SetPageUTInfo".equalsIgnoreCase(action)) {
            setPageUTInfo(param);
            return true;
        }
        if ("H5OnCouponOrderPaid".equalsIgnoreCase(action)) {
            onCouponOrderPaid(param);
            return true;
        }
        // hideNavbarWhenScroll and hookSearchMode compare the action exactly, unlike most actions
        // above, which ignore letter case.
        if ("hideNavbarWhenScroll".equals(action)) {
            hideNavbarWhenScroll(param);
            return true;
        }

        if ("hookSearchMode".equals(action)) {
            hookSearchMode(param);
            return true;
        }
        // The parking page's own actions (red packet, pay) go to its activity.
        return activity instanceof H5ParkingFeeActivity
                && ((H5ParkingFeeActivity) activity).executeJSApi(action, param, callback);
    }


    /**
     * Getters for the last bridge call stored by executeJSApi; they are overwritten by every later
     * call.
     */
    public String getAction() {
        return action;
    }

    public String getParam() {
        return param;
    }

    public WVCallBackContext getCallback() {
        return callback;
    }

    /**
     * With hideNavbar "1", a touch listener hides and shows the bar on vertical drags. Any other
     * value, or unparseable JSON, removes the listener. Full-screen pages (fullscreen 1 or 2)
     * ignore a request to hide, since their bar already overlays the page.
     */
    private void hideNavbarWhenScroll(String param) {
        boolean hideTopBar = false;
        try {
            JSONObject jsonObject = new JSONObject(param);
            hideTopBar = jsonObject.optString("hideNavbar").equals("1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String fullscreenFromUri = Uri.parse(urlStr).getQueryParameter("fullscreen");
        if (hideTopBar && fullscreenFromUri != null && (fullscreenFromUri
                .equals("1") || fullscreenFromUri.equals("2"))) {
            return;
        }
        if (hideTopBar) {
            // Per-gesture state: the start point of the current touch and whether this gesture
            // already toggled the bar.
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                boolean isEffective;
                float startY = 0, startX = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = event.getY();
                            startX = event.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moves are consumed while an animation runs; the WebView does not
                            // scroll during the 200 ms toggle.
                            if (isHideInProgress || isShowInProgress) {
                                return true;
                            }
                            // Only drags that are more vertical than horizontal count.
                            if (Math.abs(startY - event.getY()) > Math.abs(startX - event.getX())) {
                                // Toggles at most once per gesture. A shown bar hides once the
                                // finger has moved up by at least HIDE_THRESHOLD. A hidden bar
                                // shows once it has moved down by at least THRESHOLD. For example,
                                // with 40 dp at density 2 (80 px), starting at y=500 the bar hides
                                // once y reaches 420.
                                if (!isEffective && !((isHide && event.getY() - startY < THRESHOLD) || (!isHide && startY - event.getY() < HIDE_THRESHOLD))) {
                                    isEffective = true;
                                    if (!isHide) {
                                        hideTopBarMode();
                                    } else {
                                        showTopBarMode();
                                    }
                                }
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            startY = 0;
                            startX = 0;
                            isEffective = false;
                            break;

                    }
                    // Returns false for every event other than a move during an animation, so the
                    // WebView still receives the touch and scrolls normally.
                    return false;
                }
            });
        } else {
            mWebView.setOnTouchListener(null);
        }

    }

    /**
     * Whether the bar is currently hidden by hide-on-scroll. It is set as soon as an animation
     * starts, not when it ends.
     */
    private boolean isHide = false;

    /**
     * Switches the bar to a tap-to-search button that only fires onClickSearchBar into the page.
     * An optional right button may have an icon drawable, found by name, which fires its uri as a
     * page event, and a title, which runs its uri through the shared URI dispatcher. Unparseable
     * JSON is caught after the mode switch may already have happened.
     */
    private void hookSearchMode(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String placeHolder = jsonObject.optString("placeHolder");
            mTopBar.switchToHookSearchMode();
            mTopBar.getHookSearchBtn().setText(placeHolder);
            mTopBar.getHookSearchBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fireEventToH5("miaojie://h5/function/onClickSearchBar", "");
                }
            });
            JSONObject rightButton = jsonObject.optJSONObject("rightButton");
            boolean dividerVisible = false;
            if (rightButton != null) {
                String icon = rightButton.optString("icon");
                String title = rightButton.optString("title");
                String uri = rightButton.optString("uri");
                Drawable drawableByName = null;
                if (!TextUtils.isEmpty(icon) && (drawableByName = ImageUtils.getDrawableByName(mTopBar.getContext(), icon)) != null) {
                    dividerVisible = true;
                    mTopBar.getHookIvRightRl().setVisibility(View.VISIBLE);
                    mTopBar.getHookIvRightRl().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fireEventToH5(uri,"");
                        }
                    });
                    mTopBar.getHookRightIv().setImageDrawable(drawableByName);
                }
                if (!TextUtils.isEmpty(title)) {
                    dividerVisible = true;
                    mTopBar.getHookTvRightRl().setVisibility(View.VISIBLE);
                    mTopBar.getHookTvRightRl().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fuck(uri);
                        }
                    });
                    mTopBar.getHookRightTv().setText(title);
                }
            }
            // Divider visibility is derived from whether any right-hand item was shown.
            mTopBar.setHookDividerViewVisibility(dividerVisible ? View.GONE : View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the bar up by its full height (calculateMarginTop) over 200 ms and pulls the web
     * container's top margin up by the same amount. For example, from a 124 px margin the margin
     * steps down to 0 as translationY goes from 0 to -124.
     */
    private void hideTopBarMode() {
        if (!isHideInProgress) {
            isHide = true;
            LogUtil.logAutoMessage("执行隐藏TopBar函数, 是否正在执行动画：" + isHideInProgress);
            int mTopbarDistance = calculateMarginTop(isVirImmerse);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTopBar, "translationY", 0, -mTopbarDistance);
            animator.setDuration(200);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewContainerLl.getLayoutParams();
            int topMargin = layoutParams.topMargin;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int lastHideOffset;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LogUtil.logAutoMessage("正在执行TopBar隐藏动画");
                    float animatedValue = (float) animation.getAnimatedValue();
                    int abs = (int) animatedValue;
                    // The margin is written only when the offset has moved further up than the
                    // last one written, so the margin never steps back down during the animation.
                    if (abs <= lastHideOffset) {
                        lastHideOffset = abs;
                        layoutParams.setMargins(0, topMargin + abs, 0, 0);
                        webViewContainerLl.setLayoutParams(layoutParams);
                    }
                }
            });
            animator.start();
            animator.addListener(new EAnimatorListenerAdapter());
        }

    }

    /**
     * Animation guards. The touch listener ignores moves while either flag is true, and each mode
     * method refuses to start again while its own flag is set.
     */
    private boolean isHideInProgress = false;
    private boolean isShowInProgress = false;

    /**
     * Slides the bar back from minus its height to 0 over 200 ms, and grows the container margin
     * from its value at start by the bar height. For example, a 0 px margin returns to 124 px when
     * the bar height is 124 px.
     */
    private void showTopBarMode() {
        if (!isShowInProgress) {
            isHide = false;
            LogUtil.logAutoMessage("执行显示TopBar函数，是否正在执行动画：" + isShowInProgress);
            int mTopbarDistance = calculateMarginTop(isVirImmerse);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTopBar, "translationY", -mTopbarDistance, 0);
            animator.setDuration(200);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewContainerLl.getLayoutParams();
            int topMargin = layoutParams.topMargin;

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int lastShowOffset;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    int newOffset = (int) animatedValue;
                    LogUtil.logAutoMessage("正在执行TopBar显示动画，插值为：" + newOffset);

                    if (newOffset >= lastShowOffset) {
                        lastShowOffset = newOffset;
                        // The margin is the starting margin plus the bar height plus the current
                        // (negative) offset, written only when the offset has not dropped below
                        // the last written value.
                        layoutParams.setMargins(0, topMargin + mTopbarDistance + newOffset, 0, 0);
                        webViewContainerLl.setLayoutParams(layoutParams);
                    }
                }
            });
            animator.addListener(new EAnimatorListenerAdapter());

            animator.start();
        }
    }

    /**
     * A missing or non-boolean enable counts as false and turns refresh off. setUpRefreshMenu then
     * shows or hides the button to match.
     */
    private void h5EnableRefresh(String param, WVCallBackContext callback) {
        try {
            final JSONObject jsonObject = new JSONObject(param);
            final boolean enable = Boolean.valueOf(jsonObject.optBoolean("enable"));
            disableRefresh = !enable;
            setUpRefreshMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用于上传图片
     */
    private H5PicUploadManager uploadManager;
    /**
     * Runs on the thread that created the fragment and answers the page's upload callback. Success
     * returns every server URL gathered in mUploadedHttpUrlMap, in completion order, as
     * cdnImageUrls. Failure returns errorCode "3".
     */
    private Handler upLoadhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_FILE_SUCCESS:
                    WVCallBackContext wvCallBackContext = (WVCallBackContext) msg.obj;
                    if (wvCallBackContext != null) {
                        try {
                            ArrayList<String> serverUrls = new ArrayList<String>();
                            // The LinkedHashMap keeps insertion order, and entries are added as
                            // uploads finish, so URL order follows completion order, not the order
                            // the page sent.
                            for (Map.Entry<String, String> entry : mUploadedHttpUrlMap.entrySet()) {
                                serverUrls.add(entry.getValue());
                            }
                            JSONArray jsonArray = new JSONArray(serverUrls);
                            JSONObject json = new JSONObject();
                            json.put("cdnImageUrls", jsonArray);
                            wvCallBackContext.success(json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            WVResult wvResult = new WVResult();
                            wvResult.addData("errorCode", "3");
                            wvResult.addData("errorMsg", "图片上传失败");
                            wvCallBackContext.error(wvResult);
                        }
                    }
                    break;

                // Each failed file sends its own error message, so one upload request can produce
                // several error answers.
                case UPLOAD_FILE_ERROR:
                    WVCallBackContext wvCallBackContext2 = (WVCallBackContext) msg.obj;
                    if (wvCallBackContext2 != null) {
                        WVResult wvResult = new WVResult();
                        wvResult.addData("errorCode", "3");
                        wvResult.addData("errorMsg", "图片上传失败");
                        wvCallBackContext2.error(wvResult);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Message codes used between the upload listeners and upLoadhandler.
     */
    public static final int UPLOAD_FILE_SUCCESS = 80054;
    public static final int UPLOAD_FILE_ERROR = 80053;

    /**
     * Work is posted to upLoadhandler, so decoding and saving run on that handler's thread after
     * the bridge call returns. Each base64 image is decoded, compressed to a JPEG under the
     * external storage "streets" folder, and collected if the file exists. The saved files are
     * then uploaded together.
     */
    private void uploadPhoto(String param, WVCallBackContext callBack) {

        upLoadhandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    JSONArray jsonArray = jsonObject.optJSONArray("base64ImagesArray");

                    if (jsonArray != null && jsonArray.length() != 0 || callBack == null) {
                        ArrayList<File> toUploadFiles = new ArrayList<File>();
                        final String fileSurfix = ".jpg";
                        String fileCacheName = "upload_pic_cache_";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String base64Str = jsonArray.optString(i);

                            // Data-URL prefixes are stripped. For example,
                            // "data:image/png;base64,AAAA" becomes "AAAA", while a bare base64
                            // string, where the index is -1, is used as is.
                            int prefixIndex = base64Str.indexOf("base64,");
                            if (prefixIndex > 0) {
                                base64Str = base64Str.substring(prefixIndex + "base64,".length());
                            }

                            Bitmap bitmap = ImageUtils.decodeBase64(base64Str);
                            // Files are named by the current milliseconds, so each name depends on
                            // when that image was saved.
                            String fileName = fileCacheName + String.valueOf(System.currentTimeMillis()) + fileSurfix;
                            String picPath = Environment.getExternalStorageDirectory()
                                    + "/" + "streets" + "/" + fileName;
                            ImageUtils.compressAndSave(bitmap, Bitmap.CompressFormat.JPEG, 1920 * 1080, picPath);
                            File f = new File(picPath);
                            if (f.exists()) {
                                toUploadFiles.add(f);
                            }
                            // The decoded bitmap is recycled right after saving, since only the
                            // file is needed for upload.
                            bitmap.recycle();
                        }
                        // If no file was written, no upload starts and the callback is not
                        // answered.
                        if (toUploadFiles.size() > 0) {
                            uploadImageToServer(toUploadFiles, callBack);
                        }
                    } else {
                        WVResult wvResult = new WVResult();
                        wvResult.addData("errorCode", "3");
                        wvResult.addData("errorMsg", "请选择需要上传图片");
                        callBack.error(wvResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Only sets the flag that lets broadcasts reach this page; the param and callback are not
     * used, and the callback is not answered.
     */
    private void registerBroadcast(String param, WVCallBackContext callback) {
        isAllowH5Msg = true;
        LogUtil.logAutoMessage("registerBroadcast");
    }

    /**
     * Posts the page's raw param on the default EventBus, so every registered subscriber receives
     * it, including this fragment's own onEventMainThread when registered.
     */
    private void sendBroadcast(String param, WVCallBackContext callback) {
        EventBus.getDefault().post(new H5MsgEvent(param));
        LogUtil.logAutoMessage("sendBroadcast");
    }

    /**
     * Under the EventBus naming convention, this runs on the main thread for each H5MsgEvent while
     * this object is registered. The data reaches this page only after registerBroadcast, but
     * HandleH5MessageManager always sees the event.
     */
    public void onEventMainThread(H5MsgEvent event) {
        LogUtil.logAuto("onEvent", isAllowH5Msg + " ：" + event);
        if (isAllowH5Msg) {
            fireEventToH5("miaojie://h5/function/broadcastToH5", event.data);
        }
        HandleH5MessageManager.dispatch(event);
    }

    /**
     * True only for URLs containing the fixed seller index path; only those pages show the seller
     * message dot.
     */
    private boolean isSellerHomePage() {
        return !TextUtils.isEmpty(urlStr) && urlStr.contains("/clmj/seller/index2.html");
    }

    /**
     * Refreshes the seller message dot when a NaviTabEvent arrives, under the EventBus naming
     * convention.
     */
    public void onEvent(NaviTabEvent event) {
        setSellerMessgeView();
    }

    /**
     * Shows the dot when the shared manager counts any seller messages. It is hidden but keeps its
     * space when the count is zero, and other pages leave it untouched.
     */
    private void setSellerMessgeView() {
        if (isSellerHomePage()) {
            if (MainMiaoTabPointManager.getInstance().getSellerMsgCount() > 0) {
                mTopBar.getIvMsgTag().setVisibility(View.VISIBLE);
            } else {
                mTopBar.getIvMsgTag().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 上传图片服务器
     */
    private void uploadImageToServer(final ArrayList<File> toUploadFiles, final WVCallBackContext callback) {
        // The map is cleared first, so a new batch's completion count starts from zero. Its size
        // reaching the file count is the signal that every upload in the batch has finished.
        mUploadedHttpUrlMap.clear();
        for (File file : toUploadFiles) {
            if (file.exists()) {
                LogUtil.logAuto(TAG, "Will upload image to server");
                UploadFileInfo fileInfo = new UploadFileInfo();
                fileInfo.setFilePath(file.getAbsolutePath());
                fileInfo.setBizCode("guangjieshenqi");

                // Each file is queued separately with the fixed business code; the listener is
                // called back per file.
                FileUploadMgr.getInstance().addTask(fileInfo,
                        new FileUploadBaseListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onError(String fileFilterPath, String errCode, String errMsg) {
                                LogUtil.logAuto("FileUploadMgr", "errType " + fileFilterPath + " ,errCode " + errCode + " ,errMsg " + errMsg);
                                Message msg = upLoadhandler.obtainMessage(UPLOAD_FILE_ERROR, callback);
                                upLoadhandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(String errType, String errMsg) {
                                LogUtil.logAuto(TAG, "Uploaded file error, "
                                        + errType + " + " + errMsg);
                            }

                            @Override
                            public void onFinish(UploadFileInfo fileInfo, String serverUrl) {
                                int[] imageSize = UIUtils.getImageSize(fileInfo.getFilePath());
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("width", imageSize[0] + "");
                                params.put("height", imageSize[1] + "");

                                serverUrl = NavUtil.appendQuery(serverUrl, params);

                                mUploadedHttpUrlMap.put(fileInfo.getFilePath(),
                                        serverUrl);
                                // Local files are deleted only when all uploads in the batch
                                // succeed. If any fails, all the saved files stay on disk.
                                if (mUploadedHttpUrlMap.size() == toUploadFiles.size()) {
                                    for (File localfile : toUploadFiles) {
                                        localfile.delete();
                                    }
                                    Message msg = upLoadhandler.obtainMessage(UPLOAD_FILE_SUCCESS, callback);
                                    upLoadhandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onFinish(String url) {

                            }
                        }, false);
            } else {
                // The first missing file stops queuing the rest, and the map can then never reach
                // the full count, so no success answer follows.
                break;
            }


        }


    }


    /**
     * mode "photo" picks from the album (type 3), "camera" uses the camera (type 2), and anything
     * else allows both (type 1). Cropping is on unless noCrop is true. Unparseable JSON keeps mode
     * "both" with cropping on.
     */
    public void takePhoto(String param, final WVCallBackContext callback) {
        String mode = "both";
        boolean needCrop = true;
        try {
            JSONObject jsonObject = new JSONObject(param);
            mode = jsonObject.optString("mode");
            needCrop = !jsonObject.optBoolean("noCrop");
        } catch (JSONException e) {

        }

        int pickType = 1;
        if (mode.equals("photo")) {
            pickType = 3;
        } else if (mode.equals("camera")) {
            pickType = 2;
        } else {
            pickType = 1;
        }

        // ChoosePicHelper keeps only the latest request; its result arrives through
        // onActivityResult and then doAfterPicChange.
        choosePicHelper = new ChoosePicHelper(activity, new ChoosePicHelper.ChoosePicListener() {
            @Override
            public void doAfterPicChange() {
                ImageItem imageItem = choosePicHelper.getLastItem();
                if (imageItem != null) {
                    if (!TextUtils.isEmpty(imageItem.getImagePath())) {
                        File file = new File(imageItem.getImagePath());
                        if (file != null && file.exists()) {
                            Bitmap bitmap;
                            // The picked image is loaded with 640 passed as the size argument,
                            // then returned to the page as a "data:image/jpg;base64," URL under
                            // base64Data.
                            bitmap = ImageUtils.loadBitmap(imageItem.getImagePath(), 640);
                            if (bitmap != null) {
                                String base64 = ImageUtils.encodeToBase64(bitmap);
                                if (TextUtils.isEmpty(base64)) {
                                    callback.error();
                                } else {
                                    String imageSrc = "data:image/jpg;base64," + base64;
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("base64Data", imageSrc);
                                        callback.success(json.toString());
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No picked item answers errorCode "2"; an empty path or missing file sends no
                    // answer at all.
                    WVResult wvResult = new WVResult();
                    wvResult.addData("errorCode", "2");
                    callback.error(wvResult);
                }
            }
        }).setSingleChoice(true).setCropEnabled(needCrop).setFilterEnabled(false).setPickMode(pickType);
        choosePicHelper.startPicking();
    }

    /**
     * Reads the mode from the param stored by the last executeJSApi call, not from an argument; an
     * unparseable param leaves "album". H5PicUploadManager handles picking and upload and receives
     * onActivityResult below.
     */
    public void chooseMultiPhotos(final WVCallBackContext callback) {
        String mode = "album";
        try {
            JSONObject jsonObject = new JSONObject(param);
            mode = jsonObject.optString("mode");
        } catch (JSONException e) {

        }
        uploadManager = new H5PicUploadManager(activity, mode);
        uploadManager.chooseAndUpload(callback);
    }

    /**
     * Plain scan with mode 2. The result comes back through onActivityResult and is passed on as a
     * local broadcast, not through a bridge callback.
     */
    private void scan() {
        Intent intent = new Intent();
        intent.setClass(activity, HuoYanActivity.class);
        intent.putExtra("scan_mode", 2);
        activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Opens the receipt scanner with page-supplied texts, which are empty strings when missing. It
     * shares REQUEST_CODE_SCAN, so its result takes the same broadcast path as scan.
     */
    private void scanWithInput(String param, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String navTitle = jsonObject.optString("navTitle");
            String tip = jsonObject.optString("tip");
            String manualTip = jsonObject.optString("manualTip");
            String inputTip = jsonObject.optString("inputTip");
            String inputPlaceholder = jsonObject.optString("inputPlaceholder");
            Intent intent = new Intent();
            intent.setClass(activity, ParkingScanReceiptActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("NAV_TITLE", navTitle);
            bundle.putString("TIP", tip);
            bundle.putString("MANUAL_TIP", manualTip);
            bundle.putString("INPUT_TIP", inputTip);
            bundle.putString("INPUT_PLACEHOLDER", inputPlaceholder);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so registrations are remembered across fragment instances for the whole process. A
     * page registering the same module and point again is answered with success without calling
     * AppMonitor.register.
     */
    static Set<String> registeredStatSet = new HashSet<String>();

    /**
     * Expects module, monitorPoint and a measures array, with dimensions optional. A missing
     * required field throws and answers the page with the error text.
     */
    private void registerStat(String jsonString, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String module = jsonObject.getString("module");
            String monitorPoint = jsonObject.getString("monitorPoint");

            if (registeredStatSet.contains(module + monitorPoint)) {
                callback.success();
                return;
            }

            JSONArray dimensionsArray = jsonObject.optJSONArray("dimensions");
            JSONArray measuresArray = jsonObject.getJSONArray("measures");
            DimensionSet dimensions = null;
            if (dimensionsArray != null) {
                dimensions = DimensionSet.create();
                for (int i = 0; i < dimensionsArray.length(); ++i) {
                    dimensions.addDimension(dimensionsArray.getString(i));
                }
            }
            MeasureSet measures = MeasureSet.create();
            for (int i = 0; i < measuresArray.length(); ++i) {
                measures.addMeasure(measuresArray.getString(i));
            }

            if (dimensions != null) {
                AppMonitor.register(module, monitorPoint, measures, dimensions);
            } else {
                AppMonitor.register(module, monitorPoint, measures);
            }

            registeredStatSet.add(module + monitorPoint);
            callback.success();
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.toString());
        }

    }

    /**
     * Returns the two timestamps, whether this load was rendered natively, and the WebView's
     * cached resource count.
     */
    private void getPerformanceMeausres(String jsonString, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nativeInitTime", nativeInitTime);
            jsonObject.put("loadHtmlTime", loadHtmlTime);
            jsonObject.put("nativeRender", isLocalRender());
            jsonObject.put("cachedResNum", mWebView.cachedResNum);
            callback.success(jsonObject.toString());
        } catch (Exception e) {
            callback.error(e.toString());
        }

    }

    /**
     * Expects measureValues as [name, number] pairs and optional dimensionValues as [name, value]
     * pairs. For example, {"module":"m","monitorPoint":"p","measureValues":[["cost",12.5]]}
     * commits cost=12.5 with no dimensions.
     */
    public void commitStat(String jsonString, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray dimensionValuesArray = jsonObject.optJSONArray("dimensionValues");
            JSONArray measureValuesArray = jsonObject.getJSONArray("measureValues");
            String module = jsonObject.getString("module");
            String monitorPoint = jsonObject.getString("monitorPoint");


            DimensionValueSet dimensionValueSet = null;
            if (dimensionValuesArray != null) {
                dimensionValueSet = DimensionValueSet.create();

                for (int i = 0; i < dimensionValuesArray.length(); ++i) {
                    JSONArray jsonArray = dimensionValuesArray.getJSONArray(i);
                    dimensionValueSet.setValue(jsonArray.getString(0), jsonArray.getString(1));
                }
            }

            MeasureValueSet measureValueSet = MeasureValueSet.create();

            for (int i = 0; i < measureValuesArray.length(); ++i) {
                JSONArray jsonArray = measureValuesArray.getJSONArray(i);
                measureValueSet.setValue(jsonArray.getString(0), jsonArray.getDouble(1));
            }

            AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
            callback.success();
        } catch (Exception e) {
            callback.error(e.toString());
            e.printStackTrace();
        }

    }

    /**
     * A missing title falls back to the WebView's current title; unparseable JSON answers with an
     * error.
     */
    private void setTitle(final String param, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String newTitle = jsonObject.optString("title", mWebView.getTitle());
            mTopBar.setTitle(newTitle);
            callback.success();
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * A missing mallId or shopId is passed as 0. The shop screen is always opened with shop_type
     * 3.
     */
    private void goShopDetail(final String param, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            long mallId = jsonObject.optLong("mallId", 0);
            long shopId = jsonObject.optLong("shopId", 0);

            Intent intent = new Intent();
            intent.setClass(activity, ShopDetailActivity.class);
            intent.putExtra("shop_type", 3);
            intent.putExtra("mall_id_key", mallId);
            intent.putExtra("shop_id_key", shopId);
            this.startActivity(intent);
            callback.success();
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * Any parsing problem inside setOverFlowMenu is answered with an error rather than thrown back
     * to the bridge.
     */
    private void showOverFlowMenu(final String param, WVCallBackContext callback) {
        try {
            setOverFlowMenu(param);
            callback.success();
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * The button's visibility follows show, but phaseUrl must find a complete share payload in
     * action, otherwise the button is hidden and an error returned. The click handler reads the
     * share fields at click time.
     */
    private void showShareButton(final String param, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            boolean show = jsonObject.optBoolean("show");
            mTopBar.getIvRightParent().setVisibility(show ? View.VISIBLE : View.GONE);
            String action = jsonObject.optString("action");
            if (!phaseUrl(action)) {
                mTopBar.getIvRightParent().setVisibility(View.GONE);
                callback.error();
            } else {
                mTopBar.getIvRight().setText(R.string.topbar_share);
                mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.logAuto(TAG, "On sharing clicked");
                        Properties properties = new Properties();
                        properties.put("url", "" + mShareUrl);
                        TBSUtil.commitEvent(activity, "PageShare", properties);
                        shareSdk.title(mShareTitle).image(mShareImage).content(mShareContent).url(mShareUrl).description(mShareDescription);
                        mShareView.showBottomMenu();
                    }
                });
                callback.success();
            }
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Turns the bar into a search box wired to page events: text changes, focus, blur and the
     * keyboard search key. The listeners are added on each call.
     */
    private void showSearch(String defaultValue, String placeHolder, boolean focus) {
        mTopBar.switchToSearchPattern();
        mTopBar.getSearchEdt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the page has loaded successfully, typing reloads it instead. In search
                // mode this rebuilds the URL with the typed keyword.
                if (mWebView.loadSuc) {
                    String param = s.toString();
                    fireEventToH5("miaojie://h5/function/onSearchKeyChanged", param.trim());
                } else {
                    loadWebView();
                }

            }
        });
        // In search-mode launches, cancel closes the whole screen. Otherwise the page's pending
        // H5StartSearch callback is answered, and false lets the bar handle the cancel itself.
        mTopBar.setSearchListener(new SearchTopBar.SearchListener() {
            @Override
            public boolean onCancel() {
                if (searchMode) {
                    getActivity().finish();
                    return true;
                }
                if (jsCallBackMap.get("H5StartSearch") != null) {
                    jsCallBackMap.get("H5StartSearch").success();
                }
                return false;
            }
        });
        if (!TextUtils.isEmpty(placeHolder)) {
            mTopBar.getSearchEdt().setHint(placeHolder);
        }
        if (!TextUtils.isEmpty(defaultValue)) {
            mTopBar.getSearchEdt().setText(defaultValue);
        }
        mTopBar.getSearchEdt().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    fireEventToH5("miaojie://h5/function/onSearchFieldFocus", "");
                } else {
                    fireEventToH5("miaojie://h5/function/onSearchFieldBlur", "");
                }
            }
        });
        mTopBar.getSearchEdt().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    fireEventToH5("miaojie://h5/function/onSearchEnterKey","");
                    return true;
                }
                return false;
            }
        });
    }

    private void closeSearch() {
        mTopBar.closeSearchPattern();
    }

    /**
     * Unparseable JSON returns before anything changes. The trimmed keyword goes to the page
     * before the box text is set.
     */
    private void setSearch(String param) {
        String keyword = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            keyword = jsonObject.optString("keyword");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        fireEventToH5("miaojie://h5/function/onSearchKeyChanged", keyword.trim());
        mTopBar.getSearchEdt().setText(keyword);
    }

    /**
     * An unparseable param leaves hint null, which clears the hint.
     */
    private void setSearchHint(String param) {
        String hint = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            hint = jsonObject.optString("hint");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTopBar.getSearchEdt().setHint(hint);
    }

    /**
     * The chosen address returns in onActivityResult and is answered through the
     * H5SelectExpressAddress callback stored by executeJSApi.
     */
    private void selectExpressAddress(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String addressId = jsonObject.optString("addressId", "");
            NavUtil.navigateWithFlags(getActivity(), "miaojie://deliverAddress?selAddressId=" + addressId, REQUSET_LOGISTICS_MANAGER_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the page name, which may become empty, and rebuilds the properties from the params
     * JSON string. For example, "{\"shop\":\"12\"}" gives shop=12. An empty params value sets the
     * properties to null, so enterPage later falls back to the URL.
     */
    private void setPageUTInfo(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            mUTPageName = jsonObject.optString("page", "");
            String paramString = jsonObject.optString("params", "");
            mUTPageProperties = null;
            if (!TextUtils.isEmpty(paramString)) {
                JSONObject jsonParam = new JSONObject(paramString);
                Properties properties = new Properties();
                Iterator<String> sIterator = jsonParam.keys();
                while (sIterator.hasNext()) {
                    String key = sIterator.next();
                    String value = jsonParam.getString(key);
                    properties.put(key, value);
                }
                mUTPageProperties = properties;
            }
            TBSUtil.updatePageName2(this, mUTPageName);
            TBSUtil.updatePageProperties2(this, mUTPageProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing fields default to 0 and -1, so the purchase event is posted only for a positive
     * snapshot and the points event only for a remaining balance of zero or more.
     */
    private void onCouponOrderPaid(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            long snapshotId = jsonObject.optLong("snapshotId");
            long point = jsonObject.optLong("remainPoints", -1);
            if (snapshotId > 0) {
                EventBus.getDefault().post(new BuyCouponSuccessEvent(snapshotId));
            }
            if (point >= 0) {
                EventBus.getDefault().post(new ExchangePointsSuccess(point));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders the page synchronously through RenderHtml and opens a new H5CommonActivity with the
     * URL and the HTML, if any. That activity's fragment then loads the HTML locally, or the URL
     * directly when the HTML is empty.
     */
    private void openMJH5(String param) {
        String url = null;
        String data = null;
        String title = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            url = jsonObject.optString("url");
            data = jsonObject.optString("params");
            title = jsonObject.optString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(url)) {
            String html = RenderHtml.getInstance().getHtml(activity, url, data, title);
            Intent nativeIntent = new Intent(getActivity(), H5CommonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", url);
            if (!TextUtils.isEmpty(html)) {
                bundle.putString("load_data_key", html);
            }
            nativeIntent.putExtras(bundle);
            startActivity(nativeIntent);
        }
    }

    /**
     * Shared drop-down menu. setOverFlowMenu dismisses and drops it before each rebuild, and
     * onDestroy dismisses it if still showing.
     */
    private ActionMenu overFlowMenu;

    private void setOverFlowMenu(String param) {
        LogUtil.logAuto("H5Topbar", "setOverFlowMenu");
        if (!TextUtils.isEmpty(param)) {

            if (overFlowMenu != null) {
                overFlowMenu.dismiss();
                overFlowMenu = null;
            }

            List<OverFlowMenuModel> overFlowList = JSON.parseArray(param, OverFlowMenuModel.class);

            if (overFlowList.size() > 0) {
                OverFlowMenuModel overFlowMenuModel = overFlowList.get(0);
                if (overFlowMenuModel != null) {
                    int msgCount = 0;
                    if (!TextUtils.isEmpty(overFlowMenuModel.uri) && overFlowMenuModel.uri.startsWith("miaojie://h5/function")) {
                        if (overFlowMenuModel.uri.equalsIgnoreCase("miaojie://h5/function/noRefresh")) {
                            disableRefresh = true;
                            setUpRefreshMenu();
                        } else if (overFlowMenuModel.uri.equals("miaojie://h5/function/share")) {
                            initRightTop();
                            mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
                            mTopBar.getIvRight().setText(R.string.topbar_share);
                            mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtil.logAuto(TAG, "On sharing clicked");
                                    Properties properties = new Properties();
                                    properties.put("url", "" + mShareUrl);
                                    TBSUtil.commitEvent(activity, "PageShare", properties);
                                    shareSdk.title(mShareTitle).image(mShareImage).content(mShareContent).url(mShareUrl).description(mShareDescription);
                                    mShareView.showBottomMenu();
                                }
                            });
                        } else if (overFlowMenuModel.uri.equalsIgnoreCase("miaojie://h5/function/menu")) {
                            // More than one sub-action shows a "more" button opening the
                            // drop-down. Exactly one becomes a direct right-hand button: a title
                            // gives a text button, or failing that, an icon gives a glyph button.
                            if (overFlowMenuModel.context != null && overFlowMenuModel.context.subActions != null && overFlowMenuModel.context.subActions.size() != 0) {

                                initRightTop();
                                if (overFlowMenuModel.context.subActions.size() > 1) {
                                    mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
                                    mTopBar.getIvRight().setText(R.string.topbar_more);
                                    if (overFlowMenu == null) {
                                        overFlowMenu = new ActionMenu(activity, new ActionMenu.ActionListener() {

                                            @Override
                                            public void action(OverFlowMenuModel.Action action) {
                                                fuck(action.uri);
                                            }
                                        });
                                    }
                                    overFlowMenu.setAction(overFlowMenuModel.context.subActions);
                                    mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!overFlowMenu.isShowing()) {
                                                overFlowMenu.showBottomMenu();
                                            }
                                        }
                                    });
                                } else {
                                    // The single action's URI is stored as the view tag, and
                                    // menuListner reads it back on click.
                                    OverFlowMenuModel.Action action = overFlowMenuModel.context.subActions.get(0);
                                    if (action != null) {
                                        if (!TextUtils.isEmpty(action.title)) {
                                            mTopBar.getTvRightParent().setVisibility(View.VISIBLE);
                                            mTopBar.getTvRight().setText(action.title);
                                            mTopBar.getTvRightParent().setTag(action.uri);
                                            mTopBar.getTvRightParent().setOnClickListener(menuListner);
                                        } else if (!TextUtils.isEmpty(action.icon)) {
                                            mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
                                            mTopBar.getIvRightParent().setTag(action.uri);
                                            mTopBar.getIvRightParent().setOnClickListener(menuListner);
                                            mTopBar.getIvRight().setText(getIconByString(action.icon));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The badge count is read only when the model has a context; otherwise it
                        // stays 0 and hides the badge.
                        if (overFlowMenuModel.context != null) {
                            msgCount = overFlowMenuModel.count;
                        }
                        setRightMenu(overFlowMenuModel.icon, overFlowMenuModel.title, overFlowMenuModel.uri, msgCount);
                    }

                }
            }
        }

    }

    /**
     * Shared click handler for tagged right-hand buttons. It closes any open drop-down and sends
     * the view's tag URI through the shared URI dispatcher.
     */
    private View.OnClickListener menuListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (overFlowMenu != null) {
                overFlowMenu.dismiss();
            }
            String uriString = (String) v.getTag();
            fuck(uriString);
        }
    };

    private void fuck(String uriString) {
        if (uriString != null) {
            if (uriString.startsWith("miaojie://h5/function")) {
                if (uriString.equalsIgnoreCase("miaojie://h5/function/logout")) {
                    SettingsActivity.logOut(activity);
                } else if (uriString.equalsIgnoreCase("miaojie://h5/function/returnBack")) {
                    mWebView.loadUrl("about:blank");
                    activity.finish();
                } else if (uriString.equals("miaojie://h5/function/share")) {
                    Properties properties = new Properties();
                    properties.put("url", "" + mShareUrl);
                    TBSUtil.commitEvent(activity, "PageShare", properties);
                    shareSdk.title(mShareTitle).image(mShareImage).content(mShareContent).url(mShareUrl).description(mShareDescription);
                    mShareView.showBottomMenu();
                } else {
                    fireEventToH5(uriString, "");
                }

            } else {
                NavUtil.navigate(activity, uriString);
            }
        }

    }

    /**
     * Hides both right-hand slots, so each new menu setup starts with exactly the buttons it
     * enables.
     */
    private void initRightTop() {
        LogUtil.logAuto("H5Topbar", "initRightTop");
        mTopBar.getIvRightParent().setVisibility(View.GONE);
        mTopBar.getTvRightParent().setVisibility(View.GONE);
    }

    /**
     * Maps the two supported icon names, in any letter case, to glyph strings; any other name
     * gives -1.
     */
    private int getIconByString(String icon) {
        if (icon.equalsIgnoreCase("search_icon")) {
            return R.string.topbar_search;
        } else if (icon.equalsIgnoreCase("store_message")) {
            return R.string.topbar_msg_icon;
        }
        return -1;
    }

    private void registerShareHandler() {
        NavUtil.registerPreprocessor("miaojie://share", new Nav.NavPreprocessor() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
                String url = "", pic = "", content = "", title = "", description = "";
                try {
                    url = params.get("url");
                    pic = params.get("pic");
                    content = params.get("content");
                    title = params.get("title");
                    description = params.get("description");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pic) && (!(TextUtils.isEmpty(content)) || !(TextUtils.isEmpty(title)) || !(TextUtils.isEmpty(description)))) {
                    Properties properties = new Properties();
                    properties.put("url", "" + url);
                    TBSUtil.commitEvent(activity, "PageShare", properties);
                    shareSdk.title(title).image(pic).content(content).url(url).description(description);
                    mShareView.showBottomMenu();
                    return false;
                }
                return false;
            }
        });
    }

    private void unRegisterShareHandler() {
        NavUtil.unregisterPreprocessor("miaojie://share");
    }


    /**
     * Every requested key starts as "". The query after the first '?' is split on '&', each piece
     * is decoded using the same %-fixing as the URL override, and a key takes the text after
     * "key=". For example, ["title","pic"] with "s?title=Hi%20there&pic=a.png" gives title "Hi
     * there" and pic "a.png".
     */
    public HashMap<String, String> getParaFromUrl(String[] para, String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        for (int i = 0; i < para.length; i++) {
            hashMap.put(para[i], "");
        }
        String param = url.substring(url.indexOf("?") + 1);
        String[] array = param.split("&");
        for (int j = 0; j < array.length; j++) {
            try {
                String str = array[j];
                str = str.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                str = str.replaceAll("\\+", "%2B");
                str = URLDecoder.decode(str, "UTF-8");
                for (int k = 0; k < para.length; k++) {
                    if (str.contains(para[k] + "=")) {
                        hashMap.put(para[k], str.substring((para[k] + "=").length()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }


    /**
     * Copies the parsed share payload into the share fields. It returns true only when url and pic
     * are present along with at least one of content, title or description.
     */
    private boolean phaseUrl(String url) {
        HashMap<String, String> hashMap = getParaFromUrl(new String[]{"url", "pic", "content", "title", "description"}, url);
        if (url == null) {
            return false;
        } else {
            try {
                mShareUrl = hashMap.get("url");
                mShareImage = hashMap.get("pic");
                mShareContent = hashMap.get("content");
                mShareTitle = hashMap.get("title");
                mShareDescription = hashMap.get("description");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(mShareUrl) && !TextUtils.isEmpty(mShareImage) && ((!TextUtils.isEmpty(mShareContent)) ||
                    (!TextUtils.isEmpty(mShareTitle)) || (!TextUtils.isEmpty(mShareDescription)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes each result to whoever is waiting. The file chooser gets the picked Uri, or null on
     * cancel or failure. A scan is broadcast locally. A chosen address answers the stored bridge
     * callback. The picture helpers and the share component then also get every result, whatever
     * its request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == REQUEST_CODE_SCAN) {
            String stringExtra = null;
            if (intent != null) {
                ScanResultInfo scanResultInfo = (ScanResultInfo) intent.getSerializableExtra("scan_result");
                if (scanResultInfo != null) {
                    stringExtra = scanResultInfo.codeString;
                }
            }
            // The scanned text, or null when cancelled or empty, is passed on as a local
            // broadcast; whatever answers the page listens for this action.
            Intent wvResultIntent = new Intent("wvorder.js.scan.result");
            wvResultIntent.putExtra("scan_result", stringExtra);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(wvResultIntent);
        } else if (requestCode == REQUSET_LOGISTICS_MANAGER_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            LogisticsAddressinfo logisticsAddressinfo = (LogisticsAddressinfo) intent.getSerializableExtra("SEL_ADDRESS");
            JSONObject json = new JSONObject();
            try {
                json.put("value", JSON.toJSONString(logisticsAddressinfo));
                WVCallBackContext wvCallBackContext = jsCallBackMap.get("H5SelectExpressAddress");
                if (wvCallBackContext != null) {
                    wvCallBackContext.success(json.toString());
                }
            } catch (Exception e) {

            } finally {
                jsCallBackMap.remove("H5SelectExpressAddress");
            }
        }

        if (choosePicHelper != null) {
            choosePicHelper.onActivityResult(requestCode, resultCode, intent);
        }

        if (uploadManager != null) {
            uploadManager.onActivityResult(requestCode, resultCode, intent);
        }

        shareSdk.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Upload callback held between the file chooser's start and its result.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Latest picture helper from takePhoto; also saves and restores state and receives activity
     * results.
     */
    ChoosePicHelper choosePicHelper;

    /**
     * Exposed to the page under the name JsInterfaceForJsResult. Calls arrive on the WebView's
     * bridge thread, so the answer is posted to mHandler instead of touching views here.
     */
    public class MJavascriptInterface {
        @JavascriptInterface
        public void onJsGoBackEventResult(final String preventDefault) {
            if (preventDefault != null) {
                Message msg = mHandler.obtainMessage(MSG_JS_RESULT, preventDefault);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Shared by both bar animations, but it toggles only isShowInProgress, true at start and false
     * at end, and the touch listener reads it to ignore moves meanwhile.
     */
    class EAnimatorListenerAdapter extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            isShowInProgress = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LogUtil.logAutoMessage("执行TopBar显示动画结束");
            isShowInProgress = false;
        }
    }

}
