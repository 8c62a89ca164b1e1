/*
 * Mall home page rendered through the Weex page fragment. It works out mallId the same way as
 * MallParentFragment, then points the bundle and render URL arguments at the homepage path. Under
 * a MainActivity host it also creates a MallDialogManager for that mall. Each H5MsgEvent registers
 * a POI-load listener and is then dispatched through WXBroadcastManager. When POI data arrives,
 * showMallDialog checks the mall dialogs, which are enabled only for manual mall changes. Dialog
 * managers are dismissed in onDestroy, and the SDK instance is destroyed with the view.
 */
package com.evtemex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.activity.MainActivity;
import com.evtemex.aliweex.bundle.WXPageFragment;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.helper.WXBroadcastManager;
import com.evtemex.manager.MallDialogManager;
import com.evtemex.manager.NearDialogManager;
import com.evtemex.manager.EvtemexPathManager;
import com.evtemex.model.H5MsgEvent;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.LogUtil;

public class MallWXPageFragment extends WXPageFragment {
    private static final String TAG = "MallWXPageFragment";
    protected boolean isFromTab = true; //是否是从topTab切换过来的
    protected long mallId;
    protected boolean hasChanged = false; //是否切换了商场

    public MallWXPageFragment() {
        // An empty Bundle is set here so getArguments is not null later; setArguments() writes
        // into it without a null check.
        Bundle arguments = new Bundle();
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per onCreate and dismissed in onDestroy.
        nearDialogManager = new NearDialogManager();

        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromTab = bundle.getBoolean("FROM_TAB", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same resolution as MallParentFragment: from a tab, a non-zero selected mall, else the
        // current id, else the last visited mall; otherwise "mall_id_key" from the arguments. For
        // example, previous 0 with no selection falls back to the last visited mall.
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

        // Runs before super.onCreateView, so the URL arguments are already written when the parent
        // handles them.
        setArguments();
        if (getActivity() instanceof MainActivity) {
            // Rebuilt on every onCreateView with the mall id just resolved.
            mallDialogManager = new MallDialogManager((MainActivity) getActivity(), this, mallId);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private MallDialogManager mallDialogManager;
    private NearDialogManager nearDialogManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialog managers are null-checked because mallDialogManager exists only under a
        // MainActivity host.
        if (nearDialogManager != null) {
            nearDialogManager.dismiss();
        }
        if(mallDialogManager != null){
            mallDialogManager.dismissAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The SDK instance is released after the parent's view teardown.
        destroySDKInstance();
        LogUtil.logAuto(TAG, "onDestroyView");
    }

    /**
     * A no-argument overload, separate from Fragment.setArguments(Bundle). It puts the same
     * homepage path under both the bundle URL and render URL keys.
     */
    private void setArguments() {
        Bundle bundle = getArguments();
        String fragmentArgBundleUrl = EvtemexPathManager.getHomepagePath();
        bundle.putString(FRAGMENT_ARG_BUNDLE_URL, fragmentArgBundleUrl);
        bundle.putString(FRAGMENT_ARG_RENDER_URL, fragmentArgBundleUrl);
    }

    private void showMallDialog(MallDetailResult2 mMallInfo) {
        // Dialogs are enabled only when the mall was changed manually. Nothing is shown when
        // mallDialogManager was not created, that is, without a MainActivity host.
        if (mallDialogManager == null) {
            return;
        }
        mallDialogManager.setEnabled(isManualChange());
        mallDialogManager.checkDialogs(true);
    }

    protected boolean isManualChange() {
        // False for any context that is not a MainActivity.
        return mContext instanceof MainActivity
                ? ((MainActivity) mContext).isManualChange() : false;
    }


    private boolean isLoadSuccessAndCurrentPage() {
        // True when the context is MainActivity showing tab index 0; unlike MallHomeFragment, no
        // load-success flag is checked.
        return mContext instanceof MainActivity
                && ((MainActivity) mContext).getCurrentIndex() == 0;
    }

    public void onEvent(H5MsgEvent mH5MsgEvent) {
        // The listener is set before the event is dispatched, and loaded POI data is sent to
        // showMallDialog.
        WXBroadcastManager.setPoiDataLoadListener(new WXBroadcastManager.PoiDataLoadListener() {
            @Override
            public void onPoiDataLoadSuccess(MallDetailResult2 mallResult) {
                showMallDialog(mallResult);
            }
        });
        WXBroadcastManager.dispatchH5MsgEvent(mH5MsgEvent);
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
}
