/*
 * Hosts one pop-up: a FrameLayout inflated from pop_layer_container that holds a PenetrateFrame
 * overlay, a close button and a WebView added later. Callers must attach a web view with
 * setWebView before calling loadUrl or removeMe. The container configures that web view and
 * registers the PopLayer and toast JS objects when it is a WVWebView. displayMe and removeMe show
 * or tear down the view and report to the PopLayer singleton, and the config item, event and
 * weakly held activity are only stored for callers to read back.
 */
package com.evtemex.poplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.poplayer.PopLayer;
import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult;
import com.evtemex.poplayer.exception.PoplayerException;
import com.evtemex.poplayer.util.PopLayerLog;

import java.lang.ref.WeakReference;

/**
 * 使用 pop_layer_container 布局
 */
public class PenetrateWebViewContainer extends FrameLayout{


    /**
     * 当前被初始化时配置的item
     */
    private PoplayerConfigsResult.PopInfo mConfig;

    /**
     * 当前被初始化时的事件
     */
    private PopLayer.Event mEvent;

    /**
     * 关闭按钮
     */
    private View mBtnClose;

    /**
     * 透明蒙格
     */
    private PenetrateFrame mFrame;

    /**
     * 当前弹窗承载的 web_view
     */
    private WebView mWebView;

    /**
     * 配置activity信息
     */
    private WeakReference<BaseActivity> mActivityAttachTo;

    /**
     * Every constructor inflates the layout, so the frame and close button exist before any other
     * method runs.
     */
    public PenetrateWebViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }
    public PenetrateWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    public PenetrateWebViewContainer(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * 加载这个地址
     */
    public void loadUrl(String url) {

        // Calling this before setWebView fails with PoplayerException instead of a
        // NullPointerException.
        if(mWebView == null){
            throw new PoplayerException("PenetrateWebViewContainer haven't been setted a webview");
        }
        mWebView.loadUrl(url);
    }

    /**
     * 设置这个弹层所持有的webview
     */
    public void setWebView(WebView webView){
        // Passing the web view already held does nothing, so its settings and JS objects are not
        // applied twice.
        if(webView != mWebView){
            // Settings and JS objects are applied before the view is attached to the frame.
            initializeWebView(getContext(), webView);

            // The old web view is removed from the same frame the new one joins, so the overlay
            // holds one web view at a time; the old one is only detached, not destroyed.
            ViewGroup layout = (ViewGroup) super.findViewById(R.id.penetrate_frame);

            // 移除已有
            if(mWebView != null)
                layout.removeView(mWebView);

            // 添加当前
            layout.addView(webView);
            mWebView = webView;
            PopLayerLog.log("PenetrateWebViewContainer.setWebView.success");
        }
    }

    /**
     * 获取当前持有的webView
     */
    public WebView getWebView(){
        return mWebView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView(Context context, WebView webView){
        webView.setBackgroundColor(1);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSavePassword(false);

        if(webView instanceof WVWebView){
            // 注册 PopLayer 与 toast 插件
            WVWebView wvWebView = (WVWebView) webView;

            // Each plugin receives this container, so calls from page script act on this
            // particular pop-up.
            wvWebView.addJsObject("WVPopLayer", new PopLayer.PopLayerWVPlugin(this));
            wvWebView.addJsObject("WVUIToast", new PopLayer.UIToastWVPlugin(this));

            View errorView = new View(context);
            errorView.setBackgroundColor(1);
            // Replaces the WVWebView's error page with a plain view.
            wvWebView.getWvUIModel().setErrorView(errorView);
        }
    }

    /**
     * 设置透明度
     */
    public void setPenetrateAlpha(int alpha){
        // Passes the value straight to the PenetrateFrame found in initialize.
        mFrame.setPenetrateAlpha(alpha);
    }

    private void initialize(Context context){
        View.inflate(context, R.layout.pop_layer_container, this);

        // The frame is found by id after inflation, and setWebView later uses the same id to add
        // the web view into it.
        mFrame = (PenetrateFrame) super.findViewById(R.id.penetrate_frame);
        mBtnClose = findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(new CloseButtonLsn());

        PopLayerLog.log("PenetrateWebViewContainer.initialize.success?this=%s", this);
    }

    class CloseButtonLsn implements OnClickListener{
        @Override
        public void onClick(View v) {
            try{
                // Any failure during teardown is logged instead of escaping the click handler.
                removeMe();
            }catch(Throwable e){
                PopLayerLog.log("CloseButtonLsn.onClick.fail." + e.toString(), e);
            }
        }
    }

    /**
     * 从父容器中删除自身并通知PopLayer
     */
    public void removeMe(){
        ViewParent ownerView =  getParent();
        // Does nothing unless attached to a ViewGroup, so a second call after removal has no
        // effect.
        if(ownerView instanceof ViewGroup){
            // Needs setWebView first. The web view is blanked, the container detached and the web
            // view destroyed, in that order, before PopLayer is told to dismiss this container.
            mWebView.loadUrl("about:blank");

            ((ViewGroup)ownerView).removeView(this);
            mWebView.destroy();
            PopLayer instance = PopLayer.getInstance();
            if(instance != null){
                instance.dismiss(this);
            }
            PopLayerLog.log("PenetrateWebViewContainer.removeMe.success");
        }
    }

    /**
     * 把自己置于最上并通知PopLayer
     */
    public void displayMe(){
        setVisibility(View.VISIBLE);
        // Raises this view above its siblings in the parent before PopLayer is notified.
        bringToFront();

        // When getInstance returns null, the container is still shown but PopLayer is not
        // notified.
        PopLayer instance = PopLayer.getInstance();
        if(instance != null){
            instance.display(this);
        }

        PopLayerLog.log("PenetrateWebViewContainer.displayMe.success");
    }

    public void showCloseButton(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        int nVisibility = show ? View.VISIBLE : View.GONE;
        mBtnClose.setVisibility(nVisibility);
        PopLayerLog.log("PenetrateWebViewContainer.showCloseButton?show=%s", show);
    }

    public void setConfigItem(PoplayerConfigsResult.PopInfo item){
        mConfig = item;
    }

    public void setPoplayerEvent(PopLayer.Event event){
        mEvent = event;
    }

    public PoplayerConfigsResult.PopInfo getConfigItem(){
        return mConfig;
    }

    public PopLayer.Event getPopLayerEvent(){
        return mEvent;
    }

    /**
     * 设置所依附的activity
     */
    public void setActivity(BaseActivity activity){
        // Only a weak reference is kept, so this container does not keep the activity alive.
        mActivityAttachTo = new WeakReference<BaseActivity>(activity);
    }

    public BaseActivity getActivity(){
        // Returns null when setActivity was never called or the activity has been
        // garbage-collected.
        return mActivityAttachTo == null ? null : mActivityAttachTo.get();
    }
}
