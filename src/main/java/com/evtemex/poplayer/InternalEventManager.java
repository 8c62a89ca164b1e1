/*
 * Each resumed BaseActivity is kept as the current page, PopLayer is told of its class name as the
 * new url, and, unless the page pops only manually, a PAGE_SWITCH event is posted to the
 * main-thread handler. When the event runs, pop builds an invisible container with a web view over
 * the page if no container is there yet, the black list allows it and a configuration item
 * matches. Pausing the page clears it, drops every pending event and removes its container. Show
 * counts are kept in private SharedPreferences.
 */
package com.evtemex.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult.PopInfo;
import com.evtemex.poplayer.util.PopLayerLog;
import com.evtemex.poplayer.view.PenetrateWebViewContainer;

import java.lang.ref.WeakReference;

/**
 * Turns page switches (an activity resumed; its class name is the event uri) and pop broadcasts
 * into pop layers: the first valid configuration for the event's uri is loaded into a
 * PenetrateWebViewContainer over the resumed page. Pages marked PopupOnlyManually, or registered
 * as manual pop pages, pop only on broadcasts. Also keeps how often each pop layer was shown.
 */
class InternalEventManager implements Application.ActivityLifecycleCallbacks {
    private static final String PREFS = "poplayer_counts";

    /**
     * Weak and static, so getCurrentContainer reaches the newest container without keeping it or
     * its page alive.
     */
    private static WeakReference<PenetrateWebViewContainer> sCurrentContainer;

    private final PopLayer mPopLayer;
    private final SharedPreferences mPrefs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak so a paused or destroyed page is not held; onActivityPaused clears it when that page
     * pauses.
     */
    private WeakReference<BaseActivity> mResumedActivity;

    InternalEventManager(Application app, PopLayer popLayer) {
        mPopLayer = popLayer;
        mPrefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static PenetrateWebViewContainer getCurrentContainer() {
        return sCurrentContainer == null ? null : sCurrentContainer.get();
    }

    int getPrefInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    /**
     * Adds one to the count under key and gives the new count.
     */
    synchronized int incrementPrefInt(String key) {
        // Synchronized so two calls cannot both read the same old count; apply updates the
        // in-memory value at once, so a following getPrefInt already sees it. A missing key counts
        // as 0, so the first call gives 1.
        int count = mPrefs.getInt(key, 0) + 1;
        mPrefs.edit().putInt(key, count).apply();
        return count;
    }

    /**
     * Pops the layer configured for the event over the resumed page, after delayMillis.
     */
    void dispatchEvent(final PopLayer.Event event, long delayMillis) {
        // Runs on the main thread because pop adds views; even with delay 0 it runs after the
        // current message. onActivityPaused removes every pending post, so a delayed pop never
        // lands on a page that paused meanwhile.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure is logged and swallowed, so a bad configuration cannot crash the
                    // main looper.
                    pop(event);
                } catch (Throwable e) {
                    PopLayerLog.logException("EventManager.dispatchEvent.fail", e);
                }
            }
        }, delayMillis);
    }

    private void pop(PopLayer.Event event) throws Exception {
        BaseActivity activity = mResumedActivity == null ? null : mResumedActivity.get();
        // With no live resumed page the event is dropped, not kept for a later page.
        if (activity == null || activity.isFinishing() || event.uri == null) {
            PopLayerLog.log("EventManager.pop.noPage.return?event=%s", event);
            return;
        }
        // At most one pop layer per page, recognised by the fixed container id.
        if (activity.findViewById(R.id.poplayer_penetrate_webview_container_id) != null) {
            PopLayerLog.log("EventManager.pop.alreadyPopped.return?event=%s", event);
            return;
        }
        DefaultConfigManager configManager = mPopLayer.mConfigManager;
        if (configManager.isInBlackList()) {
            return;
        }
        PopInfo item = configManager.findAndCheckConfigItem(event, activity);
        // Null means no configuration item for this event passed its checks on this page.
        if (item == null) {
            return;
        }
        PenetrateWebViewContainer container = new PenetrateWebViewContainer(activity);
        container.setId(R.id.poplayer_penetrate_webview_container_id);
        container.setActivity(activity);
        container.setConfigItem(item);
        container.setPoplayerEvent(event);
        WVWebView webView = new WVWebView(activity);
        webView.setWebViewClient(new PoplayerWebViewClient(activity, item));
        container.setWebView(webView);
        configManager.prepareWebView(activity, item, container);
        // The threshold is scaled to an alpha out of 255 and truncated, e.g. 0.5 gives 127.
        container.setPenetrateAlpha((int) (item.modalThreshold * 255));
        // shown once the page asks for it (WVPopLayer.display)
        container.setVisibility(View.INVISIBLE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Set only once the container is attached, so getCurrentContainer never returns one that
        // failed half-built.
        sCurrentContainer = new WeakReference<PenetrateWebViewContainer>(container);
        mPopLayer.onPop(activity, item, container, event);
        PopLayerLog.logInfo("EventManager.pop.success?uuid=%s", item.uuid);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        mResumedActivity = new WeakReference<BaseActivity>((BaseActivity) activity);
        String url = activity.getClass().getName();
        mPopLayer.onNativeUrlChanged(url);
        // The url change is still reported above; only the automatic page-switch pop is skipped.
        if (activity.getClass().isAnnotationPresent(PopLayer.PopupOnlyManually.class)
                || mPopLayer.mManualPopPages.contains(url)) {
            return;
        }
        dispatchEvent(new PopLayer.Event(url, null, PopLayer.Event.Source.PAGE_SWITCH), 0);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by identity so pausing some other activity does not forget the current page.
        if (mResumedActivity != null && mResumedActivity.get() == activity) {
            mResumedActivity = null;
        }
        // Clears every pending callback of this handler, including events posted for broadcasts,
        // not just this page's.
        mHandler.removeCallbacksAndMessages(null);
        View container = activity.findViewById(R.id.poplayer_penetrate_webview_container_id);
        if (container instanceof PenetrateWebViewContainer) {
            ((PenetrateWebViewContainer) container).removeMe();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
