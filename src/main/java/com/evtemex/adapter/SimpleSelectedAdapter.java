/*
 * Lists open cities as checkable rows, marking the row at selectPos with a checked state and its
 * own background. refreshData replaces the cities and the selected index together, while setIndex
 * moves only the highlight. getView trims each city name before showing it and picks the
 * background setter by platform level.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.evtemex.R;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleSelectedAdapter extends BaseAdapter {

    private Context mContext;
    private int mItemHeight;
    private List<MallListInfo.OpenCityInfo> mStringList = new ArrayList<>();
    private CheckedTextView mPrevSelectedCheckTextView;
    /**
     * -1 matches no position, so no row is highlighted.
     */
    private int selectPos = -1;//当前选中的城市

    public SimpleSelectedAdapter(Context context) {
        mContext = context;
        mItemHeight = UIUtils.dip2px(context, 50f);
        mPrevSelectedCheckTextView = null;
    }

    public void refreshData(List<MallListInfo.OpenCityInfo> data, int index) {
        // Contents are copied into the adapter's own list, and a null argument leaves that list
        // empty.
        mStringList.clear();
        this.selectPos = index;
        if (data != null) {
            mStringList.addAll(data);
        }

        this.notifyDataSetChanged();
    }

    public void setIndex(int index) {

        // Redraws only when the index actually changes.
        if (index != selectPos) {
            this.selectPos = index;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mStringList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the city record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cView;
        CheckedTextView checkTextView;
        // A view without a tag is treated like a missing one and inflated again, so the cast below
        // always finds the CheckedTextView stored as the tag.
        if (convertView == null || convertView.getTag() == null) {
            cView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_malllist_city, null);
            checkTextView = (CheckedTextView) cView.findViewById(R.id.text);
            cView.setTag(checkTextView);
        } else {
            cView = convertView;
            checkTextView = (CheckedTextView) cView.getTag();
        }
        String cityName = mStringList.get(position).cityName;
        //去除城市后面的"市"字
        if (!TextUtils.isEmpty(cityName) && cityName.lastIndexOf("市") != -1) {
            // Keeps only the text before the last occurrence of the character, e.g. "杭州市" becomes
            // "杭州".
            cityName = cityName.substring(0, cityName.lastIndexOf("市"));
        }
        checkTextView.setText(cityName);
        // setBackground exists from API 16 (Jelly Bean), and older versions use
        // setBackgroundDrawable. Both branches use the same drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Checked state and background are set for every row, because a recycled row may still
            // carry the previous highlight.
            if (position == selectPos) {
                checkTextView.setChecked(true);
                cView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_malllist_city_item_check));
            } else {
                checkTextView.setChecked(false);
                cView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_malllist_city_item_nor));
            }
        } else {
            if (position == selectPos) {
                checkTextView.setChecked(true);
                cView.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.bg_malllist_city_item_check));
            } else {
                checkTextView.setChecked(false);
                cView.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.bg_malllist_city_item_nor));
            }
        }
        return cView;
    }





}
