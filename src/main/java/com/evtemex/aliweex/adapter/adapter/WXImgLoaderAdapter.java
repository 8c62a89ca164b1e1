package com.evtemex.aliweex.adapter.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.utils.WXLogUtils;
import com.evtemex.application.CommonApplication;

public class WXImgLoaderAdapter implements IWXImgLoaderAdapter {

    /**
     * Written only by decideUrl and read by the load in setImage; it is shared by every view this
     * adapter serves and holds the config from the latest decideUrl call.
     */
    private ImageStrategyConfig strategyConfig;


    /**
     * @param url image url
     * @param view image view
     * @param quality (see {@link WXImageQuality})
     * @param strategy (see {@link WXImageStrategy})
     */
    @Override
    public void setImage(final String url, final ImageView view, final WXImageQuality quality,
                         final WXImageStrategy strategy) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.w("TBWAImgLoaderAdapter", url);
        }
        // Work on the view is posted to the UI thread with zero delay, so the caller may be on any
        // thread and the image changes after this method returns.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // Clearing first means that an empty URL or an unknown drawable name leaves
                    // the view blank rather than showing the previous image.
                    view.setImageDrawable(null);
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("img://")) {
                            String drawableName = url.substring("img://".length());
                            int resId = CommonApplication.application.getResources()
                                    .getIdentifier(drawableName, "drawable",
                                            CommonApplication.sApp.getPackageName());
                            if(resId>0){
                                view.setImageResource(resId);
                            }
                        } else {
                            String originUrl = resolveUrl(view, url, quality, strategy);
                            PhenixTicket ticket = null;
                            // The tag carries the ticket of the load started by the previous call
                            // on this view; cancelling it keeps an older, slower load from
                            // overwriting this image.
                            Object tag = view.getTag();
                            if(tag instanceof PhenixTicket){
                                ((PhenixTicket)tag).cancel();
                            }
                            // A tag of any other type gets no load, and the tag is cleared.
                            if(tag == null || tag instanceof PhenixTicket) {
                                    ticket = Phenix.instance().with(view.getContext()).load(originUrl)
                                            .setImageStrategyInfo(strategyConfig)
                                            .error(new ColorDrawable(Color.WHITE))
                                            .into(view);
                            }
                            // Stored so that the next setImage on the same view can cancel this
                            // load.
                            view.setTag(ticket);
                        }
                    }
                }
            }
        }, 0);
    }

    public String resolveUrl(ImageView view, String imageURL, WXImageQuality quality, WXImageStrategy strategy) {
        if (view != null && !TextUtils.isEmpty(imageURL) && quality != WXImageQuality.ORIGINAL) {
            imageURL = decideUrl(view, imageURL, strategy.isSharpen, quality);
        }
        return imageURL;
    }

    public String decideUrl(final ImageView imageView, final String oldUrl,
                            final boolean isSharpen, final WXImageQuality quality) {
        String newUrl = oldUrl;
        strategyConfig = buildStrategyConfig(isSharpen, quality);
        if (strategyConfig != null) {
            int height;
            int width;
            if (imageView.getLayoutParams() != null) {
                height = imageView.getLayoutParams().height;
                width = imageView.getLayoutParams().width;
            } else {
                height = imageView.getHeight();
                width = imageView.getWidth();
            }
            if (WXEnvironment.isApkDebugable()) {
                StringBuilder log = new StringBuilder();
                log.append("[TBWXImgLoaderAdapter] decideUrl---->")
                        .append("url:").append(oldUrl)
                        .append("  width:").append(width)
                        .append("  height:").append(height);
                WXLogUtils.d(log.substring(0));
            }
            newUrl = ImageStrategyDecider.decideUrl(oldUrl, width, height, strategyConfig);
        }
        return newUrl;
    }

    private ImageStrategyConfig buildStrategyConfig(boolean isSharpen, WXImageQuality quality) {
        TaobaoImageUrlStrategy.ImageQuality q =  TaobaoImageUrlStrategy.ImageQuality.q75;
        if (quality == null || quality == WXImageQuality.NORMAL) {
            q = TaobaoImageUrlStrategy.ImageQuality.q75;
        }else if(quality == WXImageQuality.LOW){
            q = TaobaoImageUrlStrategy.ImageQuality.q50;
        }else if(quality == WXImageQuality.HIGH){
            q = TaobaoImageUrlStrategy.ImageQuality.q90;
        }else if(quality == WXImageQuality.ORIGINAL){
            q = TaobaoImageUrlStrategy.ImageQuality.non;
        }
         return isSharpen ? ImageStrategyConfig.newBuilderWithName("weappsharpen", 70)
                .setFinalImageQuality(q)
                .build() :
                ImageStrategyConfig.newBuilderWithName("weapp", 70).
                        setFinalImageQuality(q).build();
    }


}
