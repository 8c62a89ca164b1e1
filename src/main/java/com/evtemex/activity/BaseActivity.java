/*
 * Base for the app's screens: it sets up an immersive status bar per device, subscribes the screen
 * to app-wide events, and takes part in an app-wide exit broadcast. onCreate builds the UI helper,
 * event subscriptions, exit receiver and key pipeline that the other methods use, and onDestroy
 * tears them down. Push events are routed by prompt mode to a dialog, a menu, speech, or a queued
 * pop window, but only while the screen is in front. The start and finish overrides pick
 * transition animations and keep the hasLeave flag. The back and volume-up keys go through an Rx
 * subject, which is how double-back-to-quit and the environment switcher work.
 */
package com.evtemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evtemex.R;
import com.evtemex.agoo.NotificationPopWindowManager;
import com.evtemex.agoo.PushForgroundEvent;
import com.evtemex.application.CommonApplication;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.BackgroundToForgroundEvent;
import com.evtemex.eventbus.NullEvent;
import com.evtemex.eventbus.SessionInvalidEvent;
import com.evtemex.helper.MainInitHelper;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.menu.PushMenuEvent;
import com.evtemex.menu.PushMenuViewManager;
import com.evtemex.menu.PushPopMenuView;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.service.LoginAction;
import com.evtemex.service.MiaojieLogin;
import com.evtemex.service.MiaojieLoginCallBack;
import com.evtemex.speech.Spokeman;
import com.evtemex.ui.interfaces.UiImpl;
import com.evtemex.ui.interfaces.UiInterface;
import com.evtemex.ui.view.ImageTopbar;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshAdapterViewBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshViewInnerFrameLayout;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OutdoorLocationManager;
import com.evtemex.utils.StatusBarProxy;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.EnvSwitchDialog;
import com.evtemex.view.WeakDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Subclasses implement UiInterface through this class, which forwards handleMessage, onClick and
 * isShown to a UiImpl created in onCreate.
 */
public abstract class BaseActivity extends MonitorActivity implements UiInterface {
    /**
     * Logcat日志的Tag
     */
    private final String TAG = "BaseActivity";

    /**
     * Static, so the status bar height is looked up once per process and then shared by every
     * screen, even if later screens are on a different window.
     */
    private static boolean gotStatusBarHeight = false;

    private static int statusBarHeight = 0;

    /**
     * True only when StatusBarProxy.setImmersive reported success in onCreate; onResume,
     * setStatusBarDark and the push pop window all read it.
     */
    private boolean immersed;

    /**
     * Read only inside onCreate, so a subclass must call setNeedImmerse(false) before
     * super.onCreate for it to have any effect.
     */
    private boolean needImmerse = true;

    protected BaseActivity thisActivity;

    protected PullToRefreshAdapterViewBase pullToRefreshAdapterViewBase;

    protected TopBar topBar;

    protected ImageTopbar imageTopbar;

    protected Handler handler;

    protected InputMethodManager inputMethodManager;

    private UiImpl mUiImpl;

    private UIHelper mUIHelper;

    /**
     * Makes the view-tree search in onResume run only on the first resume, after the subclass has
     * set its content view.
     */
    private boolean firstResume;

    private ExitBroadcastReceiver mExitBroadcastReceiver;

    /**
     * True between onResume and onPause; prompt-mode-1 push dialogs are shown only while it is
     * set.
     */
    private boolean isVisible = false;

    private NotificationPopWindowManager pushPopManager;

    private NotificationMenuManager menuManager;

    private PushMenuViewManager pushMenuViewManager;

    /**
     * When false, the page appear and disappear tracking in onResume and onPause is skipped.
     */
    protected boolean isTB = true;

    /**
     * Controls only the slide-right transition in finish(); finishpro and finishWithDefaultAnim
     * set their own transitions.
     */
    protected boolean showAnim = true;

    /**
     * Every live BaseActivity has registered an ExitBroadcastReceiver for this action, so each of
     * them, the caller included, finishes when the broadcast arrives, and the welcome screen is
     * then the one left in front.
     */
    public static void switchtoWelcome(BaseActivity activity) {
        Log.d("switchtoWelcome", "-----BaseActivity");
        activity.sendBroadcast(new Intent("com.evtemex.action.BROARDCAST_EXTI_APP"));
        Intent startupIntent = new Intent(activity, WelcomeActivity.class);
        activity.startActivity(startupIntent);
    }

    public void setNeedImmerse(boolean needImmerse) {
        this.needImmerse = needImmerse;
    }

    public String getUTPageName() {
        return null;
    }

    /**
     * Set when this screen starts another activity or finishes, and cleared in onResume, so it
     * means the user has navigated away since the last resume.
     */
    private boolean hasLeave = false;

    public boolean hasLeave() {
        return hasLeave;
    }

    /**
     * Matches only release 4.4.4 builds whose incremental string, or the display string when
     * incremental is empty, names OS version 4; getStatusBarHeight doubles the height on such
     * builds.
     */
    private boolean isFlymeOs4x() {
        boolean is4x = false;
        if ("4.4.4".equals(Build.VERSION.RELEASE)) {
            String incremental = Build.VERSION.INCREMENTAL;
            String display = Build.DISPLAY;
            if (!TextUtils.isEmpty(incremental)) {
                is4x = incremental.contains("Flyme_OS_4");
            } else {
                is4x = display.contains("Flyme OS 4");
            }
        }
        return is4x;
    }

    /**
     * Same test as isFlymeOs4x for version 3, with no release check; onCreate skips immersion
     * entirely when it matches.
     */
    private boolean isFlymeOS3x() {
        String incremental = Build.VERSION.INCREMENTAL;
        String display = Build.DISPLAY;
        if (!TextUtils.isEmpty(incremental)) {
            return incremental.contains("Flyme_OS_3");
        }
        return display.contains("Flyme OS 3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        mUIHelper = new UIHelper(thisActivity);
        LogUtil.logInfo("hb", "设备信息：" + Build.FINGERPRINT);
        // Immersion is chosen per device: a matching user string or a matching brand gets the
        // vendor dark-text status bar mode after immersion succeeds, the three listed products
        // below get none, and any other device on KitKat or later gets plain immersion. Below
        // KitKat only the user-string branch can run.
        if (!isFlymeOS3x() && needImmerse) {
            if (Build.USER.equals("flyme")) {
                this.immersed = StatusBarProxy.setImmersive(getWindow());
                if (this.immersed) {
                    StatusBarProxy.setFlymeStatusBarMode(getWindow(), true);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.BRAND.equals("Xiaomi")) {
                    this.immersed = StatusBarProxy.setImmersive(getWindow());
                    if (this.immersed) {
                        StatusBarProxy.setMiuiStatusBarMode(this, true);
                    }
                } else if ("HUAWEI".equals(Build.BRAND) && "SC-UL10".equals(Build.PRODUCT)) {
                    //该机型不开启沉浸式状态栏
                } else if ("OPPO".equals(Build.BRAND) && "R7".equals(Build.PRODUCT)) {
                    //该机型不开启沉浸式状态栏
                } else if ("vivo".equalsIgnoreCase(Build.BRAND) && "bbk6752_lwt_kk".equalsIgnoreCase(Build.PRODUCT)) {
                    //该机型不开启沉浸式状态栏
                } else {
                    this.immersed = StatusBarProxy.setImmersive(getWindow());
                }
            }
        }
        firstResume = true;
        mUiImpl = new UiImpl(this);
        handler = mUiImpl.getHandler();
        // The isRegistered check avoids registering twice, because EventBus throws if the same
        // subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(BaseActivity.this)) {
            EventBus.getDefault().register(BaseActivity.this);
        }
        IntentFilter intentFilter = new IntentFilter("com.evtemex.action.BROARDCAST_EXTI_APP");
        mExitBroadcastReceiver = new ExitBroadcastReceiver();
        // Unregistered in finish, finishpro or onDestroy, whichever runs first; the field is
        // nulled each time, so a second unregister, which would throw, never happens.
        registerReceiver(mExitBroadcastReceiver, intentFilter);

        pushMenuViewManager = new PushMenuViewManager();

        //按键在主线程处理：音量上键打开环境切换，返回键关闭页面或双击退出
        keyDownSubject = PublishSubject.create();
        // onKeyDown only pushes the key code; observeOn posts the handling to the main looper, so
        // it runs after onKeyDown has already returned true.
        keyDownSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == KeyEvent.KEYCODE_VOLUME_UP) {
                    // The environment switcher opens on volume up only when configAuth is "1". The
                    // dialog is created once and reused.
                    if (GlobalVar.configAuth.equals("1")) {
                        if (envSwitchDialog == null) {
                            envSwitchDialog = new EnvSwitchDialog(thisActivity);
                        }
                        envSwitchDialog.showSwitcher();
                    }
                } else if (integer == KeyEvent.KEYCODE_BACK) {
                    // Double-back example: a press at 0 s shows the hint and arms the flag, and
                    // the handler clears it at 2 s. A second press at 1.5 s closes every activity
                    // in the task and exits the app, while a press at 2.5 s only shows the hint
                    // again.
                    if (isDoubleToQuit) {
                        if (isDoubleToQuitClickedOnce) {
                            BaseActivity.this.finishAffinity();
                            MainInitHelper.getInstance().exitApp();
                        } else {
                            isDoubleToQuitClickedOnce = true;
                            toast(BaseActivity.this.getString(R.string.exit_app_hint), Toast.LENGTH_SHORT);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isDoubleToQuitClickedOnce = false;
                                }
                            }, 2000);
                        }
                    } else {
                        // The listener runs before finish, so it sees the screen still open;
                        // finish runs whether or not a listener is set.
                        if (onBackPressedListener != null) {
                            onBackPressedListener.onBackPressed();
                        }
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Only the two vendor branches change text color; on other devices, or when immersion failed,
     * the call does nothing.
     */
    public void setStatusBarDark(boolean darkBar) {
        if (isImmersed()) {
            if (Build.BRAND.equals("Xiaomi")) {
                StatusBarProxy.setMiuiStatusBarMode(this, darkBar);
            } else if (Build.USER.equals("flyme")) {
                StatusBarProxy.setFlymeStatusBarMode(getWindow(), darkBar);
            }
        }
    }

    public void onEvent(NullEvent nullEvent) {
    }

    /**
     * EventBus hands the same event object to every subscriber, so setting enabled makes only the
     * first screen that can show the push menu show it, and later subscribers skip it.
     */
    public void onEventMainThread(PushMenuEvent event) {
        LogUtil.logInfo("PushMenuEvent", "");
        if (event != null && !event.enabled && UIUtils.canShowPushMenu(thisActivity)) {
            event.enabled = true;
            pushMenuViewManager.showIfNeeded(thisActivity);
        }

    }

    /**
     * Same shared-object rule: the first subscriber to see the event restarts location updates and
     * marks it, so location is restarted once per event and not once per open screen.
     */
    public void onEventMainThread(BackgroundToForgroundEvent event) {
        //重启定位
        if (!event.fromBackground) {
            event.fromBackground = true;
            OutdoorLocationManager.getInstance().startLocating();
            LogUtil.logInfo("BaseActivity", "APP go foreground");
        }
    }

    /**
     * Returns early unless the event carries a model and this screen is the foreground activity
     * and neither finishing nor destroyed; isDestroyed exists only from API 17, so the check is
     * skipped on older versions.
     */
    public void onEventMainThread(final PushForgroundEvent event) {
        if (event != null && event.model != null) {
        } else {
            return;
        }
        if (!UIUtils.isForegroundActivity(thisActivity) || isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }

        //弹窗
        if (event.model.promptMode == 1) {
            if (isVisible) {
                NoticeDialog dialog = new NoticeDialog(thisActivity, new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View view, int buttonIndex) {
                        // Button indexes follow the order the buttons are added below, so index 1
                        // is the second one, and only it navigates to the model's url.
                        if (buttonIndex == 1) {
                            NavUtil.navigate(thisActivity, event.model.url);
                        }
                    }
                }, false);
                dialog.setNoticeText(event.model.text);
                dialog.setNoticeTitle(event.model.title);
                dialog.addNoticeButton("取消");
                dialog.addNoticeButton("查看");
                dialog.show();
            }
            //菜单
        } else if (event.model.promptMode == 3) {
            // The menu manager is created once and reused; a new menu view replaces the previous
            // one, and show is called only if nothing is showing.
            if (menuManager == null) {
                menuManager = new NotificationMenuManager(thisActivity);
            }
            menuManager.setMenuView(new PushPopMenuView(event.model));
            if (!menuManager.isShowing()) {
                menuManager.show();
            }
            //语音播报金额
        } else if (event.model.promptMode == 4) {
            // Spoken only for type 26 with a non-empty fee; the fee is divided by 100, so "1234"
            // is spoken as "C12.34". A non-numeric fee makes parseLong throw.
            if (event.model.type == 26 && !TextUtils.isEmpty(event.model.extraInfo.get("fee"))) {
                long fee = Long.parseLong(event.model.extraInfo.get("fee"));
                double cach = (double) fee / 100;
                Spokeman.getInstance(CommonApplication.application).speak("C" + cach);
            }
        } else {
            // Any other prompt mode is queued in one pop-window manager per screen; immersed is
            // passed so the window can account for the status bar.
            if (pushPopManager == null) {
                pushPopManager = new NotificationPopWindowManager(thisActivity);
            }
            pushPopManager.enqueue(event.model, immersed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logInfo(TAG, "onResume");
        if (mUiImpl != null) {
            mUiImpl.show();
        }
        if (isTB) {
            TBSUtil.trackPageAppear(this);
        }
        if (firstResume) {
            firstResume = false;
            ViewGroup root = null;
            // The first child of the content frame is the root of the subclass's layout; root
            // stays null when that child is a plain view, and then only the id lookup can find a
            // top bar.
            View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (contentView instanceof ViewGroup) {
                root = (ViewGroup) contentView;
            }
            // A top bar the subclass assigned itself is kept; otherwise the view with id top_bar
            // is used, or failing that the first direct child of the root that is a TopBar.
            if (topBar == null) {
                View topbar = findViewById(R.id.top_bar);
                if (topbar != null && topbar instanceof TopBar) {
                    topBar = (TopBar) topbar;
                } else {
                    if (root != null) {
                        int count = root.getChildCount();
                        View child;
                        for (int i = 0; i < count; i++) {
                            child = root.getChildAt(i);
                            if (child instanceof TopBar) {
                                topBar = (TopBar) child;
                                break;
                            }
                        }
                    }
                }
            }
            // The list is looked for among the root's direct children and one level inside a
            // PullToRefreshViewInnerFrameLayout; deeper views are not searched.
            if (pullToRefreshAdapterViewBase == null) {
                if (root != null) {
                    int count = root.getChildCount();
                    View child;
                    for (int i = 0; i < count; i++) {
                        child = root.getChildAt(i);

                        if (child instanceof PullToRefreshAdapterViewBase) {
                            pullToRefreshAdapterViewBase = (PullToRefreshAdapterViewBase) child;
                            break;
                        } else if (child instanceof PullToRefreshViewInnerFrameLayout) {
                            PullToRefreshViewInnerFrameLayout frame = (PullToRefreshViewInnerFrameLayout) child;
                            for (int j = 0; j < frame.getChildCount(); j++) {
                                View frameChild = frame.getChildAt(j);
                                if (frameChild instanceof PullToRefreshAdapterViewBase) {
                                    pullToRefreshAdapterViewBase = (PullToRefreshAdapterViewBase) frameChild;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // When the window is immersed, the top bar shows its status bar part so the layout is
            // not drawn under the system status bar.
            if (topBar != null) {
                if (isImmersed()) {
                    topBar.showStatusBar();
                }
            }
        }
        isVisible = true;
        hasLeave = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUiImpl != null) {
            mUiImpl.hide();
        }
        // Any progress dialog is closed when the screen loses focus, so a dialog is not left up
        // over another screen.
        dismissProgressDialog();
        if (isTB) {
            TBSUtil.pageDisappearWithLocation(this);
        }
        isVisible = false;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mUiImpl != null) {
            mUiImpl.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (mUiImpl != null) {
            mUiImpl.onClick(v);
        }
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    @Override
    public boolean isShown() {
        if (mUiImpl != null) {
            return mUiImpl.isShown();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down that no view consumed hides the soft keyboard, which gives
        // tap-outside-to-dismiss on every screen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        hasLeave = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        //保存requestCode
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
        hasLeave = true;
    }

    @Override
    public void finish() {
        super.finish();
        hasLeave = true;
        if (mExitBroadcastReceiver != null) {
            unregisterReceiver(mExitBroadcastReceiver);
            mExitBroadcastReceiver = null;
        }
        if (showAnim) {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * 关闭进度框
     */
    public void dismissProgressDialog() {
        if (mUIHelper != null) {
            mUIHelper.dismissDialog();
        }
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog(String msg) {
        if (mUIHelper != null) {
            mUIHelper.showProgress(msg);
        }
        // A listener stored in the public dialogCancelListener field is applied again after each
        // show.
        if (dialogCancelListener != null) {
            setDialogCancelListener(dialogCancelListener);
        }
    }

    /**
     * 显示进度框
     *
     * @param msg               显示内容
     * @param cancelable        是否可按返回键取消
     * @param onCancelListener  监听返回键方法
     */
    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        // Passes the caller's cancelable flag and listener with true; unlike the one-argument
        // form, the stored dialogCancelListener is not applied.
        if (mUIHelper != null) {
            mUIHelper.showProgressDialog(msg, cancelable, onCancelListener, true);
        }
    }

    public void toast(String msg, int time) {
        ViewUtil.showToast(msg, time);
    }

    public void toast(String msg) {
        ViewUtil.showToast(msg);
    }

    /**
     * Uses mUIHelper directly, so it needs onCreate or hadSetDialogCancelListener to have created
     * the helper first.
     */
    public void setDialogCancelListener(UIHelper.onDialogCancelListener cancelListener) {
        mUIHelper.setDialogCancelListener(cancelListener);
    }

    public UIHelper.onDialogCancelListener dialogCancelListener;

    protected EnvSwitchDialog envSwitchDialog;

    private PublishSubject<Integer> keyDownSubject;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, and volume up when configAuth is "1", are reported as handled, so the default
        // back handling never runs; they act only through keyDownSubject. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP && GlobalVar.configAuth.equals("1"))) {
            keyDownSubject.onNext(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Its constructor is private, so only this class creates it, once per screen in onCreate.
     */
    class ExitBroadcastReceiver extends BroadcastReceiver {

        private ExitBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.evtemex.action.BROARDCAST_EXTI_APP".equals(action)) {
                // The progress dialog is closed before finishing so it does not outlive its
                // window.
                dismissProgressDialog();
                finish();
            }
        }
    }

    /**
     * Launches clz with the given extras; when finish is true this screen closes right after
     * starting it, which replaces it in the back stack.
     */
    protected void startActivity(Class clz, Bundle bundle, boolean finish) {

        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, clz);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /**
     * Runs a fresh login when the session becomes invalid. The user id is captured before login,
     * and the screen finishes if login succeeds as a different user or is cancelled. A success as
     * the same user keeps the screen, and the callback removes itself on success.
     */
    public void onEventMainThread(SessionInvalidEvent event) {

        final long userId = PersonalModel.getInstance().getCurrentUserId();
        MiaojieLogin.login(new MiaojieLoginCallBack(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                MiaojieLogin.removeLoginCallback(this);
                // Long.valueOf throws if the stored user id is not numeric.
                long go = Long.valueOf(UserLoginInfo.getInstance().getUserId());
                if (userId != go) {
                    BaseActivity.this.finish();
                }
            }

            @Override
            public void onLoginAction(LoginAction action) {
                super.onLoginAction(action);
                if (LoginAction.NOTIFY_LOGIN_CANCEL.equals(action)) {
                    BaseActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Finishes with no transition; unlike finish it does not set hasLeave, but it still drops the
     * exit receiver.
     */
    public void finishpro() {
        super.finish();
        if (mExitBroadcastReceiver != null) {
            unregisterReceiver(mExitBroadcastReceiver);
            mExitBroadcastReceiver = null;
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Weak references let a dialog be collected without this list holding it, so onDestroy can
     * dismiss only the dialogs that are still alive.
     */
    private HashSet<WeakReference<WeakDialog>> dialogList = new HashSet<>();

    /**
     * WeakReference uses identity equality, so the set alone cannot spot a second reference to the
     * same dialog; the loop compares live referents with equals instead. Cleared references stay
     * in the set and are skipped by the null checks.
     */
    public void putDialog(WeakDialog dialog) {
        if (dialogList.size() == 0) {
            dialogList.add(new WeakReference<WeakDialog>(dialog));
        } else {
            boolean add = true;
            for (WeakReference<WeakDialog> dia : dialogList) {
                if (dia != null && dia.get() != null && dia.get().equals(dialog)) {
                    add = false;
                }
            }
            if (add) {
                dialogList.add(new WeakReference<WeakDialog>(dialog));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to this destroyed screen and lets it
        // be collected.
        if (EventBus.getDefault().isRegistered(BaseActivity.this)) {
            EventBus.getDefault().unregister(BaseActivity.this);
        }
        pushMenuViewManager.dismiss();
        // Passing null removes every pending callback and message, including the two-second
        // double-back reset.
        handler.removeCallbacksAndMessages(null);
        if (mExitBroadcastReceiver != null) {
            unregisterReceiver(mExitBroadcastReceiver);
            mExitBroadcastReceiver = null;
        }
        if (pushPopManager != null) {
            pushPopManager.dismissCurrent();
        }
        if (dialogList.size() > 0) {
            for (WeakReference<WeakDialog> dialog : dialogList) {
                if (dialog != null && dialog.get() != null && dialog.get().isShowing()) {
                    dialog.get().dismiss();
                }
            }

        }
    }

    /**
     * Fades out with the platform animations and leaves hasLeave and the exit receiver as they
     * are; onDestroy still unregisters the receiver.
     */
    public void finishWithDefaultAnim() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Creates the UI helper if it is missing, so this can be called before onCreate without a null
     * helper.
     */
    public boolean hadSetDialogCancelListener() {
        if (mUIHelper == null) {
            mUIHelper = new UIHelper(this);
        }
        return mUIHelper.hasDialogCancelListener();
    }

    public boolean isImmersed() {
        return immersed;
    }

    public TopBar getTopBar() {
        return topBar;
    }

    private void startActivity(Class clz, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, clz);
        startActivity(intent);
    }


    /**
     * Example: a 24 px status bar dimen gives 24, and on a matching version-4 build it becomes 48.
     * When the dimen is missing the height stays 0 and is still cached, so later calls do not look
     * again.
     */
    public int getStatusBarHeight() {
        if (gotStatusBarHeight) {
            return statusBarHeight;
        }
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        gotStatusBarHeight = true;
        if (isFlymeOs4x()) {
            statusBarHeight = statusBarHeight * 2;
        }
        return statusBarHeight;
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean poplayerPoped;

    public boolean isPoplayerPoped() {
        return poplayerPoped;
    }

    public void setPoplayerPoped(boolean poplayerPoped) {
        this.poplayerPoped = poplayerPoped;
    }

    /**
     * Set by the first back press and cleared two seconds later by the handler; a second back
     * press within that window exits.
     */
    private boolean isDoubleToQuitClickedOnce;

    /**
     * Off by default, so back finishes only this screen unless a subclass turns
     * double-back-to-quit on.
     */
    private boolean isDoubleToQuit;

    public void setDoubleToQuite(boolean b) {
        isDoubleToQuit = b;
    }

    public boolean getDoubleToQuite() {
        return isDoubleToQuit;
    }

    /**
     * Called from the key pipeline just before finish on back, and only when double-back-to-quit
     * is off.
     */
    private OnBackPressedListener onBackPressedListener;

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

}
