/*
 * Drives the search page's expandable list. Each `SearchGroup` is a header row with exactly one
 * child row; that child row holds a grid showing all of the group's items. The grid's columns,
 * margins, spacing and adapter are chosen by the group's show type: history, hot word, brand or
 * product. This adapter is also every inner grid's click listener and forwards the tapped
 * `IChildBean` to `SearchJumpUtils.jumpToURI`. `setData` replaces the groups; `refreshData` then
 * notifies the list, expands every group and scrolls to the top.
 */
package com.evtemex.module.search.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.ProductListBean;
import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.module.category.interfaces.IGroupBean;
import com.evtemex.module.category.view.InnerGridView;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.search.bean.SearchGroup;
import com.evtemex.module.search.utils.SearchDataProcess;
import com.evtemex.module.search.utils.SearchJumpUtils;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class SearchEListViewAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {
	private ArrayList<SearchGroup> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private ExpandableListView eListView;

	/**
	 * Compared against `SearchGroup.getShowType` in `setDatabyStyle`; any other value leaves the
	 * inner grid unconfigured.
	 */
	public final static int SEARCH_STYLE_HISTORY = 0;
	public final static int SEARCH_STYLE_HOTWORD = 1;
	public final static int SEARCH_STYLE_BRAND = 2;
	public final static int SEARCH_STYLE_PRODUCT = 3;

	public SearchEListViewAdapter(Context context, ExpandableListView eListView, ArrayList<SearchGroup> list) {
		super();
		mContext = context;
		mList = list;
		this.eListView = eListView;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Returns an item from the group's child list, although each group exposes a single child row
	 * that renders the whole list.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		Object obj_group = getGroup(groupPosition);
		Object obj_child = null;
		if (obj_group instanceof SearchGroup) {
			SearchGroup r = (SearchGroup) obj_group;
			obj_child = r.getChildList().get(childPosition);
		}
		return obj_child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every in-range group reports one child row, the grid container; for example, with 3
		// groups, positions 0 to 2 return 1 and position 3 returns 0.
		return (groupPosition >= getGroupCount()) ? 0 : 1;
	}
	
	/**
	 * Returns the real number of items in a group, used to hide empty headers. A missing group
	 * gives 0, and a list that throws is logged and also gives 0.
	 */
	public int getChildDataCount(int groupPosition){
		Object obj = getGroup(groupPosition);
		if(obj instanceof SearchGroup){
			SearchGroup groupData = (SearchGroup) obj;
			try {
				return groupData.getChildList().size();
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			// The click listener is attached once per inflated row; recycled rows keep it.
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.searchdata_inner_gridview, null);
			mViewHolder.empty_layout = convertView.findViewById(R.id.layout_empty);
			mViewHolder.gridView = (InnerGridView) convertView.findViewById(R.id.igridview_show);

			mViewHolder.gridView.setGravity(Gravity.CENTER);
			// Only a starting value; `setDatabyStyle` replaces the horizontal spacing whenever it
			// installs an adapter.
			mViewHolder.gridView.setHorizontalSpacing(10);

			mViewHolder.gridView.setOnItemClickListener(this);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind so a recycled row takes the current group's style and data.
		setDatabyStyle(mViewHolder, groupPosition);

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object obj = null;
		// An out-of-range position yields null, which callers treat as no group.
		if (groupPosition >= 0 && groupPosition < mList.size()) {
			obj = mList.get(groupPosition);
		}
		return obj;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Offsets the position by the list's header and footer counts; for example, with one
		// header and no footers, group 2 gets id 1.
		return (groupPosition - eListView.getHeaderViewsCount() - eListView.getFooterViewsCount());
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.searchdata_list_group_item, null);
		}

		TextView tv_time = (TextView) convertView.findViewById(R.id.category_list_head_tv);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.category_list_head_layout);


		//第一组始终显示，其余组无数据时隐藏
		if(groupPosition > 0){
			// Hides only the header content layout; the header row itself still occupies a list
			// position.
			layout.setVisibility((getChildDataCount(groupPosition) > 0) ? View.VISIBLE : View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}

		Object obj = getGroup(groupPosition);
		String groupName = "";
		if (obj instanceof SearchGroup) {
			SearchGroup groupBean = (SearchGroup) obj;
			groupName = groupBean.getName();
		}

		tv_time.setText(groupName);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private ArrayList<IChildBean> getChildList(int groupPosition) {
		// Assumes every group is an `IGroupBean`; an out-of-range position returns null.
		IGroupBean group = (IGroupBean) getGroup(groupPosition);
		return (group == null) ? null : group.getChildList();
	}

	/**
	 * Clears before adding, so passing the adapter's own list would empty it first and leave no
	 * groups.
	 */
	public void setData(ArrayList<SearchGroup> list) {
		clearData();
		addData(list);
	}

	public void clearData() {
		if (mList != null) {
			mList.clear();
		}
	}

	/**
	 * Recreates the backing list if it is null; the argument must be non-null for `addAll`.
	 */
	public void addData(ArrayList<SearchGroup> list) {
		if (mList == null) {
			mList = new ArrayList<SearchGroup>();
		}
		mList.addAll(list);
	}

	/**
	 * Notifies first so the list sees the new groups before they are expanded, then jumps back to
	 * the first row.
	 */
	public void refreshData() {
		notifyDataSetChanged();
		expandGroupAll();

		eListView.setSelection(0);
	}

	/**
	 * @Method expandGroupAll
	 * @Description expandGroupAll
	 * @parameters
	 * @return void
	 * @throws
	 */
	public void expandGroupAll() {
		int groupCount = eListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			eListView.expandGroup(i);
		}
	}

	/**
	 * @Method setDatabyStyle
	 * @Description setDatabyStyle
	 * @parameters
	 * @return void
	 * @throws
	 */
	private void setDatabyStyle(ViewHolder mViewHolder, int groupPosition) {
		// Defaults apply to any style that does not override them; for example, the horizontal
		// spacing of 32 is kept by hot word, history and brand grids.
		SearchGroup group = (SearchGroup) getGroup(groupPosition);
		if (group != null) {
			int showType = group.getShowType();
			BaseAdapter adapter = null;

			int marginLeft = 0;
			int marginRight = 0;
			int marginTop = 0;
			int marginBottom = 0;
			int horizontalSpacing = 32;
			int verticalSpacing = 0;
			int paddingLeft = 0;
			int paddingTop = 0;
			int paddingRight = 0;
			int paddingBottom = 0;
			int numColumns = 0;
			switch (showType) {
			// Hot words use 3 columns, horizontal margins of 25, top 30, bottom 39 and vertical
			// spacing 24.
			case SearchEListViewAdapter.SEARCH_STYLE_HOTWORD:
				setEmptyLayoutVisiable(mViewHolder, false);
				marginLeft = 25;
				marginRight = 25;
				marginTop = 30;
				marginBottom = 39;
				verticalSpacing = 24;
				numColumns = 3;
				mViewHolder.gridView.setNumColumns(numColumns);
				adapter = new SearchMoreInnerGridViewAdapter(mContext, getChildList(groupPosition));
				break;
			// An empty history shows the empty layout and sets no adapter, so the grid's earlier
			// settings stay in place but hidden. A non-empty history uses the hot-word metrics.
			case SearchEListViewAdapter.SEARCH_STYLE_HISTORY:
				// 无搜索历史时显示空布局
				ArrayList<IChildBean> childList = getChildList(groupPosition);
				if (DataConvertUtils.isNullArrayList(childList)) {
					setEmptyLayoutVisiable(mViewHolder, true);
				} else {
					setEmptyLayoutVisiable(mViewHolder, false);
					marginLeft = 25;
					marginRight = 25;
					marginTop = 30;
					marginBottom = 39;
					verticalSpacing = 24;
					numColumns = 3;
					mViewHolder.gridView.setNumColumns(numColumns);
					adapter = new SearchMoreInnerGridViewAdapter(mContext, getChildList(groupPosition));
				}
				break;
			// Brands use 4 columns, margins of 20 on the sides and top and 40 at the bottom, and
			// vertical spacing 18.
			case SearchEListViewAdapter.SEARCH_STYLE_BRAND:
				/** 品牌数据 **/
				setEmptyLayoutVisiable(mViewHolder, false);
				marginLeft = 20;
				marginRight = 20;
				marginTop = 20;
				marginBottom = 40;
				verticalSpacing = 18;
				numColumns = 4;
				mViewHolder.gridView.setNumColumns(numColumns);
				adapter = new SearchBrandInnerGridViewAdapter(mContext, getChildList(groupPosition));
				break;
			// Products use 2 columns, tighter spacing (9 by 10) and 40 of bottom padding. The
			// child beans are first converted into `ProductListItem`s for the product adapter.
			case SearchEListViewAdapter.SEARCH_STYLE_PRODUCT:
				/** 商品数据 **/
				setEmptyLayoutVisiable(mViewHolder, false);
				marginLeft = 15;
				marginRight = 15;
				marginTop = 26;
				marginBottom = 40;
				paddingBottom = 40;
				verticalSpacing = 10;
				horizontalSpacing = 9;

				numColumns = 2;
				mViewHolder.gridView.setNumColumns(numColumns);

				ArrayList<ProductListBean.ProductListItem> list = SearchDataProcess.Convert2ProductData(getChildList(groupPosition));
				adapter = new SearchProductInnerGridViewAdapter(mContext, list);
				break;
			}

			// With no adapter chosen (empty history or an unknown type), the grid's layout is left
			// as it was.
			if (adapter != null) {
				try {
					// Assumes the grid sits in a `RelativeLayout`; a cast failure is logged and
					// only the margins are skipped.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewHolder.gridView.getLayoutParams();
					lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
					mViewHolder.gridView.setLayoutParams(lp);
				} catch (Exception e) {
					YTLog.e(e);
				}

				// Padding, spacing and adapter are reset on every bind so values from one style do
				// not carry over to a recycled row.
				mViewHolder.gridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				mViewHolder.gridView.setVerticalSpacing(verticalSpacing);
				mViewHolder.gridView.setHorizontalSpacing(horizontalSpacing);
				mViewHolder.gridView.setAdapter(adapter);
			}
		}
	}

	/** 设置empty visiable **/
	private void setEmptyLayoutVisiable(ViewHolder mViewHolder, boolean isShow) {
		// The empty layout and the grid are always shown in opposition: exactly one is visible.
		mViewHolder.empty_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mViewHolder.gridView.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	class ViewHolder {
		View empty_layout;
		GridView gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			IChildBean item = (IChildBean) parent.getAdapter().getItem(position);
			//通过URI的方式统一处理跳转
			SearchJumpUtils.jumpToURI(mContext,item);
		} catch (Exception e) {
			YTLog.e(e);
		}
	}
}
