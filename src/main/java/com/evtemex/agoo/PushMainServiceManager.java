/*
 * Receives push models from the local broadcast and decides how to present each one. handleMessage
 * first derives a navigation URL from the message type. A privilege message with one particular
 * title is a repair command that clears cached Weex and H5 resources. Any other message is
 * presented: in the foreground, with the screen on and unlocked, it posts a PushForgroundEvent and
 * may play a sound or vibrate; otherwise it posts a system notification that opens WelcomeActivity
 * with the encrypted URL. lastMessageTime spaces out sound and vibration across messages, and each
 * presented message is reported as a statistics event.
 */
package com.evtemex.agoo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.login4android.Login;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.evtemex.R;
import com.evtemex.activity.WelcomeActivity;
import com.evtemex.aliweex.cache.WeexManager;
import com.evtemex.application.CommonApplication;
import com.evtemex.atlas.AppForgroundObserver;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.GlobalVar;
import com.evtemex.manager.ResourceUpdateModelCacheImpl;
import com.evtemex.speech.Spokeman;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.SoundUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.MiaojieStatistic;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;
import java.util.Random;

public class PushMainServiceManager {

    /*------------------------------------MSG type start------------------------------------*/
    /** 预留 */
    public static final int MSG_TYPE_RESERVED_7 = 7;
    /** 购票信息 */
    public static final int MSG_TYPE_PURCHASE_TICKET = 8;
    /** 订单状态 */
    public static final int MSG_TYPE_ORDER_STATUS = 9;
    /** 排队 shop */
    public static final int MSG_TYPE_QUEUE_SHOP = 10;
    /** 我的特权 */
    public static final int MSG_TYPE_PRIVILEGE = 11;
    /** 我的特权Voucher详情 */
    public static final int MSG_TYPE_COUPON_DETAIL = 12;
    /** 淘宝电影订单详情 */
    public static final int MSG_TYPE_MOVIE_ORDER = 13;
    /** 支付成功 */
    public static final int MSG_TYPE_PAYMENT_FEE = 26;
    /*------------------------------------MSG type end------------------------------------*/

    public static final String LOG_TAG = "TaobaoIntentService";
    /**
     * Extra key for the notification's creation time; the same time is the key under which the
     * plain URL is cached in GlobalVar.navUrlCache.
     */
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String ACTION_NAV_TO_LOCAL = "com.evtemex.agoo.navToLocal";


    /**
     * 消息到来的时间
     */
    private long lastMessageTime;
    /**
     * 声音&震动 播放间隔
     */
    private static final long SOUND_COOLDOWN_MS = 500;

    private static PushMainServiceManager instance;

    /**
     * Creates the instance lazily on the first call; creating it registers the broadcast receiver,
     * so pushes are handled only once this has been called.
     */
    public static PushMainServiceManager getInstance() {
        if (null == instance) {
            instance = new PushMainServiceManager();
        }

        return instance;
    }

    public PushMainServiceManager() {
        // 注册消息到来的广播
        LocalBroadcastManager.getInstance(CommonApplication.sApp).registerReceiver(messageReceiver, new IntentFilter(PushAgooServiceHelper.ACTION_PUSH_MESSAGE));
    }

    private void handleMessage(PushModel model) {
        LogUtil.logInfo(LOG_TAG, "onMessage():[" + model + "]");

        // Starts as the raw message URL and may be rewritten below by type; a type of 0 or less
        // keeps it unchanged.
        String url = model.url;

        if (model.type > 0) {
            switch (model.type) {
                // The raw URL is used as a suffix: for example, url "id=5" becomes the configured
                // page prefix followed by "id=5". An empty URL stays empty.
                case MSG_TYPE_PURCHASE_TICKET: {
                    String prefix = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.PURCHASE_TICKET_PAGE, null);

                    if (!TextUtils.isEmpty(url)) {
                        url = prefix + url;
                    }

                    break;
                }
                // Needs both a non-zero outerId and a non-empty URL, but the URL text itself is
                // replaced; outerId 42 gives the prefix followed by "?orderId=42".
                case MSG_TYPE_ORDER_STATUS: {
                    String prefix = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ORDER_STATUS_URL, null);

                    if (0 != model.outerId && !TextUtils.isEmpty(url)) {
                        url = prefix + "?orderId=" + model.outerId;
                    }

                    break;
                }

                // The queue and privilege types ignore the incoming URL and use fixed in-app
                // scheme URLs.
                case MSG_TYPE_QUEUE_SHOP:
                    url = "miaojie://queue/shop";
                    break;
                case MSG_TYPE_PRIVILEGE:
                    url = "miaojie://privilege";
                    break;
                case MSG_TYPE_COUPON_DETAIL: {
                    String prefix = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.URL_COUPON_DETAL, null);

                    if (!TextUtils.isEmpty(url)) {
                        url = prefix + url;
                    }

                    break;
                }
                // outerId is appended directly to the prefix, with no check on the raw URL;
                // outerId 0 keeps the raw URL.
                case MSG_TYPE_MOVIE_ORDER:
                    String prefix = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.TAOBAO_MOVIE_ORDER, null);

                    if (0 != model.outerId) {
                        url = prefix + model.outerId;
                    }

                    break;
                default:
                    break;
            }
        }
        // A message matching this exact type and title is handled as a cache-repair command:
        // depending on its text it clears the Weex cache, the H5 resource cache or both. It is not
        // displayed, not timestamped and not reported.
        if (model.type == MSG_TYPE_PRIVILEGE && model.title.equals("示例商城云端修复消息")) {

            if (model.text.equals("示例商城云端Weex修复消息")) {

                WeexManager.getInstance().clear();
            } else if (model.text.equals("示例商城云端H5修复消息")) {
                ResourceUpdateModelCacheImpl.getInstance().clearAllCache();
            } else if (model.text.equals("示例商城云端Weex和H5修复消息")) {
                WeexManager.getInstance().clear();
                ResourceUpdateModelCacheImpl.getInstance().clearAllCache();
            }


        } else {
            // Foreground display needs the app in front and the screen both on and unlocked; in
            // every other case the message goes to the notification shade.
            if (AppForgroundObserver.isForeground() &&
                    !UIUtils.isScreenLocked(CommonApplication.application) && !UIUtils.isScreenOff(CommonApplication.application)) {
                // 前台消息的push
                EventBus.getDefault().post(new PushForgroundEvent(model));
                // Sound and vibration are skipped when the previous presented message came within
                // 500 ms, so two pushes 300 ms apart make only one sound; the sound plays when
                // model.mute is true.
                if (isCooldownElapsed()) {
                    if (model.mute) {
                        SoundUtil.getInstance().playSoundIfNormal();
                    }
                    if (model.vibrate) {
                        SoundUtil.getInstance().vibrate2();
                    }
                }

            } else {
                showPushNotification(model, url);
                //支付成功push提示音
                if(model.type == MSG_TYPE_PAYMENT_FEE && model.type == MSG_TYPE_PAYMENT_FEE){
                    // The fee extra is parsed as a long and divided by 100 before being spoken;
                    // "1250" becomes 12.5 and the speech text "C12.5".
                    if(!TextUtils.isEmpty(model.extraInfo.get("fee"))){
                        double sum = (double) Long.parseLong(model.extraInfo.get("fee"))/100;
                        Spokeman.getInstance(CommonApplication.application).speak("C" + sum);
                    }
                }
            }

            // Set after the cooldown check above, so that check compares against the previous
            // presented message, not this one.
            lastMessageTime = System.currentTimeMillis();
            Properties params = new Properties();
            params.put("messageId", String.valueOf(model.messageId));
            params.put("userId", "" + Login.getUserId());
            TBSUtil.commitEvent(this, MiaojieStatistic.Event.NotificationReach, params);
        }


    }

    /**
     * 距上次消息是否已超过播放间隔
     */
    private boolean isCooldownElapsed() {
        // Requires strictly more than SOUND_COOLDOWN_MS since lastMessageTime; lastMessageTime
        // starts at 0, so the first message passes.
        return (System.currentTimeMillis() - lastMessageTime) > SOUND_COOLDOWN_MS;
    }

    /**
     * Show push message as notification
     */
    private void showPushNotification(PushModel model, final String url) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        String navUrl = "";

        // The intent carries the encrypted URL, and the plain URL is cached under the timestamp
        // only when encryption returned a non-empty result.
        if (!TextUtils.isEmpty(url)) {
            navUrl = encryptNavUrl(url);
        }

        final long timestamp = System.currentTimeMillis();

        if (!TextUtils.isEmpty(navUrl)) {
            b.putString("external_nav_url", navUrl);
        }

        b.putInt("from_push_message", 1);
        b.putLong("message_id", model.messageId);
        b.putLong(KEY_TIMESTAMP, timestamp);
        intent.putExtras(b);
        // 点击跳转到欢迎页
        intent.setClass(CommonApplication.application, WelcomeActivity.class);
        // Using the timestamp as the action makes each intent distinct, so FLAG_UPDATE_CURRENT
        // with request code 0 does not overwrite the extras of an earlier notification's
        // PendingIntent.
        intent.setAction(Long.toString(timestamp));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!TextUtils.isEmpty(navUrl)) {
            cacheNavUrl(CommonApplication.application, url, timestamp);
        }

        postNotification(CommonApplication.application, intent, model);
    }

    /**
     * Each notification gets a random id, so new ones appear alongside earlier ones instead of
     * replacing them unless the ids happen to collide.
     */
    private void postNotification(Context context, Intent intent, PushModel model) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        if (isCooldownElapsed()) {
        }
        builder.setDefaults(17);
        builder.setLights(0xFF00FF00, 3000, 0);

        builder.setTicker(model.text);
        builder.setContentTitle(model.title);
        builder.setContentText(model.text);
        // The notification is removed from the shade when the user taps it.
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_notification);

        Notification notification = builder.build();
        // 显示通知
        notificationManager.notify(random.nextInt(), notification);
    }

    /**
     * 消息到来的广播
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the parcelable extra are ignored.
            PushModel model = intent.getParcelableExtra(PushAgooServiceHelper.EXTRA_MESSAGE);
            if (null != model) {
                handleMessage(model);
            }
        }
    };


    /**
     * 加密跳转链接，并替换掉'+', '=', '/'
     *
     * @param navUrl 跳转链接
     * @return 加密后的链接，链接为空时返回 null
     */
    private String encryptNavUrl(String navUrl) {
        // Encrypts with the security SDK's static data component, then swaps '+', '/' and '=' for
        // '-', '_' and '.' so the value can go inside a URL; "ab+c/d=" would become "ab-c_d.". If
        // the manager or component is unavailable, the result is an empty string.
        String encrypted = "";

        if (TextUtils.isEmpty(navUrl)) {
            return null;
        }

        SecurityGuardManager sgManager = SecurityGuardManager.getInstance(CommonApplication.application);

        if (null != sgManager) {
            IStaticDataEncryptComponent comp = sgManager.getStaticDataEncryptComp();

            if (null != comp) {
                encrypted = comp.staticSafeEncrypt(0x10, "EXTERNAL_QR_CODE", navUrl);
            }
        }

        // Replace '+', '=', '/'
        encrypted = encrypted.replaceAll("\\+", "-");
        encrypted = encrypted.replaceAll("/", "_");
        encrypted = encrypted.replaceAll("=", ".");

        return encrypted;
    }

    private void cacheNavUrl(Context context, String url, long timestamp) {
        if (null != GlobalVar.navUrlCache) {
            GlobalVar.navUrlCache.put(timestamp, url);
        }
    }
}
