/*
 * Builds one horizontal Gallery row per filter group received in the intent and puts an "all"
 * entry in front of each row's items. Every row's Gallery is tagged with its group's index, and
 * that index keys the shared state: conditions, myMap and isFirstMap. onItemSelected records each
 * pick in that state. When ok is pressed, the picks are merged into serchConditonList by the first
 * character of their ids, and ids longer than two characters are joined with "+". The screen then
 * starts either LimitBuyProdutListActivity or ProductListActivity with the new condition and the
 * picks, and closes itself.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterActivity extends BaseActivity implements OnItemSelectedListener {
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
	 * Maps a group's index in filterGroupList to the id of its selected item. It arrives in the
	 * "map" extra to restore earlier picks and is passed on again when ok is pressed.
	 */
	private HashMap<Integer, String> myMap;
	String searchId = "";
	private int myposition;
	private String searchCondition;
	private String firstSearchCondition;
	/**
	 * Holds one entry per group, in filterGroupList order, so onItemSelected can overwrite index
	 * i. Groups without a row get a placeholder whose id is "-1".
	 */
	private ArrayList<FilterItem> conditions;
	private String condition;
	private String from;
	private String keyword;
	private String titleContent;
	/**
	 * Starts with the incoming firstSearchCondition, then addToSearchCondtion merges the chosen
	 * conditions into it before the ids are joined.
	 */
	private ArrayList<FilterItem> serchConditonList;

	private RelativeLayout filter_head;
	private RelativeLayout filter_body;
	private TextView back, ok;
	/**
	 * True for a group's row until its first onItemSelected, which takes the saved position from
	 * myMap instead of the Gallery's position.
	 */
	private HashMap<Integer, Boolean> isFirstMap;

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
			// 获得数组conditions中当前的所有筛选条件
			for (int i = 0; i < conditions.size(); i++) {
				if (conditions.get(i) != null && !"-1".equals(conditions.get(i).id)) {
					addToSearchCondtion(conditions.get(i));
				}
			}
			getBISelect(serchConditonList);
			
			// 拼接成搜索条件的字符串
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < serchConditonList.size(); i++) {
				String mysearchCondition = serchConditonList.get(i).id;
				// Ids of two characters or fewer, such as a generated "all" id like "b0", are left
				// out. For example, ids "k123", "b12" and "c0" build "k123+b12+", and the trailing
				// plus is then dropped to give "k123+b12".
				if (mysearchCondition.length() > 2) {
					sb.append(mysearchCondition);
					sb.append("+");
				}

			}
			if (!"".equals(sb.toString())) {
				sb.deleteCharAt(sb.length() - 1);
				searchCondition = sb.toString();
			} else {
				searchCondition = "";
			}

			extras.putString("searchCondition", searchCondition);
			extras.putString("keyword", keyword);
			extras.putString("titleContent", titleContent);
			extras.putString("from", from);
			extras.putSerializable("map", myMap);
			intent.putExtras(extras);
			if ("limit".equals(getIntent().getStringExtra("comefrom"))) {
				// The joined condition becomes the base condition of the next list screen.
				firstSearchCondition = searchCondition;
				extras.putString("bargainid", "bargainid");
				extras.putString("firstSearchCondition", firstSearchCondition);
				intent.putExtra("firstSearchCondition", firstSearchCondition);
				intent.setClass(this, LimitBuyProdutListActivity.class);
				startActivity(intent);

			} else {
				firstSearchCondition = searchCondition;
				extras.putString("firstSearchCondition", firstSearchCondition);
				intent.putExtras(extras);
				intent.setClass(this, ProductListActivity.class);
				startActivity(intent);
			}
			// Closes the filter screen once the list screen has been started.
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
		serchConditonList = new ArrayList<ProductListBean.FilterItem>();
		conditions = new ArrayList<FilterItem>();
		isFirstMap = new HashMap<Integer, Boolean>();
		// The map from an earlier filter visit restores the picks; without one, every row starts
		// at position 0, the "all" entry.
		myMap = (HashMap<Integer, String>) extras.getSerializable("map");
		if (myMap == null) {
			myMap = new HashMap<Integer, String>();
		}
		filterGroupList = (ArrayList<FilterList>) extras.getSerializable("filterGroupList");
		keyword = extras.getString("keyword");
		titleContent = extras.getString("titleContent");
		from = extras.getString("from");
		searchCondition = extras.getString("searchCondition");
		firstSearchCondition = extras.getString("firstSearchCondition");

		// The incoming base condition is kept as the first entry. Its title and name of "-1" make
		// getBISelect skip it.
		FilterItem filterItem_ = productListBean.new FilterItem();
		filterItem_.id = firstSearchCondition;
		filterItem_.title = "-1";
		filterItem_.name = "-1";
		serchConditonList.add(filterItem_);

		// With no groups, the method returns before super.process, so no rows are added and the
		// base processing does not run.
		if (filterGroupList == null || filterGroupList.size() == 0) {
			return;
		}

		for (int i = 0; i < filterGroupList.size(); i++) {

			FilterItem filterItem = productListBean.new FilterItem();

			filterItems = new ArrayList<FilterListItem>();
			galleryView = getLayoutInflater().inflate(R.layout.gallery, null);
			filterGroup = filterGroupList.get(i);
			filterItems_ = filterGroup.getGroupList();

			// An empty group still gets a placeholder, so later indices in conditions keep
			// matching filterGroupList.
			if (filterItems_ == null || filterItems_.size() == 0) {
				filterItem.id = "-1";
				filterItem.title = "-1";
				filterItem.name = "-1";
				conditions.add(filterItem);
				continue;
			}// 如果当前这一行品牌、类别和服务的值为空的话，就不再往下走，接着走下一个for循环体

			// When the screen is opened from the brand page, the brand group gets no row. The same
			// holds below for the category group when the screen is opened from a category page.
			if ("blandPage".equals(from) && getString(R.string.brand).equals(filterGroup.getTitle())) {

				filterItem.id = "-1";
				filterItem.title = filterGroup.getTitle();
				filterItem.name = "-1";
				conditions.add(filterItem);
				continue;
			}

			if ("category".equals(from) && getString(R.string.category).equals(filterGroup.getTitle())) {

				filterItem.id = "-1";
				filterItem.title = filterGroup.getTitle();
				filterItem.name = "-1";
				conditions.add(filterItem);
				continue;
			}

			// The "all" entry borrows the first character of the group's first id, so a first id
			// of "b105" gives an "all" id of "b0". The first id must not be empty, because
			// substring would throw.
			String headString = filterItems_.get(0).getId().substring(0, 1);

			FilterListItem filterListItem = productListBean.new FilterListItem();
			filterListItem.setName(getString(R.string.all));
			filterListItem.setId(headString + "0");

			filterItem.id = headString + "0";
			filterItem.title = filterGroup.getTitle();
			filterItem.name = getString(R.string.all);
			conditions.add(filterItem);

			// When the first item's image url is not an empty string, the "all" entry gets the
			// image url "all".
			if (!"".equals(filterItems_.get(0).getImageUrl())) {
				filterListItem.setImageUrl("all");
			}
			filterItems.add(filterListItem);

			for (int j = 0; j < filterItems_.size(); j++) {
				filterItems.add(filterItems_.get(j));
			}

			// The group now holds "all" at index 0, so Gallery positions and list indices line up
			// for getPosition and onItemSelected.
			filterGroup.setGroupList(filterItems);

			choosetext = (TextView) galleryView.findViewById(R.id.choosetext);
			choosetext.setText(filterGroup.getTitle());

			choosegallery = (Gallery) galleryView.findViewById(R.id.choosegallery);
			choosegallery.setTag(i);

			// A saved id for this group is turned back into a position; otherwise the row starts
			// on "all".
			if (myMap != null && !myMap.isEmpty() && myMap.get(i) != null) {
				searchId = myMap.get(i);
				myposition = getPosition(searchId, filterGroupList);
			} else {
				myposition = 0;
			}

			// myMap is rewritten with the id found at the resolved position, so every built row
			// has an entry.
			FilterListItem filterList = filterItems.get(myposition);
			searchId = filterList.getId();

			myMap.put(i, searchId);

			isFirstMap.put(i, true);
			choosegallery.setOnItemSelectedListener(FilterActivity.this);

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
	 * Builds a comma-joined list of "title:name" pairs, such as "Brand:X,Color:Red". It skips
	 * placeholders, the base entry and any id shorter than three characters, which includes the
	 * "all" ids.
	 */
	private String getBISelect(ArrayList<FilterItem> serchConditonList) {

		String BIString = "";

		for (int i = 0; i < serchConditonList.size(); i++) {
			FilterItem fi = serchConditonList.get(i);

			if ("-1".equals(fi.title) || "-1".equals(fi.name) || "-1".equals(fi.id) || fi.id.length() < 3) {
				continue;
			}

			if ("".equals(BIString)) {
				BIString = fi.title + ":" + fi.name;
			} else {
				BIString = BIString + "," + fi.title + ":" + fi.name;
			}
		}

		return BIString;

	}

	/**
	 * Replaces the entry whose id shares the condition's first character, so each group keeps one
	 * entry. Ids starting with "6" never replace an entry and are appended instead. An entry with
	 * an empty id is overwritten by the condition. The condition's id must be non-empty, since its
	 * first character is taken.
	 */
	private void addToSearchCondtion(FilterItem conditon) {
		String conditionHead = conditon.id.substring(0, 1);
		boolean flag = true;
		// On an empty list, the condition is added and then matched by the loop below, which
		// leaves a single copy.
		if (serchConditonList.size() == 0) {
			serchConditonList.add(conditon);
		}
		for (int i = 0; i < serchConditonList.size(); i++) {
			if ("".equals(serchConditonList.get(i).id)) {
				serchConditonList.set(i, conditon);
			}
			String searchConditionHead = serchConditonList.get(i).id.substring(0, 1);
			if (!"6".equals(searchConditionHead) && conditionHead.equals(searchConditionHead)) {
				serchConditonList.set(i, conditon);
				flag = false;
				break;
			}
		}

		if (flag) {
			serchConditonList.add(conditon);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a screen started with request code 555 returns 666, the same code is passed back
		// and this screen closes too.
		if (requestCode == 555 && resultCode == 666) {
			setResult(666);
			finish();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		FilterAdapter adapter = (FilterAdapter) parent.getAdapter();
		// The Gallery tag is the group's index in filterGroupList, set when the row was built.
		Integer i = (Integer) parent.getTag();
		boolean isFirst = isFirstMap.get(i);

		filterGroup = filterGroupList.get(i);
		filterItems = filterGroup.getGroupList();

		// On the first callback, the saved id decides the position, so the restored pick is not
		// replaced by the Gallery's own initial selection.
		if (isFirst) {
			searchId = myMap.get(i);
			myposition = getPosition(searchId, filterGroupList);
			isFirstMap.put(i, false);

		} else {
			myposition = position;
		}

		adapter.setSelected(myposition);
		FilterListItem filterListItem = filterItems.get(myposition);
		if ("blandPage".equals(from) && getString(R.string.brand).equals(filterGroup.getTitle())) {
			titleContent = filterListItem.getName();
		}
		condition = filterListItem.getId();// 相对应的筛选条件

		FilterItem filterItem = productListBean.new FilterItem();
		filterItem.id = condition;
		filterItem.title = filterGroup.getTitle();
		filterItem.name = filterListItem.getName();
		// Both conditions and myMap record the pick for group i. The ok button reads them, and
		// myMap is also handed to the next visit.
		conditions.set(i, filterItem);

		searchId = filterListItem.getId();
		myMap.put(i, searchId);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
