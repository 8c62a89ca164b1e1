/*
 * Shows a share menu for content described by a Weex script. doShare ignores an empty parameter
 * string. On every call it builds new share objects bound to the instance's activity through
 * initShare, fills the share object from the parsed ShareItem and opens the bottom menu.
 */
package com.evtemex.aliweex.adapter.module;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.evtemex.MShare;
import com.evtemex.MShareTool;
import com.evtemex.aliweex.model.ShareItem;
import com.evtemex.view.ShareView;

public class WXShareModule extends WXModule {

    private MShare shareSdk;
    private MShareTool shareTool;
    private ShareView shareView;

    @JSMethod
    public void doShare(String params, JSCallback callback) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // initShare must run before shareSdk is used, and it replaces any objects from an earlier
        // call. The cast requires the instance context to be an Activity.
        initShare((Activity) mWXSDKInstance.getContext());
        ShareItem shareItem = JSON.parseObject(params, ShareItem.class);
        // ShareItem's text goes to the description, while its content, pic, url and title go to
        // the matching setters.
        shareSdk.content(shareItem.content).description(shareItem.text)
                         .image(shareItem.pic).url(shareItem.url).title(shareItem.title);
        shareView.showBottomMenu();
    }

    private void initShare(Activity context) {
        shareSdk = new MShare(context);
        shareTool = new MShareTool();
        shareView = new ShareView(context, shareSdk, shareTool);

    }

}
