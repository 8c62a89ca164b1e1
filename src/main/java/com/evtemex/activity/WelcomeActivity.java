/*
 * Runs the launch-time login screen. It asks for the phone-state permission and then the storage
 * permissions, then either restores a stored session or tries a silent login, and otherwise shows
 * a quick or manual login fragment. Every success path ends in afterLoginSuccess, which saves the
 * session and starts a user-extra-info query; the handler then leaves the activity when that query
 * reports back. The handler, the back key and the fragment switchers share the loginShowed,
 * defaultShowQuickLogin and afterLoginSuccessCalled flags. A never-ask-again answer keeps a dialog
 * up until the user opens app settings, and onResume then restarts the permission chain.
 */
package com.evtemex.activity;

import android.Manifest;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.amap.api.location.AMapLocation;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.evtemex.R;
import com.evtemex.application.CommonApplication;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.GetUserExtraInfoBusiness;
import com.evtemex.business.datatype.LoginInfo;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.FinishActivityEvent;
import com.evtemex.fragment.ManualLoginFragment;
import com.evtemex.fragment.PermissionRationaleFragment;
import com.evtemex.fragment.QuickLoginFragment;
import com.evtemex.helper.MainInitHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.poplayer.PopLayer;
import com.evtemex.service.DefaultLoginBroadcastReceiver;
import com.evtemex.service.FirstScreenDownloadService;
import com.evtemex.service.LoginAction;
import com.evtemex.service.LoginCallBack;
import com.evtemex.service.LoginService;
import com.evtemex.service.SimpleLoginCallBack;
import com.evtemex.service.TaobaoLogin;
import com.evtemex.service.accs.init.AgooUserInfoInitConfig;
import com.evtemex.tlog.LoginTLog;
import com.evtemex.utils.AliThreadPool;
import com.evtemex.utils.LaunchLog;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OutdoorLocationManager;
import com.evtemex.view.EnvSwitchDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class WelcomeActivity extends BaseFragmentActivity {
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * One instance is reused, and saveLoginInfo overwrites all of its fields before each save.
     */
    private LoginInfo mLoginInfo = new LoginInfo();

    private boolean isAutoLogining = false;
    /**
     * Filled in by afterLoginSuccess; when it is non-null, the 11018 branch opens
     * FirstScreenActivity instead of letting MainInitHelper choose the next screen.
     */
    private FirstScreenDownloadService.FirstScreenPreferenceData data = null;
    /**
     * When false, showLoginFragment picks ManualLoginFragment even if an SSO option is available;
     * afterLoginSuccess and the back key set it back to true.
     */
    private boolean defaultShowQuickLogin = true;
    /**
     * Once true, showLoginFragment does nothing, so a caller that wants to swap fragments must
     * clear it first, as goTaobaoLoginFragment and the back key do.
     */
    private boolean loginShowed = false;

    // 监听
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runnables queued with post or postDelayed run as message callbacks and never reach
            // handleMessage, so only sent messages, such as onKeyDown's 11020, dismiss the
            // progress dialog here.
            dismissProgressDialog();
            LoginTLog.log("handler.handleMessage: " + msg.what);
            switch (msg.what) {
                // 获取用户信息成功
                case 11018:

                    // Both destinations get the launch intent's extras, and the activity finishes
                    // either way, so it does not remain on the back stack.
                    if (data != null) {
                        Intent intent = new Intent(WelcomeActivity.this, FirstScreenActivity.class);
                        InitActivity.copyIntentParams(getIntent(), intent);
                        WelcomeActivity.this.startActivity(intent);
                    } else {
                        MainInitHelper.decideWhereToGo(WelcomeActivity.this, getIntent().getExtras());
                    }
                    finish();
                    break;
                // 获取用户信息失败
                case 11019:
                    // Clearing afterLoginSuccessCalled lets a later login from the shown fragment
                    // run afterLoginSuccess again; without this, its guard would drop that login.
                    isAutoLogining = false;
                    toast(getString(R.string.homepage_get_userinfo_failed), 1);
                    showLoginFragment();
                    afterLoginSuccessCalled = false;
                    break;
                // 查询被取消
                case 11020:
                    // The back key sends this after cancelling the query. If a fragment was
                    // already shown, loginShowed stays true and the call has no effect.
                    showLoginFragment();
                    break;
                default:
                    break;
            }

        }
    };

    private LoginService mLoginService;
    /**
     * Set only by registerLoginCallBack; onDestroy unregisters it when it is non-null.
     */
    DefaultLoginBroadcastReceiver dlbr;
    private EnvSwitchDialog envSwitchDialog;
    private Toast exitToast;
    /**
     * Holds at most one query: queryUserExtraInfo cancels the previous one before replacing it,
     * and the back key checks it to cancel a running query.
     */
    private GetUserExtraInfoBusiness mGetUserInfoBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
        super.onCreate(savedInstanceState);
        handleIntent();
        // The isRegistered check keeps a second register call from reaching EventBus, which
        // rejects duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The callback returns false from isNeedCallMoreTimes and leaves afterLocated empty, so
        // nothing is done with the location here.
        OutdoorLocationManager.getInstance().startOutdoorLocating(mOutdoorLocatedCallback);
        mLoginService = LoginService.getInstance();
        setContentView(R.layout.activity_welcome);
        LaunchLog.log("WelcomeActivity onCreate");
        // The permission chain starts last and ends in login(), so every login path runs after the
        // service, the EventBus registration and the layout are set up.
        WelcomeActivityPermissionsDispatcher.requestPermissionAndLoginWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void login() {
        // Runs only after the storage permissions are granted. With a stored session, it takes
        // autoLogin with a progress dialog; otherwise, tryAutoLogin runs without one and falls
        // back to the login fragment.
        if (UserLoginInfo.getInstance().isLogin()) {
            LoginTLog.log("auto login");
            autoLogin();
        } else {
            LoginTLog.log("tryAutoLogin");
            tryAutoLogin();
        }
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void requestPermissionAndLogin() {
        // First link of the chain: with phone-state granted, it goes on to the storage check. Each
        // denial handler asks for the same permission again, so login runs only once both are
        // granted.
        WelcomeActivityPermissionsDispatcher.loginWithPermissionCheck(this);
    }

    private void tryAutoLogin() {
        SimpleLoginCallBack loginCallBack = new SimpleLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                LoginSuccessUT(true, "AutoLoginSuccess", "Page_Extend");
                dismissProgressDialog();
                LoginTLog.log("tryAutoLogin.onSuccess");
                // Removes this one-shot callback from TaobaoLogin before continuing, as
                // autoLogin's success path does.
                TaobaoLogin.getInstance().removeCallback(this);
                afterLoginSuccess();
            }

            @Override
            public void onLoginAction(LoginAction loginAction) {
                // When an action is needed, the fragment appears after 500 ms. The broadcast
                // receiver is registered so that a login finished inside that fragment still
                // reaches afterLoginSuccess.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showLoginFragment();
                    }
                }, 500);
                registerLoginCallBack();
                LoginTLog.log("tryAutoLogin.onFailed");
            }
        };
        TaobaoLogin.getInstance().autoLogin(loginCallBack);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {

            // Only a value of exactly 1 counts; a missing key gives 0, and a missing timestamp key
            // makes getLong return 0.
            int fromPushMessage = data.getInt("from_push_message", 0);

            if (fromPushMessage == 1) {
                GlobalVar.pushTimestamp = data.getLong("timestamp");
                LogUtil.logInfo(TAG, "intent from push, timestamp is " + GlobalVar.pushTimestamp);
            }
        }
    }


    /**
     * Shows a login fragment at most once per loginShowed reset, so the delayed and repeated calls
     * from the failure paths do not stack fragments.
     */
    private void showLoginFragment() {
        if (!loginShowed) {
            loginShowed = true;
            boolean showTaobaoSso = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide()
                    && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());
            boolean showAlipaySso = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide()
                    && SsoLogin.isSupportAliaySso()
                    && !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
            Fragment fragment;
            // For example, with defaultShowQuickLogin false, manual login is shown even when both
            // SSO checks pass. With it true, one passing check is enough for QuickLoginFragment.
            if (defaultShowQuickLogin && (showAlipaySso || showTaobaoSso)) {
                fragment = new QuickLoginFragment();
            } else {
                fragment = new ManualLoginFragment();
            }
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            // commitAllowingStateLoss lets the delayed callers commit even after the state has
            // been saved.
            if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_container, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Makes afterLoginSuccess do its work once; only the 11019 failure branch clears it.
     */
    private boolean afterLoginSuccessCalled = false;
    /**
     * Starting at 0 makes the first back press always show the exit toast, since any current time
     * minus 0 is at least 2000.
     */
    private long lastBackKeyPressedTime = 0;

    public void afterLoginSuccess() {
        LoginTLog.log("WelcomeActivity.afterLoginSuccess");
        if (afterLoginSuccessCalled) {
            LogUtil.logInfo(TAG, "afterLoginSuccess called");
            return;
        }
        // The flag is set before any other work, so a second success report that arrives while
        // this one is running returns early.
        afterLoginSuccessCalled = true;
        LogUtil.logInfo(TAG, "Login autologin onSuccess");
        defaultShowQuickLogin = true;
        AgooUserInfoInitConfig.bindUserState(CommonApplication.application);
        saveLoginInfo();
        queryUserExtraInfo(true);
        // Read here and used when the 11018 message arrives to pick the next screen.
        data = FirstScreenDownloadService.getFirstScreenPreferenceData();
        // Posted to the handler, so PopLayer setup runs on a later main-loop turn instead of
        // inside the login callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                new PopLayer(CommonApplication.application).setup(CommonApplication.sApp);
                LogUtil.logInfo(TAG, "PopLayer 启动更新");
            }
        });
        // The IM login is skipped when env equals "test", ignoring case, or when no IMBundle
        // service is registered. Otherwise it runs on the high-priority pool, off the calling
        // thread.
        if (!GlobalVar.env.equalsIgnoreCase("test")) {
            final IMBundle imBundle = (IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class);
            if (imBundle != null) {
                AliThreadPool.executeHighPriority(new Runnable() {
                    @Override
                    public void run() {
                        imBundle.logIn();
                    }
                });
            }
        }
    }

    // 自动登录
    private void autoLogin() {
        isAutoLogining = true;
        showProgress("自动登录中……");
        SimpleLoginCallBack loginCallBack = new SimpleLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                LoginSuccessUT(true, "AutoLoginSuccess", "Page_Extend");
                dismissProgressDialog();
                LoginTLog.log("Login autologin onSuccess");
                TaobaoLogin.getInstance().removeCallback(this);
                afterLoginSuccess();
            }

            @Override
            public void onLoginAction(LoginAction loginAction) {
                // On failure, it records an "F" result, swaps the progress text for a failure
                // notice, shows the fragment on the next loop turn and removes the notice after
                // 1000 ms.
                LoginSuccessUT(false, "AutoLoginSuccess", "Page_Extend");
                isAutoLogining = false;
                LoginTLog.log("auto login failed: " + loginAction.name());
                dismissProgressDialog();
                showProgress("自动登录失败，请手动登录");
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showLoginFragment();
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                }, 1000);
            }
        };
        TaobaoLogin.getInstance().autoLogin(loginCallBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchLog.log("WelcomeActivity onResume");
        // Also resumes the permission chain after a visit to app settings; see
        // onResumeCheckPermission.
        onResumeCheckPermission();
    }

    private void registerLoginCallBack() {
        // Registered only on the tryAutoLogin failure path, so success broadcasts from that point
        // on lead into afterLoginSuccess.
        dlbr = new DefaultLoginBroadcastReceiver(new LoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                LogUtil.logInfo(TAG, "onSuccess");
                afterLoginSuccess();
            }
        });
        LoginBroadcastHelper.registerLoginReceiver(this, dlbr);
    }

    private void saveLoginInfo() {
        // Returns without saving when there is no session or the user id is empty.
        if (UserLoginInfo.getInstance() == null || TextUtils.isEmpty(UserLoginInfo.getInstance().getUserId())) {
            return;
        }
        String userId = UserLoginInfo.getInstance().getUserId();
        // The literal "null" maps to 0, and otherwise "12345" becomes 12345L. Long.valueOf throws
        // NumberFormatException for an id that is not numeric.
        mLoginInfo.userId = TextUtils.isEmpty(userId) || "null".equals(userId) ? 0
                : Long.valueOf(userId);
        mLoginInfo.userName = UserLoginInfo.getInstance().getUserName();
        mLoginInfo.ecode = UserLoginInfo.getInstance().getEcode();
        mLoginInfo.picUrl = UserLoginInfo.getInstance().getHeadPicLink();
        mLoginInfo.token = UserLoginInfo.getInstance().getToken();
        mLoginInfo.ssoToken = UserLoginInfo.getInstance().getSsoToken();
        mLoginInfo.sid = UserLoginInfo.getInstance().getSid();
        mLoginInfo.userNick = UserLoginInfo.getInstance().getNick();
        MotuCrashReporter.getInstance().setUserNick(UserLoginInfo.getInstance().getNick());
        mLoginService.saveLoginInfo(mLoginInfo);
    }

    /**
     * The handler is handed to the query, and handleMessage treats 11018 and 11019 as its
     * outcomes. The progress dialog shown here is closed by handleMessage.
     */
    private void queryUserExtraInfo(boolean isshowProgressDialog) {
        if (UserLoginInfo.getInstance() == null) {
            return;
        }
        if (isshowProgressDialog)
            showProgress(getString(R.string.homepage_get_userinfo));
        long userid = PersonalModel.getInstance().getCurrentUserId();
        if (mGetUserInfoBusiness != null) {
            mGetUserInfoBusiness.cancel();
            mGetUserInfoBusiness = null;
        }
        mGetUserInfoBusiness = new GetUserExtraInfoBusiness(handler, this);
        mGetUserInfoBusiness.getUserExtraInfo(userid, null, null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dlbr != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(this, dlbr);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void handleDoubleBack() {
        // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 (1500 ms
        // later) finishes the activity, while one at 12500 (2500 ms later) shows the toast again
        // and stores 12500.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackKeyPressedTime >= 2000) {
            exitToast = Toast.makeText(this, getString(R.string.exit_app_hint), Toast.LENGTH_SHORT);
            exitToast.show();
            lastBackKeyPressedTime = currentTime;
        } else {
            if (exitToast != null) exitToast.cancel();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume-up key is handled here and then also passed to super.onKeyDown below.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            {
                // The environment switch dialog is reachable only when configAuth is "1". It is
                // created once and reused.
                if (GlobalVar.configAuth.equals("1")) {
                    if (null == this.envSwitchDialog)
                        this.envSwitchDialog = new EnvSwitchDialog(this);
                    this.envSwitchDialog.open();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean handled = false;
            List<Fragment> list = getSupportFragmentManager().getFragments();
            // From the manual fragment, back returns to the quick fragment when an SSO option is
            // available, instead of starting the exit sequence.
            if (list != null && list.size() > 0 && list.get(0) instanceof ManualLoginFragment) {
                boolean showTaobaoSso = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide()
                        && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());
                boolean showAlipaySso = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide()
                        && SsoLogin.isSupportAliaySso()
                        && !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
                if (showAlipaySso || showTaobaoSso) {
                    loginShowed = false;
                    defaultShowQuickLogin = true;
                    showLoginFragment();
                    handled = true;
                }
            } else if (null != mGetUserInfoBusiness && mGetUserInfoBusiness.isListenerRunning()) {
                mGetUserInfoBusiness.cancel();
                Message message = handler.obtainMessage(11020);
                handler.sendMessage(message);
            }
            if (!handled)
                handleDoubleBack();
            // Always consumes the back key, so the default finish on back never runs; leaving only
            // happens through handleDoubleBack.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FinishActivityEvent event) {
        finish();
    }

    /**
     * Clears loginShowed so that showLoginFragment replaces the current fragment; passing false
     * forces ManualLoginFragment.
     */
    public void goTaobaoLoginFragment(boolean isDefaultShowQuickLogin) {
        loginShowed = false;
        defaultShowQuickLogin = isDefaultShowQuickLogin;
        showLoginFragment();
    }

    /**
     * Sends a custom "LoginResult" event with is_success set to "T" or "F" and the given type and
     * page to the default tracker.
     */
    public static void LoginSuccessUT(boolean result, String type, String page) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("LoginResult");
        builder.setProperty("is_success", result ? "T" : "F");
        builder.setProperty("type", type);
        builder.setEventPage(page);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(builder.build());
    }

    final private OutdoorLocationManager.OutdoorLocatedCallback mOutdoorLocatedCallback = new OutdoorLocationManager.OutdoorLocatedCallback() {

        @Override
        public boolean isNeedCallMoreTimes() {
            return false;
        }

        @Override
        public void afterLocated(AMapLocation location) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to every ManualLoginFragment attached to the support fragment
        // manager; other fragments are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof ManualLoginFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches the request code to the pending permission request and calls the
        // granted, denied or never-ask-again method.
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionDenied() {
        WelcomeActivityPermissionsDispatcher.loginWithPermissionCheck(this);
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void onPhoneStatePermissionDenied() {
        // Phone-state denial restarts the chain from the first step.
        WelcomeActivityPermissionsDispatcher.requestPermissionAndLoginWithPermissionCheck(this);
    }

    /**
     * A positive click or a dismissal both call request.proceed(), which asks for the permission
     * again; the negative handler does nothing itself.
     */
    private void showRationalDialogFragment(final PermissionRequest request, String hint) {
        PermissionRationaleFragment fragment = new PermissionRationaleFragment();
        fragment.setContent(hint).setPositiveHint(getString(R.string.confirm_hint))
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        request.proceed();
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {

                    }
                }).setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                request.proceed();
            }
        });
        fragment.show(getFragmentManager(), "permissionRationale");
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForStorage(final PermissionRequest request) {
        showRationalDialogFragment(request, getString(R.string.storage_permission_rationale));
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationaleForPhone(final PermissionRequest request) {
        showRationalDialogFragment(request, getString(R.string.phone_permission_rationale));
    }

    private void showNeverAskDialogFragment(final String hint) {
        PermissionRationaleFragment fragment = new PermissionRationaleFragment();
        fragment.setContent(hint).setPositiveHint(getString(R.string.go_setting_hint))
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        // Opens this package's app-details settings screen. Setting the flag
                        // afterwards stops the dismiss handler from reopening the dialog.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:"
                                        + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        isStartActivityForSetting = true;
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {
                    }
                }).setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                // Dismissing the dialog reopens it with the same text, so the prompt comes back
                // until the app is left for settings.
                if (!isStartActivityForSetting) {
                    showNeverAskDialogFragment(hint);
                }
            }
        });
        fragment.show(getFragmentManager(), "permissionRationale");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionNeverAsk() {
        showNeverAskDialogFragment(getString(R.string.storage_permission_rationale));
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void onPhonePermissionNeverAsk() {
        showNeverAskDialogFragment(getString(R.string.phone_permission_rationale));
    }

    /**
     * Set when the settings screen is opened from the never-ask dialog, and read and cleared by
     * onResumeCheckPermission.
     */
    private boolean isStartActivityForSetting = false;

    void onResumeCheckPermission() {
        // Restarts the chain once on return from settings. The flag is cleared so that later
        // resumes do not ask again.
        if (isStartActivityForSetting) {
            WelcomeActivityPermissionsDispatcher.requestPermissionAndLoginWithPermissionCheck(this);
            isStartActivityForSetting = false;
        }
    }
}
