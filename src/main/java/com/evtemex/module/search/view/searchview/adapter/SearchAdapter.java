/*
 * An adapter for the auto-complete list that renders SearchBeanGroup rows from the autocomplete
 * item layout through CommonAdapter's convert hook. Each row shows its group title, and the right
 * icon and divider appear only when that title is non-empty. Only the first row expands its child
 * SearchBean list into a nested InnerListView. That list is backed by a new SearchChildAdapter and
 * wired to the click listener SearchViewC supplies, so child taps start searches; every other row
 * hides its nested list.
 */
package com.evtemex.module.search.view.searchview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evtemex.R;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.module.search.view.searchview.bean.SearchBean;
import com.evtemex.module.search.view.searchview.bean.SearchBeanGroup;
import com.evtemex.module.search.view.searchview.util.CommonAdapter;
import com.evtemex.module.search.view.searchview.util.SearchViewHolder;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;

public class SearchAdapter<T extends SearchBean> extends CommonAdapter<SearchBeanGroup> {

    /**
     * Set by SearchViewC when it installs this adapter, and handed on to the first row's nested
     * list.
     */
    private AdapterView.OnItemClickListener mItemClickListener;

    public SearchAdapter(Context ctx, ArrayList<SearchBeanGroup> listData) {
        super(ctx, listData, R.layout.search_listview_item_autocomplete);
    }

    @Override
    public void setData(ArrayList<SearchBeanGroup> data) {
        // A different old list object is emptied in place before the reference switches, so anyone
        // still holding that list sees it empty. The same list passed again is kept as it is.
        if (mData == null) {
            // Gives the clear below a list to act on when no data was set before.
            mData = new ArrayList<>();
        }
        if (mData != data) {
            mData.clear();
        }
        mData = data;
        super.setData(data);
    }

    @Override
    public void convert(SearchViewHolder holder, int position) {
        SearchBeanGroup mDataItem = mData.get(position);
        if (mDataItem != null) {
            ImageView iv_rightIcon = (ImageView) holder.getView(R.id.iv_rightIcon);
            View view_line = holder.getView(R.id.view_line);
            if (StringUtil.isEmpty(mDataItem.getTitle())) {
                iv_rightIcon.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            } else {
                iv_rightIcon.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.tv_leftTxt, mDataItem.getTitle());
            // Only position 0 carries the nested category list. Rows other than the first hide it
            // explicitly, since a row view may have been bound as row 0 before.
            if (position == 0) {
                ArrayList<SearchBean> childList = mDataItem.getChilds();
                InnerListView layout_category = (InnerListView) holder.getView(R.id.layout_category);
                if (childList != null) {
                    // A new child adapter wraps the group's child list each time row 0 is bound.
                    SearchChildAdapter<SearchBean> categoryAdapter = new SearchChildAdapter<SearchBean>(mContext, childList);
                    if (layout_category != null) {
                        layout_category.setVisibility(View.VISIBLE);
                        layout_category.setAdapter(categoryAdapter);
                        layout_category.setBackgroundResource(R.color.white);
                        // The white background, cache color hint and selector keep the nested rows
                        // white while scrolling and when pressed.
                        layout_category.setCacheColorHint(0xffffffff);
                        layout_category.setSelector(R.color.white);
                        if (mItemClickListener != null) {
                            layout_category.setOnItemClickListener(mItemClickListener);
                        }
                    }
                } else {
                    layout_category.setVisibility(View.GONE);
                }
            } else {
                InnerListView layout_category = (InnerListView) holder.getView(R.id.layout_category);
                if (layout_category != null) {
                    layout_category.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setChildItemClickListener(AdapterView.OnItemClickListener l) {
        mItemClickListener = l;
    }


}
