/*
 * Shows a bottom sheet of five share targets in a grid and runs the chosen one. Each tap first
 * sends an event to Umeng and to the app's BI agent, except for the last cell. WeChat friends and
 * Moments go straight to showShare in silent mode. Sina Weibo opens showShare with its edit page
 * and also starts platform authorization, and Douban only starts authorization. The last cell
 * hands plain text to the system share chooser. The shared callbacks are told the platform name
 * through setAuthString before the share or authorization starts.
 */
package com.evtemex.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.R;
import com.evtemex.bean.ShareContentBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.product.ShareAdapter;
import com.evtemex.product.bean.ShareBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享工具类
 */
public class ShareUtil {
    /**
     * Grid positions of the targets; they must match the order in which items are added to
     * list_share below.
     */
    private final static int SHARE_2WECHAT = 0;
    private final static int SHARE_2WECHAT_MOMENTS = 1;
    private final static int SHARE_2SINA_WEIBO = 2;
    private final static int SHARE_2DOUBAN = 3;
    private final static int SHARE_2ETC = 4;

    /**
     * 分享底部对话框
     * 
     * @param activity
     * @param shareBean
     * @param oneKeyShareAuthCallback
     * @param oneKeyShareCallback
     * @param pageId
     */
    @SuppressLint("InflateParams")
    public static void showShareBottomAlert(final Activity activity, final ShareContentBean shareBean, final ProductDetailActivity.OneKeyShareAuthCallback oneKeyShareAuthCallback, final ProductDetailActivity.OneKeyShareCallback oneKeyShareCallback, final String pageId) {
        ArrayList<ShareBean> list_share = new ArrayList<ShareBean>();
        // Final so that the cancel button and the grid listener can dismiss it.
        final Dialog dlg = new Dialog(activity, R.style.MMTheme_DataSheet);

        LinearLayout layout = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_share_layout, null);
        TextView share_cancel = (TextView) layout.findViewById(R.id.share_cancel);
        GridView share_gridview = (GridView) layout.findViewById(R.id.share_gridview);
        // An oversized minimum width makes the sheet stretch across the whole dialog window
        // instead of wrapping its content.
        layout.setMinimumWidth(10000);
        share_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // The add order sets each item's grid position, which the switch in the click listener
        // relies on.
        list_share.add(new ShareBean(R.drawable.wechat, "微信好友"));
        list_share.add(new ShareBean(R.drawable.wechat1, "微信朋友圈"));
        list_share.add(new ShareBean(R.drawable.weibo, "新浪微博"));
        list_share.add(new ShareBean(R.drawable.doban, "豆瓣"));
        list_share.add(new ShareBean(R.drawable.share_2etc, activity.getString(R.string.share_label_etc)));

        ShareAdapter adapter = new ShareAdapter(activity, list_share);
        share_gridview.setAdapter(adapter);
        // 注册一个点击事件
        share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The SDK is initialised on every tap, before any getPlatform or OnekeyShare call.
                ShareSDK.initSDK(activity);
                switch (position) {
                // WeChat friends: the Umeng event carries a label and the BI event carries
                // share_way 0 and pageId as common_id. The auth string is set before the share
                // starts.
                case SHARE_2WECHAT:
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("share_way", "微信好友");
                    MobclickAgent.onEvent(activity, "20075", hashMap);
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    maps.put("share_way", 0);
                    maps.put("common_id", pageId);
                    EvtemexBiAgent.onEvent(activity, "250003", maps);

                    // 设置用于调用分享回调方法授权所用的参数
                    oneKeyShareAuthCallback.setAuthString("Wechat");
                    showShare(activity, shareBean, true, "Wechat", oneKeyShareCallback);
                    dlg.dismiss();
                    break;
                // WeChat Moments follows the same steps as position 0, with share_way 1 and the
                // platform name WechatMoments.
                case SHARE_2WECHAT_MOMENTS:
                    HashMap<String, String> hashMap2 = new HashMap<String, String>();
                    hashMap2.put("share_way", "微信朋友圈");
                    MobclickAgent.onEvent(activity, "20075", hashMap2);

                    HashMap<String, Object> maps2 = new HashMap<String, Object>();
                    maps2.put("share_way", 1);
                    maps2.put("common_id", pageId);
                    EvtemexBiAgent.onEvent(activity, "250003", maps2);

                    // 设置用于调用分享回调方法授权所用的参数
                    oneKeyShareAuthCallback.setAuthString("WechatMoments");
                    showShare(activity, shareBean, true, "WechatMoments", oneKeyShareCallback);
                    dlg.dismiss();
                    break;

                // Sina Weibo calls showShare with silent false, so the edit dialog shows, then
                // logs share_way 6 and authorizes the platform with the auth callback as its
                // listener.
                case SHARE_2SINA_WEIBO:
                    HashMap<String, String> hashMap3 = new HashMap<String, String>();
                    hashMap3.put("share_way", "新浪微博");
                    MobclickAgent.onEvent(activity, "20075", hashMap3);
                    showShare(activity, shareBean, false, "SinaWeibo", oneKeyShareCallback);

                    HashMap<String, Object> maps7 = new HashMap<String, Object>();
                    maps7.put("share_way", 6);
                    maps7.put("common_id", pageId);
                    EvtemexBiAgent.onEvent(activity, "250003", maps7);
                    Platform platform2 = ShareSDK.getPlatform("SinaWeibo");
                    oneKeyShareAuthCallback.setAuthString("SinaWeibo");
                    platform2.setPlatformActionListener(oneKeyShareAuthCallback); // 设置分享事件回调
                    platform2.authorize();
                    dlg.dismiss();
                    break;

                // Douban logs share_way 5 and only authorizes the platform; no showShare call is
                // made here.
                case SHARE_2DOUBAN:
                    HashMap<String, String> hashMap4 = new HashMap<String, String>();
                    hashMap4.put("share_way", "豆瓣");
                    MobclickAgent.onEvent(activity, "20075", hashMap4);
                    HashMap<String, Object> maps5 = new HashMap<String, Object>();
                    maps5.put("share_way", 5);
                    maps5.put("common_id", pageId);
                    EvtemexBiAgent.onEvent(activity, "250003", maps5);

                    Platform platform = ShareSDK.getPlatform("Douban");
                    oneKeyShareAuthCallback.setAuthString("Douban");
                    platform.setPlatformActionListener(oneKeyShareAuthCallback); // 设置分享事件回调
                    platform.authorize();
                    dlg.dismiss();
                    break;
                // No analytics events are sent for this cell.
                case SHARE_2ETC:
                    respEtcShare(activity, shareBean);
                    dlg.dismiss();
                    break;
                }

            }
        });

        // put it in bottom
        Window w = dlg.getWindow();
        // Zero offsets with BOTTOM gravity pin the dialog to the bottom edge;
        // onWindowAttributesChanged applies the changed attributes.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // A tap outside the sheet dismisses it, like the cancel button.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * 跳转到第三方应用分享
     * 
     * @param context
     * @param shareBean
     */
    private static void respEtcShare(Context context, ShareContentBean shareBean) {
        // The subject is the share_productdetail_title string formatted with the price, and a null
        // price becomes an empty string. The text is that title followed by the web URL, or by the
        // default shop address when the web URL is empty. NEW_TASK is set because the context
        // passed in need not be an Activity.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String title = context.getString(R.string.share_productdetail_title, StringUtil.nullToEmpty(shareBean.getPrice()));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        String conent = "http://m.shop.example";
        if (StringUtil.isNotEmpty(shareBean.getWebUrl())) {
            conent = shareBean.getWebUrl();
        }
        conent = title + conent;
        sendIntent.putExtra(Intent.EXTRA_TEXT, conent);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(sendIntent, shareBean.getTitle()));

    }

    /**
     * 一键分享到指定平台
     * 
     * @param context
     * @param shareBean
     * @param bIsOneKeyShare
     * @param shareName
     * @param callback
     */
    public static void showShare(Context context, final ShareContentBean shareBean, boolean bIsOneKeyShare, String shareName, final ProductDetailActivity.OneKeyShareCallback callback) {
        // Configures one OnekeyShare instance with title, links, text, image and platform, and
        // then shows it.
        final OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
        oks.setAddress("12345678901");
        // The title embeds the price as returned, so a null price appears as the text "null"
        // through string concatenation.
        oks.setTitle("我在示例商城发现了这个宝贝，只售“" + shareBean.getPrice() + "元”快来抢吧！");
        // All three link fields use the bean's web URL when it is not blank, otherwise the default
        // shop address.
        if (!StringUtil.isBlank(shareBean.getWebUrl())) {
            oks.setTitleUrl(shareBean.getWebUrl());
            oks.setUrl(shareBean.getWebUrl());
            oks.setSiteUrl(shareBean.getWebUrl());
        } else {
            oks.setTitleUrl("http://m.shop.example");
            oks.setUrl("http://m.shop.example");
            oks.setSiteUrl("http://m.shop.example");
        }

        // Weibo and Douban get a full sentence with name, price and address. Which address is used
        // depends on whether the image URL is blank: with an image it is getWebUrl(), without one
        // the default shop address. Every other platform gets only the product name.
        if (shareName.equals("SinaWeibo") || shareName == "SinaWeibo" || shareName.equals("Douban") || shareName == "Douban") {
            if (!StringUtil.isBlank(shareBean.getImgUrl())) {
                oks.setText("我刚刚在示例商城 上发现一款很好的商品，‘" + shareBean.getName() + "’，只售“" + shareBean.getPrice() + "元”快来抢吧！地址：" + shareBean.getWebUrl());
            } else {
                oks.setText("我刚刚在示例商城 上发现一款很好的商品，‘" + shareBean.getName() + "’，只售“" + shareBean.getPrice() + "元”快来抢吧！地址：http://m.shop.example");

            }
        } else {
            oks.setText(shareBean.getName());
        }

        oks.setComment("示例商城");
        oks.setSite(context.getString(R.string.app_name));

        oks.setVenueName("示例商城");

        oks.setVenueDescription("This is a beautiful place!");

        // 若有图
        if (!StringUtil.isBlank(shareBean.getImgUrl())) {
            // The image is attached only when an image URL is set, using the path that
            // Tools.getBitmapformSD returns for that URL.
            oks.setImagePath(Tools.getBitmapformSD(shareBean.getImgUrl()));
        }
        // Silent mode skips the edit page and shares directly. The callers pass true for both
        // WeChat targets and false for Sina Weibo.
        oks.setSilent(bIsOneKeyShare);

        oks.setShareFromQQAuthSupport(true);
        // 指定分享平台
        if (shareName != null) {
            // Restricts the share to the single named platform instead of offering a platform
            // list.
            oks.setPlatform(shareName);
        }
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();

        // Authorization goes through the web page instead of the platform client's single sign-on.
        oks.disableSSOWhenAuthorize();

        // 通过OneKeyShareCallback来捕获分享的结果
        oks.setCallback(callback);

        oks.setInstallUrl("http://www.shop.example");
        oks.setExecuteUrl("kakaoTalkTest://starActivity");

        // Must come last, after every setter, because it starts the share with the settings
        // gathered so far.
        oks.show(context);

    }

}
