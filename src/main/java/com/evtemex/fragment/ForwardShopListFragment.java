/*
 * Builds a sectioned list of a mall's shop managers or shops from the "type" and "mallId"
 * arguments, and BaseShoplistSectionAdapter loads the data once the view is built. A tap on the
 * search view or on a list row is passed, with this tab's type, to the listener the host has set.
 * When a load fails, a non-empty failure code is shown as a toast. With no listener set, taps do
 * nothing.
 */
package com.evtemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.adapter.BaseShoplistSectionAdapter;
import com.evtemex.business.datatype.ForwardShopManagerInfo;
import com.evtemex.utils.ViewUtil;

import java.util.List;

/**
 * One tab of ForwardShopManagerActivity: the mall's shop managers (argument "type" 1) or shops
 * (type 2) of "mallId", in sections. A tap on the search view or on a row goes to the listener.
 */
public class ForwardShopListFragment extends Fragment {

    /**
     * Implemented by the host, which opens its search overlay or returns the chosen entry.
     */
    public interface InnerSearchViewClickListener {
        /**
         * Receives the tapped search view itself and the type of this tab.
         */
        void searchViewOnclick(View searchView, int type);

        void itemOnClick(ForwardShopManagerInfo info, int type);
    }

    /**
     * Null until setSearchViewClickListener is called; each callback checks for null, so taps made
     * before then are dropped.
     */
    private InnerSearchViewClickListener mListener;
    private BaseShoplistSectionAdapter mAdapter;
    private int type;

    public void setSearchViewClickListener(InnerSearchViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_forward_shop_list, container, false);
        Bundle bundle = getArguments();
        // Missing arguments fall back to type 0 and mall 0. They are not rejected, so the adapter
        // is still built for that type and mall.
        type = bundle != null ? bundle.getInt("type") : 0;
        long mallId = bundle != null ? bundle.getLong("mallId") : 0;

        final View searchView = root.findViewById(R.id.search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.searchViewOnclick(searchView, type);
                }
            }
        });

        ListView listView = (ListView) root.findViewById(R.id.shop_list);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException while
        // the view is built.
        mAdapter = new BaseShoplistSectionAdapter((BaseActivity) getActivity(), type, mallId);
        mAdapter.setOnDataLoadedListener(new BaseShoplistSectionAdapter.OnDataLoadedListener() {
            @Override
            public void onDataLoaded(List<String> sectionList) {
            }

            @Override
            public void onDataLoadFaile(String code) {
                // A null or empty failure code shows no toast.
                if (!TextUtils.isEmpty(code)) {
                    ViewUtil.showToast(code);
                }
            }
        });
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is a FrameLayout whose child carries the Holder with the entry.
                View child = ((FrameLayout) view).getChildAt(0);
                Object tag = child != null ? child.getTag() : null;
                // Taps are ignored when the row's tag is not a Holder or when its info is not a
                // ForwardShopManagerInfo.
                if (mListener != null && tag instanceof BaseShoplistSectionAdapter.Holder) {
                    Object info = ((BaseShoplistSectionAdapter.Holder) tag).info;
                    if (info instanceof ForwardShopManagerInfo) {
                        mListener.itemOnClick((ForwardShopManagerInfo) info, type);
                    }
                }
            }
        });
        // Called last, so the data listener and the list are already attached when the results
        // arrive.
        mAdapter.initData();
        return root;
    }
}
