/*
 * Builds the list of share channels shown in the share dialog and turns the chosen channel into a
 * share call. Each channel has an int id, stored in the ShareBean list and passed back to
 * onSelectedSharePlatform, and a string key used by the share layer. Before the dialog shows,
 * processShowShareData sets the bean's title and preloads its image. After a choice,
 * processShareContentByShareWay rewrites the bean's content for that channel and hands it to
 * ShareToolUtil. sourceType picks the text rules: PRODUCTDETAIL builds product text, and any other
 * value keeps the bean's own title and content.
 */
package com.evtemex.tools.share;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.aosp.universalimageloader.ImageLoaderHelper;
import com.evtemex.bean.ShareContentBean;
import com.evtemex.module.aosp.onekeyshare.bean.IOKSShareBean;
import com.evtemex.product.bean.ShareBean;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;

/**
 * Description : 分享内容处理类
 */
public class ShareContentUtil {


    /**
     * 分享到微信好友
     */
    private static final int SHARE_2WECHAT = 0;
    /**
     * The string keys are compared case-insensitively when choosing content and sender. The Weibo
     * key also names the ShareSDK platform to authorise.
     */
    public static final String SHARE_KEY_2WECHAT = "Wechat";
    /**
     * 分享到微信朋友圈
     */
    private static final int SHARE_2WECHAT_MOMENTS = 1;
    public static final String SHARE_KEY_2WECHAT_MOMENTS = "WechatMoments";
    /**
     * 分享到新浪微博
     */
    private static final int SHARE_2SINA_WEIBO = 2;
    public static final String SHARE_KEY_2SINA_WEIBO = "SinaWeibo";
    /**
     * 分享到钉钉
     */
    private static final int SHARE_DD = 3;
    public static final String SHARE_KEY_2DINGDING_MOMENTS = "dingdingMoments";
    /**
     * ETC分享渠道
     */
    private static final int SHARE_2ETC = 4;
    public static final String SHARE_KEY_OTHER = "other";

    /**
     * Fallback link used wherever a bean lacks a web URL.
     */
    public static final String SHARE_DEFAULT_WEBURL = "https://m.mall.example";

    /**
     * 获取分享平台列表
     *
     * @param context
     * @return
     */
    public static ArrayList<ShareBean> getSharePlatformList(Context context) {
        // 图标，显示文本 ShareBean类
        ArrayList<ShareBean> list_share = new ArrayList<ShareBean>();
        // List order is the grid order. The dialog maps a clicked position back to the id stored
        // here, not to the position itself.
        list_share.add(createShareBean(R.mipmap.wechat, R.string.share_wx_friends, context, SHARE_2WECHAT));
        list_share.add(createShareBean(R.mipmap.wechat1, R.string.share_wx_circle_friend, context, SHARE_2WECHAT_MOMENTS));
        list_share.add(createShareBean(R.mipmap.weibo, R.string.share_weibo, context, SHARE_2SINA_WEIBO));
        list_share.add(createShareBean(R.mipmap.dingding, R.string.share_dingding, context, SHARE_DD));
        list_share.add(createShareBean(R.mipmap.share_2etc, R.string.share_label_etc, context, SHARE_2ETC));
        return list_share;
    }

    /**
     * Resolves the label string now, so each ShareBean holds display text rather than a resource
     * id.
     */
    private static ShareBean createShareBean(int resId, int strId, Context context, int shareId) {
        return new ShareBean(resId, context.getString(strId), shareId);
    }

    /**
     * 点击某个平台运行的处理
     *
     * @param shareId
     * @param shareBean 分享对象
     * @param activity  上下文
     */
    public static void onSelectedSharePlatform(
            final int shareId,
            final IOKSShareBean shareBean,
            final Activity activity,
            final String pageId,
            final int sourceType) {

        // The WeChat, Moments and Weibo branches initialise ShareSDK and record a share event. The
        // other-channel branch only initialises. The DingTalk branch does neither and sends
        // through the DingTalk API in shareToDD.
        switch (shareId) {
            case SHARE_2WECHAT:
                // 微信好友
                ShareToolUtil.initShareSdk(activity);
                ShareUtil.buryingPoint(activity, pageId, activity.getString(R.string.share_wx_friends), 0);
                processShareContentByShareWay(activity, shareBean, true, sourceType, SHARE_KEY_2WECHAT);
                break;
            case SHARE_2WECHAT_MOMENTS:
                // 微信朋友圈
                ShareToolUtil.initShareSdk(activity);
                ShareUtil.buryingPoint(activity, pageId, activity.getString(R.string.share_wx_circle_friend), 1);
                processShareContentByShareWay(activity, shareBean, true, sourceType, SHARE_KEY_2WECHAT_MOMENTS);
                break;
            case SHARE_2SINA_WEIBO:
                // 新浪微博
                ShareToolUtil.initShareSdk(activity);
                // Weibo shares only after authorisation. The callback's onComplete calls
                // processShareContentByShareWay with silent set to false, so this branch returns
                // right after authorize.
                ShareUtil.buryingPoint(activity, pageId, activity.getString(R.string.share_weibo), 6);
                // 使用微博官方授权
                Platform plat1 = ShareSDK.getPlatform(SHARE_KEY_2SINA_WEIBO);
                ShareToolUtil.OneKeyShareAuthCallback authCallback1 = new ShareToolUtil.OneKeyShareAuthCallback(activity, SHARE_KEY_2SINA_WEIBO, sourceType, shareBean);
                plat1.setPlatformActionListener(authCallback1);
                plat1.authorize();
                break;
            case SHARE_DD:
                // 钉钉
                processShareContentByShareWay(activity, shareBean, true, sourceType, SHARE_KEY_2DINGDING_MOMENTS);
                break;
            case SHARE_2ETC:
                // 其他分享
                ShareToolUtil.initShareSdk(activity);
                processShareContentByShareWay(activity, shareBean, true, sourceType, SHARE_KEY_OTHER);
                break;
            default:
                break;
        }
    }

    /**
     * 根据不同的分享渠道处理分享内容
     *
     * @param activity   主入口
     * @param shareBean  要分享的数据
     * @param silent     是否要快速分享
     * @param sourceType 分享类型
     * @param platform   平台（微信、新浪、微信朋友圈）
     */
    public static void processShareContentByShareWay(Activity activity, IOKSShareBean shareBean, boolean silent, int sourceType, String platform) {
        // The other channel leaves the bean unchanged and sends the title and link through the
        // system share sheet.
        if (platform.equalsIgnoreCase(SHARE_KEY_OTHER)) {
            // 处理 etc其他渠道
            ShareToolUtil.respEtcShare(activity, shareBean, sourceType);
        } else {
            // 新浪的分享内容特殊处理 即除去title以外的分享内容都在content中，直接放入content内容。
            shareBean.setContent(getShareContent(sourceType, shareBean, platform, activity));
            if (platform.equalsIgnoreCase(SHARE_KEY_2DINGDING_MOMENTS)) {
                ShareToolUtil.shareToDD(activity, shareBean, sourceType, platform);
            } else {
                ShareToolUtil.showShare(activity, shareBean, silent, platform);
            }
        }
    }

    /**
     * 预加载分享图片并设置分享标题
     *
     * @param context
     * @param shareBean  分享内容
     * @param sourceType 分享类型
     */
    public static void processShowShareData(Context context,
                                            IOKSShareBean shareBean,
                                            int sourceType) {
        if (shareBean != null) {
            // 加载分享所需要请求的图片内容
            String imgUrl = shareBean.getIconUrl();
            if (!StringUtil.isBlank(imgUrl)) { // 加载图片
                // Loads with no listener only to warm ImageLoader's cache before a channel is
                // picked; no result is used here.
                ImageLoader.getInstance().loadImage(imgUrl,
                        ImageLoaderHelper.getInstance().getSimpleOptions(0, true),
                        null);
            }
            // 设置标题
            shareBean.setTitle(getShareTitle(context, sourceType, shareBean));
        }
    }

    /**
     * 获取用户需要显示到不同平台的分享内容
     * 针对不同的渠道要求不同的分享内容
     *
     * @param sourceType 分享的业务类型
     * @param shareBean  分享内容
     * @param platform   分享平台
     * @param context    上下文，用于国际化字符串使用
     * @return 分享内容
     */
    private static String getShareContent(int sourceType,
                                          IOKSShareBean shareBean,
                                          String platform,
                                          Context context) {
        // Stays empty when the bean is null, or for PRODUCTDETAIL when the bean is not a
        // ShareContentBean. In that case the bean's content is cleared.
        String content = "";
        if (shareBean != null) {
            switch (sourceType) {
                case ShareContentUtil.PRODUCTDETAIL:
                    if (shareBean instanceof ShareContentBean) {
                        ShareContentBean bean = (ShareContentBean) shareBean;
                        // 如果是新浪微博，要将网址加上
                        if (platform.equalsIgnoreCase(SHARE_KEY_2SINA_WEIBO)) {
                            if (!StringUtil.isBlank(bean.getImgUrl())) {
                                content = context.getString(R.string.share_productdetail_content, bean.getName(), StringUtil.nullToEmpty(bean.getPrice()), bean.getWebUrl());
                            } else {
                                content = context.getString(R.string.share_productdetail_content, bean.getName(), StringUtil.nullToEmpty(bean.getPrice()), SHARE_DEFAULT_WEBURL);
                            }
                        } else { // 其他分享渠道不需要再放地址
                            // Other channels get only the product name, since showShare and
                            // shareToDD pass the link in separate fields.
                            content = bean.getName();
                        }
                    }
                    break;
                default:
                    if (platform.equalsIgnoreCase(SHARE_KEY_2SINA_WEIBO)) {
                        // Example: title "T", content "C" and URL "U" give "TC,地址：U".
                        content = shareBean.getTitle() + shareBean.getContent() + ",地址：" + shareBean.getWebUrl();
                    } else {
                        if (platform.equalsIgnoreCase(SHARE_KEY_2WECHAT_MOMENTS)) { // 如果是微信朋友圈分享，需要把title和content合并
                            content = shareBean.getTitle() + shareBean.getContent();
                        } else {
                            content = shareBean.getContent();
                        }
                    }
                    break;
            }
        }

        return content;
    }

    /**
     * TODO:目前只支持商品详情页，不同的页面的自定义分享内容标题需要进行定制，定制方法在这个方法中修改
     *
     * @param sourceType 分享的业务类型
     * @param shareBean  分享的数据内容
     * @return 分享标题
     */
    private static String getShareTitle(Context context, int sourceType, IOKSShareBean shareBean) {
        // Only PRODUCTDETAIL with a ShareContentBean gets a new title. Other source types keep the
        // bean's title, and a null bean gives an empty one.
        String title = "";
        if (shareBean != null) {
            switch (sourceType) {
                case ShareContentUtil.PRODUCTDETAIL:
                    if (shareBean instanceof ShareContentBean) {
                        ShareContentBean bean = (ShareContentBean) shareBean;
                        // The product title is built from the price, with null read as "".
                        title = context.getString(R.string.share_productdetail_title, StringUtil.nullToEmpty(bean.getPrice()));
                    }
                    break;
                default:
                    title = shareBean.getTitle();
                    break;
            }
        }
        return title;
    }

    /**
     * 默认分享内容标记
     */
    public static final int DEFAULT = -1;
    /**
     * 商品详情页面分享标记
     */
    public static final int PRODUCTDETAIL = 0;

}
