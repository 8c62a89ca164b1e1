/*
 * Shows a toast with the subTitle of an exception description passed from JavaScript.
 */
package com.evtemex.aliweex.adapter.module;

import android.app.Activity;
import android.util.Log;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.evtemex.ui.view.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class WXExceptionModule extends WXModule {

    private static final String TAG = WXExceptionModule.class.getSimpleName();

    @WXModuleAnno
    public void showException(String options, String callback) {
        try {
            Log.d(TAG, "showException: " + options);
            JSONObject paramsObj = new JSONObject(options);
            // getString throws JSONException when a key is missing, so title, subTitle, imageName
            // and buttonTitle must all be present or no toast is shown; only subTitle is used.
            paramsObj.getString("title");
            String subTitle = paramsObj.getString("subTitle");
            paramsObj.getString("imageName");
            paramsObj.getString("buttonTitle");

            if(mWXSDKInstance.getContext() instanceof Activity) {
                Toast.show(mWXSDKInstance.getContext(), subTitle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
