package com.evtemex.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.ali.user.mobile.rpc.HistoryAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of LoginHistoryAdapter: keeps the history accounts whose input name starts with the typed
 * text (ignoring case), out of the original list taken from the adapter.
 */
class ArrayFilter extends Filter {

    private List<Object> mOriginalValues;
    private final LoginHistoryAdapter mAdapter;

    /**
     * A null list means the adapter's list at the first filtering.
     */
    @SuppressWarnings("unchecked")
    ArrayFilter(List<?> originalValues, LoginHistoryAdapter<?> adapter) {
        mOriginalValues = originalValues == null ? null : new ArrayList<Object>(originalValues);
        mAdapter = adapter;
    }

    /**
     * Takes the adapter's current list as the original list, e.g. after an account was deleted.
     */
    @SuppressWarnings("unchecked")
    void updateOriginData() {
        mOriginalValues = new ArrayList<Object>(mAdapter.getHistoryList());
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        if (mOriginalValues == null) {
            updateOriginData();
        }
        List<Object> values = new ArrayList<Object>();
        String prefixString = prefix == null ? "" : prefix.toString().toLowerCase();
        for (Object value : mOriginalValues) {
            String name = ((HistoryAccount) value).userInputName;
            if (TextUtils.isEmpty(prefixString)
                    || (name != null && name.toLowerCase().startsWith(prefixString))) {
                values.add(value);
            }
        }
        FilterResults results = new FilterResults();
        results.values = values;
        results.count = values.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        mAdapter.resetList((List<Object>) results.values);
        if (results.count > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetInvalidated();
        }
    }
}
