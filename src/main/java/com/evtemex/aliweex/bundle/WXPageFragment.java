/*
 * Hosts one Weex page inside a support fragment. It builds a top bar and a frame for the rendered
 * view, then renders either an inline template or a bundle loaded by URL. The static factories
 * pack arguments into a Bundle, onCreateView copies them into fields, onViewCreated builds the
 * error controller, and onActivityCreated picks the render path: a direct template, a URL load
 * with cache-busting in debug setups, or a cached template looked up by page name. One
 * WXSDKInstance is shared by all paths, is recreated on refresh or reload, and receives the
 * fragment's lifecycle calls. EventBus events, local broadcasts and top bar clicks become events
 * fired on the page's root component.
 */
package com.evtemex.aliweex.bundle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.aliweex.utils.WXUIModel;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXRenderErrorCode;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXLogUtils;
import com.ut.mini.UTAnalytics;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.aliweex.Constants;
import com.evtemex.aliweex.WXAnalyzerDelegate;
import com.evtemex.aliweex.activity.WXPageActivity;
import com.evtemex.aliweex.adapter.adapter.ActivityNavBarSetter;
import com.evtemex.aliweex.cache.IWeexManager;
import com.evtemex.aliweex.cache.WeexManager;
import com.evtemex.aliweex.event.ScrollEvent;
import com.evtemex.aliweex.utils.URLUtil;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.BackgroundToForgroundEvent;
import com.evtemex.fragment.BaseContainerFragment;
import com.evtemex.model.H5MsgEvent;
import com.evtemex.tlog.WeexLog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a BaseActivity, because onAttach casts the context to it. The
 * lifecycle order onAttach, onCreate, onCreateView, onViewCreated, onActivityCreated matters,
 * since each step fills state that the next one reads.
 */
public class WXPageFragment extends BaseContainerFragment {

    private static final String TAG = "WXPageFragment";
    /**
     * createInstanceByParam looks up this tag to reuse an existing fragment; it is a mutable
     * static, so changing it affects every later lookup.
     */
    public static String FRAGMENT_TAG = "weex_page";
    /**
     * Event type fired to the page when any of the right-side top bar items is tapped.
     */
    private static final String CLICKRIGHTITEM = "clickrightitem";
    /**
     * Argument keys: createInstanceByParam writes the string values only when they are non-empty,
     * and onCreateView reads them back, so the keys used for writing and reading must stay in
     * step.
     */
    public static String FRAGMENT_ARG_BUNDLE_URL = "arg_bundle_url";
    public static String FRAGMENT_ARG_RENDER_URL = "arg_render_url";
    public static String FRAGMENT_ARG_TEMPLATE = "arg_template";
    public static String FRAGMENT_ARG_CUSTOM_OPT = "arg_custom_opt";
    public static String FRAGMENT_ARG_INIT_DATA = "arg_init_data";
    public static String FRAGMENT_ARG_SHOW_BACK_BTN = "arg_show_back_btn";
    public static String FRAGMENT_ARG_GRAY_TOPBAR_STYLE = "arg_gray_topbar_style";
    /**
     * Message shown for invalid or missing URLs and, in debug builds, for render errors that have
     * no more specific handling.
     */
    private final static String error_tips = "加载失败，请重试";

    /**
     * Used for analytics in onResume and passed as the bundleUrl render option; it may differ from
     * mRenderUrl, which is the URL actually loaded.
     */
    private String mBundleUrl;
    private String mRenderUrl;
    private String mTemplate;
    private Map<String, Object> mCustomOpt;
    private String mInitData;
    private boolean mShowBackBtn;
    private boolean mGrayTopbarStyle;

    /**
     * Shared render instance: null before onAttach, replaced by createSDKInstance on refresh or
     * reload, and checked for a live context before most lifecycle forwards.
     */
    private WXSDKInstance mWXSDKInstance;
    protected BaseActivity mContext;

    /**
     * Frame that holds the error stub, the RenderContainer and, once rendered, the Weex view at
     * index 0.
     */
    private FrameLayout mRootView;
    private TopBar mTopBar;
    /**
     * Optional host hooks; WXRenderListenerImp forwards callbacks to it and lets it wrap the
     * rendered view.
     */
    private WXRenderListenerAdapter mRenderListener;

    private WXErrorController mWXErrorController;
    /**
     * Built once from the first rendered view's context and kept across later re-renders.
     */
    private WXUIModel mWXUIModel;

    /**
     * Set in registerBroadcastReceiver and cleared in unregisterBroadcastReceiver;
     * DefaultBroadcastReceiver calls them for the two debug actions.
     */
    private WXReloadListener mReloadListener;
    private WXRefreshListener mRefreshListener;
    /**
     * 广播接收者，用于接收debug模式下的刷新和重载动作
     */
    private BroadcastReceiver receiver;

    /**
     * URL-based factory with explicit top bar options; no template is set, so onActivityCreated
     * takes the URL path.
     */
    public static Fragment newInstanceWithRenderUrl(FragmentActivity activity, Class<? extends WXPageFragment> fragmentClass, String bundleUrl, String renderUrl, boolean showBackBtn, boolean grayTopbarStyle) {
        return createInstanceByParam(activity, fragmentClass, null, null, bundleUrl, renderUrl, null, null, showBackBtn, grayTopbarStyle);
    }

    /**
     * Same as the full URL factory, with the back button shown and the white (non-gray) top bar
     * style.
     */
    public static Fragment newInstanceWithRenderUrl(FragmentActivity activity, Class<? extends WXPageFragment> fragmentClass, String bundleUrl, String renderUrl) {
        return createInstanceByParam(activity, fragmentClass, null, null, bundleUrl, renderUrl, null, null, true, false);
    }

    /**
     * URL-based factory that also carries extra render options and initial data, with the default
     * top bar settings.
     */
    public static Fragment newInstanceWithRenderUrl(FragmentActivity activity, Class<? extends WXPageFragment> fragmentClass, String bundleUrl, String renderUrl, HashMap<String, Object> customOpt, String initData) {
        return createInstanceByParam(activity, fragmentClass, null, null, bundleUrl, renderUrl, customOpt, initData, true, false);
    }

    /**
     * Template-based factory; a non-empty template makes onActivityCreated render it directly and
     * skip all URL handling.
     */
    public static Fragment newInstanceWithRenderTemplate(FragmentActivity activity, Class<? extends WXPageFragment> fragmentClass, String template) {
        return createInstanceByParam(activity, fragmentClass, template, null, null, null, null, null, true, false);
    }

    public static Fragment newInstanceWithRenderTemplate(FragmentActivity activity, Class<? extends WXPageFragment> fragmentClass, String template, HashMap<String, Object> customOpt, String initData) {
        return createInstanceByParam(activity, fragmentClass, template, null, null, null, customOpt, initData, true, false);
    }

    /**
     * Returns the fragment already registered under FRAGMENT_TAG if one exists, and in that case
     * every passed argument is ignored. Otherwise it builds the argument bundle and instantiates
     * the given subclass by name, so the subclass needs a public no-argument constructor.
     */
    private static Fragment createInstanceByParam(FragmentActivity activity, Class<? extends WXPageFragment> fragmentClass, String template, String pagePath, String bundleUrl, String renderUrl, HashMap<String, Object> customOpt, String initData, boolean showBackBtn, boolean grayTopbarStyle) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            Bundle data = new Bundle();
            // Null and empty strings are left out, so onCreateView reads them back as null.
            if (!TextUtils.isEmpty(template)) {
                data.putString(FRAGMENT_ARG_TEMPLATE, template);
            }
            if (!TextUtils.isEmpty(bundleUrl)) {
                data.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
            }
            if (!TextUtils.isEmpty(renderUrl)) {
                data.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
            }
            if (customOpt != null) {
                // Stored as Serializable; onCreateView casts it back to a Map.
                data.putSerializable(FRAGMENT_ARG_CUSTOM_OPT, customOpt);
            }
            if (!TextUtils.isEmpty(initData)) {
                data.putString(FRAGMENT_ARG_INIT_DATA, initData);
            }
            data.putBoolean(FRAGMENT_ARG_SHOW_BACK_BTN, showBackBtn);
            data.putBoolean(FRAGMENT_ARG_GRAY_TOPBAR_STYLE, grayTopbarStyle);
            fragment = Fragment.instantiate(activity, fragmentClass.getName(), data);
        }
        return fragment;
    }

    public void setRenderListener(WXRenderListenerAdapter renderListener) {
        this.mRenderListener = renderListener;
    }

    /**
     * Renders inline template source; an empty template is a no-op and does not even create the
     * instance. The options always carry bundleUrl first, and customOpt entries are copied over
     * it, so a customOpt key named bundleUrl wins. Example: empty mBundleUrl and customOpt {a=1}
     * give {bundleUrl=default name, a=1}.
     */
    public void startRenderByTemplate(String pageName, String template, Map<String, Object> customOpt, String initData) {
        if (!TextUtils.isEmpty(template)) {
            // Makes sure an instance exists before rendering; this relies on mContext having been
            // set by onAttach.
            initSDKInstance();
            this.mCustomOpt = customOpt;
            this.mInitData = initData;
            this.mTemplate = template;
            Map<String, Object> newOpt = new HashMap<>();
            String bundleUrl = mBundleUrl;
            // Without a bundle URL, a fixed default name is passed as the bundleUrl option.
            if (TextUtils.isEmpty(bundleUrl)) {
                bundleUrl = "miaojieWeex";
            }
            newOpt.put("bundleUrl", bundleUrl);
            if (customOpt != null) {
                for (String key : customOpt.keySet()) {
                    newOpt.put(key, customOpt.get(key));
                }
            }
            mWXSDKInstance.render(pageName, template, newOpt, initData, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Loads and renders the bundle at renderUrl, and stores every input so refresh and reload can
     * repeat the call; an empty renderUrl is a no-op. Example: bundleUrl null and renderUrl r give
     * the option bundleUrl=r.
     */
    public void startRenderByUrl(String pageName, Map<String, Object> customOpt, String initData, String bundleUrl, String renderUrl) {
        if (!TextUtils.isEmpty(renderUrl)) {
            initSDKInstance();
            this.mBundleUrl = bundleUrl;
            this.mRenderUrl = renderUrl;
            this.mCustomOpt = customOpt;
            this.mInitData = initData;
            Map<String, Object> newOpt = new HashMap<>();
            String finalBundleUrl = bundleUrl;
            if (TextUtils.isEmpty(finalBundleUrl)) {
                finalBundleUrl = renderUrl;
            }
            newOpt.put("bundleUrl", finalBundleUrl);
            if (customOpt != null) {
                for (String key : customOpt.keySet()) {
                    newOpt.put(key, customOpt.get(key));
                }
            }
            // With APPEND_ASYNC the SDK renders in the background; results arrive through
            // WXRenderListenerImp.
            mWXSDKInstance.renderByUrl(pageName, renderUrl, newOpt, initData, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Deprecated
    public void startRenderWXByUrl(String bundleUrl, String renderUrl) {
        // The page name comes from the stored mRenderUrl, not from the renderUrl argument, and the
        // current options and initial data are reused.
        String pageName = URLUtil.getPageName(mRenderUrl);
        startRenderByUrl(pageName, mCustomOpt, mInitData, bundleUrl, renderUrl);
    }

    /**
     * Dispatches an event to the page's root component; if there is no instance or nothing has
     * been rendered yet, the event is dropped.
     */
    public void fireEvent(String type, Map<String, Object> params) {
        if (mWXSDKInstance != null && mWXSDKInstance.getRootComponent() != null) {
            WXSDKManager.getInstance().fireEvent(mWXSDKInstance.getInstanceId(), mWXSDKInstance.getRootComponent().getRef(),
                    type, params);
        }
    }

    /**
     * Registers for EventBus delivery of the onEventMainThread handlers and for the debug
     * broadcasts; onDestroy undoes both. The isRegistered check prevents EventBus from rejecting a
     * second registration of the same object.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Uses mContext, which onAttach has already set, because attach precedes create in the
        // fragment lifecycle.
        registerBroadcastReceiver();
    }

    /**
     * The cast throws ClassCastException for a host that is not a BaseActivity. mContext is set
     * before initSDKInstance because that method creates nothing while mContext is null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = (BaseActivity) context;
        initSDKInstance();
    }

    // 判断获取到的url是不是一个html页面
    private boolean isHtml(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("<");
    }

    /**
     * Chooses how to render once the views exist. A template wins outright; otherwise a render URL
     * is required, or the error view is shown. URLs with wh_weex=true or a pageName take the
     * page-name path, and other URLs render by URL only when both the bundle and render URLs are
     * set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(mTemplate)) {
            startRenderByTemplate(mRenderUrl, mTemplate, mCustomOpt, mInitData);
        } else if (!TextUtils.isEmpty(mRenderUrl)) {
            try {
                Uri renderUri = Uri.parse(mRenderUrl);
                if (renderUri != null) {
                    // Example: "...?wh_weex=true" without pageName reaches the check below and
                    // shows the error, while "...?pageName=home" goes ahead even without wh_weex.
                    boolean isWXProtocol = renderUri.getBooleanQueryParameter("wh_weex", false);
                    String pageName = renderUri.getQueryParameter("pageName");
                    boolean hasPageName = !TextUtils.isEmpty(pageName);
                    LogUtil.logInfo("PagePath", "Weex: "+renderUri.toString());

                    if (isWXProtocol || hasPageName) {

                        if (TextUtils.isEmpty(pageName)) {
                            WXLogUtils.e(TAG, "invalid weex url!");
                            mWXErrorController.showError(error_tips);
                            return;
                        }
                        // The cache is used only when the remote switch reads "1" (its default),
                        // the URL has no debugMode=true and no template key, and the environment
                        // is not a debug one; any one of these forces a fresh URL load.
                        boolean enableCache = OrangeConfig.getInstance().getConfig("android_evtemex_weex", Constants.useCacheSwitchKey, "1").equals("1");
                        boolean isDebug = renderUri.getBooleanQueryParameter("debugMode", false);
                        boolean hasTpl = !TextUtils.isEmpty(renderUri.getQueryParameter(Constants.wxTplKey));
                        if (!enableCache || isDebug || hasTpl || Constants.debugEnvs.contains(GlobalVar.env)) {

                            Uri.Builder newUriBuilder = renderUri.buildUpon();
                            // A host saved in preferences, when non-empty, replaces the URL
                            // authority, so a local or test server can be targeted.
                            String ipAddress = SharePreferenceHelper.getInstance().getPreferences().getString("DAILY_IP_ADDRESS", "");
                            if (!TextUtils.isEmpty(ipAddress)) {
                                newUriBuilder.authority(ipAddress);
                            }

                            // pv增加请求参数以防止被缓存
                            newUriBuilder.appendQueryParameter("random", String.valueOf(System.currentTimeMillis()));

                            String renderUrl = newUriBuilder.build().toString();
                            // The rewritten URL serves as both bundle and render URL, so
                            // mBundleUrl and mRenderUrl then hold it for later refreshes and
                            // analytics.
                            startRenderByUrl(pageName, mCustomOpt, mInitData, renderUrl, renderUrl);
                            return;
                        }

                        final String pageName_final = pageName;
                        final WeexManager weexManager = WeexManager.getInstance();
                        // Asynchronous cache lookup by page name. The callbacks run later and read
                        // mCustomOpt, mInitData and the URL fields as they are at that moment, not
                        // as they were at the call.
                        weexManager.getTemplateByPageAsync(pageName, new IWeexManager.IGetJsBundleCallback() {
                            @Override
                            public void onSuccess(String template) {
                                // A cached body that starts with '<' is HTML, so the page falls
                                // back to loading by URL.
                                if (!isHtml(template)) {
                                    startRenderByTemplate(pageName_final, template, mCustomOpt, mInitData);
                                    // The log shows at most the first 50 characters of the
                                    // template; shorter templates are logged whole.
                                    WeexLog.log(TAG + ".onActivityCreated, hit cache success, " +
                                            "bundleUrl is " + mBundleUrl + " ,render with template: " +
                                            template.substring(0, Math.min(50, template.length())));
                                } else {
                                    startRenderByUrl(pageName_final, mCustomOpt, mInitData, mBundleUrl, mRenderUrl);
                                    WeexLog.log(TAG + ".onActivityCreated, hit cache success, "
                                            + "bundleUrl is " + mBundleUrl
                                            + "，但是下载的js文件是Html格式，故用url的方式渲染");
                                }
                                // Counted as a cache hit even when the HTML fallback was taken.
                                AppMonitor.Alarm.commitSuccess("MJWeexPerformance", "hitResourceCache", pageName_final);
                            }

                            @Override
                            public void onFailed() {
                                // On a cache miss the URL is loaded only when both URLs are set;
                                // otherwise this callback renders nothing.
                                if (!TextUtils.isEmpty(mBundleUrl) && !TextUtils.isEmpty(mRenderUrl)) {
                                    //本地命中失败，使用新的url渲染
                                    startRenderByUrl(pageName_final, mCustomOpt, mInitData, mBundleUrl, mRenderUrl);
                                    AppMonitor.Alarm.commitFail("MJWeexPerformance", "hitResourceCache", "-1", "", pageName_final);
                                    WeexLog.log(TAG + ".onActivityCreated, hit cache failed, "
                                            + "render with url, url is " + mBundleUrl);
                                }
                            }
                        });
                    } else {
                        if (!TextUtils.isEmpty(mBundleUrl) && !TextUtils.isEmpty(mRenderUrl)) {
                            // In this branch the raw render URL is passed as the page name.
                            startRenderByUrl(mRenderUrl, mCustomOpt, mInitData, mBundleUrl, mRenderUrl);
                        }
                    }
                }
            } catch (NullPointerException e) {
                // A null pointer anywhere in the routing above ends here, and the page shows the
                // generic error instead of crashing.
                e.printStackTrace();
                mWXErrorController.showError(error_tips);
                WeexLog.log(TAG + ".onActivityCreated occur exception, "
                        + "bundle url is " + mBundleUrl + ", crash info is " + e);
            }
        } else {
            // Reached when the arguments supplied neither a template nor a render URL.
            WXLogUtils.e(TAG, "template and renderUrl can not be null simultaneously");
            mWXErrorController.showError(error_tips);
        }
        // The instance is told about activity creation whichever path ran, provided it still has a
        // context.
        if (this.mWXSDKInstance != null && this.mWXSDKInstance.getContext() != null) {
            this.mWXSDKInstance.onActivityCreate();
        }
    }

    /**
     * Lazily creates the shared instance and attaches WXRenderListenerImp. An existing instance is
     * kept unless it has lost its context, and nothing happens without mContext, so repeated
     * render calls reuse one instance.
     */
    private void initSDKInstance() {
        if ((mWXSDKInstance == null || mWXSDKInstance.getContext() == null) && mContext != null) {
            mWXSDKInstance = new WXSDKInstance(mContext);
            mWXSDKInstance.registerRenderListener(new WXRenderListenerImp(mContext));
        }
    }

    /**
     * Unlike initSDKInstance, always discards the current instance and builds a new one; refresh
     * and reload use it so the page renders from scratch.
     */
    private void createSDKInstance(Context context) {
        destroySDKInstance();
        mWXSDKInstance = new WXSDKInstance(context);
        mWXSDKInstance.registerRenderListener(new WXRenderListenerImp(mContext));
    }

    /**
     * Destroys the instance and removes the previously rendered view. onCreateView adds the error
     * stub and the RenderContainer, and onViewCreated inserts the Weex view at index 0, so more
     * than two children means a rendered view is present at index 0. Example: stub, container and
     * rendered view make three children, and removing index 0 leaves two.
     */
    protected void destroySDKInstance() {
        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.destroy();
            this.mWXSDKInstance = null;
        }
        if (mRootView != null && mRootView.getChildCount() > 2) {
            mRootView.removeViewAt(0);
        }
    }

    /**
     * Reads wx_navbar_transparent=true from the render URL; true removes the container's top
     * margin so the content draws under a transparent top bar. A missing URL or parameter gives
     * false.
     */
    private boolean isFullScreen() {
        boolean isFullScreen = false;
        if (!TextUtils.isEmpty(mRenderUrl)) {
            Uri renderUri = Uri.parse(mRenderUrl);
            if (renderUri != null) {
                isFullScreen = renderUri.getBooleanQueryParameter("wx_navbar_transparent", false);
            }
        }
        return isFullScreen;
    }

    /**
     * Reads wx_navbar_hidden=true from the render URL; when true, onCreateView returns before
     * building the top bar, and mTopBar stays null.
     */
    private boolean shouldHiddenTopBar() {
        boolean shouldHiddenTopBar = false;
        if (!TextUtils.isEmpty(mRenderUrl)) {
            Uri renderUri = Uri.parse(mRenderUrl);
            if (renderUri != null) {
                shouldHiddenTopBar = renderUri.getBooleanQueryParameter("wx_navbar_hidden", false);
            }
        }
        return shouldHiddenTopBar;
    }

    /**
     * Height of the top bar area: 50dp, plus the status bar height when the activity draws under
     * the status bar. onCreateView uses it both as the container's top margin and as the top bar's
     * height, so the two line up.
     */
    private int getMarginTop() {
        int marginTop = 0;
        if (mContext.isImmersed()) {
            marginTop = UIUtils.getStatusBarHeight((Context) mContext) + UIUtils.dip2px(mContext, 50.0F);
        } else {
            marginTop = UIUtils.dip2px(mContext, 50.0F);
        }
        return marginTop;
    }

    /**
     * Copies the arguments into fields, then builds the layout in code: a RelativeLayout holding
     * the Weex frame and, unless hidden, a top bar. The fragment is expected to carry arguments,
     * as every factory supplies them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        mTemplate = args.getString(FRAGMENT_ARG_TEMPLATE);
        mBundleUrl = args.getString(FRAGMENT_ARG_BUNDLE_URL);
        mRenderUrl = args.getString(FRAGMENT_ARG_RENDER_URL);
        mCustomOpt = (Map<String, Object>) args.getSerializable(FRAGMENT_ARG_CUSTOM_OPT);
        mInitData = args.getString(FRAGMENT_ARG_INIT_DATA);
        // A missing back button flag defaults to showing the button, matching the factory default.
        mShowBackBtn = args.getBoolean(FRAGMENT_ARG_SHOW_BACK_BTN, true);
        mGrayTopbarStyle = args.getBoolean(FRAGMENT_ARG_GRAY_TOPBAR_STYLE, false);

        RelativeLayout parentLayout = new RelativeLayout(mContext);
        parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout rootView = new FrameLayout(mContext);
        int topMarginOfWeexContainer = getMarginTop();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        boolean fullScreen = isFullScreen();
        // Full-screen pages keep a zero margin, so the content sits behind the top bar.
        if (!fullScreen) {
            layoutParams.setMargins(0, topMarginOfWeexContainer, 0, 0);
        }
        parentLayout.addView(rootView, layoutParams);

        // The error layout is deferred in a ViewStub with a fixed id and stays hidden until
        // needed.
        ViewStub wxErrorViewStub = new ViewStub(mContext);
        wxErrorViewStub.setId(R.id.wx_fragment_error);
        ViewGroup.LayoutParams weexErrorPageParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wxErrorViewStub.setLayoutParams(weexErrorPageParam);
        wxErrorViewStub.setLayoutResource(R.layout.layout_common_error);
        wxErrorViewStub.setVisibility(View.GONE);
        rootView.addView(wxErrorViewStub);

        this.mRootView = rootView;
        // The RenderContainer is the second child; destroySDKInstance relies on these two children
        // to recognise a rendered view as a third.
        mRootView.addView(new RenderContainer(mContext));

        boolean shouldHiddenTopBar = shouldHiddenTopBar();
        // With the top bar hidden the method returns here, so neither the top bar nor any of its
        // click handlers below are created.
        if (shouldHiddenTopBar) {
            return parentLayout;
        }

        mTopBar = new TopBar(mContext);
        // Only the back item is made visible at first.
        mTopBar.setTopBarItemVisible(mShowBackBtn, false, false,false,false);
        ViewGroup.LayoutParams topBarParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topMarginOfWeexContainer);
        mTopBar.setLayoutParams(topBarParam);
        mTopBar.setId(R.id.topBar);
        parentLayout.addView(mTopBar);

        // The gray style overrides everything else; otherwise a full-screen page gets a
        // transparent bar without its divider line, and every other page gets a white bar.
        if (mGrayTopbarStyle) {
            mTopBar.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
        } else {
            if (fullScreen) {
                mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTopBar.setTopbarLineVisibility(View.INVISIBLE);
            } else {
                mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

        // The back button finishes the whole host activity, not just this fragment.
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });

        // All three right-side items fire the same clickrightitem event; the page tells them apart
        // by the view tag.
        mTopBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fireClickEvent(v);
                    }
                }
        );

        mTopBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireClickEvent(v);
            }
        });


        mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireClickEvent(v);
            }
        });

        if (mContext.isImmersed()) {
            mTopBar.showStatusBar();
        }

        return parentLayout;
    }

    /**
     * Points the engine-wide nav bar setter at this fragment and its top bar, so the most recently
     * created page handles nav bar calls. The error controller is built here, before
     * onActivityCreated, which may call showError.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WXSDKEngine.setActivityNavBarSetter(new ActivityNavBarSetter(this, mContext, mTopBar));
        mWXErrorController = new WXErrorController(getActivity(), view);
        mWXErrorController.hideError();
        // Retry rebuilds the instance and reloads both URLs with a fresh timestamp, then hides the
        // error.
        mWXErrorController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
                mWXErrorController.hideError();
            }
        });
    }

    /**
     * Start and stop are forwarded to any instance; create, resume, pause and destroy also require
     * the instance to still have a context.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onActivityStart();
        }
    }

    /**
     * Reports a page view to analytics. When a bundle URL exists, it is set as the page URL, and
     * its scm query parameter, if present, is added as a page property.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity());
            // 在onResume的时候，设置页面的scm和url
            if (!TextUtils.isEmpty(mBundleUrl)) {
                Uri originalUri = Uri.parse(mBundleUrl);
                UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getActivity(), originalUri);

                if (originalUri.getQueryParameter("scm") != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("scm", originalUri.getQueryParameter("scm"));
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), map);
                }

            }
        }
        if (this.mWXSDKInstance != null && this.mWXSDKInstance.getContext() != null) {
            this.mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onActivityStop();
        }
    }

    /**
     * Ends the analytics page view started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        }
        if (this.mWXSDKInstance != null && this.mWXSDKInstance.getContext() != null) {
            this.mWXSDKInstance.onActivityPause();
        }
    }

    /**
     * Releases the error controller and undoes the EventBus and broadcast registrations made in
     * onCreate; the instance itself is only notified here, not destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if (mWXErrorController != null) {
            mWXErrorController.release();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        unregisterBroadcastReceiver();
    }

    /**
     * Sends clickrightitem with the tapped view's tag as {tag: value}; a view without a tag sends
     * a null params map.
     */
    private void fireClickEvent(View view) {
        HashMap<String, Object> map = null;
        if (view != null && view.getTag() != null) {
            map = new HashMap<String, Object>();
            map.put("tag", view.getTag());
        }
        fireEvent(CLICKRIGHTITEM, map);
    }

    private String getUrlWithRandom(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Uri.Builder urlBuilder = uri.buildUpon();

                // pv增加请求参数以防止被缓存
                urlBuilder.appendQueryParameter("random", String.valueOf(System.currentTimeMillis()));

                return urlBuilder.build().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Discards the current instance and view, then reloads from the stored URLs, each with a new
     * random parameter, keeping the options and initial data. Because startRenderByUrl stores its
     * inputs, the stored URLs gain another random parameter on each refresh.
     */
    private void refreshPage() {
        createSDKInstance(mContext);
        String pageName = URLUtil.getPageName(mRenderUrl);
        startRenderByUrl(pageName, mCustomOpt, mInitData, getUrlWithRandom(mBundleUrl), getUrlWithRandom(mRenderUrl));
    }

    /**
     * Performs the same steps as refreshPage; reached through the js_framework_reload broadcast.
     */
    private void reloadPage() {
        createSDKInstance(mContext);
        String pageName = URLUtil.getPageName(mRenderUrl);
        startRenderByUrl(pageName, mCustomOpt, mInitData, getUrlWithRandom(mBundleUrl), getUrlWithRandom(mRenderUrl));
    }

    /**
     * Registers DefaultBroadcastReceiver for the two debug actions on the local broadcast bus, and
     * installs default listeners that reload or refresh this page; listeners already set by
     * callers are kept.
     */
    private void registerBroadcastReceiver() {
        receiver = receiver == null ? new DefaultBroadcastReceiver() : receiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        filter.addAction("js_framework_reload");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);

        if (mReloadListener == null) {
            mReloadListener = new WXReloadListener() {
                @Override
                public void onReload() {
                    reloadPage();
                }
            };
        }

        if (mRefreshListener == null) {
            mRefreshListener = new WXRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshPage();
                }
            };
        }
    }

    /**
     * Works only if a receiver was registered; it then clears both listeners, so later broadcasts
     * do nothing until registerBroadcastReceiver runs again.
     */
    private void unregisterBroadcastReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            receiver = null;

            setReloadListene(null);
            setRefreshListener(null);
        }
    }

    /**
     * Lets the page handle back first; without an instance the press is not consumed.
     */
    @Override
    public boolean onBackPressed() {
        return this.mWXSDKInstance != null ? this.mWXSDKInstance.onBackPressed() : false;
    }

    /**
     * Handles messages carried as JSON {action, data}. A refresh action reloads the page only when
     * both data and the remotely configured auto-refresh list contain this page's name: for page
     * home, data "home,cart" with config "home" refreshes, while an empty config does not. Any
     * other action is forwarded as a WXBroadcast event; invalid JSON is printed and ignored.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            try {
                JSONObject jsonObject = new JSONObject(event.data);
                String action = jsonObject.optString("action");
                String data = jsonObject.optString("data");
                if (Constants.refreshPageKey.equalsIgnoreCase(action)) {
                    String autoRefreshPage = OrangeConfig.getInstance().getConfig("android_evtemex_weex", Constants.autoRefreshPagesKey, "");
                    if (data.contains(URLUtil.getPageName(mRenderUrl)) && autoRefreshPage.contains(URLUtil.getPageName(mRenderUrl))) {
                        refreshPage();
                    }
                } else {
                    Map<String, Object> param = new HashMap<>();
                    param.put("action", action);
                    param.put("data", data);
                    fireEvent("WXBroadcast", param);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the page the app has returned to the foreground, through a becomeactive event with
     * empty params.
     */
    public void onEventMainThread(BackgroundToForgroundEvent event) {
        fireEvent("becomeactive", new HashMap<String, Object>());
    }

    /**
     * Forwards the scroll parameters as a WXBroadcast event; null events or params are ignored.
     */
    public void onEventMainThread(ScrollEvent event) {
        if(event == null || event.getParams() == null){
            return;
        }
        fireEvent("WXBroadcast", event.getParams());
    }

    /**
     * Rebroadcasts the permission result locally under actionRequestPermissionsResult, with the
     * request code, permissions and grant results as extras.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Passes the result to the instance, then rebroadcasts it as actionActivityResult. The copied
     * result intent keeps its extras, a null result becomes an empty intent, and requestCode and
     * resultCode are added in both cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
        Intent intent = data == null ? new Intent() : new Intent(data);
        intent.setAction("actionActivityResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Replaces the reload listener; null makes js_framework_reload broadcasts do nothing.
     */
    public void setReloadListene(WXReloadListener reloadListener) {
        mReloadListener = reloadListener;
    }

    /**
     * Replaces the refresh listener; null makes DEBUG_INSTANCE_REFRESH broadcasts do nothing.
     */
    public void setRefreshListener(WXRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * Maps DEBUG_INSTANCE_REFRESH to the refresh listener and js_framework_reload to the reload
     * listener; other actions and absent listeners are ignored.
     */
    public class DefaultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEBUG_INSTANCE_REFRESH".equals(intent.getAction())) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            } else if ("js_framework_reload".equals(intent.getAction()) && mReloadListener != null) {
                mReloadListener.onReload();
            }
        }
    }

    public interface WXRefreshListener {
        void onRefresh();
    }

    public interface WXReloadListener {
        void onReload();
    }

    /**
     * Bridges SDK render callbacks to this fragment: it inserts the rendered view and shows
     * errors. It also forwards every callback to the optional mRenderListener and, inside a
     * WXPageActivity, to that activity's analyzer delegate.
     */
    class WXRenderListenerImp implements IWXRenderListener {

        private WXAnalyzerDelegate analyzerDelegate;

        public WXRenderListenerImp(Context context) {
            // The analyzer is taken only when the host is a WXPageActivity; otherwise it stays
            // null and every analyzer call is skipped.
            if (context instanceof WXPageActivity) {
                analyzerDelegate = ((WXPageActivity) mContext).getAnalyzerDelegate();
            }
        }

        /**
         * Builds the view actually shown: the analyzer may substitute a view, then the host
         * adapter may wrap it, while the adapter's onViewCreated still receives the original view.
         * Inserting at index 0 leaves the error stub and RenderContainer after it, which
         * destroySDKInstance counts on; nothing is added while mRootView is null.
         */
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            WXLogUtils.d(TAG, "into--[onViewCreated]");
            if (mRootView != null) {
                View renderView = view;
                if (analyzerDelegate != null) {
                    View newView = analyzerDelegate.onWeexViewCreated(mWXSDKInstance, view);
                    if (newView != null) {
                        renderView = newView;
                    }
                }
                if (mRenderListener != null) {
                    renderView = mRenderListener.wrapView(instance, renderView);
                }
                mRootView.addView(renderView, 0);
                // Created only on the first render; later refreshes keep that first model.
                if (mWXUIModel == null) {
                    mWXUIModel = new WXUIModel(instance.getContext(), mRootView);
                }
                if (null != mRenderListener) {
                    mRenderListener.onViewCreated(instance, view);
                }
            }
            WeexLog.log("WXRenderListenerImp.onViewCreated，bundleUrl is " + mBundleUrl);
        }

        /**
         * Forwards success to the adapter first, then to the analyzer.
         */
        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            WXLogUtils.d(TAG, "into--[onRenderSuccess]");
            if (null != mRenderListener) {
                mRenderListener.onRenderSuccess(instance, width, height);
            }
            if (analyzerDelegate != null) {
                analyzerDelegate.onWeexRenderSuccess(instance);
            }
            WeexLog.log("WXRenderListenerImp.onRenderSuccess，bundleUrl is " + mBundleUrl);
        }

        /**
         * Only logs; refresh success is not forwarded to the adapter or the analyzer.
         */
        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            WXLogUtils.d(TAG, "into--[onRefreshSuccess]");
            WeexLog.log("WXRenderListenerImp.onRefreshSuccess，bundleUrl is " + mBundleUrl);
        }

        /**
         * Decides whether the page should fall back to H5. A code containing '|' is judged by the
         * part before the first '|': "1|abc" degrades, while "2|abc" does not and shows nothing.
         * Other codes degrade when they match one of five SDK degrade codes; a bundle download
         * failure shows a network error, and anything else shows the generic error only in debug
         * builds.
         */
        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            WXLogUtils.d(TAG, "into--[onException] errCode:" + errCode + " msg:" + msg);
            boolean degrade = false;
            if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
                String code = errCode.substring(0, errCode.indexOf("|"));
                if (TextUtils.equals("1", code)) {
                    degrade = true;
                }
            } else {
                if (TextUtils.equals(errCode, WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getDegradErrorCode())
                        || TextUtils.equals(errCode, WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5.getDegradErrorCode())
                        || TextUtils.equals(errCode, WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getDegradErrorCode())
                        || TextUtils.equals(errCode, WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getDegradErrorCode())
                        || TextUtils.equals(errCode, WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR.getDegradErrorCode())) {
                    degrade = true;
                } else if (TextUtils.equals(errCode, WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getDegradErrorCode())) {
                    mWXErrorController.showError(firstLineOrDefault(msg, "网络错误,请稍后再试!"));
                } else {
                    if (GlobalVar.isDebug) {
                        mWXErrorController.showError(firstLineOrDefault(msg, error_tips));
                    }
                }
            }

            //判断是否需要降级到H5
            if (null != mRenderListener) {
                mRenderListener.onDegrade(instance, degrade, errCode, msg);
            }

            // The analyzer sees every exception, whether or not it degraded.
            if (analyzerDelegate != null) {
                analyzerDelegate.onException(instance, errCode, msg);
            }
            WeexLog.log("WXRenderListenerImp.onException, errorCode: " + errCode + ", msg: " + msg + "，bundleUrl is " + mBundleUrl);
        }

        /**
         * Outside debug builds the default text is always returned, which keeps raw SDK messages
         * from users. In debug, an empty message gives the default, and otherwise the message is
         * cut at the first platform line separator: "Bad bundle\nat x" gives "Bad bundle" where
         * the separator is \n.
         */
        private String firstLineOrDefault(String realMessage, String defaultMessage) {
            if (!GlobalVar.isDebug) {
                return defaultMessage;
            }
            if (TextUtils.isEmpty(realMessage)) {
                return defaultMessage;
            }
            String lineBr = System.getProperty("line.separator");
            if (realMessage.contains(lineBr)) {
                return realMessage.substring(0, realMessage.indexOf(lineBr));
            } else {
                return realMessage;
            }
        }
    }

    /**
     * No-op base class, so hosts override only the callbacks they need; onDegrade receives the
     * decision made in WXRenderListenerImp.onException.
     */
    public static class WXRenderListenerAdapter implements IWXRenderListener {

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {

        }

        /**
         * Called before the view is added to the root, so a host can place the rendered view
         * inside its own container; the default returns it unchanged.
         */
        public View wrapView(WXSDKInstance instance, View view) {
            return view;
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {

        }

        /**
         * degrade is true only for the error codes that WXRenderListenerImp treats as H5
         * fallbacks.
         */
        public void onDegrade(WXSDKInstance instance, boolean degrade, String errCode, String msg) {

        }

    }
}
