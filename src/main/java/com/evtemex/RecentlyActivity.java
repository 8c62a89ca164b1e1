/*
 * Shows recently viewed products as a grid of images and names, read from preferences through
 * Tools.getHistoryList. process sets a title with a clear button, runs doSelf and logs an
 * analytics event. doSelf reloads the history, switches between the grid and an empty-state panel,
 * and binds a fresh adapter plus a click listener that opens ProductDetailActivity for the tapped
 * entry. Confirming the clear button's dialog clears the stored history and reruns doSelf. doSelf
 * uses views found in createLinearBody, so the body must be built before it runs.
 */
package com.evtemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.HistoryBean;
import com.evtemex.common.HomeTab;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <ul>
 * 
 * <li>RecentlyActivity.java</li>
 * <li>功能说明：最近浏览</li>
 * </ul>
 * 
 */
public class RecentlyActivity extends BaseActivity {

	/**
	 * Null or empty when no history is stored; the adapter reports zero items for null.
	 */
	private ArrayList<HistoryBean> arrayList;
	private GridView recentlyGridView;
	private TextView exitTextView;
	private File fileDir = null;
	private RelativeLayout mRLEmpty = null;
	private ImageView mIVEmptyTip = null;
	private TextView mTVEmptyTip = null;
	
	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mIsConnectNet = false;
		mHideTitleBar = true;
		homeTab = HomeTab.MYYINTAI;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		// The right title-bar button set here is handled by onClickTitleBarRightBtn, which starts
		// the clear flow.
		setTitleInfo(R.string.title_recentbrowser,getString(R.string.title_rightbtn_clear), -1);
		doSelf();

		// Sends one MobclickAgent event with a single attribute each time the screen is processed.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("myaccount", getString(R.string.recent_visit));
		MobclickAgent.onEvent(this, "10116", map);
	}

	@Override
	protected View createLinearBody() {
		RelativeLayout recentlyActivity = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.recently_activity, null);
		recentlyGridView = (GridView) recentlyActivity
				.findViewById(R.id.recentlyGridView);
		
		mRLEmpty = (RelativeLayout) recentlyActivity.findViewById(R.id.empty_ll);
		mIVEmptyTip = (ImageView) recentlyActivity.findViewById(R.id.empty_tip_iv);
		mTVEmptyTip = (TextView) recentlyActivity.findViewById(R.id.empty_tip_tv);
		
		
		mIVEmptyTip.setImageResource(R.mipmap.content_empty);
		mTVEmptyTip.setText(R.string.view_history_content_empry_tip);
		return recentlyActivity;
	}

	@Override
	public void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
	}

	@Override
	protected void requestNetData() {
		super.requestNetData();
	}

	protected void doSelf() {
		// Creates the cache subdirectory, including any missing parents, only when it is absent.
		fileDir = new File(this.getCacheDir(), "evtemex/productList");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// Rereads the history on every call, so running doSelf after clearing picks up the
		// now-empty list.
		arrayList = Tools.getHistoryList(pref);
		// With entries, the grid shows and the second title-bar flag is true; with a null or empty
		// list, the empty panel shows and that flag is false.
		if (arrayList != null && arrayList.size() > 0) {
			visiableTitleBarBtns(true, true);
			recentlyGridView.setVisibility(View.VISIBLE);
			mRLEmpty.setVisibility(View.GONE);
		}
		else{
			visiableTitleBarBtns(true, false);
			recentlyGridView.setVisibility(View.GONE);
			mRLEmpty.setVisibility(View.VISIBLE);
		}
		// A new adapter is set on each call so the grid reads the freshly loaded arrayList.
		recentlyGridView.setAdapter(new RecentlyAdapter());
		recentlyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The inherited extras bundle is reused, so its sku key is overwritten with the
				// tapped entry's id; the position indexes arrayList directly because the adapter
				// maps positions to it one to one.
				extras.putString("sku", arrayList.get(position).id);
				intent.setClass(RecentlyActivity.this,
						ProductDetailActivity.class);
				intent.putExtras(extras);
				RecentlyActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onClickTitleBarRightBtn(TextView rightBtnTv) {
		respClickClear();
	}
	
	/**
	 * The positive choice clears the stored history and calls doSelf, which reloads it and
	 * switches to the empty panel; the negative choice changes nothing.
	 */
	private void respClickClear() {
		alertDialog(getString(R.string.recent_dialog_tip),
				getString(R.string.recent_dialog_tip_content),
				getString(R.string.recent_dialog_sure),
				getString(R.string.recent_dialog_cancel),
				new DialogCallBack() {
					
					@Override
					public void positive() {
						Tools.clearHistory(pref);
						doSelf();
					}
					
					@Override
					public void negative() {
					}
				});
	}

	@Override
	protected void onClickClient(View v) {

	}

	private class RecentlyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return arrayList == null ? 0 : arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHandler handler = null;
			// Inflates a cell only when no recycled view is given, caching its children in a
			// ViewHandler tag so reuse skips the findViewById lookups.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.recently_list_item,
						null, false);

				handler = new ViewHandler();
				handler.layout = (RelativeLayout) convertView
						.findViewById(R.id.image_layout);
				handler.imageView = (ImageView) convertView
						.findViewById(R.id.product_imageview);
				handler.textView = (TextView) convertView
						.findViewById(R.id.product_textview);

				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			// All three bindings run on every call, so a recycled cell takes the current row's id
			// tag, name and image.
			handler.layout.setTag(arrayList.get(position).id);
			handler.textView.setText(arrayList.get(position).name);
			ImageLoader.getInstance().displayImage(
				arrayList.get(position).imageurl,
				handler.imageView,
				DisplayImageOptionsUtils.getSmallImageOptions(RecentlyActivity.this));
			return convertView;
		}

		private class ViewHandler {
			RelativeLayout layout;
			ImageView imageView;
			TextView textView;
		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();

	}

}
