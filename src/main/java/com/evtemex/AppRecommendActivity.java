/*
 * Shows a list of recommended apps fetched with the more.softrecommend request; each row has an
 * icon, a name, an introduction and a download label that opens the app's URL. process creates the
 * adapter, and inflateContentViews stores the returned list before attaching that adapter, since
 * getCount reads appList, which is null until the first response. Touches on the download label
 * are handled in onTouch, which swaps its background on press and release and starts a view intent
 * on release.
 */
package com.evtemex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.bean.AppBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.APPCommentParser;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * APP推荐页面
 */
public class AppRecommendActivity extends BaseActivity {

	private ListView appLv;

	private AppAdapter appAdapter;

	/**
	 * Null until inflateContentViews casts the response into it; every adapter method reads it
	 * directly.
	 */
	private ArrayList<AppBean> appList;

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop = false;
	}

	@Override
	protected void onClickClient(View v) {

	}

	@SuppressWarnings("static-access")
	@Override
	protected View createLinearBody() {
		RelativeLayout App_body = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.app_recommend_body, null);
		appLv = (ListView) App_body.findViewById(R.id.app_lv);
		return App_body;
	}

	@Override
	protected void process(Bundle b) {
		setTitleInfo(R.string.title_app_recommend);
		// The adapter reads dm.density in its constructor, so dm must be available by the time
		// process runs.
		appAdapter = new AppAdapter();
	}

	@Override
	protected void requestNetData() {
		@SuppressWarnings("unchecked")
		// 获得默认请求参数
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
		.getDefaultMap(AppRecommendActivity.this);

		dataMap.put("method", "more.softrecommend");

		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, // Type
				2, // DataType
				APPCommentParser.class, // Parser class
				dataMap); // Params
	}

	@SuppressWarnings("unchecked")
	@Override
	public void inflateContentViews(Object obj) {
		// 获得返回数据进行数据填充
		appList = (ArrayList<AppBean>) obj;

		// The response has just been cast to a list of AppBean without a check; the adapter is
		// attached only after appList is assigned.
		appLv.setAdapter(appAdapter);

	}

	// 内部类 继承自BaseAdapter 重写
	private class AppAdapter extends BaseAdapter {

		private ViewHolder viewHolder;

		private int wight = 0;
		private int height = 0;

		// 构造函数
		public AppAdapter() {
			// Icons are 64 dp square, converted to pixels and truncated; at density 2.0 this gives
			// 128 px each way.
			wight = (int) (64 * dm.density);
			height = (int) (64 * dm.density);

		}

		@Override
		public int getCount() {
			return appList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the AppBean at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and caches the row views only for new rows; recycled rows reuse the
			// ViewHolder stored in their tag, and the shared viewHolder field is overwritten on
			// every call.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.app_recommend_item, null);

				viewHolder.appIv = (ImageView) convertView
				.findViewById(R.id.app_iv);
				viewHolder.appTvTitle = (TextView) convertView
				.findViewById(R.id.app_tv_title);
				viewHolder.appTvContent = (TextView) convertView
				.findViewById(R.id.app_tv_content);
				viewHolder.appIv.setLayoutParams(new RelativeLayout.LayoutParams(
						wight, height));
				// 给View对象设置标签绑定
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			final TextView app_tv_download = (TextView) convertView.findViewById(R.id.app_tv_download);
			// The position is stored on the label and read back in onTouch, so a recycled row acts
			// on the item it currently shows.
			app_tv_download.setTag(position);

			viewHolder.appTvTitle.setText(appList.get(position).getName());
			viewHolder.appTvContent.setText(appList.get(position).getIntroduce());

			ImageLoader.getInstance().displayImage(
					appList.get(position).getIcon(), viewHolder.appIv,
					DisplayImageOptionsUtils.getPic60ImageOptions(AppRecommendActivity.this));


			// A new listener replaces the previous one each time the row is bound.
			app_tv_download.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int position = (Integer) v.getTag();
					//点击背景资源
		            if(event.getAction()==MotionEvent.ACTION_DOWN) {
		            	app_tv_download.setBackgroundResource(R.mipmap.app_tv_select);
		            }else if(event.getAction()==MotionEvent.ACTION_UP) {
		            	app_tv_download.setBackgroundResource(R.mipmap.app_tv_download);
		            	// On release the URL is opened only if it is non-null, non-empty and
		            	// contains "http"; a URL without "http" is ignored and only the background
		            	// resets.
		            	if(appList.get(position).getDownloadurl() != null && !appList.get(position).getDownloadurl().equals("")
		            			&& appList.get(position).getDownloadurl().contains("http")) {
		            		Uri uri = Uri.parse(appList.get(position).getDownloadurl());
		            		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		            		startActivity(intent);
		            	}

		            }else if(event.getAction()==MotionEvent.ACTION_CANCEL){
		            	// A cancelled gesture restores the background without opening anything.
		            	app_tv_download.setBackgroundResource(R.mipmap.app_tv_download);
		            }

					// Returning true consumes every touch, so the label gets no click events and
					// the whole press is handled here.
					return true;
				}
			});


			return convertView;
		}

		private class ViewHolder {
			private ImageView appIv;
			private TextView appTvTitle;
			private TextView appTvContent;

		}
	}

}
