/*
 * Binds a list of LoginTabItemBean to login tab cells that show the title, a bottom line under the
 * selected tab and a divider line on the right. changeData replaces the list and refreshes the
 * view, and getView reuses each cell through a ViewHolder kept in its tag.
 */
package com.evtemex.module.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.login.bean.LoginTabItemBean;

import java.util.ArrayList;

public class LoginTabGridViewAdapter extends BaseAdapter {
	
	private ArrayList<LoginTabItemBean> mData = new ArrayList<LoginTabItemBean>() ;
	
	private Context mContext = null ;
	
	private LayoutInflater mInflater = null ;
	
	public LoginTabGridViewAdapter(Context context) 
	{
		mContext = context ;
		mInflater = LayoutInflater.from(mContext) ;
	}
	
	/**
	 * A non-null list is copied into the adapter's own list, so later changes to the caller's list
	 * do not reach the adapter until changeData is called again; null gives an empty list.
	 */
	public void changeData(ArrayList<LoginTabItemBean> data) {
		if (data == null) {
			mData = new ArrayList<LoginTabItemBean>() ;
		} else {
			mData.clear() ;
			mData.addAll(data) ;
		}
		
		this.notifyDataSetChanged() ;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the bean's hashCode, so equal beans at different positions can share an id.
		return mData == null ? 0 : mData.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if(convertView == null)
		{
			vh = new ViewHolder();
			// Inflated with a null parent, so the item root's layout params from the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.login_tab_gridview_item, null);
			vh.name = (TextView) convertView
					.findViewById(R.id.name);
			vh.bottomLine = convertView.findViewById(R.id.bottom_line);
			vh.rightLine = convertView.findViewById(R.id.right_line);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		LoginTabItemBean bean = mData.get(position) ;
		
		vh.name.setText(bean.getTitle());
		vh.bottomLine.setVisibility(bean.isselected() ? View.VISIBLE : View.GONE) ;
		// Only the last cell hides its right divider; with 3 items position 2 gives 3 >= 3, so
		// INVISIBLE, which keeps the space it takes.
		vh.rightLine.setVisibility(position + 1 >= mData.size() ? View.INVISIBLE : View.VISIBLE);
		
		return convertView;
	}

	class ViewHolder {
		TextView name ;
		View bottomLine ;
		View rightLine ;
	}
}
