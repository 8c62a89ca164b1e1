/*
 * Registers a new account by username and password, with an optional switch to a separate
 * phone-number registration screen. The submit button reads and trims the three fields. It checks
 * for empties, matching passwords and a length of 6 to 16, then sends a registration request
 * through DataRequestTask. When inflateContentViews receives an AccountBean, the account data is
 * written to shared preferences and the screen finishes. The result code depends on isShould,
 * which comes from the launch extras or from the phone registration screen.
 */
package com.evtemex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.bean.AccountBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.MoreParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SourceidManager;
import com.evtemex.tools.Tools;

import java.util.Map;

public class RegisterActivity extends BaseActivity {

    private String zhanghuname; // 注册账号名

    /**
     * The first password entry; userpass2 holds the confirmation entry, and the two must match
     * before any request is sent.
     */
    private String userpass; // 用户密码

    private String userpass2;


    private EditText zhanghuEdit;

    private EditText passEdit;

    private EditText passAgainEdit;

    private Button register_phone;
    private Button registerRightBtImg;

    /**
     * Holds the first missing-field message from register. It starts null and is reset to "" after
     * each message is shown, so the next submit starts clean.
     */
    private String failureMes;
    private ImageView regiterCheckbox;

    private ProgressDialog dialog;

    private Thread registerthread;
    private String sourceid;

    /**
     * Agreement to the terms; it starts true and is toggled by the checkbox image. Submitting
     * while it is false only shows a toast.
     */
    private Boolean check_boolean = true;

    private TextView register_law;

    /**
     * Chooses the result code in registerSuccess: 9999 when true, 6666 when false.
     */
    private boolean isShould = false;

    private boolean state = true;

    // 用户信息
    private AccountBean share;

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mIsTop = false;
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;
        pageIndex = "009";
    }

    @Override
    protected void process(Bundle savedInstanceState) {

        setTitleInfo(R.string.title_regist);
        sourceid = SourceidManager.getInstance(this).getSourceid();
        // A launch with no extras still yields a Bundle here, so isShould falls back to false.
        if (extras == null)
            extras = new Bundle();
        isShould = extras.getBoolean("isShould");
        Listener();
    }


    private void Listener() {
        passEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected View createLinearBody() {

        RelativeLayout registeractivityRlyt =
                (RelativeLayout) getLayoutInflater().inflate(R.layout.registeractivity, null);
        // The phone form section is hidden here; phone registration is reached through the
        // register_phone button instead.
        registeractivityRlyt.findViewById(R.id.phone_form_ll).setVisibility(View.GONE);
        inSelected = false;
        regiterCheckbox = (ImageView) registeractivityRlyt.findViewById(R.id.regiter_checkbox);
        regiterCheckbox.setOnClickListener(this);
        registerRightBtImg = (Button) registeractivityRlyt.findViewById(R.id.register_rightbt_img);

        zhanghuEdit = (EditText) registeractivityRlyt.findViewById(R.id.zhanghu_edit);
        passEdit = (EditText) registeractivityRlyt.findViewById(R.id.pass_edit);
        passAgainEdit = (EditText) registeractivityRlyt.findViewById(R.id.pass_edit2);
        register_law = (TextView) registeractivityRlyt.findViewById(R.id.register_law);
        register_phone = (Button) registeractivityRlyt.findViewById(R.id.register_phone);
        register_phone.setOnClickListener(this);
        register_law.setOnClickListener(this);
        registerRightBtImg.setOnClickListener(this);
        return registeractivityRlyt;
    }

    @Override
    protected void onClickClient(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.register_rightbt_img:
                if (check_boolean) {
                    zhanghuname = zhanghuEdit.getText().toString().trim();
                    userpass = passEdit.getText().toString().trim();
                    userpass2 = passAgainEdit.getText().toString().trim();
                    register();
                } else {
                    Toast.makeText(this, "请选择同意示例商城交易条款!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_phone:
                intent.putExtra("isShould", isShould);
                intent.setClass(this, RegisterPhone1Activity.class);
                // Request code 7777 is the one onActivityResult checks for the phone path's
                // result.
                this.startActivityForResult(intent, 7777);
                break;
            case R.id.regiter_checkbox:
                // Flips the agreement flag and swaps the checkbox image to match, so the image
                // always shows the current value of check_boolean.
                if (!check_boolean) {
                    check_boolean = true;
                    regiterCheckbox.setImageResource(R.drawable.nike_selected);
                } else {
                    check_boolean = false;
                    regiterCheckbox.setImageResource(R.drawable.nike_selectenom);
                }
                break;
            case R.id.register_law:
                intent.setClass(this, BusinessLawActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void register() {
        // The checks run in order (account, password, confirmation), and only the first empty
        // field produces a message. The inputs were already trimmed in onClickClient.
        if ("".equals(zhanghuname.trim()) || zhanghuname.length() == 0)
            failureMes = "请输入您的邮箱地址";
        else if ("".equals(userpass.trim()))
            failureMes = "请输入您的密码";
        else if ("".equals(userpass2.trim()))
            failureMes = "请输入确认密码";

        if (failureMes != null && !"".equals(failureMes)) {
            Toast.makeText(this, failureMes, Toast.LENGTH_SHORT).show();
            failureMes = "";
        } else if (userpass.equals(userpass2)) {
            // The length is checked only after the two entries match. "abc12" (5 characters) or a
            // 17-character password each get the length toast, and no request is sent.
            if (userpass.length() > 16 || userpass.length() < 6) {
                Toast.makeText(this, "密码长度应为6-16位", Toast.LENGTH_SHORT).show();
            } else {
                requestNetUserData();
                failureMes = "";
            }
        } else {
            Toast.makeText(this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
        }
    }


    private class registerDialogCallBack implements DialogCallBack {

        @Override
        public void positive() {

        }

        @Override
        public void negative() {
        }

    }

    @Override
    public void inflateContentViews(Object obj) {
        // Other result types are ignored, so nothing is saved and the screen stays open.
        if (obj instanceof AccountBean) {
            AccountBean result = (AccountBean) obj;
            saveAccountInformationSharedPf(result);
            registerSuccess();
        }
    }

    /**
     * Both branches close the screen; only the result code tells the caller which flow the user
     * came from.
     */
    private void registerSuccess() {
        if (isShould) {
            setResult(9999);
            finish();
        } else {
            setResult(6666);
            finish();
        }
    }

    private void saveAccountInformationSharedPf(AccountBean result) {
        SharedPreferences.Editor edit = pref.edit();
        // The name, class, user id and point values are written under both the Constant keys and
        // the "account_" keys. Numeric points and frozen points are stored as strings, while the
        // counts are stored as ints.
        edit.putString(Constant.USER_CLASS, result.getAcclass());
        edit.putString(Constant.USER_NAME, result.getName());
        edit.putString(Constant.USER_USERID, result.getUserId());
        edit.putString(Constant.USER_POINT, result.getPoint() + "");
        
        edit.putString("account_acclass", result.getAcclass());
        edit.putString("account_coin", result.getCoin());
        edit.putString("account_money", result.getMoney());
        edit.putString("account_name", result.getName());
        edit.putString("account_point", result.getPoint() + "");
        edit.putString("account_pointfrozen", result.getPointfrozen() + "");
        edit.putInt("account_addresscount", result.getAddresscount());
        edit.putInt("account_favcount", result.getFavcount());
        edit.putInt("account_onroadcount", result.getOnroadcount());
        edit.putInt("account_promotioncount", result.getPromotioncount());
        edit.putInt("account_waybillcount", result.getWaybillcount());
        // commit writes synchronously before registerSuccess finishes the activity.
        edit.commit();
    }

    private void requestNetUserData() {
        // The default parameter map is extended with the register method name and the raw trimmed
        // credentials.
        Map<String, String> params = Tools.getDefaultMap(this);
        params.put("method", Constant.REGISTER_COMMAND);
        params.put("username", zhanghuname);
        params.put("password", userpass);

        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), MoreParser.class, params);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 9999 result from the phone registration screen counts as success. Its "isshould"
        // extra, defaulting to false, replaces isShould before the result code is chosen.
        if (requestCode == 7777 && resultCode == 9999) {
            isShould = data.getBooleanExtra("isshould", false);
            registerSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // The inSelected flag is cleared again before the base class handles the restart, matching
        // its reset in createLinearBody.
        inSelected = false;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
