/*
 * Abstract login screen that gathers account, password and check-code input into a shared
 * LoginParam and passes it to LoginBusiness to log in. Lifecycle order matters: onAttach creates
 * LoginBusiness, onCreate parses the launch arguments into mLoginParam, and afterViews binds
 * inputs. It then either logs in at once when an account and token arrived, or reads saved history
 * on a background thread and fills the drop-down on the main thread. isDropdownAccount and
 * mCurrentSelectedAccount decide whether getAccount returns the picked history entry or the typed
 * text. Text watchers clear scene, token and check-code state as the user edits.
 */
package com.evtemex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.db.LoginHistoryOperater;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.Utils;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.statistic.TBS;
import com.evtemex.R;
import com.evtemex.adapter.LoginHistoryAdapter;
import com.evtemex.ui.view.login.EditTextHasNullChecker;
import com.evtemex.view.AccountAutoCompleteTextView;
import com.evtemex.view.LoginCheckCodeLayout;
import com.evtemex.view.LoginNameTextView;
import com.evtemex.view.LoginPwdInputTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public abstract class BaseLoginFragment extends BaseFragment implements View.OnClickListener, LoginResultFilter {

    private static final String TAG = "Login_BaseLoginFragment";
    protected LoginPwdInputTextView mPasswordTextView;
    protected LoginNameTextView mUserNameTextView;
    protected Button mLoginButton;


    protected TextView mRegisterButton;
    protected LinearLayout mLoginCheckLayout;

    protected TextView mForgetButton;
    protected ImageView mLogoImageView;
    protected LinearLayout mLogoLayout;

    protected FragmentManager mFragmentManager;

    protected AccountAutoCompleteTextView mAccountInputView;
    protected EditText mPasswordInput;
    protected EditText mCheckCodeInput;

    protected ImageView mArrowDownView;
    protected ImageView mCheckCodeImage;
    protected View mCheckCodeRefresh;
    protected LoginCheckCodeLayout mLoginChecker;
    /**
     * Starts as an empty LoginParam; initParams may replace it with the one parsed from the
     * arguments, and other methods read and write it as the single request object for every login
     * attempt.
     */
    protected LoginParam mLoginParam = new LoginParam();
    protected LoginHistoryOperater mHistoryManager;
    // 记录最近登录账号，主要用于用户从下拉列表选择账号的时候，做为记录
    protected String mCurrentSelectedAccount;
    // 空字段checker(根据按钮是否可用)，添加到edit的content里面
    protected EditTextHasNullChecker mHasNullChecker;
    protected LoginBusiness mLoginBusiness;

    protected View mBackButton;

    protected View mScreenView;
    protected View mViewContainers;
    // 是否从下拉列表选中的账号
    protected boolean isDropdownAccount = false;

    protected LoginHistoryAdapter<HistoryAccount> mLoginHistoryAdapter;
    /**
     * Filled by readRecentHistory on a background thread and read later on the main thread; it
     * stays null when nothing is stored.
     */
    LoginHistory loginHistory;
    protected List<HistoryAccount> loginHistoryList;



    /**
     * 记录开始渲染数据到屏幕的时间，未传入时取当前时间。
     */
    public long mRenderStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lifecycle order matters here: onAttach runs before onCreate, so mLoginBusiness already
        // exists when initParams writes to it.
        super.onCreate(savedInstanceState);
        mHasNullChecker = new EditTextHasNullChecker();
        initParams();

    }

    /**
     * 从外部传入参数的初始化.
     */
    private void initParams() {
        Bundle args = getArguments();
        if (args != null) {
            // The key_loginParam argument carries a LoginParam as JSON text; when it is missing or
            // empty, the default empty LoginParam is kept.
            String jsonString = (String)args.get("key_loginParam");
            if (!TextUtils.isEmpty(jsonString))
                mLoginParam = JSON.parseObject(jsonString, LoginParam.class);
            if (mLoginParam != null) {
                // The register flag and account are copied into LoginBusiness so that later logins
                // can compare the account being used against it.
                mLoginBusiness.isFromRegist = mLoginParam.isFromRegister;
                mLoginBusiness.registAccount = mLoginParam.loginAccount;
            } else {
                mLoginBusiness.registAccount = "";
            }
            mLoginBusiness.utFromRegist = args.getBoolean("ut_from_register");
            // getLong returns 0 when startTime is absent. For example, with no startTime the check
            // below replaces 0 with the current time.
            mRenderStartTime = args.getLong("startTime");
        }
        // mRenderStartTime.保证至少非零
        if (mRenderStartTime <= 0) {
            mRenderStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttachedActivity = (BaseFragmentActivity)activity;
        mScreenView = activity.findViewById(R.id.loginContainer);
        // Created only once per instance; onResume repeats the same guard so a login never reaches
        // a null mLoginBusiness.
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
        mFragmentManager = mAttachedActivity.getSupportFragmentManager();
        mHistoryManager = LoginHistoryOperater.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    public abstract LoginType getLoginType();

    @Override
    protected void afterViews() {
        super.afterViews();
  
        // The back button stays visible only if at least one sign-on path is both enabled by the
        // data provider and supported on this device. The second path also needs a non-empty key.
        boolean isTaobaoCan = false;
        if (DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide()
            && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext())) {
            isTaobaoCan = true;
        }
        boolean isAlipayCan = false;
        if (DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide() && SsoLogin.isSupportAliaySso()
            && !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey())) {
            isAlipayCan = true;
        }

        
        if (!isAlipayCan && !isTaobaoCan) {
            mBackButton.setVisibility(View.INVISIBLE);
        }

        // The subclass or super.afterViews must already have bound mUserNameTextView,
        // mPasswordTextView, mLoginChecker and mBackButton, because they are dereferenced here
        // without checks.
        mArrowDownView = mUserNameTextView.getDownArrowView();
        mArrowDownView.setOnClickListener(this);
        mAccountInputView = mUserNameTextView.getInputView();
        mPasswordInput = mPasswordTextView.getEtContent();
        mCheckCodeInput = mLoginChecker.getCheckCodeInput().getEtContent();
        // initViewChain must follow the three input lookups above, since it registers those exact
        // EditTexts with mHasNullChecker.
        initViewChain();

        // When both an account and a token came in the arguments, a login starts immediately;
        // otherwise the subclass loads a recent account.
        if (isLoginFromRegister()) {
            loginFromRegister();
        } else {
            loadRecentLoginedAccount();
        }
        mAccountInputView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (mAccountTextWatcher == null) {
            // On any edit, beforeTextChanged first clears scene, token and the check code. If the
            // field held a picked drop-down account, afterTextChanged then empties it, so the
            // first keystroke wipes the whole picked name. The inner clear() fires this watcher
            // again, but by then isDropdownAccount is false, so it does not recurse further.
            mAccountTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    cleanData();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (isDropdownAccount) {
                        isDropdownAccount = false;
                        mCurrentSelectedAccount = "";
                        s.clear();
                    }
                }
            };
        }
        mAccountInputView.addTextChangedListener(mAccountTextWatcher);
        mAccountInputView.registerFilterCompleteListener(new AccountAutoCompleteTextView.FilterCompleteListener() {

            @Override
            public void filterComplete(String filterText, int dropDownAdapterHeight) {
                // The list is shown only when there was filter text and the filtered rows have a
                // positive height; otherwise it is dismissed and the arrow deselected.
                setDropDown((!TextUtils.isEmpty(filterText) && dropDownAdapterHeight > 0));
            }
        });
        if (mPasswdTextWatcher == null) {
            mPasswdTextWatcher = new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Password edits drop only scene and token; unlike account edits, they leave
                    // the check code in place.
                    cleanDataHodler();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }
        mPasswordInput.addTextChangedListener(mPasswdTextWatcher);

        mAccountInputView.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mAccountInputView.setDropDownBackgroundResource(R.drawable.aliuser_history_user_down);
        // 设置开始时阈值为1，之后在选中后，变为最大值
        mAccountInputView.setThreshold(1);

        // Reading history is kept off the main thread; readRecentHistory then posts setRecentList
        // back to the main thread, which is where the adapter and views are touched.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                readRecentHistory();
            }
        });
    }

    private void readRecentHistory() {
        loginHistory = SecurityGuardManagerWraper.getLoginHistory();
        // History is kept only when it has at least one entry and the data provider's app flag
        // tested here is false; otherwise loginHistoryList stays null.
        if (loginHistory != null && null != loginHistory.accountHistory && loginHistory.accountHistory.size() > 0
            && !DataProviderFactory.getDataProvider().isTaobaoApp()) {
            int index = loginHistory.index;
            loginHistoryList = loginHistory.accountHistory;
            if (loginHistoryList != null) {
                // Sorts newest first, because the comparator compares o2 against o1. For example,
                // an entry with loginTime 200 is placed before one with 100, so index 0 is the
                // most recent login.
                Collections.sort(loginHistoryList, new Comparator<HistoryAccount>() {
                    @Override
                    public int compare(HistoryAccount o1, HistoryAccount o2) {
                        return compareByLoginTime(o1, o2);
                    }

                    public int compareByLoginTime(HistoryAccount o1, HistoryAccount o2) {
                        return Long.valueOf(o2.loginTime).compareTo(
                            Long.valueOf(o1.loginTime));
                    }
                });
            }
            if (index >= 0 && index < loginHistory.accountHistory.size()) {

            } else {
                index = loginHistory.accountHistory.size() - 1;
            }

        }
        // 置入主线程
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                setRecentList();
            }
        });
    }

    private void setRecentList() {
        mLoginHistoryAdapter = new LoginHistoryAdapter<HistoryAccount>(mAttachedActivity, null, this,
            loginHistoryList);
        mAccountInputView.setAdapter(mLoginHistoryAdapter);
        updateRecentList();
    }

    private void updateRecentList() {
        if (mArrowDownView == null) {
            return;
        }
        // The drop-down arrow is shown only when there is at least one history entry.
        mArrowDownView.setVisibility((loginHistoryList != null && loginHistoryList.size() > 0) ? View.VISIBLE
            : View.GONE);
        String currentAccount = mAccountInputView.getText().toString();
        // An account passed in the arguments takes priority over history. It is filled in as typed
        // text, not as a drop-down pick, and a login starts only if a token came with it.
        if (mLoginParam != null && !TextUtils.isEmpty(mLoginParam.loginAccount)) {
            isDropdownAccount = false;
            mCurrentSelectedAccount = mLoginParam.loginAccount;
            initAccount(mCurrentSelectedAccount);
            if (!TextUtils.isEmpty(mLoginParam.token)) {
                getLoginParams(mLoginParam);
                if (mLoginBusiness.isFromRegist
                    && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
                    mLoginBusiness.isFromRegist = false;
                }
                mLoginBusiness.login(mLoginParam);
            }
            // 当做非dropdownAccount处理
        } else if (isDropdownAccount || TextUtils.isEmpty(currentAccount)) {
            isDropdownAccount = false;
            if (loginHistoryList != null && loginHistoryList.size() > 0) {
                HistoryAccount recentAccount = loginHistoryList.get(0);
                if (null != recentAccount) {
                    mCurrentSelectedAccount = recentAccount.userInputName;
                    initAccount(mCurrentSelectedAccount);
                    isDropdownAccount = true;
                }
            }
        }
    }

    private void initAccount(String recentAccount) {
        // The threshold is raised to Integer.MAX_VALUE while the text is set, so the auto-complete
        // does not filter and pop up on this programmatic change; the previous threshold is put
        // back afterwards.
        int t = mAccountInputView.getThreshold();
        mAccountInputView.setThreshold(Integer.MAX_VALUE);
        mAccountInputView.requestFocus();
        if (!TextUtils.isEmpty(recentAccount)) {
            mAccountInputView.setText(recentAccount);
            mAccountInputView.setSelection(recentAccount.length());
        }
        mAccountInputView.setThreshold(t);
    }

    private void cleanDataHodler() {
        // Does anything only when a scene is set; it then drops scene, token and the _ap_action
        // extern parameter together, so a later login cannot reuse them.
        if (!TextUtils.isEmpty(mLoginParam.scene)) {
            mLoginParam.scene = null;
            mLoginParam.token = null;
            if (mLoginParam.externParams != null) {
                mLoginParam.externParams.remove("_ap_action");
            }
        }
    }

    protected void cleanData() {
        cleanDataHodler();
        resetCheckCode();
    }

    /**
     * Clearing the code fields and hiding the check-code row returns the form to its plain
     * account-and-password state.
     */
    protected void resetCheckCode() {
        mLoginParam.checkCodeId = null;
        mLoginParam.checkCode = null;
        mLoginCheckLayout.setVisibility(View.GONE);
    }

    protected void setCheckCodeVisible() {
        mLoginCheckLayout.setVisibility(View.VISIBLE);
    }


    private TextWatcher mAccountTextWatcher;
    private TextWatcher mPasswdTextWatcher;

    /**
     * mHasNullChecker controls whether mLoginButton is enabled from the three registered inputs.
     * Each input also gets the checker as a TextWatcher, so the check reruns on every edit,
     * including edits to the hidden check-code field.
     */
    private void initViewChain() {
        // 登录按钮
        mHasNullChecker.addNeedEnabledButton(mLoginButton);
        // 账号名称输入框
        mHasNullChecker.addNeedCheckView(mAccountInputView);
        mAccountInputView.addTextChangedListener(mHasNullChecker);
        // 登录密码
        mHasNullChecker.addNeedCheckView(mPasswordInput);
        mPasswordInput.addTextChangedListener(mHasNullChecker);
        // 验证码
        mHasNullChecker.addNeedCheckView(mCheckCodeInput);
        mCheckCodeInput.addTextChangedListener(mHasNullChecker);
    }

    @Override
    public void onDestroy() {
        // Every listener is removed from its input before the checker is released, so no later
        // edit reaches a released checker. Each field is then nulled so the guards skip that work
        // on any later call.
        if (mHasNullChecker != null) {
            mAccountInputView.removeTextChangedListener(mHasNullChecker);
            mPasswordInput.removeTextChangedListener(mHasNullChecker);
            mCheckCodeInput.removeTextChangedListener(mHasNullChecker);
            mHasNullChecker.release();
            mHasNullChecker = null;
        }
        if (mAccountTextWatcher != null) {
            mAccountInputView.removeTextChangedListener(mAccountTextWatcher);
            mAccountTextWatcher = null;
        }
        if (mPasswdTextWatcher != null) {
            mPasswordInput.removeTextChangedListener(mPasswdTextWatcher);
            mPasswdTextWatcher = null;
        }
        super.onDestroy();
    }

    protected abstract void loadRecentLoginedAccount();

    @Override
    protected void initPageViews() {
        List<View> needAutoExposeView = new ArrayList<View>();
        needAutoExposeView.add(mAccountInputView);
        List<View> needManualExposeView = new ArrayList<View>();
        needManualExposeView.add(mAccountInputView);
        needManualExposeView.add(mLoginButton);

        List<View> needCheckedView = new ArrayList<View>();
        List<View> otherFocusViews = new ArrayList<View>();
        otherFocusViews.add(mScreenView);
        otherFocusViews.add(mViewContainers);
    }

    private boolean isLoginFromRegister() {
        // True only when both the account and the token are non-empty; LoginParam.isFromRegister
        // is not consulted here.
        return mLoginParam != null && !TextUtils.isEmpty(mLoginParam.loginAccount)
               && !TextUtils.isEmpty(mLoginParam.token);
    }

    /**
     * 如果从注册进入的登录页面
     */
    private void loginFromRegister() {
        // With isDropdownAccount false, getLoginParams takes the account from the input field text
        // rather than from mCurrentSelectedAccount.
        isDropdownAccount = false;
        mCurrentSelectedAccount = mLoginParam.loginAccount;
        getLoginParams(mLoginParam);
        // The register flag is dropped whenever the account about to log in differs from the one
        // recorded from the arguments. The same check is repeated before every login call in this
        // class.
        if (mLoginBusiness.isFromRegist
            && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
            mLoginBusiness.isFromRegist = false;
        }
        mLoginBusiness.login(mLoginParam);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Drop-down rows have the id name and carry their HistoryAccount in the view tag; the
        // arrow id toggles the list open and closed.
        if (id == R.id.name) {
            onItemClick(v);
        } else if (id == R.id.accountSwithArrow) {
            setDropDown();
        }

    }

    private void setDropDown(boolean show) {
        if (show) {
            mArrowDownView.setSelected(true);
            mAccountInputView.showDropDown();
            mAccountInputView.setThreshold(0);
        } else {
            mArrowDownView.setSelected(false);
            mAccountInputView.dismissDropDown();
        }
    }

    private void setDropDown() {
        if (!mArrowDownView.isSelected()) {
            mArrowDownView.setSelected(true);
            mAccountInputView.showDropDown();
            mAccountInputView.setThreshold(0);
            // When opened from the arrow, the adapter's filter is also run with a null constraint,
            // so the list is rebuilt from the history without the current text as a filter.
            Filter filter = mLoginHistoryAdapter.getFilter();
            if (filter != null)
                filter.filter(null);
        } else {
            mArrowDownView.setSelected(false);
            mAccountInputView.dismissDropDown();
        }
    }

    /**
     * 对话框选择一项的动作
     * 
     * @param v
     */
    protected void onItemClick(final View v) {
        // The threshold is raised during the programmatic setText so the list does not re-filter
        // and reopen. Picking a different account clears the password, while picking the same one
        // again keeps it. isDropdownAccount must be false before setText, or the account watcher
        // would empty the field; it is set true afterwards so getAccount returns the picked name.
        // setText still runs cleanData, so any check code is reset.
        mAccountInputView.setThreshold(Integer.MAX_VALUE);
        // 1.选中账号
        // 实际上，账号信息存储在Account View的Tag中
        HistoryAccount dropAccount = (HistoryAccount)v.getTag();
        String currentAccountName = dropAccount.userInputName;
        if (!TextUtils.isEmpty(mCurrentSelectedAccount) && mCurrentSelectedAccount.equals(dropAccount.userInputName)) {
        } else {
            mCurrentSelectedAccount = dropAccount.userInputName;
            mPasswordInput.setText(null);
        }
        isDropdownAccount = false;
        if (!TextUtils.isEmpty(currentAccountName)) {
            mAccountInputView.setText(currentAccountName);
            mAccountInputView.setSelection(currentAccountName.length());

        }

        mAccountInputView.requestFocus();
        isDropdownAccount = true;
        setDropDown(false);
        mAccountInputView.setThreshold(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        {
            if (requestCode == 257) {
                // Result 0 (RESULT_CANCELED), or an action extra of quit, only clears login state
                // and the password. Result 259 with data copies the returned query string into
                // mLoginParam and logs in again. For 258, or for 259 without data, the login is
                // retried only when the _ap_action extern parameter is continueLogin, and then the
                // query string may be null.
                if (resultCode == 258 || resultCode == 0
                    || resultCode == 259) {
                    if ((data != null && "quit".equals(data
                        .getStringExtra("action")))
                        || resultCode == 0) {
                        cleanData();
                        mPasswordInput.setText("");
                        return;
                    }

                    if (data != null && resultCode == 259) {
                        String h5Query = data.getStringExtra("aliusersdk_h5querystring");
                        mLoginParam.h5QueryString = h5Query;
                        loginInCurrentEnv();
                    } else if (mLoginParam != null
                               && mLoginParam.externParams != null
                               && "continueLogin".equals(mLoginParam.externParams
                                   .get("_ap_action"))) {
                        String h5Query = data != null ? data.getStringExtra("aliusersdk_h5querystring") : null;
                        mLoginParam.h5QueryString = h5Query;
                        loginInCurrentEnv();
                    }
                }
            }
        }
        // Reached for every request code except the cancel/quit path above, which returns early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loginInCurrentEnv() {
        showProgress("登录中...");
        // getLoginParams rebuilds account, password and check code from the current inputs, so the
        // retry uses what is on screen plus the stored query string.
        getLoginParams(mLoginParam);
        if (mLoginBusiness.isFromRegist
            && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
            mLoginBusiness.isFromRegist = false;
        }
        mLoginBusiness.login(mLoginParam);

    }

    /**
     * 填充登录参数
     */
    private void getLoginParams(LoginParam loginParam) {
        showProgress("登录中...");
        // Fills the given LoginParam from the screen: the account comes from getAccount, and the
        // device token key and id are copied from a matching history entry when one exists. The
        // password and check code are read from their fields.
        loginParam.loginAccount = getAccount();
        HistoryAccount matchHistoryAccount = SecurityGuardManagerWraper.matchHistoryAccount(loginParam.loginAccount);
        if (matchHistoryAccount != null) {
            loginParam.deviceTokenKey = matchHistoryAccount.tokenKey;
            loginParam.havanaId = matchHistoryAccount.userId;
        }
        loginParam.loginPassword = mPasswordInput.getText().toString();
        loginParam.loginType = getLoginType().getType();
        // Concatenating with an empty string turns the Editable into a String; an empty field
        // gives an empty string, not null.
        loginParam.checkCode = "" + mCheckCodeInput.getText();
        loginParam.tid = DataProviderFactory.getDataProvider().getTID();

        // 反外挂接入(非阻塞)，异步提交参数
        new Thread() {
            @Override
            public void run() {
                Properties prop = new Properties();
                prop.put("action", "userLogin");
                TBS.Ext.commitEvent("IAntiTrojan", prop);
                Utils.antiTrojan(getAccount());
            }
        }.start();

    }

    private String getAccount() {
        // Example: after picking "a@b" from the list, isDropdownAccount is true and "a@b" is
        // returned. The first edit clears both the flag and the field, after which the typed text
        // is returned.
        return isDropdownAccount ? mCurrentSelectedAccount : mAccountInputView.getText().toString();
    }
}
