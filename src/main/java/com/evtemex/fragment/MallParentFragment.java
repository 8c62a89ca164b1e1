/*
 * Base fragment for mall pages. onCreate captures the host as a ScrollActivity and whether the
 * page came from a tab. Each onCreateView works out mallId and sets hasChanged when it differs
 * from the previous value. Subclasses call super.onCreateView and then read mallId, hasChanged and
 * mallInfo, which they fill in themselves. The three top-bar actions (membership code, search and
 * scan) each log a click with the mall id before acting.
 */
package com.evtemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.R;
import com.evtemex.activity.HuoYanActivity;
import com.evtemex.activity.MainActivity;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.helper.SearchHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 商场Fragment基类
 */
public class MallParentFragment extends BaseContainerFragment {

    public static final String FROM_TAB = "FROM_TAB";
    /**
     * Request code for the scan activity started in onScan; MallHomeFragment.onActivityResult
     * matches on it.
     */
    public static final int REQUEST_CODE_SCAN = 10001;
    protected ScrollActivity mActivity; //宿主
    protected LayoutInflater mLayoutInflater;
    /**
     * Filled in by subclasses once mall detail loads; onSearch refuses to run while it is null.
     */
    protected MallDetailResult2.MallInfoDetail mallInfo;
    protected long mallId;
    protected boolean isFromTab = true; //是否是从topTab切换过来的
    protected boolean hasChanged = false; //是否切换了商场id

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a ScrollActivity, or this cast throws ClassCastException.
        mActivity = (ScrollActivity) getActivity();
        Bundle bundle = getArguments();
        //通过tab过来的 true
        if (bundle != null) {
            // A missing key keeps the default of true.
            isFromTab = bundle.getBoolean(FROM_TAB, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // From a tab, the selected mall wins when non-zero, else the current id is kept, else the
        // last visited mall is used. For example, previous 5 with selected 8 gives mallId 8 and
        // hasChanged true, while previous 5 with no selection stays 5 and gives false. Otherwise
        // "mall_id_key" is used, defaulting to 0.
        long curId = mallId;
        if (isFromTab) {
            long elecMallId = getCurrentSelectedMall() != null ? getCurrentSelectedMall().id : 0L;
            if (elecMallId != 0) {
                mallId = elecMallId;
            }
            if(mallId == 0){
                mallId = PersonalModel.getInstance().getLastVisitMallId();
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mallId = getArguments().getLong("mall_id_key", 0);
            }
        }
        hasChanged = (curId != mallId);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected boolean isManualChange() {
        // Assumes a MainActivity host; any other ScrollActivity throws ClassCastException here.
        return ((MainActivity) mActivity)
                .isManualChange();
    }

    /**
     * Returns the MainActivity's last selected mall, or null for any other host.
     */
    protected MallListInfo.MallItemInfo getCurrentSelectedMall() {
        if (getActivity() instanceof MainActivity) {
            MallListInfo.MallItemInfo currentSelectedMall = ((MainActivity) getActivity()).getLastSelectMall();
            if (currentSelectedMall != null) {
                return currentSelectedMall;
            } else {
                return null;
            }
        }
        return null;
    }

    protected void onMa() {
        TBSUtil.ctrlClickedWithLocation(this, "TopMbrCodeEnter", getCommonProperties());
        NavUtil.navigate(mActivity, "miaojie://membership/membershipCard?mallId=" + mallId);
    }

    protected void onSearch() {
        // Without loaded mall detail, search is refused with a toast and no click is logged.
        if (mallInfo == null) {
            ViewUtil.showToast(getString(R.string.mall_get_red_envelopes_mesage_failed));
            return;
        }
        TBSUtil.ctrlClickedWithLocation(this, "Search", getCommonProperties());
        String gdMallId = null;
        String outdoorTableId = null;

        // The map POI id and outdoor table id are passed as null when attributes are missing.
        if (mallInfo.attributes != null) {
            gdMallId = mallInfo.attributes.gdPoiId;
            outdoorTableId = mallInfo.attributes.outdoor_table_id;
        }
        SearchHelper.openSearch(getActivity(), mallId, gdMallId, outdoorTableId, null);
    }

    protected void onScan() {
        TBSUtil.ctrlClickedWithLocation(this, "Scan", getCommonProperties());
        Intent intent = new Intent();
        intent.setClass(getActivity(), HuoYanActivity.class);
        intent.putExtra("scan_mode", 2);
        // scan_mode 2 is sent as an extra, and the result comes back to onActivityResult under
        // REQUEST_CODE_SCAN.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }
    /**
     * Each call builds a new Properties that holds only mallId, as a string.
     */
    protected Properties getCommonProperties() {
        Properties properties = new Properties();
        properties.put("mallId",mallId + "");
        return properties;
    }

}
