package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.view.PopupWindowController;
import android.taobao.windvane.webview.WVUIModel;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

/**
 * Stand-in for the WindVane SDK's WVUCWebView (not served by any registry): the stand-in UC
 * WebView with the WindVane JS bridge and error page. The private fields below are the ones the
 * app's subclasses reach by reflection for "save image" on a long press.
 */
public class WVUCWebView extends WebView {
    /** The SDK's message: the page failed to load. */
    public static final int MSG_LOAD_ERROR = 402;

    protected Context context;
    private final WVJsBridge bridge;
    private WVUIModel wvUIModel;

    private boolean longPressSaveImage = true;
    private PopupWindowController mPopupController;
    private String mImageUrl;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mImageUrl != null) {
                ImageTool.saveImageToDCIM(context, mImageUrl, mHandler);
            }
            if (mPopupController != null) {
                mPopupController.hide();
            }
        }
    };

    public WVUCWebView(Context context) {
        this(context, null);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        bridge = new WVJsBridge(getCoreView(), this);
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient());
    }

    public WVJsBridge getBridge() {
        return bridge;
    }

    public void evaluateJavascript(String script) {
        evaluateJavascript(script, (ValueCallback<String>) null);
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    public void setWvUIModel(WVUIModel wvUIModel) {
        this.wvUIModel = wvUIModel;
    }

    /** Handles an SDK message; a load error shows the error page. */
    public void onMessage(int what, String arg) {
        if (what == MSG_LOAD_ERROR && wvUIModel != null) {
            wvUIModel.loadErrorPage();
        }
    }
}
