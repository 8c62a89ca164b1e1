package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the WindVane SDK's WVUIModel (not served by any registry): shows the error view set
 * for a web view over it, and hides it again.
 */
public class WVUIModel {
    protected final Context context;
    protected final View webView;
    private View errorView;
    private boolean showingError;

    public WVUIModel(Context context, View webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setErrorView(View errorView) {
        hideErrorPage();
        this.errorView = errorView;
    }

    public View getErrorView() {
        return errorView;
    }

    public boolean isShowingErrorPage() {
        return showingError;
    }

    public void loadErrorPage() {
        showingError = true;
        if (errorView != null && webView instanceof ViewGroup && errorView.getParent() == null) {
            ((ViewGroup) webView).addView(errorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideErrorPage() {
        showingError = false;
        if (errorView != null && errorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
    }
}
