/*
 * Consent screen shown before single sign-on through Taobao or Alipay, chosen by the ssoLoginType
 * extra. The hint title and the agreement page depend on that type. Agreeing stores the type in
 * PersonalModel, starts the matching login and closes the screen; back or disagree just close it.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.aliweex.utils.URLUtil;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.TopBar;
import com.evtemex.util.LoginUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginAuthActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key; its value is compared case-insensitively with TAOBAO and ALIPAY.
     */
    public static final String SSO_LOGIN_TYPE = "ssoLoginType";
    public static final String TAOBAO = "taoBao";
    public static final String ALIPAY = "aliPay";

    private String ssoLoginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_auth);
        initView();
    }

    private void initView() {
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("登录授权");
        topBar.getIvLeft().setOnClickListener(this);

        findViewById(R.id.agree_btn).setOnClickListener(this);
        findViewById(R.id.disagree_btn).setOnClickListener(this);
        findViewById(R.id.auth_agreement_tv).setOnClickListener(this);

        // The launching intent must carry extras; a type matching neither constant leaves the hint
        // title empty.
        ssoLoginType = getIntent().getExtras().getString(SSO_LOGIN_TYPE);
        ((TextView) findViewById(R.id.hint_title)).setText(TAOBAO.equalsIgnoreCase(ssoLoginType) ?
                String.format(getString(R.string.login_auth_hint_title), "手机淘宝") :
                ALIPAY.equalsIgnoreCase(ssoLoginType) ? 
                        String.format(getString(R.string.login_auth_hint_title), "支付宝") :
                        "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.disagree_btn:
                finish();
                break;

            case R.id.auth_agreement_tv:
                Map<String, String> params = new HashMap<String, String>();
                String url = null;
                // The type picks which agreement page id is opened; for any other type, url stays
                // null and is still passed to NavUtil.navigate.
                if (TAOBAO.equalsIgnoreCase(ssoLoginType)) {
                    params.put("id", "13805");
                    url = URLUtil.buildUrl("tms-page", params);
                } else if (ALIPAY.equalsIgnoreCase(ssoLoginType)) {
                    params.put("id", "13806");
                    url = URLUtil.buildUrl("tms-page", params);
                }
                NavUtil.navigate(this, url);
                break;

            case R.id.agree_btn:
                // The type is stored even when it matches neither constant, in which case no login
                // is launched.
                PersonalModel.getInstance().setSsoLoginAuth(ssoLoginType);
                if (TAOBAO.equalsIgnoreCase(ssoLoginType)) {
                    LoginUtil.launchTaobaoLogin(this);
                } else if (ALIPAY.equalsIgnoreCase(ssoLoginType)) {
                    LoginUtil.launchAlipayLogin(this);
                }
                // The screen closes whether or not a login was started.
                finish();
                break;
        }
    }
}
