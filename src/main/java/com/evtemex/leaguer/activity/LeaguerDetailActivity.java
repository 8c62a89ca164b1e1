/*
 * Hosts the member card page for one mall and rebuilds its content whenever the bind state may
 * have changed. onCreate reads the mall, city and scroll extras, shows a progress dialog and asks
 * the presenter to checkBinded(mallId). The presenter answers through setMainContent, which
 * replaces the container with a fresh LeaguerBindedFragmentV1_1 carrying the card info and flags,
 * or through showEmptyView. Results from the bind flows, a mall chosen via onNewIntent, a tap on
 * the empty view and several event-bus events all repeat checkBinded with the current mallId. The
 * window is marked secure so its content cannot be captured in screenshots.
 */
package com.evtemex.leaguer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.taobao.android.modular.MLog;
import com.evtemex.R;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.eventbus.CardPaySucessEvent;
import com.evtemex.eventbus.MemberOpenSuccessEvent;
import com.evtemex.eventbus.SuccesOpenBindCardEvent;
import com.evtemex.fragment.BaseContainerFragment;
import com.evtemex.leaguer.eventbus.ActiviteCardSuccessEvent;
import com.evtemex.leaguer.eventbus.ReturnCardEvent;
import com.evtemex.leaguer.fragment.LeaguerBindedFragmentV1_1;
import com.evtemex.leaguer.fragment.LeaguerDialogFragment;
import com.evtemex.leaguer.fragment.LeaguerDialogFragment_;
import com.evtemex.leaguer.model.LeaguerMemberInfo;
import com.evtemex.leaguer.nav.LeaguerNavUrls;
import com.evtemex.leaguer.presenter.LeaguerDetailPresenter;
import com.evtemex.leaguer.presenter.LeaguerDetailPresenterImpl;
import com.evtemex.leaguer.presenter.LeaguerDetailView;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 会员商城
 */
public class LeaguerDetailActivity extends ScrollActivity implements LeaguerDetailView {
    LeaguerDialogFragment dialogFragment;

    /**
     * Request codes for the bind flows; a result for any of the three re-runs checkBinded for the
     * current mall.
     */
    public static final int RESULT_REQUESTCODE_BIND_ALIPAY = 0x1102;//绑定支付宝
    public static final int RESULT_REQUESTCODE_BIND_YT_CARD = 0x1103;
    public static final int RESULT_REQUESTCODE_BIND_365MEMBER = 0x1104;//绑定365会员卡
    /**
     * Value of the request_flag extra that makes onNewIntent apply a newly chosen mall and city.
     */
    public static final String RESULT_FLAG_CHOOSE_MALL = "choose_mall";
    private int scrollto;
    private long mallId;
    private boolean canChangeMall;
    private String cityCode;

    /**
     * Passed only to the next fragment built by setMainContent, which resets it to false so later
     * rebuilds do not repeat it.
     */
    private boolean needBind;

    private LeaguerDetailPresenter mPresenter;

    @Override
    public void setPresenter(LeaguerDetailPresenter presenter) {
        mPresenter = presenter;
    }

    private BaseContainerFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before handleIntent so that the extras handleIntent reads are the processed
        // ones.
        LeaguerNavUrls.applyNavExtras(getIntent());

        setContentView(R.layout.leaguer_activity_detail);
        handleIntent();
        initEmptyView();

        setPresenter(new LeaguerDetailPresenterImpl(this));
        showProgressDialog("");
        // This is the first load; its result comes back through setMainContent or showEmptyView.
        mPresenter.checkBinded(mallId);
        /**
         * 设置FLAG_SECURE标记，禁止截屏
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 finishes the page only when the result code is 10. Every result, handled
        // or not, is then forwarded to the current fragment.
        if (requestCode == 11) {
            if (resultCode == 10) {
                finish();
            }
        } else if (requestCode == RESULT_REQUESTCODE_BIND_ALIPAY) {//绑定支付宝
            if (mPresenter != null) {
                mPresenter.checkBinded(mallId);
            }
        } else if (requestCode == RESULT_REQUESTCODE_BIND_YT_CARD) {
            if (mPresenter != null) {
                mPresenter.checkBinded(mallId);
            }
        } else if (requestCode == RESULT_REQUESTCODE_BIND_365MEMBER) {
            if (mPresenter != null) {
                mPresenter.checkBinded(mallId);
            }
        }
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void refreshSelectMall(Intent intent) {
        // A mall change that arrives before the first content has been shown is ignored.
        if (isFinishing() || contentFragment == null || mPresenter == null) {
            return;
        }
        // The city code is replaced even when the mall id is empty or fails to parse. For example,
        // "abc" throws, is logged, and leaves mallId and the page unchanged.
        cityCode = intent.getStringExtra("target_city");
        String temp = intent.getStringExtra("target_mall_id");
        if (!TextUtils.isEmpty(temp)) {
            try {
                mallId = Long.parseLong(temp);
                mPresenter.checkBinded(mallId);
            } catch (Exception e) {
                MLog.e("error", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void setMainContent(boolean mainContent, LeaguerMemberInfo templateInstance) {
        if (getSupportFragmentManager().isDestroyed() || isFinishing())
            return;
        dismissProgressDialog();
        contentFragment = new LeaguerBindedFragmentV1_1();
        // checkState is true when the info exists and is not the latest version. The fragment
        // receives the inverse, so a null info gives shouldCheckState true.
        boolean state = checkState(templateInstance);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardInfo", templateInstance);
        bundle.putBoolean("shouldCheckState", !state);
        bundle.putLong("mall_id_key", mallId);
        bundle.putInt("scrollto", scrollto);
        bundle.putBoolean("needBind", needBind);
        bundle.putBoolean("canChangeMall", canChangeMall);
        bundle.putString("cityCode", cityCode);
        needBind = false;
        contentFragment.setArguments(bundle);
        // A new fragment instance replaces the old one on every call. Allowing state loss lets the
        // replacement go through even after the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, contentFragment).commitAllowingStateLoss();
        // 添加UT信息
        Properties properties = new Properties();
        // Page tracking properties: the mall id plus the member and binding flags, all as strings.
        properties.put("mallId", "" + mallId);
        properties.put("opened", templateInstance.member + "");
        properties.put("binded", templateInstance.binding + "");
        TBSUtil.updatePageProperties2(thisActivity, properties);
    }

    @Override
    public void cancelProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void handleIntent() {
        scrollto = getIntent().getIntExtra("scrollto", 0);
        needBind = getIntent().getBooleanExtra("needBind", false);
        // Without extras, mallId stays 0, canChangeMall stays false and cityCode stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            canChangeMall = bundle.getBoolean("canChangeMall", false);
            if (bundle.containsKey("mall_id_key")) {
                mallId = bundle.getLong("mall_id_key", 0);
            } else {
                // Falls back to the last visited mall when no mall id extra is given.
                mallId = PersonalModel.getInstance().getLastVisitMallId();
            }
            if (bundle.containsKey("cityCode")) {
                cityCode = bundle.getString("cityCode", "");
            } else {
                try {
                    // If reading the last city fails, the error is logged and cityCode keeps its
                    // previous value.
                    cityCode = PersonalModel.getInstance().getLastSelectCityCode();
                } catch (Exception e) {
                    MLog.e("error", e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, here and in refreshSelectMall, see the new
        // intent.
        setIntent(intent);
        LeaguerNavUrls.applyNavExtras(getIntent());
        if (getIntent() != null) {
            // The new scroll target takes effect only when the next setMainContent builds a
            // fragment.
            scrollto = getIntent().getIntExtra("scrollto", 0);
            String requestFlag = getIntent().getStringExtra("request_flag");
            if (RESULT_FLAG_CHOOSE_MALL.equals(requestFlag)) {
                refreshSelectMall(getIntent());
            }
        }
    }

    private View emptyView;

    private void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries the same bind check.
                mPresenter.checkBinded(mallId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 添加UT信息
        Properties properties = new Properties();
        TBSUtil.updatePageProperties2(thisActivity, properties);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog only while it is still attached to a fragment manager.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public String getUTPageName() {
        return "Page_MbrCard";
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logInfo("ScreenTes", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logInfo("ScreenTes", "onStop");
    }

    private boolean checkState(final LeaguerMemberInfo templateInstance) {
        // True only for a non-null info whose latestVersion is false.
        boolean state = templateInstance != null && !templateInstance.latestVersion;
        if (state) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 400L);

        }
        return state;
    }

    private void showNotice(String content, String imgUrl) {
        // 只显示一次，防止多次点击到这里
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        // Dismissing the dialog in any way finishes the activity; confirming first navigates to
        // the app's update setting and then finishes.
        dialogFragment = LeaguerDialogFragment_.builder().build().setPicUrl(imgUrl).setContent(content).setBtnText("马上更新").setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        }).setCallBack(new LeaguerDialogFragment.CallBack() {
            @Override
            public void doConfirm() {
                NavUtil.navigate(LeaguerDetailActivity.this, "miaojie://setting?action=update");
                finish();
            }
        });
        dialogFragment.show(getSupportFragmentManager());
    }

    //激活卡成功，刷新UI
    public void onEventMainThread(ActiviteCardSuccessEvent event) {
        LogUtil.logAutoMessage("onEventMainThread ActiviteCardSuccessEvent" + event.timestamp);
        if (isFinishing()) {
            return;
        }
        if (event.timestamp == mallId) {
            if (contentFragment != null) {
                mPresenter.checkBinded(mallId);
            }
        }
    }

    //开卡成功，刷新UI
    public void onEventMainThread(MemberOpenSuccessEvent event) {
        LogUtil.logAutoMessage("onEventMainThread ActiviteCardSuccessEvent" + event.memberId);
        if (isFinishing()) {
            return;
        }
        if (event.memberId == mallId) {
            if (contentFragment != null) {
                mPresenter.checkBinded(mallId);
            }
        }
    }

    //绑卡成功，刷新UI
    public void onEventMainThread(SuccesOpenBindCardEvent event) {
        LogUtil.logAutoMessage("onEventMainThread SuccesOpenBindCardEvent " + event.memberInfo.mallId);
        if (isFinishing()) {
            return;
        }
        // Refreshes only when the bound card belongs to the page's mall and content has already
        // been shown.
        if (event.memberInfo.mallId == mallId) {
            if (contentFragment != null) {
                mPresenter.checkBinded(mallId);
            }
        }
    }

    /*会员卡充值成功，刷新UI*/
    public void onEventMainThread(CardPaySucessEvent event) {
        LogUtil.logAutoMessage("onEventMainThread " + event.orderNo);
        if (isFinishing() || contentFragment == null) {
            return;
        }
        //更新首页
        mPresenter.checkBinded(mallId);
    }

    //会员卡退卡成功，更新页面
    public void onEventMainThread(ReturnCardEvent event) {
        LogUtil.logAutoMessage("onEventMainThread ReturnCardEvent " + event.cardId);
        if (isFinishing()) {
            return;
        }
        if (event.cardId == mallId) {
            if (contentFragment != null) {
                mPresenter.checkBinded(mallId);
            }
        }
    }
}
