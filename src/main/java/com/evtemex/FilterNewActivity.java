/*
 * Shows one horizontal Gallery row per filter group from the intent, each led by an "all" entry
 * with id "0", and returns the chosen filter to the calling screen. Every row's Gallery is tagged
 * with its group's index. onItemSelected stores a FilterItem under that index in selectObjMap for
 * a specific pick and removes the index when "all" is chosen. When ok is pressed, the base
 * condition and the selected ids are joined with "+". If the result equals the condition the
 * screen was opened with, the screen just closes. Otherwise it sets result 666 carrying the new
 * condition and the selections.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.adapter.FilterAdapter;
import com.evtemex.bean.ProductListBean;
import com.evtemex.bean.ProductListBean.FilterItem;
import com.evtemex.bean.ProductListBean.FilterList;
import com.evtemex.bean.ProductListBean.FilterListItem;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterNewActivity extends BaseActivity implements OnItemSelectedListener {
	private ProductListBean productListBean;
	private ArrayList<FilterList> filterGroupList;
	private ArrayList<FilterListItem> filterItems_;// 将商品服务中获取到的组中的filterItems赋值

	private ArrayList<FilterListItem> filterItems;// 将商品服务中获取到的组中的filterItems赋值

	private FilterList filterGroup; // 一个标签组中的所要信息
	private Gallery choosegallery;
	private FilterAdapter filterAdapter;
	private View galleryView; // 动态生成的view
	private TextView choosetext;
	private Intent intent;
	private Bundle extras;
	private ViewGroup chooseLayout;
	/**
	 * Keys are group indices in filterGroupList that have a specific item chosen; choosing "all"
	 * removes the key. It arrives in the "map" extra and is returned in the result.
	 */
	private HashMap<Integer, FilterItem> selectObjMap;
	String searchId = "";
	private int myposition;
	private String searchCondition;
	/**
	 * Holds the condition this screen was opened with, and ok compares the new condition against
	 * it.
	 */
	private String lastsearchCondition;
	private String firstSearchCondition;
	private String condition;
	private String from;
	private String keyword;
	private String titleContent;

	private RelativeLayout filter_head;
	private RelativeLayout filter_body;
	private TextView back, ok;

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsConnectNet = false;
	}

	@Override
	protected void onClickClient(View view) {
		intent = getIntent();
		extras = intent.getExtras();
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			// 拼接成搜索条件的字符串
			StringBuffer sb = new StringBuffer();
			// The base condition always comes first. For example, base "k1" with picks "b12" and
			// "c7" gives "k1+b12+c7", with the picks in HashMap iteration order.
			sb.append(firstSearchCondition);
			sb.append("+");
			Iterator<Map.Entry<Integer, FilterItem>> it = selectObjMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, FilterItem> entry = it.next();
				Integer key = entry.getKey();
				FilterItem mfilterItem = entry.getValue();
				sb.append(mfilterItem.id);
				sb.append("+");
			}

			if (!"".equals(sb.toString())) {
				// Drops the trailing plus.
				sb.deleteCharAt(sb.length() - 1);
				searchCondition = sb.toString();
			} else {
				searchCondition = "";
			}
			
			// In this case no result is set, so the caller receives the default result.
			if (lastsearchCondition.equals(searchCondition)) {//条件没有发生改变，直接关闭
				finish();
				return;
			}
			
			getBISelect(selectObjMap);
			extras.putString("searchCondition", searchCondition);
			extras.putString("from", from);
			extras.putSerializable("map", selectObjMap);
			intent.putExtras(extras);
			// The result holds the original extras plus the new condition, the source and the
			// selections.
			setResult(666, intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected View createLinearBody() {
		filter_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.filter_body, null);
		chooseLayout = (ViewGroup) filter_body.findViewById(R.id.chooseLayout);
		return filter_body;
	}

	@Override
	protected View createHead() {
		filter_head = (RelativeLayout) getLayoutInflater().inflate(R.layout.filter_head, null);
		back = (TextView) filter_head.findViewById(R.id.back);
		back.setOnClickListener(this);
		ok = (TextView) filter_head.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		return filter_head;

	}

	@Override
	protected void process(Bundle savedInstanceState) {

		intent = getIntent();
		extras = intent.getExtras();

		productListBean = new ProductListBean();
		filterGroupList = new ArrayList<FilterList>();
		// Restores the picks from an earlier visit so each row reopens on them.
		selectObjMap = (HashMap<Integer, FilterItem>) extras.getSerializable("map");
		if (selectObjMap == null) {
			selectObjMap = new HashMap<Integer, FilterItem>();
		}
		filterGroupList = (ArrayList<FilterList>) extras.getSerializable("filterGroupList");
		keyword = extras.getString("keyword");
		titleContent = extras.getString("titleContent");
		from = extras.getString("from");
		// Replaced by an empty string when absent, because ok calls equals on it.
		lastsearchCondition = extras.getString("searchCondition");
		if (lastsearchCondition == null) {
			lastsearchCondition = "";
		}
		firstSearchCondition = extras.getString("firstSearchCondition");

		if (filterGroupList == null || filterGroupList.size() == 0) {
			return;
		}

		for (int i = 0; i < filterGroupList.size(); i++) {

			filterItems = new ArrayList<FilterListItem>();
			galleryView = getLayoutInflater().inflate(R.layout.gallery, null);
			filterGroup = filterGroupList.get(i);
			filterItems_ = filterGroup.getGroupList();

			// Skipped groups add no row, but the tag keeps the group's own index i, so
			// selectObjMap keys still match filterGroupList.
			if (filterItems_ == null || filterItems_.size() == 0) {
				continue;
			}// 如果当前这一行品牌、类别和服务的值为空的话，就不再往下走，接着走下一个for循环体

			if ("blandPage".equals(from) && getString(R.string.brand).equals(filterGroup.getTitle())) {

				continue;
			}

			if ("category".equals(from) && getString(R.string.category).equals(filterGroup.getTitle())) {

				continue;
			}

			FilterListItem filterListItem = productListBean.new FilterListItem();
			filterListItem.setName(getString(R.string.all));
			// Every row's "all" entry has id "0" and sits at position 0, which onItemSelected
			// treats as no filter.
			filterListItem.setId("0");

			filterItems.add(filterListItem);

			for (int j = 0; j < filterItems_.size(); j++) {
				filterItems.add(filterItems_.get(j));
			}

			// The group's list now starts with "all", so a Gallery position is also an index into
			// that list.
			filterGroup.setGroupList(filterItems);

			choosetext = (TextView) galleryView.findViewById(R.id.choosetext);
			choosetext.setText(filterGroup.getTitle());

			choosegallery = (Gallery) galleryView.findViewById(R.id.choosegallery);
			choosegallery.setTag(i);

			// A saved pick is turned back into its position by id; otherwise the row starts on
			// "all".
			if (selectObjMap != null && !selectObjMap.isEmpty() && selectObjMap.get(i) != null) {
				searchId = selectObjMap.get(i).id;
				myposition = getPosition(searchId, filterGroupList);
			} else {
				myposition = 0;
			}

			choosegallery.setOnItemSelectedListener(FilterNewActivity.this);

			filterAdapter = new FilterAdapter(this, filterItems, choosegallery);
			choosegallery.setAdapter(filterAdapter);

			choosegallery.setSelection(myposition);

			chooseLayout.addView(galleryView);
		}
		super.process(savedInstanceState);
	}

	// 可以通过这个方法获取相应的筛选条件所对应的positon
	public int getPosition(String itemcode, ArrayList<FilterList> filterGroupList) {
		int num = 0;
		for (int i = 0; i < filterGroupList.size(); i++) {
			FilterList filterGroup_ = filterGroupList.get(i);
			List<FilterListItem> filterList2 = filterGroup_.getGroupList();
			for (int j = 0; j < filterList2.size(); j++) {
				if (itemcode.equals(filterList2.get(j).getId())) {
					num = j;
				}
			}

		}

		return num;
	}

	/**
	 * Joins every selection as a "title:name" pair separated by commas, such as
	 * "Brand:X,Color:Red", in map iteration order and without skipping any entry.
	 */
	private String getBISelect(HashMap<Integer, FilterItem> myobjmap) {

		String BIString = "";

		Iterator<Map.Entry<Integer, FilterItem>> it = myobjmap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, FilterItem> entry = it.next();
			Integer key = entry.getKey();
			FilterItem mfilterItem = entry.getValue();

			if ("".equals(BIString)) {
				BIString = mfilterItem.title + ":" + mfilterItem.name;
			} else {
				BIString = BIString + "," + mfilterItem.title + ":" + mfilterItem.name;
			}

		}

		return BIString;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 666 result from a screen started with request code 555 is passed back, and this screen
		// closes.
		if (requestCode == 555 && resultCode == 666) {
			setResult(666);
			finish();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		FilterAdapter adapter = (FilterAdapter) parent.getAdapter();
		adapter.setSelected(position);
		// The tag is the group's index, the same key that selectObjMap uses.
		Integer i = (Integer) parent.getTag();
		YTLog.debugInfo("ItemSelected",i+"****position==="+position);
		if (position > 0) {//如果选择了非全部
			filterGroup = filterGroupList.get(i);
			filterItems = filterGroup.getGroupList();
			FilterListItem filterListItem = filterItems.get(position);
			// An existing entry is updated in place rather than replaced with a new object.
			if (selectObjMap.containsKey(i)) {
				FilterItem filterItemObj = selectObjMap.get(i);
				filterItemObj.id = filterListItem.getId();
				filterItemObj.title = filterGroup.getTitle();
				filterItemObj.name = filterListItem.getName();
			} else {
				FilterItem filterItemObj = productListBean.new FilterItem();
				filterItemObj.id = filterListItem.getId();
				filterItemObj.title = filterGroup.getTitle();
				filterItemObj.name = filterListItem.getName();
				selectObjMap.put(i, filterItemObj);
			}
		} else {//如果选择了全部，将selectObjMap中i对应的过滤条件删除掉
			selectObjMap.remove(i);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
