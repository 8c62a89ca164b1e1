/*
 * Performs the actual share once ShareContentUtil has filled the bean. showShare drives ShareSDK's
 * OnekeyShare, shareToDD sends a DingTalk web page message, and respEtcShare opens the Android
 * share chooser. The OnekeyShare and chooser paths replace a blank title or link with the app name
 * or ShareContentUtil.SHARE_DEFAULT_WEBURL. The two listener classes report results as toasts on
 * the UI thread, and the authorisation listener continues a Weibo share once access is granted.
 */
package com.evtemex.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.evtemex.R;
import com.evtemex.module.aosp.onekeyshare.bean.IOKSShareBean;
import com.evtemex.template.utils.PNTemplateUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.YTLog;

import java.util.HashMap;

/**
 * Description : 分享实现业务类，将已经设置好的分享内容进行第三方分享
 */
public class ShareToolUtil {

    /**
     * 分享到第三方平台之前初始化方法
     * 在需要分享页面调用此方法
     *
     * @param context 上下文
     */
    public static void initShareSdk(Activity context) {
        // Called by ShareContentUtil before each ShareSDK share or authorisation.
        ShareSDK.initSDK(context);
    }


    /**
     * 针对钉钉消息的封装类
     *
     * @param activity   上下文环境
     * @param shareBean
     * @param sourceType 分享类型
     * @param platform   渠道
     */
    public static void shareToDD(final Activity activity, IOKSShareBean shareBean, int sourceType, final String platform) {
        String appId = "YOUR_DINGTALK_APP_ID";
        // Two checks must pass before a message is built: DingTalk must be installed, and it must
        // support the share API. If either fails, a toast says which one.
        IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(activity, appId, true);
        boolean isInstalled = iddShareApi.isDDAppInstalled();
        if (!isInstalled) {
            ViewHelper.showToast(activity, activity.getString(R.string.dingdingshare_uninstall_tip));
        } else {
            boolean isSupport = iddShareApi.isDDSupportAPI();
            if (!isSupport) {
                ViewHelper.showToast(activity, activity.getString(R.string.dingdingshare_low_version_tip));
            } else {
                // 初始化一个DDWebpageMessage并填充网页链接地址
                DDWebpageMessage webPageObject = new DDWebpageMessage();
                // The page link comes straight from the bean; no default URL is used on this path.
                webPageObject.mUrl = shareBean.getWebUrl();

                // 初始化一个DDMediaMessage并填充标题、简要描述，以及缩略图数据
                DDMediaMessage webMessage = new DDMediaMessage();
                webMessage.mMediaObject = webPageObject;
                webMessage.mTitle = shareBean.getTitle();
                webMessage.mContent = shareBean.getContent();
                // The thumbnail URL is always set. When it is blank, the app icon drawn on a white
                // background is attached as the thumbnail instead.
                webMessage.mThumbUrl = shareBean.getIconUrl();
                if (StringUtil.isBlank(shareBean.getIconUrl())) {
                    webMessage.setThumbImage(PNTemplateUtils.drawBg4Bitmap(
                            Color.WHITE,
                            BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon)));
                }


                // 接下来构造一个请求体发送给3p
                SendMessageToDD.Req webReq = new SendMessageToDD.Req();
                webReq.mMediaMessage = webMessage;
                iddShareApi.sendReq(webReq);
            }
        }
    }

    /**
     * 页面分享代码
     * 为方便页面调用，此处作为统一入口
     *
     * @param context    分享的上下文
     * @param shareBean  分享内容
     * @param silent
     * @param platform   渠道
     */
    public static void showShare(
            Activity context,
            IOKSShareBean shareBean,
            boolean silent,
            final String platform) {
        // A null bean shows nothing and reports nothing to the user.
        if (shareBean != null) {
            OnekeyShare oks = new OnekeyShare();
            // The same listener serves every platform passed here and only toasts the outcome.
            PlatformActionListener oneKeyShareCallback4WeChatMoments = new OneKeyShareCallback(context);
            String appName = context.getString(R.string.app_name);
            oks.setAddress("12345678901");

            // A blank title or text falls back to the app name, and a blank link to
            // SHARE_DEFAULT_WEBURL, so title, link and text are never empty.
            if (!StringUtil.isBlank(shareBean.getTitle())) {
                oks.setTitle(shareBean.getTitle());
            } else {
                oks.setTitle(appName);
            }

            if (!StringUtil.isBlank(shareBean.getWebUrl())) {
                oks.setTitleUrl(shareBean.getWebUrl()); // 标题的超链接
                oks.setUrl(shareBean.getWebUrl());
                oks.setSiteUrl(shareBean.getWebUrl());
            } else {
                oks.setTitleUrl(ShareContentUtil.SHARE_DEFAULT_WEBURL); // 标题的超链接
                oks.setUrl(ShareContentUtil.SHARE_DEFAULT_WEBURL);
                oks.setSiteUrl(ShareContentUtil.SHARE_DEFAULT_WEBURL);
            }

            if (!StringUtil.isBlank(shareBean.getContent())) {
                oks.setText(shareBean.getContent());
            } else {
                oks.setText(appName);
            }
            oks.setComment(appName); // 我对这条分享的评论
            oks.setSite(appName);
            oks.setVenueName(appName);
            oks.setImagePath(Tools.getBitmapformSD(shareBean.getIconUrl()));
            // 是否自动分享
            oks.setSilent(silent);

            // The callers in ShareContentUtil pass a channel key on every path shown, so a
            // platform is always set here.
            if (!StringUtil.isBlank(platform)) {
                oks.setPlatform(platform);
            }

            // 令编辑页面显示为Dialog模式
            oks.setDialogMode();

            // 在自动授权时可以禁用SSO方式
            oks.disableSSOWhenAuthorize();

            oks.setCallback(oneKeyShareCallback4WeChatMoments);
            // 设置用户点击图文分享界面的提醒条上的按钮时，跳转到哪里去
            oks.setInstallUrl(ShareContentUtil.SHARE_DEFAULT_WEBURL);
            // 设置用户点击消息时要打开，也可以是一个网址
            oks.setExecuteUrl("kakaoTalkTest://starActivity");
            // 启动分享
            oks.show(context);
        }
    }

    /**
     * 针对调用三方的分享
     *
     * @param context    分享的上下文
     * @param shareBean  分享内容
     * @param sourceType 分享类型
     */
    public static void respEtcShare(Activity context, IOKSShareBean shareBean, int sourceType) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String appName = context.getString(R.string.app_name);

        String title = appName;
        if (!StringUtil.isBlank(shareBean.getTitle())) {
            title = shareBean.getTitle();
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);

        String conent = ShareContentUtil.SHARE_DEFAULT_WEBURL;
        if (!StringUtil.isBlank(shareBean.getWebUrl())) {
            conent = shareBean.getWebUrl();
        }
        conent = title + conent;
        shareIntent.putExtra(Intent.EXTRA_TEXT, conent);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser heading uses the bean's raw title, not the app-name fallback used for the
        // subject.
        context.startActivity(Intent.createChooser(shareIntent, shareBean.getTitle()));
    }

    /**
     * 分享回调接口
     */
    public static class OneKeyShareCallback implements PlatformActionListener {
        private Activity mContext;

        public OneKeyShareCallback(Activity con) {
            mContext = con;
        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            // showToast goes through ViewHelper.showToastOnUIThread, so these callbacks need not
            // run on the main thread.
            showToast(mContext, mContext.getString(R.string.share_success));
        }

        @Override
        public void onCancel(Platform plat, int action) {
            showToast(mContext, mContext.getString(R.string.share_cancel));
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            YTLog.e(t.getLocalizedMessage());
            showToast(mContext, mContext.getString(R.string.share_failure));
        }
    }

    /**
     * 授权回调接口
     */
    public static class OneKeyShareAuthCallback implements PlatformActionListener {

        /**
         * Holds everything processShareContentByShareWay needs, so the share can resume once
         * authorisation completes.
         */
        private String platform;
        private IOKSShareBean showBean;
        private Activity mContext;
        private int sourceType;

        public OneKeyShareAuthCallback(Activity con, String platform, int sourceType, IOKSShareBean bean) {
            mContext = con;
            this.platform = platform;
            this.sourceType = sourceType;
            this.showBean = bean;
        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            // 如果是新浪分享方式，则授权完直接进行分享流程
            if (ShareContentUtil.SHARE_KEY_2SINA_WEIBO.equalsIgnoreCase(platform)) {
                ShareContentUtil.processShareContentByShareWay(mContext, showBean, false, sourceType, platform);
            }
            showToast(mContext, mContext.getString(R.string.authorize_success));
        }

        @Override
        public void onCancel(Platform plat, int action) {
            showToast(mContext, mContext.getString(R.string.authorize_cancel));
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            YTLog.e(t.getLocalizedMessage());
            showToast(mContext, mContext.getString(R.string.authorize_failure));
        }
    }

    private static void showToast(Activity activity, String msg) {
        ViewHelper.showToastOnUIThread(activity, msg);
    }

}
