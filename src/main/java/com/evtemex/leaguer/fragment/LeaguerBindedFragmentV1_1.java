/*
 * Variant of LeaguerNotBindFragmentV1_1 for a member whose card is already bound. It reuses the
 * parent's list loading and click handling, but swaps in LeaguerBindedPresenterImpl as the
 * presenter. After each list refresh it shows or hides the meow-card section from the current card
 * info. On resume it reports the mall id and the opened and binded flags as page properties. It
 * closes the host activity when an activation request comes back without success. It reloads the
 * list when a coupon is bought or card rights are used.
 */
package com.evtemex.leaguer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.eventbus.BuyCouponSuccessEvent;
import com.evtemex.eventbus.MiaoCardRightsUsedEvent;
import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.leaguer.presenter.LeaguerBindedPresenterImpl;
import com.evtemex.leaguer.presenter.LeaguerBindedView;
import com.evtemex.leaguer.presenter.LeaguerFragmentPresenter;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class LeaguerBindedFragmentV1_1 extends LeaguerNotBindFragmentV1_1 implements LeaguerBindedView {


    private boolean isChecked = false;

    /**
     * Request code checked in onActivityResult; only results carrying it can close the host
     * activity.
     */
    private static final int ACTIVATION_CODE = 1001;

    private NoticeDialog dialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog may never have been created, so the null check keeps onDestroy from failing
        // in that case.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void setPresenter(LeaguerFragmentPresenter presenter) {
        // Ignores the presenter passed in and always builds a LeaguerBindedPresenterImpl bound to
        // this view, so every mPresenter call in this fragment goes to that implementation.
        mPresenter = new LeaguerBindedPresenterImpl(this);
    }

    @Override
    public void updateListView(POIRightsService.POIRightsSnapshotsModel list) {
        super.updateListView(list);
        // Skips the visibility change once the fragment is detached or its activity is finishing;
        // for example, usedCard true with an empty cardNo still hides the layout.
        if (getActivity() != null && !isFinishing()) {//有喵卡就显示
            if (mCardInfo.usedCard && !TextUtils.isEmpty(mCardInfo.cardNo)) {
                meowCardLayout.setVisibility(View.VISIBLE);
            } else {
                meowCardLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showProgress() {
        mThisActivity.showProgressDialog("");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each value is turned into a string by concatenation, so a boolean flag is reported as
        // "true" or "false".
        Properties properties = new Properties();
        properties.put("mallId", "" + mMallId);
        properties.put("opened", "" + mCardInfo.member);
        properties.put("binded", "" + mCardInfo.binding);
        TBSUtil.updatePageProperties2(getActivity(), properties);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than Activity.RESULT_OK closes the host activity, including a cancel.
        if (requestCode == ACTIVATION_CODE && resultCode != Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    /**
     * Reloads the rights list after a coupon purchase with the current card flags, but only while
     * the fragment is attached and not being removed.
     */
    public void onEvent(BuyCouponSuccessEvent event) {
        if (isAdded() && !isRemoving()) {
            mPresenter.loadList(mMallId, mCardInfo.binding, mCardInfo.usedCard);
        }
    }

    /**
     * Same guarded reload as the coupon event, run when a MiaoCardRightsUsedEvent arrives.
     */
    public void onEvent(MiaoCardRightsUsedEvent event) {
        if (isAdded() && !isRemoving()) {
            mPresenter.loadList(mMallId, mCardInfo.binding, mCardInfo.usedCard);
        }
    }
}
