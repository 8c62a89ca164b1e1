/*
 * Adapter for the nested category list inside the first auto-complete row, binding each
 * SearchBean's title into the child item layout; SearchAdapter creates a new one on every bind of
 * that row.
 */
package com.evtemex.module.search.view.searchview.adapter;

import android.content.Context;

import com.evtemex.R;
import com.evtemex.module.search.view.searchview.bean.SearchBean;
import com.evtemex.module.search.view.searchview.util.CommonAdapter;
import com.evtemex.module.search.view.searchview.util.SearchViewHolder;

import java.util.ArrayList;

public class SearchChildAdapter<T extends SearchBean> extends CommonAdapter<SearchBean> {

    public SearchChildAdapter(Context ctx, ArrayList<SearchBean> listData) {
        super(ctx, listData, R.layout.search_listview_item_child_autocomplete);
    }


    @Override
    public void convert(SearchViewHolder holder, int position) {
        SearchBean mDataItem = mData.get(position);
        // Null entries are skipped, leaving whatever text the row view already held.
        if(mDataItem != null) {
            holder.setText(R.id.tv_leftTxt, mDataItem.getTitle());
        }
    }
}
