/*
 * Shows category groups as an expandable list in which each group header is followed by one child
 * row: a three-column grid of that group's items. getChildView inflates or reuses the grid, and
 * setDatabyStyle picks an inner adapter, spacing and padding by the group's show type. Clicks on
 * any grid cell come back to onItemClick, which sends analytics events and jumps to the item's
 * URL. Callers replace data with clearData and addData, then call refreshData to redraw, expand
 * the groups and scroll to the top.
 */
package com.evtemex.module.category.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.category.bean.CategoryGroup;
import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.module.category.interfaces.IGroupBean;
import com.evtemex.module.category.ui.CategoryActivity;
import com.evtemex.module.category.view.InnerGridView;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {
    private ArrayList<CategoryGroup> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Show-type codes read from groups, to choose a grid layout, and from child items, to choose
     * the click event.
     */
    public static final int CATEGORY_STYLE_RECOMMEND = 1;
    public static final int CATEGORY_STYLE_BRAND = 2;
    public static final int CATEGORY_STYLE_MORE = 3;


    /**
     * Needed for header and footer counts in getGroupId and for expanding and scrolling in
     * refreshData.
     */
    private ExpandableListView eListView;

    public ExpandableListViewAdapter(Context context, ExpandableListView listView, ArrayList<CategoryGroup> list) {
        mContext = context;
        mList = list;
        eListView = listView;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the item at childPosition in the group's data list, not the grid row; an
        // out-of-range group gives null.
        Object obj_group = getGroup(groupPosition);
        Object obj_child = null;
        if (obj_group instanceof CategoryGroup) {
            CategoryGroup r = (CategoryGroup) obj_group;
            obj_child = r.getChildList().get(childPosition);
        }
        return obj_child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /** Each group holds a single child row: a grid showing all of the group's items. */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition >= getGroupCount() ? 0 : 1;
    }

    public int getChildDataCount(int groupPosition) {
        // Number of items in the group's data list; a failure such as a null list is logged and
        // treated as 0.
        Object obj = getGroup(groupPosition);

        if (obj instanceof CategoryGroup) {
            CategoryGroup groupData = (CategoryGroup) obj;
            try {
                return groupData.getChildList().size();
            } catch (Exception e) {
                YTLog.e(e);
            }
        }
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ViewHolder mViewHolder;

        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.categorydata_inner_gridview, null);

            mViewHolder.gridView = (InnerGridView) convertView.findViewById(R.id.categorydata_innergridview_item);

            // Set once when the grid is created; recycled rows keep the three columns and this
            // adapter as click listener.
            mViewHolder.gridView.setNumColumns(3);
            mViewHolder.gridView.setGravity(Gravity.CENTER);
            mViewHolder.gridView.setHorizontalSpacing(10);
            mViewHolder.gridView.setOnItemClickListener(this);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every call, recycled or not, so a reused grid is rebound to the current group.
        setDatabyStyle(mViewHolder.gridView, groupPosition);

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Object obj = null;
        // Out-of-range positions give null instead of throwing, which callers turn into empty
        // headers or zero counts.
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
        // Shifts the position by the header and footer counts; with one header and no footer,
        // group 3 gets id 2.
        return groupPosition - eListView.getHeaderViewsCount() - eListView.getFooterViewsCount();

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.categorydata_list_group_item, null);
        }

        TextView tv_time = (TextView) convertView.findViewById(R.id.category_list_head_tv);

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.category_list_head_layout);
        // Headers of groups with no items are hidden with GONE.
        layout.setVisibility(getChildDataCount(groupPosition) > 0 ? View.VISIBLE : View.GONE);

        Object obj = getGroup(groupPosition);
        // Stays empty when the position has no group.
        String time = "";

        if (obj instanceof CategoryGroup) {
            CategoryGroup categoryGroup = (CategoryGroup) obj;
            time = categoryGroup.getName();
        }
        tv_time.setText(time);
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

    class ViewHolder {
        GridView gridView;

        ViewHolder() {

        }
    }

    private ArrayList<IChildBean> getChildList(int groupPosition) {

        // An out-of-range position gives a null list, which the inner adapters count as zero
        // items.
        IGroupBean group = (IGroupBean) getGroup(groupPosition);
        Log.d("test", "groupPosition = " + groupPosition);
        ArrayList<IChildBean> topchildList = null;

        if (group != null) {
            topchildList = group.getChildList();
        }

        return topchildList;
    }

    public void clearData() {
        // clearData and addData change the list passed to the constructor; neither redraws until
        // refreshData.
        mList.clear();
    }

    public void addData(ArrayList<CategoryGroup> list) {
        mList.addAll(list);
    }

    public void refreshData() {
        // Notifying first lets the list view see the new groups before they are expanded.
        this.notifyDataSetChanged();
        expandGroupAll();
        eListView.setSelection(0);
    }

    public void expandGroupAll() {
        // The loop bound is the list view's current item count, read after the notify.
        final int groupCount = eListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            eListView.expandGroup(i);
        }
    }

    /**
     * Each bind builds a fresh inner adapter over the group's items; padding and spacing are in
     * pixels. Show types other than the three constants leave the grid's adapter, padding and
     * spacing as they were.
     */
    private void setDatabyStyle(GridView gridView, int groupPosition) {
        CategoryGroup group = (CategoryGroup) getGroup(groupPosition);
        if (group != null) {
            int paddingBottom = 0;
            int paddingTop = 0;
            int paddingLeft = 0;
            int paddingRight = 0;
            int verticalSpace = 0;
            int horizontalSpace = 32;
            // All three styles use a 32-pixel horizontal gap; they differ only in vertical gap and
            // padding.
            switch (group.getShowType()) {
                case CATEGORY_STYLE_RECOMMEND:
                    InnerGridViewAdapterRecommend ad1 = new InnerGridViewAdapterRecommend(mContext,
                            getChildList(groupPosition));
                    horizontalSpace = 32;
                    verticalSpace = 30;
                    paddingLeft = 18;
                    paddingRight = 18;
                    paddingTop = 18;
                    gridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    gridView.setVerticalSpacing(verticalSpace);
                    gridView.setHorizontalSpacing(horizontalSpace);
                    gridView.setAdapter(ad1);
                    break;
                case CATEGORY_STYLE_BRAND:
                    InnerGridViewAdapterBrand ad2 = new InnerGridViewAdapterBrand(mContext,
                            getChildList(groupPosition));
                    verticalSpace = 18;
                    horizontalSpace = 32;
                    paddingLeft = 24;
                    paddingRight = 24;
                    paddingTop = 26;
                    gridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    gridView.setVerticalSpacing(verticalSpace);
                    gridView.setHorizontalSpacing(horizontalSpace);
                    gridView.setAdapter(ad2);
                    break;
                // This style keeps zero side padding but adds bottom padding.
                case CATEGORY_STYLE_MORE:
                    InnerGridViewAdapterMore ad3 = new InnerGridViewAdapterMore(mContext, getChildList(groupPosition));
                    verticalSpace = 44;
                    horizontalSpace = 32;
                    paddingBottom = 30;
                    paddingTop = 34;
                    gridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    gridView.setVerticalSpacing(verticalSpace);
                    gridView.setHorizontalSpacing(horizontalSpace);
                    gridView.setAdapter(ad3);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is an inner grid, so the item comes from whichever inner adapter is bound there;
        // items without a jump URL are ignored.
        try {
            IChildBean child = (IChildBean) parent.getAdapter().getItem(position);
            if (child != null && !StringUtil.isBlank(child.getJumpUrl())) {
                HashMap<String, Object> categroyMap = new HashMap<String, Object>();
                String categoryName = "";
                if (mContext instanceof CategoryActivity) {
                    categoryName = ((CategoryActivity) mContext).getCategoryId();
                }
                // common_id joins the item id and the activity's category id: item 15 in category
                // 7 gives "15,7", and outside CategoryActivity it gives "15,".
                categroyMap.put("common_id",
                        child.getId() + "," + categoryName);
                // The item's own show type picks the event; other values send no event but still
                // jump.
                switch (child.getShowType()) {
                    case CATEGORY_STYLE_RECOMMEND:
                        EvtemexBiAgent.onEvent((Activity) mContext, "104700",
                                "270005", categroyMap);
                        break;
                    case CATEGORY_STYLE_BRAND:
                        EvtemexBiAgent.onEvent((Activity) mContext, "104700",
                                "270006", categroyMap);
                        break;
                    case CATEGORY_STYLE_MORE:
                        EvtemexBiAgent.onEvent((Activity) mContext, "104700",
                                "270007", categroyMap);
                        break;
                }
                // The second analytics event is sent only when a non-blank category id came from
                // CategoryActivity.
                if (!StringUtil.isBlank(categoryName)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("catename", child.getName());
                    map.put("catelevel", "2");
                    MobclickAgent.onEvent(mContext, "10117", map);
                }
                jumpToURI(child.getJumpUrl());
            }
        } catch (Exception ex) {
            // Any exception, such as a failed cast of the item or context, is logged rather than
            // propagated, and the steps after it, including the jump, are skipped.
            YTLog.e(ex);
        }
    }

    /**
     * Requires mContext to be a BaseActivity; subclasses can override this to change navigation.
     */
    protected void jumpToURI(String jumpURI) {
        JumpCtrler.doJump((BaseActivity) mContext, jumpURI);
    }


}
