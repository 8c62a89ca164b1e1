/*
 * Lists saved login accounts with masked names and supports filtering through an ArrayFilter.
 * getView casts every item to HistoryAccount, whatever T is, so T has to be HistoryAccount at
 * runtime. Each name view is tagged with its account and given the shared click and long-click
 * listeners, which can read the account back from the tag. After a deletion, afterDeleteHistory
 * swaps in the new list and then asks the filter to update its original data.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.utils.AccountUtil;
import com.evtemex.R;

import java.util.Arrays;
import java.util.List;

public class LoginHistoryAdapter<T> extends BaseAdapter implements Filterable {
    private ArrayFilter mFilter;
    private View.OnLongClickListener mOnDeleteListener;
    private View.OnClickListener mOnItemClickListener;
    protected LayoutInflater mInflater;
    private List<T> mObjects;


    /**
     * Holds the views of one row.
     */
    final class HistoryViews {
        public TextView nameView;
    }

    /**
     * @param context        The current context.
     * @param objects        The objects to represent in the ListView.
     */
    public LoginHistoryAdapter(Context context, T[] objects) {
        // Arrays.asList returns a fixed-size list backed by the array; this constructor sets no
        // listeners, so rows get null click and long-click listeners.
        init(context, Arrays.asList(objects));
    }

    /**
     * @param context The current context.
     * @param objects The objects to represent in the ListView.
     */
    public LoginHistoryAdapter(
            Context context,
            View.OnLongClickListener onLongClickListener,
            View.OnClickListener onClickListener,
            List<T> objects
    ) {
        mOnDeleteListener = onLongClickListener;
        mOnItemClickListener = onClickListener;
        init(context, objects);
    }

    public void afterDeleteHistory(List<T> newList) {
        // The list is replaced before the filter is told to update; getFilter creates the filter
        // here if it does not exist yet.
        resetList(newList);
        ((ArrayFilter) getFilter()).updateOriginData();
    }

    public void resetList(List<T> objects) {
        // Only swaps the reference; it neither updates the filter nor notifies observers.
        mObjects = objects;
    }

    public List<T> getHistoryList() {
        return mObjects;
    }

    private void init(Context context, List<T> objects) {
        mObjects = objects;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // A null list makes this throw.
        return mObjects.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViews views;
        if (convertView == null) {
            //如果convertView为空，则用LayoutInflater去加载布局
            convertView = mInflater.inflate(R.layout.security_recent_filter_item_1, parent, false);

            views = new HistoryViews();
            views.nameView = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(views);
        } else {
            views = (HistoryViews) convertView.getTag();
        }

        // A ClassCastException follows if the item is not a HistoryAccount.
        HistoryAccount historyAccount = (HistoryAccount) getItem(position);

        String userInputName = historyAccount.userInputName;

        String hideAccount = AccountUtil.hideAccount(userInputName);
        views.nameView.setText(hideAccount);
        // The view shows the masked name, while its tag carries the full account for the
        // listeners.
        views.nameView.setTag(historyAccount);
        views.nameView.setOnClickListener(mOnItemClickListener);
        views.nameView.setOnLongClickListener(mOnDeleteListener);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // Created lazily once and reused for every later call.
            mFilter = new ArrayFilter(null, this);
        }
        return mFilter;
    }
}
