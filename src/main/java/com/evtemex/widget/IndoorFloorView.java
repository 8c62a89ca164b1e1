package com.evtemex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.utils.IndoorMapInterfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Floor picker of the indoor map: one row per floor, in the given order. A tap selects the floor
 * and passes its id to {@link IndoorMapInterfaces.SwitchFloor}. The selected floor is drawn on a
 * blue background; the floor where the user was located is bold and marked with a dot.
 */
public class IndoorFloorView extends ScrollView {

    private static final int COLOR_SELECTED_BG = Color.parseColor("#1E88E5");
    private static final int COLOR_NORMAL_BG = Color.WHITE;
    private static final int COLOR_SELECTED_TEXT = Color.WHITE;
    private static final int COLOR_NORMAL_TEXT = Color.parseColor("#333333");
    private static final String LOCATED_MARK = "\u2022 ";

    private final LinearLayout mFloorList;
    private final List<Integer> mFloorIds = new ArrayList<Integer>();
    private final List<String> mFloorNames = new ArrayList<String>();
    private IndoorMapInterfaces.SwitchFloor mSwitchFloor;
    private int mSelectFloor = Integer.MIN_VALUE;
    private int mLocationFloor = Integer.MIN_VALUE;

    public IndoorFloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mFloorList = new LinearLayout(context);
        mFloorList.setOrientation(LinearLayout.VERTICAL);
        addView(mFloorList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the floors; floorIds and floorNames go pairwise.
     *
     * @param switchFloor told the id of each floor the user taps
     */
    public void initFloors(IndoorMapInterfaces.SwitchFloor switchFloor, List<Integer> floorIds,
            List<String> floorNames) {
        mSwitchFloor = switchFloor;
        mFloorIds.clear();
        mFloorNames.clear();
        mFloorList.removeAllViews();
        int count = Math.min(floorIds.size(), floorNames.size());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int floorId = floorIds.get(i);
            mFloorIds.add(floorId);
            mFloorNames.add(floorNames.get(i));
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectFloor(floorId);
                    if (mSwitchFloor != null) {
                        mSwitchFloor.switchFloor(floorId, false);
                    }
                }
            });
            mFloorList.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        refreshRows();
    }

    /**
     * Highlights the floor with the given id and scrolls it into view.
     */
    public void setSelectFloor(int floorId) {
        mSelectFloor = floorId;
        refreshRows();
        final int index = mFloorIds.indexOf(floorId);
        if (index >= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    View row = mFloorList.getChildAt(index);
                    if (row != null) {
                        smoothScrollTo(0, row.getTop());
                    }
                }
            });
        }
    }

    /**
     * Marks the floor with the given id as the one the user is on.
     */
    public void setLocationFLoor(int floorId) {
        mLocationFloor = floorId;
        refreshRows();
    }

    private void refreshRows() {
        for (int i = 0; i < mFloorList.getChildCount(); i++) {
            TextView row = (TextView) mFloorList.getChildAt(i);
            int floorId = mFloorIds.get(i);
            boolean selected = floorId == mSelectFloor;
            boolean located = floorId == mLocationFloor;
            row.setText(located ? LOCATED_MARK + mFloorNames.get(i) : mFloorNames.get(i));
            row.setTypeface(located ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            row.setBackgroundColor(selected ? COLOR_SELECTED_BG : COLOR_NORMAL_BG);
            row.setTextColor(selected ? COLOR_SELECTED_TEXT : COLOR_NORMAL_TEXT);
        }
    }
}
