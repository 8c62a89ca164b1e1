/*
 * Shows and hides the host activity's progress dialog for Weex pages, and does nothing when the
 * page context is not a BaseActivity.
 */
package com.evtemex.aliweex.adapter.module;

import android.content.Context;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.evtemex.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoadingModule extends WXModule {
    private Context mContext;

    @JSMethod
    public void showLoading(String options) {
        if (obtainContext() == null) return;
        String msg = null;
        try {
            msg = (new JSONObject(options)).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            // Options without a msg key still show the dialog, with an empty message.
            msg = "";
        }

        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgressDialog(msg);
        }
    }

    @JSMethod
    public void hiddenLoading() {
        if (obtainContext() == null) return;
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissProgressDialog();
        }
    }

    /**
     * Caches the instance's context on the first successful lookup and returns null while no Weex
     * instance is attached.
     */
    private Context obtainContext() {
        if (mContext != null) {
            return mContext;
        } else if (mWXSDKInstance != null) {
            mContext = mWXSDKInstance.getContext();
        }else{
            return null;
        }
        return mContext;
    }
}
