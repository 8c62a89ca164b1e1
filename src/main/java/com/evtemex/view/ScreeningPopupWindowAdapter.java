/*
 * Backs an ExpandableListView of filter groups, each holding child filter options, and keeps the
 * user's picks in a map keyed by group title. Callers must call changeData and changeSelectedMap
 * before the list binds rows, because getGroupView and getChildView read both without null checks.
 * Group rows show the joined names of the picked items and an arrow chosen from
 * mCurrentOpenGroupPostion, which only callers set through setCurrentOpenPostion. A child tap
 * clears the popup's clear flag, updates the map in onClickChildItem, redraws through
 * notifyDataSetChanged and, for single-choice ids, collapses that group.
 */
package com.evtemex.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.ProductListActivity;
import com.evtemex.R;
import com.evtemex.bean.ProductListBean.FilterList;
import com.evtemex.bean.ProductListBean.FilterListItem;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreeningPopupWindowAdapter extends BaseExpandableListAdapter {

    /**
     * Caches a group row's subviews in the view tag, so a recycled row is rebound without calling
     * findViewById again.
     */
    class ViewHolerGroup {
        ImageView selected_iv;
        TextView group_title;
        ImageView arrow;
        TextView selected_child_screening;
        View top_line;
    }

    /**
     * Same caching for child rows, stored in the tag of each inflated child view.
     */
    class ViewHolerChild {
        View top_line;
        TextView child_title;
        View bottom_view;
    }

    private ScreeningPopupWindow mScreeningPopupWindow = null;
    private BaseActivity mBaseActivity = null;
    private ExpandableListView mELScreening = null;
    private ArrayList<FilterList> mFilterGroupList = null;
    private LayoutInflater mInflater = null;
    /**
     * -1 marks no group as open; getGroupView only compares it with the row position to pick the
     * up or down arrow.
     */
    private int mCurrentOpenGroupPostion = -1;

    /**
     * Maps a group title, as returned by FilterList.getTitle, to the items picked in that group;
     * it stays null until changeSelectedMap runs.
     */
    private HashMap<String, ArrayList<FilterListItem>> mSelectedMap = null;
    /**
     * Loaded once from a string resource; items are matched against it by name, and picking one
     * replaces every other pick in its group.
     */
    private String buxian = null;

    public ScreeningPopupWindowAdapter(ScreeningPopupWindow screeningPopupWindow,
            BaseActivity context, ExpandableListView elScreening) {
        mScreeningPopupWindow = screeningPopupWindow;
        mBaseActivity = context;
        mELScreening = elScreening;
        mInflater = LayoutInflater.from(mBaseActivity);

        buxian = context.getString(R.string.limit_no_limt);
    }

    /**
     * The given map is stored by reference, so onClickChildItem edits the caller's own map. A null
     * argument becomes an empty map, so the later containsKey calls do not throw.
     */
    public void changeSelectedMap(HashMap<String, ArrayList<FilterListItem>> slectedMap) {
        if (slectedMap == null) {
            mSelectedMap = new HashMap<String, ArrayList<FilterListItem>>();
        } else {
            this.mSelectedMap = slectedMap;
        }
    }

    /**
     * A null list becomes an empty list, so getGroupCount returns 0 and no rows are bound.
     */
    public void changeData(ArrayList<FilterList> filterGroupList) {
        if (filterGroupList != null) {
            mFilterGroupList = filterGroupList;
        } else {
            mFilterGroupList = new ArrayList<FilterList>();
        }
    }

    public void setCurrentOpenPostion(int postion) {
        mCurrentOpenGroupPostion = postion;
    }

    public int getCurrentOpenPostion() {
        return mCurrentOpenGroupPostion;
    }

    @Override
    public int getGroupCount() {
        return this.mFilterGroupList != null ? mFilterGroupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose groupList is null reports zero children.
        return mFilterGroupList.get(groupPosition).groupList != null ? mFilterGroupList.get(
                groupPosition).groupList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mFilterGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mFilterGroupList.get(groupPosition).groupList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from hashCode, so two groups can share an id; hasStableIds therefore reports
        // false.
        return mFilterGroupList.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mFilterGroupList.get(groupPosition).groupList.get(childPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view,
            ViewGroup parent) {
        ViewHolerGroup viewHoler = null;
        if (view == null) {
            viewHoler = new ViewHolerGroup();
            view = mInflater.inflate(R.layout.screening_expandable_listview_group, null);
            viewHoler.selected_iv = (ImageView) view.findViewById(R.id.selected_iv);
            viewHoler.group_title = (TextView) view.findViewById(R.id.group_title);
            viewHoler.arrow = (ImageView) view.findViewById(R.id.arrow);
            viewHoler.selected_child_screening = (TextView) view
                    .findViewById(R.id.selected_child_screening);
            viewHoler.top_line = view.findViewById(R.id.top_line);
            view.setTag(viewHoler);
        } else {
            viewHoler = (ViewHolerGroup) view.getTag();
        }

        FilterList filterList = mFilterGroupList.get(groupPosition);
        String group_key = filterList.getTitle();

        viewHoler.group_title.setText(group_key);

        // For picks named A and B the builder holds "A,B,", the trailing comma is cut to give
        // "A,B", and the text and the selected icon use the highlight colour; with no entry the
        // text is blank and the icon is INVISIBLE, so it still takes up space.
        if (mSelectedMap.containsKey(group_key)) {
            ArrayList<FilterListItem> choosedStrList = mSelectedMap.get(group_key);
            StringBuilder sbChoosedStr = new StringBuilder();
            for (FilterListItem filterListItem : choosedStrList) {
                sbChoosedStr.append(filterListItem.getName());
                sbChoosedStr.append(",");
            }
            String str = sbChoosedStr.toString();
            // An empty pick list leaves an empty string with no trailing comma, so the cut is
            // guarded.
            if (str.endsWith(",")) {
                str = str.substring(0, str.lastIndexOf(","));
            }
            viewHoler.selected_child_screening.setText(str);
            viewHoler.selected_child_screening.setTextColor(mBaseActivity.getResources().getColor(
                    R.color.color_FF6D9D));
            viewHoler.selected_iv.setVisibility(View.VISIBLE);
        } else {
            viewHoler.selected_child_screening.setText("");
            viewHoler.selected_child_screening.setTextColor(mBaseActivity.getResources().getColor(
                    R.color.color_333333));
            viewHoler.selected_iv.setVisibility(View.INVISIBLE);
        }

        // The arrow follows the stored open position rather than the isExpanded argument.
        if (mCurrentOpenGroupPostion == groupPosition) {
            viewHoler.arrow.setImageDrawable(mBaseActivity.getResources().getDrawable(
                    R.mipmap.top_arrow_icon_product_detail));
        } else {
            viewHoler.arrow.setImageDrawable(mBaseActivity.getResources().getDrawable(
                    R.mipmap.bottom_arrow_icon_product_detail));
        }

        // The first group hides its top divider, so the list has no line above its first row.
        viewHoler.top_line.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View view, ViewGroup parent) {

        ViewHolerChild viewHoler = null;
        if (view == null) {
            viewHoler = new ViewHolerChild();
            view = mInflater.inflate(R.layout.screening_expandable_listview_child, null);
            viewHoler.top_line = view.findViewById(R.id.top_line);
            viewHoler.child_title = (TextView) view.findViewById(R.id.child_title);
            viewHoler.bottom_view = view.findViewById(R.id.bottom_view);
            view.setTag(viewHoler);
        } else {
            viewHoler = (ViewHolerChild) view.getTag();
        }

        String cur_key = mFilterGroupList.get(groupPosition).groupList.get(childPosition).getName();
        String group_key = mFilterGroupList.get(groupPosition).getTitle();

        boolean isSelected = false;

        // A child counts as picked when a stored item has the same name; ids and object identity
        // are not compared here.
        if (mSelectedMap.containsKey(group_key)) {
            ArrayList<FilterListItem> choosedStrList = mSelectedMap.get(group_key);
            for (FilterListItem filterListItem : choosedStrList) {
                if (cur_key.equals(filterListItem.getName())) {
                    isSelected = true;
                    break;
                }
            }
        } else {
            viewHoler.child_title
                    .setTextColor(mBaseActivity.getResources().getColor(R.color.color_666666));
        }
        if (isSelected) {
            viewHoler.child_title.setTextColor(mBaseActivity.getResources().getColor(
                    R.color.color_FF6D9D));
        } else {
            viewHoler.child_title.setTextColor(mBaseActivity.getResources().getColor(
                    R.color.color_666666));
        }
        viewHoler.child_title.setText(cur_key);

        // The first child hides its top line and only the last one shows the bottom view; with
        // three children, only childPosition 2 shows it.
        viewHoler.top_line.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);
        viewHoler.bottom_view
                .setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.VISIBLE
                        : View.GONE);

        // The listener is set again on every bind, because a recycled row would otherwise keep the
        // positions of the row it showed before.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mScreeningPopupWindow.setIsClear(false);

                String group_key = mFilterGroupList.get(groupPosition).getTitle();
                FilterListItem filterItemSelected = mFilterGroupList.get(groupPosition)
                        .getGroupList().get(childPosition);

                onClickChildItem(filterItemSelected, group_key);

                // ids starting with "5" or "6" allow multiple selection, so the group stays open
                String id = filterItemSelected.getId();
                // Blank ids also keep the group open; any other id collapses the group after the
                // map has changed.
                if (StringUtil.isBlank(id) || id.startsWith("5") || id.startsWith("6")) {
                    return;
                } else {
                    mELScreening.collapseGroup(groupPosition);
                }
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps children from being selectable list items; taps are handled by the
        // listener each child view sets in getChildView.
        return false;
    }

    /**
     * Updates mSelectedMap for one tapped item in one of three ways: replace the group with the
     * buxian item alone, add to a multi-pick group, or replace the group with the tapped item
     * alone.
     */
    private void onClickChildItem(FilterListItem filterItemSelected, String group_key) {
        // When no activity is set, nothing is logged, the map is left as it is and the list is not
        // redrawn.
        if (null != mBaseActivity) {
            // Only ProductListActivity logs the Umeng analytics event for this tap.
            if (mBaseActivity instanceof ProductListActivity) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("screening",
                        mBaseActivity
                                .getString(R.string.product_second_level_select));
                MobclickAgent.onEvent(mBaseActivity, "20025", map);
            }

            // Both branches leave the group holding only the tapped buxian item; any earlier picks
            // are dropped.
            if (buxian.equals(filterItemSelected.getName())) {

                ArrayList<FilterListItem> filterItmeList = mSelectedMap.get(group_key);
                if (filterItmeList != null) {
                    mSelectedMap.remove(group_key);
                    ArrayList<FilterListItem> filterItemListNew = new ArrayList<FilterListItem>();
                    filterItemListNew.add(filterItemSelected);
                    mSelectedMap.put(group_key, filterItemListNew);
                } else {
                    ArrayList<FilterListItem> filterItemListNew = new ArrayList<FilterListItem>();
                    filterItemListNew.add(filterItemSelected);
                    mSelectedMap.put(group_key, filterItemListNew);
                }
            } else {
                // Adding to the group needs an existing entry and an id starting with 5 or 6.
                // Example: the group holds [buxian] and id "51" is tapped; it is not found, so it
                // is appended, giving [buxian, 51], and the loop below then removes buxian,
                // leaving [51]. Tapping "51" again finds it and leaves the list unchanged, so a
                // repeat tap never removes a pick.
                if (mSelectedMap.containsKey(group_key) && filterItemSelected.getId() != null
                        && (filterItemSelected.getId().startsWith("5") || filterItemSelected
                                .getId().startsWith("6"))) {
                    int currentCliickedId = -1;
                    ArrayList<FilterListItem> filterItmeList = mSelectedMap.get(group_key);

                    for (int i = 0; i < filterItmeList.size(); i++) {
                        FilterListItem currentIntem = filterItmeList.get(i);
                        // Items already in the list are matched by id, not by name as in
                        // getChildView.
                        if (currentIntem.getId().equals(filterItemSelected.getId())) {
                            currentCliickedId = i;
                            break;
                        }
                    }
                    if (-1 == currentCliickedId) {
                        mSelectedMap.get(group_key).add(filterItemSelected);
                    }
                    // Only the first item named buxian is removed; the loop stops right after it.
                    for (int i = 0; i < filterItmeList.size(); i++) {
                        FilterListItem currentIntem = filterItmeList.get(i);
                        if (buxian.equals(currentIntem.getName())) {
                            mSelectedMap.get(group_key).remove(i);
                            break;
                        }
                    }
                } else {
                    // Used for single-choice ids and for the first pick in a group; the new list
                    // replaces whatever the group held.
                    ArrayList<FilterListItem> filterItmeListTemp = new ArrayList<FilterListItem>();
                    filterItmeListTemp.add(filterItemSelected);
                    mSelectedMap.put(group_key, filterItmeListTemp);
                }
            }

            // Redraws both group and child rows, so the joined summary text and the child colours
            // show the new picks.
            notifyDataSetChanged();
        }
    }

}
