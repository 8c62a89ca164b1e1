package com.evtemex.module.aosp.baseadapterhelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items that all use one layout; subclasses fill a
 * {@link BaseAdapterHelper} in {@link #convert}, told whether the view showed another item before.
 */
public abstract class EnhancedQuickAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final int layoutResId;
	protected final List<T> data = new ArrayList<T>();

	public EnhancedQuickAdapter(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return position >= data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
		T item = getItem(position);
		boolean itemChanged = helper.associatedObject != item;
		helper.associatedObject = item;
		convert(helper, item, position, itemChanged);
		return helper.getView();
	}

	public void addAll(List<T> elements) {
		data.addAll(elements);
		notifyDataSetChanged();
	}

	/**
	 * Fills the helper's views for item at position; itemChanged is false when the view already
	 * showed this item.
	 */
	protected abstract void convert(BaseAdapterHelper helper, T item, int position, boolean itemChanged);
}
