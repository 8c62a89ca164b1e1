/*
 * Decides where app start-up goes and shows the first-run guide pages. onCreate first tries an
 * encrypted external navigation URL from the intent and finishes if it navigated. Otherwise, when
 * the guide is not wanted, it goes to the welcome flow, and when it is wanted it shows the image
 * pager. The pager's start button leads into the same welcome flow. The welcome flow first checks
 * the "HAS_SHOW_SHARE_UPDATE_GUIDE_KEY" preference: while it is false, UpdateGuideActivity is
 * opened instead of WelcomeActivity.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.evtemex.R;
import com.evtemex.adapter.GuidePageAdapter;
import com.evtemex.application.CommonApplication;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.viewpager.AutoScrollViewPager;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;
import com.evtemex.utils.LaunchLog;

public class GuidePageActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = GuidePageActivity.class.getSimpleName();
    /**
     * Intent extra key read by showGuide; when the extra is absent the guide is shown.
     */
    public static final String SHOW_GUIDE = "show_guide";
    /**
     * Guide images in pager order; the same array feeds the adapter and the indicator count.
     */
    public static final int[] imgResources = {R.drawable.ic_guide_1,
            R.drawable.ic_guide_2, R.drawable.ic_guide_3};


    private GuidePageAdapter adapter;

    private AutoScrollViewPager viewPager;
    private CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.applyExternalNavUrl(getIntent());
        showAnim = false;
        // Zero animations for this launch, since this screen often finishes at once and redirects.
        overridePendingTransition(0, 0);
        // External navigation is checked first, so a URL that was navigated to skips both guide
        // and welcome. A URL left pending falls through to the guide or welcome path.
        if (checkExternalNav()) {
            finish();
            return;
        } else if (!showGuide()) {
            gotoWelcome();
            return;
        } else {//show guide
            setContentView(R.layout.activity_guide);
            isTB = false;
            initView();
        }

    }

    /**
     * Returns true only when a decrypted URL was navigated to right away. A decrypted URL that
     * cannot be used yet stays in GlobalVar.pendingNavUrl. Example: "a-b_c." becomes "a+b/c="
     * before decrypting. The dot is escaped because replaceAll takes a regex.
     */
    private boolean checkExternalNav() {
        String externalNavUrl = getIntent()
                .getStringExtra("external_nav_url");
        boolean applied = false;
        // A missing or empty extra never counts as applied.
        if (TextUtils.isEmpty(externalNavUrl)) {
            applied = false;
        } else {
            // restore standard Base64 characters before decrypting
            String str = externalNavUrl.replaceAll("-", "+").replaceAll("_",
                    "/").replaceAll("\\.", "=");
            SecurityGuardManager securityGuardManager = SecurityGuardManager
                    .getInstance(CommonApplication.application);
            IStaticDataEncryptComponent staticDataEncryptComp = null;
            if (securityGuardManager != null) {
                staticDataEncryptComp = securityGuardManager
                        .getStaticDataEncryptComp();
            }
            // Without a security manager or component, str becomes null, so nothing is stored as
            // pending and false is returned.
            if (staticDataEncryptComp != null) {
                str = staticDataEncryptComp.staticSafeDecrypt(
                        16,
                        "EXTERNAL_QR_CODE", str);
            } else {
                str = null;
            }
            if (!TextUtils.isEmpty(str)) {
                GlobalVar.pendingNavUrl = str;
                if (UserLoginInfo.getInstance().isLogin() && GlobalVar.externalNavEnabled) {
                    NavUtil.navigate(this, str);
                    // The pending slot is emptied once the URL has been navigated to.
                    GlobalVar.pendingNavUrl = "";
                    applied = true;
                }
            }
        }
        return applied;
    }

    /**
     * Returns the stored flag, false by default. When it is false, opens UpdateGuideActivity with
     * the copied intent params and finishes this screen. It does not set the flag itself.
     */
    private boolean hasShowUpdateGuide() {
        boolean hasShownUpdateGuideBefore = SharePreferenceHelper.getInstance()
                .getPreferences()
                .getBoolean("HAS_SHOW_SHARE_UPDATE_GUIDE_KEY", false);
        if (!hasShownUpdateGuideBefore) {
            Intent mainIntent = new Intent(this, UpdateGuideActivity.class);
            InitActivity.copyIntentParams(getIntent(), mainIntent);
            startActivity(mainIntent);
            finish();
        }
        return hasShownUpdateGuideBefore;
    }


    private boolean showGuide() {
        boolean result = getIntent().getBooleanExtra(SHOW_GUIDE, true);
        // Example: no SHOW_GUIDE extra and three images gives true; SHOW_GUIDE=false gives false
        // whatever the images.
        result = result && (imgResources != null) && (imgResources.length > 0);
        LaunchLog.log("showGuide : " + result);
        return result;
    }

    private void gotoWelcome() {
        // When the update guide is not yet marked shown, hasShowUpdateGuide has already started it
        // and finished, so nothing more happens here.
        if (hasShowUpdateGuide()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            InitActivity.copyIntentParams(getIntent(), intent);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns "" when the version name is null or empty, or when the lookup throws; the exception
     * is logged under "VersionInfo".
     */
    public static String getAppVersionName(Context pContext) {
        String mAppVersionName = "";
        try {
            mAppVersionName = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(), 0).versionName;
            if (null != mAppVersionName && mAppVersionName.length() > 0) {
            } else {
                mAppVersionName = "";
            }
        } catch (Exception mException) {
            Log.e("VersionInfo", "Exception", mException);
        }
        return mAppVersionName;
    }


    private void initView() {
        viewPager = (AutoScrollViewPager) this.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        // This activity is passed as the click listener, so the start button on the pages reaches
        // onClick.
        adapter = new GuidePageAdapter(this, imgResources, this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Gives the indicator the image count, three here.
        indicator.setRealCount(imgResources.length);
        viewPager.setCycle(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startBtn:
                // Leaving the guide takes the same welcome path as starting with the guide turned
                // off.
                gotoWelcome();
                break;

            default:
                break;
        }
    }

}
