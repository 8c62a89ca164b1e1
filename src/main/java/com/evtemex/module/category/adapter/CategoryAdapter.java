/*
 * Feeds a single-choice list of category names, highlighting the chosen row with a white
 * background and accent text. Selection lives in selectedMap, keyed by position and starting on
 * position 0. getView colours rows from that map. selectedItem updates the map and recolours the
 * old and new views directly instead of rebinding, using oldview to reset the previous row.
 */
package com.evtemex.module.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.category.bean.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryAdapter extends BaseAdapter {
    private ArrayList<com.evtemex.module.category.bean.Category> list;
    private LayoutInflater mInflater;
    /**
     * Maps each position to a selected flag; after initSelected or selectedItem, at most one entry
     * is true.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * Last highlighted row view; getView seeds it with the first binding of position 0.
     */
    private View oldview;
    /**
     * Lets only the first bind of position 0 seed oldview, so later recycled binds don't overwrite
     * it.
     */
    private boolean isFirst = true;
    private Context context;

    public CategoryAdapter(Context context,
                           ArrayList<com.evtemex.module.category.bean.Category> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        initSelected();
    }

    /**
     * Marks position 0 selected and the rest unselected; an empty or null list leaves the map
     * empty.
     */
    private void initSelected() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    selectedMap.put(i, true);
                } else {
                    selectedMap.put(i, false);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = mInflater.inflate(R.layout.category_list_item,
                    null);
            holdView.name = (TextView) convertView
                    .findViewById(R.id.category_name);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            Category cName = (Category) getItem(position);
            Boolean isSelected = selectedMap.get(position);

            holdView.name.setText(cName.getName());
            // Keeping position 0's view lets the first click un-highlight the row that starts
            // selected.
            if (position == 0 && isFirst) {
                oldview = convertView;
                isFirst = false;
            }
            changeViewBGColor(convertView, isSelected);
        }
        return convertView;
    }

    public void selectedItem(View currentview, int currentpos) {
        // Replacing values for existing keys is not a structural change, so calling put inside
        // this entry-set loop does not throw ConcurrentModificationException.
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            boolean isC = entry.getValue();
            if (isC) {
                selectedMap.put(entry.getKey(), false);
            }
        }
        selectedMap.put(currentpos, true);
        // With a null view only the map changes; colours update on the next getView.
        if (currentview != null) {
            if (oldview != null) {
                changeViewBGColor(oldview, false);
            }
            changeViewBGColor(currentview, true);
            oldview = currentview;
        }
    }

    /**
     * v must contain a category_layout LinearLayout; the text colour change is skipped when no
     * name view is found.
     */
    public void changeViewBGColor(View v, boolean isSelected) {
        if (v != null) {
            LinearLayout layout = (LinearLayout) v
                    .findViewById(R.id.category_layout);
            layout.setBackgroundResource(isSelected ? android.R.color.white : android.R.color.transparent);
            TextView tv = (TextView) v.findViewById(R.id.category_name);
            if (tv != null) {
                tv.setTextColor(isSelected ? Color.parseColor("#e5004f") : Color.parseColor("#333333"));
            }
        }
    }

    private class HoldView {
        public TextView name;
    }

}
