package com.evtemex.aliweex;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Hooks of a weex page for the weex analyzer, a debugging tool. The tool is not part of this
 * app, so each hook leaves the page as it is.
 */
public class WXAnalyzerDelegate {
    public WXAnalyzerDelegate(Context context) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    /**
     * @return true if the key was used; the page then ignores it
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * @return a view to show instead of view, or null to keep view
     */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return null;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}
