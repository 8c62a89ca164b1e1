/*
 * Fetches the notice list from the server and shows it in a ListView. requestNetData builds and
 * signs the request, and inflateContentViews binds the parsed NoticeListBean to a
 * NoticeListAdapter. It then wires item clicks to open NoticeDetailActivity, carrying either a
 * notice id or a web URL depending on each notice's type.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtemex.adapter.NoticeListAdapter;
import com.evtemex.bean.NoticeListBean;
import com.evtemex.common.TitleLayout;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.NoticeListParser;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.HashMap;

public class NoticeListActivity extends BaseActivity {

	private RelativeLayout noticeListBody;
	private ListView noticeListView;// 列表
	private RelativeLayout noticeListHead;

	private NoticeListAdapter noticeListAdapter;

	/**
	 * Keeps the parsed response so the click listener can look up the tapped notice by position;
	 * the positions match the list given to the adapter.
	 */
	private NoticeListBean noticeListBean;

	private Intent intent;
	private Bundle extras;

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
	}

	@Override
	protected View createLinearBody() {
		// Inflated with a null parent and returned as the body view; the ListView reference is
		// kept so inflateContentViews can attach the adapter later.
		noticeListBody = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.notice_list_body, null);
		noticeListView = (ListView) noticeListBody
				.findViewById(R.id.noticeList);
		return noticeListBody;
	}

	@Override
	protected View createHead() {
		// Plain title bar with the list title and a back icon on the left button.
		TitleLayout titleLayout = new TitleLayout(this);
		titleLayout.setTitle(R.string.title_noticelist);
		titleLayout.setLeftBtnRes(R.drawable.all_back);
		return titleLayout.getRootView();
	}

	@Override
	protected void requestNetData() {
		// The cast requires Tools.getDefaultMap to return a HashMap, or it throws
		// ClassCastException.
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(NoticeListActivity.this);
		dataMap.put("method", "products.homepage.noticelist");// 公告列表接口
		dataMap.put("ver", "2.1");
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "products.homepage.noticelist");
		// Only "method" goes in paramOther alongside the full map; the signature is added to
		// dataMap after it is computed, so "sign" is not part of its own input.
		String sign = SignTool.getSign(paramOther, dataMap,
				NoticeListActivity.this);
		dataMap.put("sign", sign);
		YTLog.debugInfo("new sign", sign);
		// Starts the request with two integer codes, NoticeListParser as the parser class, and the
		// signed parameters.
		mRequestTask = new DataRequestTask(NoticeListActivity.this);
		mRequestTask.execute(
				Integer.valueOf(4),
				Integer.valueOf(2),
				NoticeListParser.class,
				dataMap);

		super.requestNetData();
	}

	@Override
	public void inflateContentViews(Object obj) {
		// obj must be a NoticeListBean whose noticeList is non-null, or size() throws; an empty
		// list sets no adapter, so the screen stays blank.
		noticeListBean = (NoticeListBean) obj;
		intent = new Intent();
		extras = new Bundle();
		if (noticeListBean.noticeList.size() > 0) {
			noticeListAdapter = new NoticeListAdapter(this,
					noticeListBean.noticeList);
			noticeListView.setAdapter(noticeListAdapter);
			noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A type of "0" opens the detail page by noticeid; any other value, such as
					// "1", passes weburl instead. A null noticetype would throw here.
					if (noticeListBean.noticeList.get(position).noticetype
							.equals("0")) {// 判断是 H5 跳转还是 内部调整
						extras.putString("type", "0");// 0代表 内部url，1代表外部url
						extras.putString(
								"noticeid",
								noticeListBean.noticeList.get(position).noticeid);
						intent.setClass(NoticeListActivity.this,
								NoticeDetailActivity.class);
						intent.putExtras(extras);
						startActivity(intent);
					} else {
						extras.putString("type", "1");// 0代表 内部url，1代表外部url
						extras.putString(
								"weburl",
								noticeListBean.noticeList.get(position).weburl);
						intent.setClass(NoticeListActivity.this,
								NoticeDetailActivity.class);
						intent.putExtras(extras);
						startActivity(intent);
					}
				}

			});
		}
	}

	/**
	 * This screen handles no extra view clicks.
	 */
	@Override
	protected void onClickClient(View v) {
	}

}
