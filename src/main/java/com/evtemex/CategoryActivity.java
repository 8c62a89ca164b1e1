/*
 * Shows a three-level product category browser in an ExpandableListView and opens
 * ProductListActivity for a leaf category. A flat CategoryBean list, parsed from a local cache or
 * fetched from the network, reaches inflateContentViews, and listChoice keeps entries whose parent
 * id is "0" as groups. A group tap fills categoryTwoList with that group's children, drawn four
 * per child row; a second-level tap fills categoryThreeList, drawn in a panel under that row. The
 * click handlers and the adapter share these lists and selection fields, so each list is rebuilt
 * before a redraw reads it. After a cached display, a background refresh runs and a preference
 * flag makes onRestart reload the cache.
 */
package com.evtemex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.CategoryBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.CategoryParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryActivity extends BaseActivity {

	/**
	 * Created only on the cached-start path in inflateContentViews; while it is null, onRestart
	 * does nothing. Its "categoryId" key is 1 after a background refresh was started and 0 after
	 * the cache was reloaded.
	 */
	private SharedPreferences spCategory;
	private ExpandableListView categoryNewExpandList;
	/**
	 * Flat list of every category as delivered by CategoryParser; the three lists below are
	 * filtered from it by parent id.
	 */
	private List<CategoryBean> categoryTotalList;
	private List<CategoryBean> categoryOneList;
	/**
	 * Children of the open top-level group, rebuilt on each group click; getChildrenCount and
	 * getChildView read it for whatever group they draw.
	 */
	private List<CategoryBean> categoryTwoList;
	/**
	 * Children of the last tapped second-level cell, rebuilt in categoryTwoClick and cleared when
	 * a group collapses or is clicked.
	 */
	private List<CategoryBean> categoryThreeList;

	private CategoryAdapter categoryAdapter;
	private int collapseFlag = -1;
	private int oneFlag = -1;
	/**
	 * Column (1 to 4) of the second-level cell whose third-level panel is open, or -1;
	 * categoryTwoClick compares it to toggle the panel closed.
	 */
	private int twoFlag = -1;
	/**
	 * Used both as the cache key for loadLocalJson and isLoadCache and as the download name of the
	 * network request.
	 */
	private String cacheCategory = "category";
	/**
	 * -1 before loading, 0 while the cached copy is shown, 1 when the shown data needs no
	 * follow-up request, and 2 while the background refresh is pending, whose result
	 * inflateContentViews then ignores.
	 */
	private int cacheFlag = -1;

	/**
	 * Being static, the value is shared by all instances of this activity and is changed only in
	 * the group click handler.
	 */
	private static int preGroupPosition = -1; // 记录上一次点击的Group位置,初始值为-1,即没有点击

	/**
	 * Assigns inherited screen flags, marks the category tab as current and sets this page's index
	 * string.
	 */
	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop = true;
		homeTab = HomeTab.CATEGORY;
		pageIndex = "019";
	}

	@Override
	protected View createLinearBody() {
		// The inflater is given no parent, so the returned layout is attached by the caller.
		RelativeLayout category_body = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.category_body, null);
		categoryNewExpandList = (ExpandableListView) category_body
				.findViewById(R.id.category_new_expandList);

		// The default expand indicator is removed; getGroupView draws its own up or down arrow
		// instead.
		categoryNewExpandList.setGroupIndicator(null);

		// The lists start empty so the adapter and listeners can read them before any data
		// arrives.
		categoryTotalList = new ArrayList<CategoryBean>();
		categoryOneList = new ArrayList<CategoryBean>();
		categoryTwoList = new ArrayList<CategoryBean>();
		categoryThreeList = new ArrayList<CategoryBean>();
		// Built here because its constructor reads windowsWidth to size the third-level cell gaps.
		categoryAdapter = new CategoryAdapter();
		return category_body;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		setTitleInfo(false, R.string.title_category);
		userid = pref.getString(Constant.USER_USERID, "");
		// A usable cache shows at once (cacheFlag 0) and triggers a later background refresh;
		// without one, a foreground network request is made with cacheFlag 1.
		if (isLoadCache(cacheCategory)) {
			cacheFlag = 0;
			loadLocalJson(CategoryParser.class, cacheCategory, true);
		} else {

			cacheFlag = 1;
			requestNetCategoryData(false);
		}
	}

	private void requestNetCategoryData(boolean islocal) {
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(this);
		dataMap.put("method", "products.category.getcategory");
		DataRequestConfig drc = new DataRequestConfig();
		drc.isDownload = true;
		drc.name = cacheCategory;
		// islocal is true only for the refresh issued after cached data is already on screen, so
		// that request loads in the background.
		if (islocal) {
			drc.isLoadInbackgroud = true;
		} else {
			drc.isLoadInbackgroud = false;
		}
		mRequestTask = new DataRequestTask(this, drc);
		// The parsed result comes back through inflateContentViews.
		mRequestTask.execute(4, 2,
				CategoryParser.class, dataMap);
	}

	@Override
	public final void inflateContentViews(Object obj) {
		// With cacheFlag 2 the background refresh result is dropped, so the list on screen is not
		// rebuilt under the user; the refreshed data is picked up in onRestart instead.
		if (cacheFlag != 2) {
			categoryTotalList = (ArrayList<CategoryBean>) obj;
			listChoice();
			// Trace: cached start sets cacheFlag 0, the cached list is shown, the flag becomes 2,
			// the refresh starts, and "categoryId" 1 is committed for onRestart. A network start
			// (cacheFlag 1) skips this block.
			if (cacheFlag == 0) {
				cacheFlag = 2;
				requestNetCategoryData(true);
				spCategory = getSharedPreferences("SharedCategory",
						Context.MODE_PRIVATE);
				spCategory.edit().putInt("categoryId", 1).commit();
			}
		}
	}

	@Override
	protected final void onRestart() {
		super.onRestart();
		// Only acts when the cached-start path ran in this instance and the refresh flag is still
		// 1.
		if (spCategory != null) {
			int categoryId = spCategory.getInt("categoryId", 0);
			if (categoryId == 1 && isLoadCache(cacheCategory)) {
				mIsActive = true;
				mIsConnected = false;
				// cacheFlag 1 lets inflateContentViews accept the reloaded cache without issuing
				// another network request.
				cacheFlag = 1;
				loadLocalJson(CategoryParser.class, cacheCategory, true);
				spCategory = getSharedPreferences("SharedCategory",
						Context.MODE_PRIVATE);
				// Resetting the flag to 0 makes the reload happen once per refresh.
				spCategory.edit().putInt("categoryId", 0).commit();
				// -2 equals no group position, so every group header is drawn unselected after the
				// reload.
				categoryAdapter.setSelection(-2);
				categoryAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fills categoryOneList with entries whose parent id is exactly "0". When the total list is
	 * null or empty, the previous top-level list is left as it was.
	 */
	private void checkCategory() {
		if (categoryTotalList != null && categoryTotalList.size() != 0) {
			// Cleared first because this runs on every data delivery; without it, a reload would
			// append the groups a second time.
			if (categoryOneList.size() > 0) {
				categoryOneList.clear();
			}
			for (int i = 0; i < categoryTotalList.size(); i++) {
				if ("0".equals(categoryTotalList.get(i).getParentId())) {
					categoryOneList.add(categoryTotalList.get(i));
				}
			}
		}
	}

	/**
	 * listview的事件监听
	 */
	private void listChoice() {
		// The adapter and all three listeners are attached again each time data is delivered.
		checkCategory();
		// 绑定自定义adapter
		categoryNewExpandList.setAdapter(categoryAdapter);

		categoryNewExpandList
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						collapseFlag = 1;
						oneFlag = 1;
					}
				});

		categoryNewExpandList
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						// Clearing the third-level list keeps stale third-level cells from
						// appearing when a group opens again.
						if (categoryThreeList.size() != 0
								|| categoryThreeList != null) {
							categoryThreeList.clear();
						}

					}
				});

		categoryNewExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Resets the open third-level row and cell so no child row draws a panel after the
				// switch.
				if (categoryAdapter != null) {
					categoryAdapter.setThreeSelection(-1);
					categoryAdapter.setThreeItemSelection(-1);
				}

				if (categoryTwoList.size() != 0 || categoryTwoList != null) {
					categoryTwoList.clear();
				}
				if (categoryThreeList.size() != 0 || categoryThreeList != null) {
					categoryThreeList.clear();
				}
				// categoryTwoList is rebuilt before any redraw, since getChildrenCount and
				// getChildView read it for whichever group is drawn. A type 1 group does not
				// expand, so the list is rebuilt for the group that stays open.
				int twoGroup = categoryOneList.get(groupPosition).getType() == 1 ? preGroupPosition
						: groupPosition;
				for (int m = 0; twoGroup != -1 && m < categoryTotalList.size(); m++) {
					if (categoryOneList.get(twoGroup).getCateid()
							.equals(categoryTotalList.get(m).getParentId())) {
						categoryTwoList.add(categoryTotalList.get(m));
					}
				}
				// preGroupPosition is set only in the expanding branch, so it refers to a
				// non-type-1 group or is -1.
				if (preGroupPosition != groupPosition) { // 当前Group与上次选中Group不一致
					// 设置选中 ,刷新列表
					categoryAdapter.setSelection(twoGroup);
					categoryAdapter.notifyDataSetChanged();

					HashMap<String, Object> maps = new HashMap<String, Object>();
					maps.put("page_level", categoryOneList.get(groupPosition).getCateid());
					EvtemexBiAgent.onEvent(CategoryActivity.this, "270001", maps);
					
					// A type 1 top-level category opens its product list directly and leaves the
					// open group and preGroupPosition unchanged.
					if (categoryOneList.get(groupPosition).getType() == 1) {
						HashMap<String, String> categroy = new HashMap<String, String>();
						categroy.put("catename", categoryOneList.get(groupPosition).getName());
						categroy.put("catelevel", "1");
						
						MobclickAgent.onEvent(CategoryActivity.this, "10117",
								categroy);
						
						Bundle extras = new Bundle();
						extras.putString("searchCondition",
								categoryOneList.get(groupPosition).getCateid());
						extras.putString("titleContent", categoryOneList.get(
								groupPosition).getName());
						extras.putString("categoryParentId", categoryOneList
								.get(groupPosition).getParentId());
						extras.putString("from", "category");
						Intent intent = new Intent();
						intent.setClass(CategoryActivity.this,
								ProductListActivity.class);
						intent.putExtras(extras);
						startActivity(intent);
					} else {
						// The new group is expanded before the previous one is collapsed, and
						// preGroupPosition then records it for the next comparison.
						categoryNewExpandList.expandGroup(groupPosition);
						categoryNewExpandList
								.setSelectedGroup(groupPosition);
						if (preGroupPosition != -1) {
							categoryNewExpandList
									.collapseGroup(preGroupPosition);
						}
						preGroupPosition = groupPosition;
					}
				} else { // 点击的Group就是上次选中的group
					// 取消选中 ,刷新列表
					categoryAdapter.setSelection(-1);
					categoryAdapter.notifyDataSetChanged();
					// 点击同一个group就进行收缩
					categoryNewExpandList
							.collapseGroup(groupPosition);
					preGroupPosition = -1;
				}

				// Returning true also stops ExpandableListView from toggling the group itself; all
				// expansion happens through the calls above.
				return true; // 返回true表示拦截事件,如果是false,表示不拦截事件,调用默认动作:展开或收缩group
			}
		});
	}

	/**
	 * 将dp值转换为px值
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static float convertDipOrPxFloat(Context context, float dipValue) {
		// Multiplies by the display density without rounding, e.g. 26 dp at density 3.0 gives 78.0
		// px.
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float f = metrics.density;
		return (dipValue * f);
	}

	/**
	 * Groups are the top-level categories; each child is one row of up to four second-level names.
	 * Child counts come from categoryTwoList whatever the group, so they are correct only for the
	 * group whose children were last built.
	 */
	public class CategoryAdapter extends BaseExpandableListAdapter {
		ImageView categoryIvItemone; // 子项一的ImageView
		/**
		 * holderChild holds the views of a group header and holderGroup those of a child row; each
		 * is reassigned on every bind, so it refers only to the row being bound.
		 */
		private ViewHolderChild holderChild; // 主项的体现类
		private ViewHolderGroup holderGroup; // 子项的体现类

		/**
		 * Group position drawn highlighted; -1 for none, and onRestart uses -2.
		 */
		private int select = -1;// 默认Group
		/**
		 * Index of the child row (row of four) whose third-level panel is shown, or -1.
		 */
		private int threeSelect = -1; // 3级数据的展开标志

		/**
		 * Index in categoryTwoList of the second-level cell whose third level is shown; its column
		 * is m % 4.
		 */
		private int m = -1;
		/**
		 * Pixel gap placed left of each third-level cell.
		 */
		private int width = 0;

		public CategoryAdapter() {
			// Screen width minus 26 dp of row padding (13 dp per side) and four 71 dp cells, split
			// into 5 gaps. Example at density 3.0 on 1080 px: (1080 - 78 - 852) / 5 = 30 px.
			width = (int) ((windowsWidth
					- convertDipOrPxFloat(CategoryActivity.this, 26) - 4 * convertDipOrPxFloat(
					CategoryActivity.this, 71)) / 5);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// No child object is used; rows are drawn from categoryTwoList by position.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				holderGroup = new ViewHolderGroup();
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.category_expandlv_itemtwo, null);

				holderGroup.categoryTvoneItemtwo = (TextView) convertView
						.findViewById(R.id.category_tvone_itemtwo);
				holderGroup.categoryTvtwoItemtwo = (TextView) convertView
						.findViewById(R.id.category_tvtwo_itemtwo);
				holderGroup.categoryTvthreeItemtwo = (TextView) convertView
						.findViewById(R.id.category_tvthree_itemtwo);
				holderGroup.categoryTvfourItemtwo = (TextView) convertView
						.findViewById(R.id.category_tvfour_itemtwo);

				holderGroup.category_rlyt_twoitem = (RelativeLayout) convertView
						.findViewById(R.id.category_rlyt_twoitem);
				holderGroup.category_llyt_itemtwo = (LinearLayout) convertView
						.findViewById(R.id.category_llyt_itemtwo);
				holderGroup.categoryLlytItemTwoThree = (LinearLayout) convertView
						.findViewById(R.id.category_llyt_itemtwo_three);

				convertView.setTag(holderGroup);
			} else {
				holderGroup = (ViewHolderGroup) convertView.getTag();
			}
			// The row index in this tag is read back as h in categoryTwoClick to know which row to
			// expand.
			holderGroup.category_llyt_itemtwo.setTag(childPosition);
			holderGroup.category_rlyt_twoitem.setPadding(
					Tools.convertDipOrPx(CategoryActivity.this, 13),
					Tools.convertDipOrPx(CategoryActivity.this, 8),
					Tools.convertDipOrPx(CategoryActivity.this, 13), 0);

			// Index of the last row, to give it an 8 dp bottom pad: 8 items give 8/4 - 1 = 1, and
			// 9 items give 9/4 = 2.
			int lastLineNum = 0;
			if (categoryTwoList.size() % 4 == 0) {
				lastLineNum = categoryTwoList.size() / 4 - 1;
			} else {
				lastLineNum = categoryTwoList.size() / 4;
			}
			if (lastLineNum == childPosition) {
				holderGroup.category_rlyt_twoitem.setPadding(Tools.convertDipOrPx(
						CategoryActivity.this, 13), Tools.convertDipOrPx(
						CategoryActivity.this, 8), Tools.convertDipOrPx(
						CategoryActivity.this, 13), Tools.convertDipOrPx(
						CategoryActivity.this, 8));
			}

			// Row childPosition shows list indices childPosition*4 to childPosition*4+3.
			// Visibility is set at each match, so the last match decides it: a row with 2 items
			// shows cells one and two and keeps three and four INVISIBLE, holding their space.
			for (int i = 0; i < categoryTwoList.size(); i++) {
				if (i == childPosition * 4) {
					holderGroup.categoryTvoneItemtwo
							.setText(categoryTwoList.get(i).getName());
					// Each cell's tag is its index in categoryTwoList, which categoryTwoClick
					// reads as m.
					holderGroup.categoryTvoneItemtwo.setTag(i);
					YTLog.i("System.out", "one:" + i);
					holderGroup.categoryTvoneItemtwo.setVisibility(View.VISIBLE);
					holderGroup.categoryTvtwoItemtwo
							.setVisibility(View.INVISIBLE);
					holderGroup.categoryTvthreeItemtwo
							.setVisibility(View.INVISIBLE);
					holderGroup.categoryTvfourItemtwo
							.setVisibility(View.INVISIBLE);
				} else if (i == childPosition * 4 + 1) {
					holderGroup.categoryTvtwoItemtwo
							.setText(categoryTwoList.get(i).getName());
					holderGroup.categoryTvtwoItemtwo.setTag(i);
					YTLog.i("System.out", "two:" + i);
					holderGroup.categoryTvoneItemtwo.setVisibility(View.VISIBLE);
					holderGroup.categoryTvtwoItemtwo.setVisibility(View.VISIBLE);
					holderGroup.categoryTvthreeItemtwo
							.setVisibility(View.INVISIBLE);
					holderGroup.categoryTvfourItemtwo
							.setVisibility(View.INVISIBLE);

				} else if (i == childPosition * 4 + 2) {
					holderGroup.categoryTvthreeItemtwo.setText(categoryTwoList
							.get(i).getName());
					holderGroup.categoryTvthreeItemtwo.setTag(i);
					YTLog.i("System.out", "three:" + i);
					holderGroup.categoryTvoneItemtwo.setVisibility(View.VISIBLE);
					holderGroup.categoryTvtwoItemtwo.setVisibility(View.VISIBLE);
					holderGroup.categoryTvthreeItemtwo
							.setVisibility(View.VISIBLE);
					holderGroup.categoryTvfourItemtwo
							.setVisibility(View.INVISIBLE);
				} else if (i == childPosition * 4 + 3) {
					holderGroup.categoryTvfourItemtwo.setText(categoryTwoList
							.get(i).getName());
					holderGroup.categoryTvfourItemtwo.setTag(i);
					YTLog.i("System.out", "four:" + i);
					holderGroup.categoryTvoneItemtwo.setVisibility(View.VISIBLE);
					holderGroup.categoryTvtwoItemtwo.setVisibility(View.VISIBLE);
					holderGroup.categoryTvthreeItemtwo
							.setVisibility(View.VISIBLE);
					holderGroup.categoryTvfourItemtwo
							.setVisibility(View.VISIBLE);
				}
			}

			// Other rows hide the panel and reset all four cell backgrounds, since a recycled view
			// may still show an earlier selection.
			if (childPosition != threeSelect) {
				holderGroup.categoryLlytItemTwoThree.setVisibility(View.GONE);
				holderGroup.categoryTvoneItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				holderGroup.categoryTvtwoItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				holderGroup.categoryTvthreeItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				holderGroup.categoryTvfourItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));

			} else { // 展开
				// The panel's old rows are removed before refilling; otherwise each rebind would
				// append the third-level cells again.
				if (holderGroup.categoryLlytItemTwoThree.getChildCount() > 0) {
					holderGroup.categoryLlytItemTwoThree.removeAllViews();
					holderGroup.categoryLlytItemTwoThree
							.setVisibility(View.GONE);
				}

				if (categoryThreeList.size() > 0) {
					holderGroup.categoryLlytItemTwoThree
							.setVisibility(View.VISIBLE);
					changeThreeCategoryData(holderGroup.categoryTvoneItemtwo,
							holderGroup.categoryTvtwoItemtwo,
							holderGroup.categoryTvthreeItemtwo,
							holderGroup.categoryTvfourItemtwo,
							holderGroup.categoryLlytItemTwoThree,
							groupPosition, m);
				}
			}

			// Listeners are rebound on every bind so they capture this row's groupPosition; the
			// number passed is the column, compared with twoFlag.
			holderGroup.categoryTvoneItemtwo
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							categoryTwoClick(v, groupPosition, 1);
						}
					});

			holderGroup.categoryTvtwoItemtwo
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							categoryTwoClick(v, groupPosition, 2);
						}
					});

			holderGroup.categoryTvthreeItemtwo
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							categoryTwoClick(v, groupPosition, 3);
						}
					});

			holderGroup.categoryTvfourItemtwo
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							categoryTwoClick(v, groupPosition, 4);
						}
					});

			return convertView;
		}
		
		/**
		 * Highlights the cell in column m % 4 of the row and fills the panel with
		 * categoryThreeList in rows of four. Java's remainder keeps the sign, so a negative m
		 * falls to default and no cell is highlighted.
		 */
		protected void changeThreeCategoryData(TextView categoryTvoneItemtwo,
				TextView categoryTvtwoItemtwo,
				TextView categoryTvthreeItemtwo,
				TextView categoryTvfourItemtwo,
				LinearLayout categoryLlytItemTwoThree, 
				final int groupPosition, final int m) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			switch (m % 4) {
			case 0:
				categoryTvoneItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_select));
				categoryTvtwoItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvthreeItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvfourItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvoneItemtwo.setGravity(Gravity.CENTER_HORIZONTAL);
				categoryTvoneItemtwo.setPadding(Tools.convertDipOrPx(
						CategoryActivity.this, 1),
						Tools.convertDipOrPx(CategoryActivity.this, 8),
						Tools.convertDipOrPx(CategoryActivity.this, 1), 0);
				break;
			case 1:
				categoryTvtwoItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_select));
				categoryTvoneItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvthreeItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvfourItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvtwoItemtwo.setGravity(Gravity.CENTER_HORIZONTAL);
				categoryTvtwoItemtwo.setPadding(Tools.convertDipOrPx(
						CategoryActivity.this, 1),
						Tools.convertDipOrPx(CategoryActivity.this, 8),
						Tools.convertDipOrPx(CategoryActivity.this, 1), 0);
				break;
			case 2:
				categoryTvthreeItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_select));
				categoryTvoneItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvtwoItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvfourItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvthreeItemtwo.setGravity(Gravity.CENTER_HORIZONTAL);
				categoryTvthreeItemtwo.setPadding(Tools.convertDipOrPx(
						CategoryActivity.this, 1),
						Tools.convertDipOrPx(CategoryActivity.this, 8),
						Tools.convertDipOrPx(CategoryActivity.this, 1), 0);
				break;
			case 3:
				categoryTvfourItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_select));
				categoryTvoneItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvtwoItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvthreeItemtwo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.categroy_tv_itemtwo_bg_normal));
				categoryTvfourItemtwo.setGravity(Gravity.CENTER_HORIZONTAL);
				categoryTvfourItemtwo.setPadding(Tools.convertDipOrPx(
						CategoryActivity.this, 1),
						Tools.convertDipOrPx(CategoryActivity.this, 8),
						Tools.convertDipOrPx(CategoryActivity.this, 1), 0);
				break;

			default:
				break;
			}

			// Makes size/4 + 1 horizontal rows; with 6 items, row 0 takes indices 0-3 and row 1
			// takes 4 and 5, then breaks at n = 2 because 6 > 5.
			for (int s = 0; s < categoryThreeList.size() / 4 + 1; s++) {
				LinearLayout linearLayout = new LinearLayout(
						CategoryActivity.this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout.setPadding(0, 0, 0, 0);
				for (int n = 0; n < 4; n++) {
					if (s * 4 + n > categoryThreeList.size() - 1) {
						break;
					}
					TextView category_tv_itemthree = (TextView) inflater
							.inflate(R.layout.category_expandlv_itemthree, null);
					category_tv_itemthree
							.setWidth(Tools.convertDipOrPx(CategoryActivity.this, 71));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(width - 1,
							Tools.convertDipOrPx(CategoryActivity.this, 4), 0,
							Tools.convertDipOrPx(CategoryActivity.this, 4));
					category_tv_itemthree.setLayoutParams(lp);
					linearLayout.addView(category_tv_itemthree);
					category_tv_itemthree.setText(categoryThreeList.get(s * 4
							+ n).getName());
					// The tag holds the bean itself, so the click handler reads the tapped
					// category without recomputing its index.
					category_tv_itemthree
							.setTag(categoryThreeList.get(s * 4 + n));
					category_tv_itemthree.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CategoryBean categoryBean = (CategoryBean) v.getTag();
							
							HashMap<String, String> categroy = new HashMap<String, String>();
							categroy.put("catename", categoryBean.getName());
							categroy.put("catelevel", "3");
							MobclickAgent.onEvent(CategoryActivity.this, "10117",
									categroy);
							
							HashMap<String, Object> maps = new HashMap<String, Object>();
							// The event value joins the top-level, second-level and third-level
							// ids with commas; categoryTwoList.get(m) is read when the click
							// happens, so it depends on the list still holding that group's
							// children.
							maps.put("page_level", new StringBuilder(String
									.valueOf(categoryOneList.get(groupPosition)
											.getCateid()))
									.append(",")
									.append(categoryTwoList.get(m).getCateid())
									.append(",")
									.append(categoryBean.getCateid()).toString());
							EvtemexBiAgent.onEvent(CategoryActivity.this, "270003",
									maps);

							Bundle extras = new Bundle();
							extras.putString("searchCondition", categoryBean.getCateid());
							extras.putString("titleContent", categoryBean.getName());
							extras.putString("categoryParentId", categoryBean.getParentId());
							extras.putString("from", "category");

							Intent intent = new Intent();
							intent.setClass(CategoryActivity.this,
									ProductListActivity.class);
							intent.putExtras(extras);
							startActivity(intent);
						}
					});
				}

				categoryLlytItemTwoThree.addView(linearLayout);
			}

		}
		
		@Override
		public final int getChildrenCount(int groupPosition) {

			// Rounds up to whole rows of four: 9 items give 3 rows, 8 give 2, and an empty list
			// gives 0.
			return categoryTwoList.size() % 4 == 0 ? (categoryTwoList.size() / 4)
					: categoryTwoList.size() / 4 + 1;
		}

		@Override
		public final Object getGroup(int groupPosition) {
			return categoryOneList.get(groupPosition);
		}

		@Override
		public final int getGroupCount() {
			return categoryOneList.size();
		}

		@Override
		public final long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Read by getGroupView on the next redraw; callers follow it with notifyDataSetChanged.
		 */
		public void setSelection(int position) {
			select = position;
		}

		public void setThreeSelection(int position) {
			threeSelect = position;
		}

		/**
		 * Paired with setThreeSelection: getChildView passes this m to changeThreeCategoryData for
		 * the row matching threeSelect.
		 */
		protected void setThreeItemSelection(int m) {
			this.m = m;
		}

		@Override
		public final View getGroupView(final int groupPosition,
				boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holderChild = new ViewHolderChild();

				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.category_expandlv_itemone, null);

				holderChild.categoryIvItemone = (ImageView) convertView
						.findViewById(R.id.category_iv_itemone);
				holderChild.categoryTvOneItem = (TextView) convertView
						.findViewById(R.id.category_tv_oneitem);
				holderChild.category_iv_itemone_arrow = (ImageView) convertView
						.findViewById(R.id.category_iv_itemone_arrow);
				holderChild.category_rlyt_oneitem = (RelativeLayout) convertView
						.findViewById(R.id.category_rlyt_oneitem);

				convertView.setTag(holderChild);
			} else {
				holderChild = (ViewHolderChild) convertView.getTag();
			}

			String imgUrl = categoryOneList.get(
					groupPosition).getIcon();
			ImageLoader.getInstance().displayImage(
					imgUrl,
					holderChild.categoryIvItemone,
					DisplayImageOptionsUtils
							.getInstanceNoDefaultImage(CategoryActivity.this));

			// The selected header shows an up arrow and the selected background; other headers are
			// reset, because recycled views may still carry them.
			if (select == groupPosition) {
				holderChild.category_iv_itemone_arrow
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.category_iv_oneitem_arrow_up));
				holderChild.category_rlyt_oneitem
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.category_expandlv_itemone_bg_select));
				
				// A type 1 header falls back to the unselected look even when selected, since
				// tapping it opens a product list rather than expanding.
				if (categoryOneList.get(groupPosition).getType() == 1) { //如果是一级分类类型为单品则恢复为未选中状态
					holderChild.category_rlyt_oneitem
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.category_expandlv_itemone_bg_normal));
					holderChild.category_iv_itemone_arrow
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.category_iv_oneitem_arrow_down));
				}
			} else {
				holderChild.category_iv_itemone_arrow
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.category_iv_oneitem_arrow_down));
				holderChild.category_rlyt_oneitem
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.category_expandlv_itemone_bg_normal));
			}
			holderChild.categoryTvOneItem
					.setText(categoryOneList.get(groupPosition).getName());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which stay the same for a given list until the data is
			// rebuilt.
			return true;
		}

		@Override
		public final boolean isChildSelectable(int groupPosition,
				int childPosition) {
			return true;
		}

		/**
		 * categoryTwoClick expects this hierarchy: a cell's parent is the four-cell LinearLayout
		 * carrying the row index, and that layout's RelativeLayout parent has the third-level
		 * panel as its second child.
		 */
		class ViewHolderGroup {
			TextView categoryTvoneItemtwo, categoryTvtwoItemtwo,
					categoryTvthreeItemtwo, categoryTvfourItemtwo;
			RelativeLayout category_rlyt_twoitem;
			LinearLayout category_llyt_itemtwo;
			LinearLayout categoryLlytItemTwoThree;
		}

		class ViewHolderChild {
			ImageView categoryIvItemone;
			TextView categoryTvOneItem;
			ImageView category_iv_itemone_arrow;
			RelativeLayout category_rlyt_oneitem;
		}
	}
	

	/**
	 * Handles a tap on a second-level cell: a type 1 category opens its product list; any other
	 * builds its third level and toggles the panel under the row. twoFlagCompare is the tapped
	 * column, 1 to 4.
	 */
	private void categoryTwoClick(View v, int groupPosition, int twoFlagCompare) {
		// m is the index in categoryTwoList, set as the cell tag in getChildView; h below is the
		// row index.
		int m = (Integer) v.getTag();
		LinearLayout parentView = (LinearLayout) v.getParent();
		RelativeLayout grandparentView = (RelativeLayout) parentView.getParent();
		int h = (Integer) parentView.getTag();
		LinearLayout parentView1 = (LinearLayout) v.getParent();

		parentView1.getChildAt(0);

		// The old third-level list and panel rows are cleared before either branch runs, so no
		// earlier cells remain.
		if (categoryThreeList.size() != 0 || categoryThreeList != null) {
			categoryThreeList.clear();
			((LinearLayout) grandparentView.getChildAt(1)).removeAllViews();
		}

		if (categoryTwoList.get(m).getType() != 1) {
			for (int j = 0; j < categoryTotalList.size(); j++) {
				if (categoryTwoList.get(m).getCateid()
						.equals(categoryTotalList.get(j).getParentId())) {
					categoryThreeList.add(categoryTotalList.get(j));
				}
			}
			YTLog.i("System.out", "twoFlag:" + twoFlag + "----twoFlagCompare:"
					+ twoFlagCompare);

			// A second tap on the same column closes the panel and clears the open row; a
			// different column records it and redraws, and getChildView rebuilds the panel for row
			// h.
			if (twoFlag == twoFlagCompare) {
				grandparentView.getChildAt(1).setVisibility(View.GONE);
				twoFlag = -1;
				categoryAdapter.setThreeSelection(-1);
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.categroy_tv_itemtwo_bg_normal));

			} else {
				HashMap<String, Object> maps = new HashMap<String, Object>();
				maps.put(
						"page_level",
						new StringBuilder(String.valueOf(categoryOneList.get(
								groupPosition).getCateid())).append(",")
								.append(categoryTwoList.get(m).getCateid())
								.toString());
				EvtemexBiAgent.onEvent(this, "270002", maps);

				twoFlag = twoFlagCompare;
				categoryAdapter.setThreeSelection(h);
				categoryAdapter.setThreeItemSelection(m);
				categoryAdapter.notifyDataSetChanged();
			}

		} else { // 商品列表
			// A type 1 second-level category has no panel: it is hidden, all four cells in the row
			// are reset to the normal background, and its product list opens.
			categoryAdapter.setThreeItemSelection(-1);
			grandparentView.getChildAt(1).setVisibility(View.GONE);
			// getChildAt 0 to 3 requires the row layout to hold exactly four cells, as the
			// ViewHolderGroup binding assumes.
			parentView1
					.getChildAt(0)
					.setBackgroundDrawable(
							getResources()
									.getDrawable(
											R.drawable.categroy_tv_itemtwo_bg_normal));
			parentView1
					.getChildAt(1)
					.setBackgroundDrawable(
							getResources()
									.getDrawable(
											R.drawable.categroy_tv_itemtwo_bg_normal));
			parentView1
					.getChildAt(2)
					.setBackgroundDrawable(
							getResources()
									.getDrawable(
											R.drawable.categroy_tv_itemtwo_bg_normal));
			parentView1
					.getChildAt(3)
					.setBackgroundDrawable(
							getResources()
									.getDrawable(
											R.drawable.categroy_tv_itemtwo_bg_normal));

			HashMap<String, String> categroy = new HashMap<String, String>();
			categroy.put("catename", categoryTwoList.get(m).getName());
			categroy.put("catelevel", "2");
			MobclickAgent.onEvent(this, "10117",
					categroy);
			
			Bundle extras = new Bundle();
			extras.putString("searchCondition", categoryTwoList.get(m).getCateid());
			extras.putString("titleContent", categoryTwoList.get(m).getName());
			extras.putString("categoryParentId", categoryTwoList.get(m)
					.getParentId());
			extras.putString("from", "category");

			Intent intent = new Intent();
			intent.setClass(CategoryActivity.this, ProductListActivity.class);
			intent.putExtras(extras);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onClickClient(View v) {
	}

}
