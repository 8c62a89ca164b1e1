/*
 * Bridges named actions from H5 pages to native code for this WindVane plugin, with each action's
 * parameters arriving as a JSON string. execute picks a private handler by action name, and each
 * handler answers the page through the WVCallBackContext with success or error. Payment, image
 * cropping, scanning and the location check finish later: their callback is kept in payCallback or
 * pendingCallback until a BroadcastReceiver or onActivityResult answers it, and each receiver
 * unregisters itself after one result. pendingCallback is shared by the crop, scan and
 * location-check actions, so a newer one of these requests replaces the callback of an older one.
 * Actions with no handler here are passed to the hosting H5Container's fragment when the host is a
 * live activity.
 */
package com.evtemex.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.util.FileUtil;
import com.evtemex.H5Container;
import com.evtemex.activity.BrowserActivity;
import com.evtemex.activity.IndoorMapActivity;
import com.evtemex.activity.MapActivity;
import com.evtemex.business.datatype.EnvironmentInfo;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.business.datatype.UserSignInfoDO;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.FeedScrollEvent;
import com.evtemex.eventbus.HideMemberGiftEntryEvent;
import com.evtemex.framework.Keep;
import com.evtemex.menu.PushMenuViewManager;
import com.evtemex.model.CouponNotification;
import com.evtemex.model.MainMiaoTabPointManager;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.service.LoginAction;
import com.evtemex.service.MiaojieLoginCallBack;
import com.evtemex.service.TaobaoLogin;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.SecuritUtil;
import com.evtemex.utils.SystemUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil.ScheduleTicketResult;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext and mWebView, used throughout, are inherited from WVApiPlugin and are not declared in
 * this class.
 */
public class WVOrderJs extends WVApiPlugin {
    /**
     * Action names sent by H5 pages; execute compares the incoming action against some of these
     * constants, exactly for some and ignoring case for others.
     */
    public final static String h5RegisterStat = "H5RegisterStat";
    public final static String h5CommitStat = "H5CommitStat";
    public final static String h5GetPerformanceMeasures = "H5GetPerformanceMeasures";

    /**
     * 通知页面被滑动到底
     */
    public final static String hitH5Bottom = "hitH5Bottom";

    /**
     * 选择图片参数
     */
    public final static String takePhoto = "takePhoto";
    public final static String camera = "camera";
    public final static String photo = "photo";
    public final static String both = "both";
    public final static String zeroCode = "0";
    public final static String oneCode = "1";
    public final static String uploadPhotos = "uploadPhotos";
    public final static String callTelAction = "calltel";

    public final static String registerBroadcast = "registerBroadcast";
    public final static String sendBroadcast = "sendBroadcast";
    public static final String h5EnableRefresh = "H5EnableRefresh";

    public static final String h5StartSearch = "H5StartSearch";

    public static final String h5StopSearch = "H5StopSearch";

    public static final String h5SetSearchKey = "H5SetSearchKey";

    public static final String h5SetSearchHint = "H5SetSearchHint";

    public static final String h5OpenOutside = "H5OpenOutside";

    public static final String h5OpenMJH5 = "H5OpenMJH5";

    public static final String h5SelectExpressAddress = "H5SelectExpressAddress";

    public static final String h5GetStoreMessage = "H5GetStoreMessage";

    public static final String h5SetStoreMessage = "H5SetStoreMessage";

    public static final String checkNotification = "checkNotification";

    /**
     * 通知原生，隐藏会员有礼gift entry
     */
    public static final String hideMemberGiftEntry = "hideMemberGiftEntry";

    public static final String tbMiaojie = "TBMiaojie";

    public static final String chooseMultiPhotos = "chooseMultiPhotos";

    /**
     * JS获取原生缓存数据
     */
    public static final String h5GetCache = "H5GetCache";

    /**
     * JS设置原生缓存数据
     */
    public static final String h5SetCache = "H5SetCache";


    /**
     * JS获取页面数据
     */
    public static final String h5GetPageCache = "H5GetPageCache";


    public static final String h5SetPageCache = "H5SetPageCache";

    public static final String h5UTCtrlClicked = "H5UTCtrlClicked";

    //设置页面的一些属性
    public static final String h5SetPageUTInfo = "H5SetPageUTInfo";

    public static final String h5OnCouponOrderPaid = "H5OnCouponOrderPaid";

    public static final String copyToClipboard = "copyToClipboard";

    public static final String getUserInfo = "GetUserInfo";

    public static final String decryptData = "DecryptData";

    public static final String checkLocAuthority = "checkLocAuthority";

    public static final String hideNavbarWhenScroll = "hideNavbarWhenScroll";

    public static final String hookSearchMode = "hookSearchMode";

    public static final String getPageMetaInfo = "getPageMetaInfo";

    //打在上报log
    public static final String tLog = "TLog";

    public static final String requestDisallowInterceptTouchEvent = "requestDisallowInterceptTouchEvent";

    public static final String shoppingCartUrl = "miaojie://newsale/shoppingCart";

    /**
     * Request code for the app-details settings screen opened from checkLocationAuthority;
     * onActivityResult matches it to answer pendingCallback.
     */
    public static final int settingsRequestCode = 1001;

    /**
     * Extra key and local broadcast action that scanResultReceiver listens for; the scanned text
     * has to arrive under this key with this action to reach the page.
     */
    public static final String scanResultExtra = "scan_result";

    public static final String scanResultAction = "wvorder.js.scan.result";

    private static final String logTag = "WVOrderJs";

    public final static String jsInterfaceForJsResult = "JsInterfaceForJsResult";

    public final static String indoorNav = "indoorNav";

    public static final String getLatitudeAndLongitude = "getLatitudeAndLongitude";

    public static final String goNativeNavigation = "goNativeNavigation";

    public static final String scheduleTicketNotification = "scheduleTicketNotification";

    public static final String isTicketNotificationScheduled = "isTicketNotificationScheduled";

    public static final String routeTo = "routeTo";

    public static final String navToUrl = "navToUrl";

    public static final String autoLoginAction = "autoLogin";

    public static final String getProperties = "getProperties";

    public static final String setTitle = "setTitle";

    public static final String goShopDetail = "goShopDetail";

    public static final String showShareButton = "showShareButton";

    //通知原生修改右上角菜单项的状态
    public static final String h5MenuControl = "H5MenuControl";

    public static final String nativeBack = "nativeBack";

    public static final String nativeClose = "nativeClose";

    public static final String htmlBack = "htmlBack";

    public static final String goForward = "goForward";

    public static final String onJsGoBackEventResult = "onJsGoBackEventResult";

    public static final String canRouteTo = "canRouteTo";

    public static final String cropImageAction = "cropImage";

    public static final String postNotification = "postNotification";

    public static final String calorieEnable = "calorieEnable";

    public static final String cameraScan = "camera_scan";

    public static final String h5ScanViewController = "H5ScanViewController";

    /**
     * Return value of execute; it is set to true at the start of every call, so it carries nothing
     * from one call to the next.
     */
    boolean handled = false;

    /**
     * Order string from the latest pay request, read by startAlipayOrder when it builds the
     * payment intent.
     */
    private String orderInfo = null;

    /**
     * Callback of the latest crop, scan or location-check request; each new request of these kinds
     * overwrites it, so only the most recent one is answered.
     */
    private WVCallBackContext pendingCallback = null;

    /**
     * 用于支付的回调
     */
    private WVCallBackContext payCallback = null;

    /**
     * Answers payCallback once, when the success or failure local broadcast registered in
     * startAlipayOrder arrives. The reply has the shape {error, errorCode: 0, data: "<json
     * text>"}, where data holds result, openTime, memo and ResultStatus.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no pay request waiting, the broadcast is dropped and the receiver stays
            // registered.
            if (intent == null || payCallback == null) {
                return;
            }
            // 获得支付结果
            JSONObject nObject = new JSONObject();
            // dObject collects the payment details; it is later stored in nObject as text, not as
            // a nested object.
            JSONObject dObject = new JSONObject();
            // 标志当前请求是否成功
            if ((intent.getAction()).equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                try {
                    nObject.put("error", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The filter only lets through the failed and success actions, so this branch is
                // the success case and reports error false.
                try {
                    nObject.put("error", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // 错误码，用于判断错误类型
                nObject.put("errorCode", 0);
                // 获取支付结果，以便解析付款详细信息
                String result = intent.getStringExtra("result");
                String openTime = intent.getStringExtra("openTime");
                String memo = intent.getStringExtra("memo");
                String resultStatus = intent.getStringExtra("resultStatus");
                // 把支付结果包装成data
                dObject.put("result", result);
                // In org.json, put with a null value removes the key, so extras missing from the
                // intent are left out of data rather than sent as null.
                dObject.put("openTime", openTime);
                dObject.put("memo", memo);
                dObject.put("ResultStatus", resultStatus);
                // data is stored as a JSON string, so the page has to parse it a second time.
                nObject.put("data", dObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 回调给js
            payCallback.success(nObject.toString());
            // Clearing payCallback and unregistering make the receiver one-shot; the next pay
            // request registers it again in startAlipayOrder.
            payCallback = null;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };


    /**
     * Answers pendingCallback with {resultStr: CROP_IMAGE extra} when the crop screen reports
     * back. startCropImage registers it on mContext, not on the local broadcast manager, so the
     * finally block unregisters it the same way whether the reply succeeds or throws.
     */
    private BroadcastReceiver cropImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject nObject = new JSONObject();
            // resultStr stays an empty string when the intent carries no extras.
            String paramJson = "";
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                paramJson = bundle.getString("CROP_IMAGE");
            }
            try {
                nObject.put("resultStr", paramJson);
                WVResult result = new WVResult();
                result.setData(nObject);
                pendingCallback.success(result);
            } catch (Exception e) {
                // Any exception while building the reply, including a JSON error, is reported to
                // the page as error.
                pendingCallback.error();
            } finally {
                mContext.unregisterReceiver(this);
            }
        }
    };

    /**
     * Registered by execute for the scan actions. It unregisters itself before anything else, so
     * it handles exactly one broadcast. Empty or missing scan text answers error. Otherwise it
     * answers success with error and errorCode "0" and the text in data. A null intent gets no
     * reply.
     */
    private BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            if (intent != null) {
                String scanResult = intent.getStringExtra(scanResultExtra);
                if (TextUtils.isEmpty(scanResult)) {
                    pendingCallback.error();
                } else {
                    WVResult result = new WVResult();
                    result.addData("error", "0");
                    result.addData("errorCode", "0");
                    result.addData("data", scanResult);
                    pendingCallback.success(result);
                }
            }
        }
    };

    /**
     * Branches are tested in order and the first match wins, so the forwarding branch near the end
     * only sees names not matched above. Some names compare exactly and others ignore case:
     * "CallTel" reaches callTel, but "h5setpagecache" does not reach setPageCache.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        handled = true;
        // payCallback is stored after startPay returns, which is early enough because the payment
        // result only arrives later by broadcast.
        if ("pay".equals(action)) {
            this.startPay(params, callback);
            handled = true;
            payCallback = callback;
        } else if ("indoorNav".equals(action)) {
            openIndoorNav(params, callback);
        } else if (getLatitudeAndLongitude.equals(action)) {
            replyLatLng(params, callback);
        } else if (goNativeNavigation.equals(action)) {
            openNativeNavigation(params, callback);
        } else if (scheduleTicketNotification.equals(action)) {
            scheduleTicket(params, callback);
        } else if (isTicketNotificationScheduled.equals(action)) {
            queryTicketScheduled(params, callback);
        } else if (routeTo.equals(action) || navToUrl.equals(action)) {
            navigateToBusUrl(params, callback);
        } else if (canRouteTo.equals(action)) {
            checkCanRouteTo(params, callback);
        } else if (autoLoginAction.equals(action)) {
            autoLogin2(params, callback);
        } else if (getProperties.equals(action)) {
            getEnvironmentProperties(params, callback);
        } else if (cropImageAction.equals(action)) {
            // The callback is stored before the crop screen opens so that cropImageReceiver can
            // answer it.
            pendingCallback = callback;
            cropImage(params, callback);
            handled = true;
        } else if (h5GetCache.equals(action)) {
            getCache(params, callback);
            handled = true;
        } else if (h5SetCache.equals(action)) {
            setCache(params, callback);
            handled = true;
        } else if (postNotification.equals(action)) {
            handlePostNotification(params, callback);
        } else if (hitH5Bottom.equals(action)) {
            postFeedScroll(params, callback);
        } else if (callTelAction.equalsIgnoreCase(action)) {
            callTel(params, callback);
            handled = true;
        } else if (h5OpenOutside.equalsIgnoreCase(action)) {
            openBrowser(params);
            handled = true;
        } else if (h5GetPageCache.equalsIgnoreCase(action)) {
            getPageCache(params, callback);
        } else if (h5SetPageCache.equals(action)) {
            setPageCache(params, callback);
            handled = true;
        } else if (h5GetStoreMessage.equalsIgnoreCase(action)) {
            getStoreMessage(params, callback);
        } else if (h5SetStoreMessage.equalsIgnoreCase(action)) {
            setStoreMessage(params, callback);
        } else if (checkNotification.equalsIgnoreCase(action)) {
            // checkNotification only posts the push menu event; the callback is never answered,
            // yet execute still returns true.
            PushMenuViewManager.postPushMenuEvent();
        } else if (h5UTCtrlClicked.equalsIgnoreCase(action)) {
            trackUtClick(params, callback);
        } else if (hideMemberGiftEntry.equalsIgnoreCase(action)) {
            // Same pattern: only an EventBus event is posted and the page gets no reply.
            postHideMemberGiftEvent();
        } else if (copyToClipboard.equalsIgnoreCase(action)) {
            copyToClipboardText(params, callback);
        } else if (getUserInfo.equalsIgnoreCase(action)) {
            getUserInfoResult(params, callback);
        } else if (decryptData.equalsIgnoreCase(action)) {
            decryptUserData(params, callback);
        } else if (checkLocAuthority.equalsIgnoreCase(action)) {
            // Kept so that onActivityResult can answer after the user comes back from the settings
            // screen.
            pendingCallback = callback;
            checkLocationAuthority(callback);
        } else if (getPageMetaInfo.equalsIgnoreCase(action)) {
            queryPageMetaInfo(params, callback);
        } else if (tLog.equalsIgnoreCase(action)) {
            logFromH5(params, callback);
        } else if (requestDisallowInterceptTouchEvent.equals(action)) {
            setDisallowIntercept(params, callback);
        } else if (mContext instanceof H5Container && ((H5Container) mContext).getH5Fragment() != null
                && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            //扫码结果通过广播回传
            if (cameraScan.equalsIgnoreCase(action) || h5ScanViewController.equalsIgnoreCase(action)) {
                // Reached only for unmatched actions when the host is an H5Container activity that
                // has a fragment and is not finishing. For the two scan actions, the callback is
                // stored and the scan receiver registered before forwarding, so the result
                // broadcast can answer the page.
                pendingCallback = callback;
                LocalBroadcastManager.getInstance(mContext).registerReceiver(scanResultReceiver, new IntentFilter(scanResultAction));
                handled = true;
            }
            // The fragment's return value replaces handled, for scan actions too, so whether the
            // bridge counts the call as handled depends on the fragment.
            handled = ((H5Container) mContext).getH5Fragment().executeJSApi(action, params, callback);
        } else {
            // Unmatched actions with no usable host return false to the bridge.
            handled = false;
        }
        return handled;
    }

    /**
     * Starts the shared auto-login. Any onLoginAction report answers error, whatever the
     * LoginAction is. onSuccess refreshes the login cookies before answering success, and both
     * overrides call super first so the base callback's own handling still runs.
     */
    private void autoLogin2(String params, final WVCallBackContext callback) {
        TaobaoLogin.getInstance().autoLogin(new MiaojieLoginCallBack(mContext) {
            @Override
            public void onLoginAction(LoginAction loginAction) {
                super.onLoginAction(loginAction);
                callback.error();
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                TaobaoLogin.getInstance().refreshCookie();
                callback.success();
            }
        });
    }

    /**
     * Expects {"text": ...}; a missing text key throws JSONException and answers error. The clip
     * is stored with a null label.
     */
    private void copyToClipboardText(String params, WVCallBackContext callback) {
        JSONObject s_Object;
        try {
            s_Object = new JSONObject(params);
            String copyText = s_Object.getString("text");
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copyText));
            callback.success();
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    /**
     * A logged-in user gets nick, icon, an encrypted userId and an empty url; a logged-out user
     * gets error. Example: a user id of 123 becomes the text "123" through + "". It is encrypted
     * by SecuritUtil.dynamicEncrypt and then URL-encoded as UTF-8 before it goes into userId.
     */
    private void getUserInfoResult(String params, WVCallBackContext callback) {
        if (UserLoginInfo.getInstance().isLogin()) {
            WVResult result = new WVResult();
            result.addData("nick", PersonalModel.getInstance().getUserNick());
            result.addData("icon", PersonalModel.getInstance().getLogoUrl());
            String encryptId;
            try {
                // URL-encoding lets the page place the encrypted id into a URL as it is;
                // decryptUserData accepts this encoded form back.
                encryptId = URLEncoder.encode(SecuritUtil.dynamicEncrypt(mContext, PersonalModel.getInstance().getTbUserId() + ""), "UTF-8");
                result.addData("userId", encryptId);

                String deEncryption = URLDecoder.decode(encryptId, "UTF-8");
                SecuritUtil.dynamicDecrypt(mContext, deEncryption);

                result.addData("url", "");
                callback.success(result);
            } catch (UnsupportedEncodingException e) {
                callback.error();
            }
        } else {
            callback.error();
        }
    }

    /**
     * Decrypts params.data and answers {result: ...}. If direct decryption gives an empty result,
     * it retries on the URL-decoded input, which matches the userId produced by getUserInfoResult.
     * If both attempts give empty results, the original data is echoed back unchanged.
     */
    private void decryptUserData(String params, WVCallBackContext callback) {
        try {
            String content = new JSONObject(params).getString("data");
            String decryptData = SecuritUtil.dynamicDecrypt(mContext, content);

            //兼容URLEncoder编码过的数据
            if (!TextUtils.isEmpty(decryptData) || !TextUtils.isEmpty(decryptData = SecuritUtil.dynamicDecrypt(mContext, URLDecoder.decode(content, "UTF-8")))) {
                content = decryptData;
            }
            WVResult wvResult = new WVResult();
            wvResult.addData("result", content);
            callback.success(wvResult);
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Reports whether a cached JS file exists for pageName. When it does, the reply also gives the
     * file name, the byte length and the MD5. An empty pageName or a missing file gives cached
     * false, and a missing pageName key throws and answers error.
     */
    private void queryPageMetaInfo(String params, WVCallBackContext callback) {
        try {
            String pageName = new JSONObject(params).getString("pageName");
            File cacheFile;
            WVResult wvResult = new WVResult();
            String cachePath = TextUtils.isEmpty(pageName) ? null : ResourceUpdateModelCacheImpl.getInstance().getJsFilePath(pageName);
            if (!TextUtils.isEmpty(cachePath) && (cacheFile = new File(cachePath)).exists()) {
                wvResult.addData("cached", true);
                wvResult.addData("name", cacheFile.getName());
                wvResult.addData("length", cacheFile.length());
                wvResult.addData("md5", FileUtil.getFileMD5(cachePath));
            } else {
                wvResult.addData("cached", false);
            }
            callback.success(wvResult);
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * A current location with both coordinates counts as valid permission, and the method answers
     * success at once. Otherwise a dialog is shown. buttonType 0 opens this app's details settings
     * screen for a result and leaves the callback for onActivityResult, while buttonType 1 answers
     * error.
     */
    private void checkLocationAuthority(final WVCallBackContext callback) {
        LocationUtils.MLocation location = LocationUtils.getCurrentLocation();
        if (location != null && location.getLatitude() != null && location.getLongitude() != null) {
            //位置权限有效
            callback.success();
        } else {
            //无效，需要提示
            NoticeDialog dialog = new NoticeDialog(mContext, new NoticeDialog.NoticeDialogListener() {

                @Override
                public void onClick(View v, int buttonType) {
                    if (buttonType == 0) {//设置
                        if (mContext instanceof Activity) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            ((Activity) mContext).startActivityForResult(intent, settingsRequestCode);
                        }
                        // Returns without answering; pendingCallback waits for onActivityResult.
                        // If mContext is not an Activity, no settings screen opens.
                        return;
                    } else if (buttonType == 1) {//取消
                        callback.error();
                    }
                }
            });
            dialog.setNoticeText("\u9700\u8981\u5141\u8bb8\u793a\u4f8b\u5546\u57ce\u8bbf\u95ee\u60a8\u7684\u4f4d\u7f6e");
            dialog.addNoticeButton("\u8bbe\u7f6e");
            dialog.addNoticeButton("\u53d6\u6d88");
            dialog.show();
        }
    }

    /**
     * Only the settings request code is acted on: both location permissions are checked again and
     * pendingCallback is answered. The settings screen usually returns no data, so the request
     * code alone is enough to enter; other request codes are ignored even with data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logAuto(logTag, "onActivityResult is called");
        if (data != null || requestCode == settingsRequestCode) {
            switch (requestCode) {
                case settingsRequestCode:
                    if (pendingCallback != null) {
                        if (hasLocationPermission(mContext)) {
                            pendingCallback.success();
                        } else {
                            pendingCallback.error();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both fine and coarse location must be granted; if either is missing the result is false.
     */
    public static boolean hasLocationPermission(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts a new instance of mContext's own activity class with the page's url under
     * load_url_key. A missing url key answers error before anything starts.
     */
    private void openNativeNavigation(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonParam = new JSONObject(params);
            Bundle mBundle = new Bundle();
            mBundle.putString("load_url_key", jsonParam.getString("url"));
            Intent mIntent1 = new Intent();
            mIntent1.putExtras(mBundle);
            mIntent1.setClass(mContext, mContext.getClass());
            mContext.startActivity(mIntent1);
            callback.success();
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * Only the checkinStatus notification has an effect: its data object becomes a UserSignInfoDO
     * posted on the default EventBus. Any other name, or a missing data object, still answers
     * success. The opt getters give status and mallId 0, and mallName an empty string, when they
     * are absent.
     */
    private void handlePostNotification(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonData = new JSONObject(params);

            if ("checkinStatus".equals(jsonData.optString("name"))) {
                JSONObject dataObj;
                dataObj = jsonData.optJSONObject("data");
                if (dataObj != null) {
                    int status = dataObj.optInt("status");
                    long malldId = dataObj.optLong("mallId");
                    String mallName = dataObj.optString("mallName");
                    UserSignInfoDO userSignInfoDO = new UserSignInfoDO();
                    userSignInfoDO.mallId = malldId;
                    userSignInfoDO.mall = mallName;
                    userSignInfoDO.status = status;
                    EventBus.getDefault().post(userSignInfoDO);
                }
            }

            callback.success();

        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * Copies every key of the nested params object into Properties as a string, then records a
     * click only when both page and action are non-empty. optString turns a nested JSON object
     * back into its text, which is parsed again here. Malformed JSON answers error.
     */
    private void trackUtClick(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonData = new JSONObject(params);
            String page = jsonData.optString("page");
            String action = jsonData.optString("action");
            String paramGroup = jsonData.optString("params");
            Properties properties = new Properties();
            JSONObject paramGroupObject = new JSONObject(paramGroup);
            Iterator<String> iterator = paramGroupObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                properties.put(key, paramGroupObject.getString(key));
            }
            if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(action)) {
                TBSUtil.ctrlClickedWithLocationByPage(page, action, properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    /**
     * Tells listeners on the default EventBus that the page reached its bottom; params are not
     * read.
     */
    private void postFeedScroll(String params, WVCallBackContext callback) {
        try {
            FeedScrollEvent feedScrollEvent = new FeedScrollEvent();
            EventBus.getDefault().post(feedScrollEvent);
            callback.success();
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Shows a confirm dialog with the number, and only buttonType 1 opens the dialer. ACTION_DIAL
     * only fills in the number, so the user still places the call. The page gets success as soon
     * as the dialog appears, not when a button is chosen. An empty telNumber shows nothing and
     * answers nothing.
     */
    private void callTel(String params, WVCallBackContext callback) {
        try {
            final String phoneNum = new JSONObject(params).optString("telNumber");
            if (!TextUtils.isEmpty(phoneNum)) {
                NoticeDialog dialog = new NoticeDialog(mContext, new NoticeDialog.NoticeDialogListener() {

                    @Override
                    public void onClick(View v, int buttonType) {
                        switch (buttonType) {
                            case 1:
                                Uri smsUri = Uri.parse("tel:" + phoneNum);
                                Intent intent = new Intent(Intent.ACTION_DIAL, smsUri);
                                // NEW_TASK lets the dialer start even when mContext is not an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.setNotice("\u63d0\u793a", mContext.getString(com.evtemex.R.string.retailcard_confirm_to_call, phoneNum));
                dialog.addNoticeButton("\u53d6\u6d88");
                dialog.addNoticeButton("\u786e\u5b9a");
                dialog.show();
                callback.success();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    /**
     * Parses the cached latitude and longitude strings as doubles and answers raw JSON. Example:
     * "30.1" and "120.2" give {"lat":30.1,"lon":120.2}. A missing or non-numeric value makes
     * parseDouble throw, which answers error.
     */
    private void replyLatLng(String params, WVCallBackContext callback) {
        try {
            SharedPreferences sharedPreferences = SharePreferenceHelper.getInstance().getPreferences();
            double lat = Double.parseDouble(LocationUtils.getLatitude());
            double lng = Double.parseDouble(LocationUtils.getLongitude());
            callback.success("{\"lat\":" + lat + ",\"lon\":" + lng + "}");
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * The screen is chosen by tableId. Without it, IndoorMapActivity opens with the mall and store
     * ids. With it, MapActivity opens with the mall, map and shop ids. Every field is read with an
     * opt getter, so absent ones become empty strings or mallId 0, and only malformed JSON answers
     * error.
     */
    private void openIndoorNav(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonParams = new JSONObject(params);
            String gaodeId = jsonParams.optString("gaodeStoreId");
            String gaodeMallId = jsonParams.optString("gaodeMallId");
            long aliIMallId = jsonParams.optLong("mallId", 0);
            String mapId = jsonParams.optString("tableId");
            String shopId = jsonParams.optString("storeId");

            if (TextUtils.isEmpty(mapId)) {
                Intent i = new Intent(mContext, IndoorMapActivity.class);
                i.putExtra("INDOOR_GAODE_MALL_ID", gaodeMallId);
                i.putExtra("GAODE_STORE_ID_KEY", gaodeId);
                i.putExtra("INDOOR_ALI_MALL_ID", aliIMallId);
                i.setPackage(mContext.getPackageName());
                i.setAction("android.intent.action.INDOORMAP");
                mContext.startActivity(i);
                callback.success();
            } else {
                Bundle mapBundle = new Bundle();
                mapBundle.putLong("MALL_ID", aliIMallId);
                mapBundle.putString("MAP_ID", mapId);
                mapBundle.putString("SHOP_ID", shopId);
                Intent mapIntent = new Intent();
                mapIntent.putExtras(mapBundle);
                mapIntent.setClass(mContext, MapActivity.class);
                mContext.startActivity(mapIntent);
                callback.success();
            }
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * orderInfo is required; if it is missing, the page gets error at once and no receiver is
     * registered.
     */
    private void startPay(String params, WVCallBackContext callback)  {
        try {
            JSONObject data = new JSONObject(params);
            orderInfo = data.getString("orderInfo");
            startAlipayOrder();
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * Registers payResultReceiver for both result actions before the payment screen starts, so a
     * quick result is not missed. The screen is reached by an implicit action limited to this
     * app's package, with the order string as the order_info extra.
     */
    private void startAlipayOrder() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(payResultReceiver, intentFilter);
        Intent intent = new Intent();
        intent.setPackage(mContext.getPackageName());
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", orderInfo);
        mContext.startActivity(intent);
    }

    /**
     * Opens url in BrowserActivity under the http_url extra. An empty url or bad JSON does
     * nothing, and this action never answers the page.
     */
    private void openBrowser(String params) {
        try {
            JSONObject data = new JSONObject(params);
            String url = data.getString("url");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.putExtra("http_url", url);
                intent.setClass(mContext, BrowserActivity.class);
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Turns a coupon reminder on or off for the current user. When on is true, name, startTime and
     * url are required and mallid is optional; when off, only ticketId is read and the rest stay
     * null or 0. error is "0" only for Success. errorCode is 101, 102 or 103 for InnerThreeMinute,
     * TimeOut and Fail, and "0" for any other result.
     */
    private void scheduleTicket(String params, WVCallBackContext callback) {
        try {
            JSONObject data = new JSONObject(params);
            boolean on = data.getBoolean("on");
            String ticketId = data.getString("ticketId");
            long mallId = 0;
            String name = null, startTime = null, url = null;
            if (on) {
                try {
                    // The inner catch makes mallid optional: a missing or non-numeric value leaves
                    // mallId at 0 instead of failing the request.
                    mallId = data.getLong("mallid");
                } catch (JSONException e) {
                }
                name = data.getString("name");
                startTime = data.getString("startTime");
                url = data.getString("url");
            }
            CouponNotification couponNotification = new CouponNotification(mallId, String.valueOf(PersonalModel.getInstance().getCurrentUserId()), ticketId, name, startTime, url);
            CouponNotificationUtil.setInstantNotificationTarget(mContext, couponNotification);
            ScheduleTicketResult result = CouponNotificationUtil.scheduleTicket(mContext, on, couponNotification);

            WVResult cb = new WVResult();
            cb.addData("error", result == ScheduleTicketResult.Success ? "0" : "1");
            String errorCode = "0";
            if (result == ScheduleTicketResult.InnerThreeMinute) {
                errorCode = "101";
            } else if (result == ScheduleTicketResult.TimeOut) {
                errorCode = "102";
            } else if (result == ScheduleTicketResult.Fail) {
                errorCode = "103";
            }
            cb.addData("errorCode", errorCode);
            //有提示信息时一并返回给js
            String message = CouponNotificationUtil.getResultMessage(mContext, result);
            // errorMessage is added only when getResultMessage returns text for this result.
            if (!TextUtils.isEmpty(message)) {
                cb.addData("errorMessage", message);
            }
            callback.success(cb);
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * Accepts one ticket id or a comma-separated list and answers fastjson text {error, errorCode,
     * data}, where data has 1 or 0 for each id in order. Example: "a,b" with only b scheduled
     * gives data [0,1] and error "0". Spaces are not trimmed, so "a, b" looks up " b".
     */
    private void queryTicketScheduled(String params, WVCallBackContext callback) {
        try {
            JSONObject data = new JSONObject(params);
            String tid = data.getString("ticketId");
            String[] ids = null;
            int[] bits = null;
            try {
                ids = tid.split(",");
            } catch (Exception e) {
            }
            if (ids != null && ids.length > 0) {
                bits = new int[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    bits[i] = CouponNotificationUtil.isTicketScheduledForCurrentUser(ids[i]) ? 1 : 0;
                }
            }
            TicketResult ret = new TicketResult();
            if (bits != null && bits.length > 0) {
                ret.error = "0";
                ret.data = bits;
            } else {
                // When the split gives no ids, data stays null and error is "1"; errorCode is "0"
                // in both cases.
                ret.error = "1";
            }
            ret.errorCode = "0";
            callback.success(JSON.toJSONString(ret));
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * Reply bean for isTicketNotificationScheduled, serialized by fastjson through its public
     * getters, so renaming a getter changes the JSON key the page reads.
     */
    class TicketResult implements Keep, Serializable {
        private String error;
        private String errorCode;
        private int[] data;

        private TicketResult() {
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public int[] getData() {
            return data;
        }

        public void setData(int[] data) {
            this.data = data;
        }
    }

    /**
     * busUrl is preferred and url is the fallback. If busUrl is empty and url is missing,
     * getString throws and the page gets error. A non-empty URL goes to NavUtil.navigate and the
     * page gets success.
     */
    private void navigateToBusUrl(String params, WVCallBackContext callback) {
        try {
            JSONObject data = new JSONObject(params);
            String busUrl = data.optString("busUrl");
            if (TextUtils.isEmpty(busUrl)) {
                busUrl = data.getString("url");
            }
            if (!TextUtils.isEmpty(busUrl)) {
                NavUtil.navigate(mContext, busUrl);
                callback.success();
            } else {
                callback.error();
            }
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * Unlike the route handler, only busUrl is read, and it is required. Answers data "1" or "0"
     * from NavUtil.canNavigate, with error and errorCode "0"; an empty busUrl answers error.
     */
    private void checkCanRouteTo(String params, WVCallBackContext callback) {
        try {
            JSONObject data = new JSONObject(params);
            String busUrl = data.getString("busUrl");
            if (!TextUtils.isEmpty(busUrl)) {
                boolean routeTo = NavUtil.canNavigate(mContext, busUrl);
                WVResult result = new WVResult();
                result.addData("error", "0");
                result.addData("errorCode", "0");
                if (routeTo) {
                    result.addData("data", "1");
                } else {
                    result.addData("data", "0");
                }
                callback.success(result);
            } else {
                callback.error();
            }
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * Builds EnvironmentInfo and returns it as fastjson text. It holds location, device id, last
     * visited mall, current building id, and both the real and the user-selected city name and
     * code. Selected values come from shared preferences and default to empty strings, and real
     * ones come from GlobalVar. mallId is the long as text, so 42 becomes "42".
     */
    private void getEnvironmentProperties(String params, WVCallBackContext callback) {
        SharedPreferences pref = SharePreferenceHelper.getInstance().getPreferences();
        try {
            EnvironmentInfo info = new EnvironmentInfo();
            EnvironmentInfo.LngLat lngLat = new EnvironmentInfo.LngLat();
            lngLat.lng = LocationUtils.getLongitude();
            lngLat.lat = LocationUtils.getLatitude();
            info.lngLat = lngLat;
            info.deviceId = SystemUtil.getImei();
            info.mallId = "" + PersonalModel.getInstance().getLastVisitMallId();
            info.gdMallId = GlobalVar.currentBuildingId;
            info.cityName = GlobalVar.realCityName;
            info.selectedCityName = pref.getString("CITY_NAME_KEY", "");
            info.cityCode = GlobalVar.realCityCode;
            info.selectedCityCode = pref.getString("CITY_CODE_KEY", "");
            callback.success(JSON.toJSONString(info));
        } catch (Exception e) {
            callback.error();
        }

    }

    /**
     * Reads a string from shared preferences by key and answers {"value": ...}, with an empty
     * string for an unknown key. A key that holds a non-string preference makes getString throw
     * ClassCastException, which answers error. Empty params answer nothing.
     */
    private void getCache(String params, WVCallBackContext callback) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonParam = new JSONObject(params);
                String key = jsonParam.getString("key");
                SharedPreferences pref = SharePreferenceHelper.getInstance().getPreferences();
                String value = pref.getString(key, "");
                JSONObject replyObj = new JSONObject();
                replyObj.put("value", value);
                callback.success(replyObj.toString());
            }
        } catch (Exception e) {
            callback.error();
        }

    }

    /**
     * Stores value under key with apply, so the disk write is asynchronous. A missing or empty
     * value removes the key instead, after which getCache answers an empty string. Empty params
     * answer nothing.
     */
    private void setCache(String params, WVCallBackContext callback) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonParam = new JSONObject(params);
                String key = jsonParam.getString("key");
                String value = jsonParam.optString("value");
                SharedPreferences pref = SharePreferenceHelper.getInstance().getPreferences();
                if (TextUtils.isEmpty(value)) {
                    pref.edit().remove(key).apply();
                } else {
                    pref.edit().putString(key, value).apply();
                }
                callback.success();
            }
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Same shape as getCache but reads LruCacheManager instead of shared preferences. If get
     * returns null, put drops the key and the reply is {}.
     */
    private void getPageCache(String params, WVCallBackContext callback) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonParam = new JSONObject(params);
                String key = jsonParam.getString("key");
                String value = LruCacheManager.getInstance().get(key);
                JSONObject replyObj = new JSONObject();
                replyObj.put("value", value);
                callback.success(replyObj.toString());
            }
        } catch (Exception e) {
            callback.error();
        }

    }

    /**
     * Mirrors setCache against LruCacheManager: a non-empty value is stored, and an empty or
     * missing value removes the key.
     */
    private void setPageCache(String params, WVCallBackContext callback) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonParam = new JSONObject(params);
                String key = jsonParam.getString("key");
                String value = jsonParam.optString("value");
                if (!TextUtils.isEmpty(value)) {
                    LruCacheManager.getInstance().put(key, value);
                } else {
                    LruCacheManager.getInstance().remove(key);
                }
                callback.success();
            }
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * ratio defaults to 1.0 when params are empty or lack it. The success reply comes later from
     * cropImageReceiver through pendingCallback, so this method answers only on failure. Example:
     * {"ratio":1.5} sends 1.5 to the crop screen.
     */
    private void cropImage(String params, WVCallBackContext callback) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject data = new JSONObject(params);
                double ratio = data.optDouble("ratio", 1.0);
                startCropImage(ratio);
            } else {
                startCropImage(1.0);
            }
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Sends content to tlog at the debug, info or error level; an empty or unknown level falls
     * back to debug. Empty content is skipped but still answered with success. Both keys must be
     * present, or getString throws and the page gets error.
     */
    private void logFromH5(String params, WVCallBackContext callback) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String level = jsonObject.getString("level");
                String content = jsonObject.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    if (TextUtils.isEmpty(level)) {
                        LogUtil.logDebugToTlog("H5", content);
                    } else if (level.equals("debug")) {
                        LogUtil.logDebugToTlog("H5", content);

                    } else if (level.equals("info")) {
                        LogUtil.logInfoToTlog("H5", content);

                    } else if (level.equals("error")) {
                        LogUtil.logErrorToTlog("H5", content);

                    } else {
                        LogUtil.logDebugToTlog("H5", content);
                    }
                }
            }
            callback.success();
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Registers cropImageReceiver on mContext before the crop screen starts, so its result
     * broadcast is not missed. The screen is reached by an implicit action limited to this
     * package, with the ratio as a double extra.
     */
    private void startCropImage(double ratio) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.taobao.shoppingmanagement.CROP_IMAGE_ACTION");
        mContext.registerReceiver(cropImageReceiver, intentFilter);

        Intent orderdetailIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putDouble("ratio", ratio);
        orderdetailIntent.setPackage(mContext.getPackageName());
        orderdetailIntent.setAction("com.taobao.webview.hulk.OPEN_CROP_IMAGE");
        orderdetailIntent.putExtras(bundle);
        mContext.startActivity(orderdetailIntent);
    }

    /**
     * Answers the seller message count as a string, so 3 becomes "3"; params are ignored.
     */
    private void getStoreMessage(String params, WVCallBackContext callback) {
        int messageCount = MainMiaoTabPointManager.getInstance().getSellerMsgCount();
        WVResult wvResult = new WVResult();
        wvResult.addData("messageCount", "" + messageCount);
        callback.success(wvResult);
    }

    /**
     * messageCount must be present and numeric, or getInt throws and the page gets error.
     */
    private void setStoreMessage(String params, WVCallBackContext callback) {
        try {
            JSONObject p = new JSONObject(params);
            int messageCount = p.getInt("messageCount");
            MainMiaoTabPointManager.getInstance().setSellerMsgCount(messageCount);
            callback.success();
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * 隐藏会员有礼gift entry
     */
    private void postHideMemberGiftEvent() {
        // Listeners on the default EventBus receive this event; execute does not answer the page's
        // callback for this action.
        HideMemberGiftEntryEvent event = new HideMemberGiftEntryEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Passes disallowIntercept to the WebView's requestDisallowInterceptTouchEvent when the
     * WebView is a ViewGroup, which stops its parents from intercepting the current touch gesture.
     * A missing or non-boolean key answers error, and nothing is sent back on success.
     */
    private void setDisallowIntercept(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            boolean disallowIntercept = jsonObject.getBoolean("disallowIntercept");
            if (mWebView instanceof ViewGroup) {
                ((ViewGroup) mWebView).requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        } catch (JSONException e) {
            callback.error();
        }
    }
}
