/*
 * Builds a grid of checkbox cells entirely in code, one cell per string in the backing list. Each
 * checkbox gets a fixed width computed once in the constructor from the device width. setData
 * swaps the backing list and setColorCurrent records a selection string. getView creates or
 * recycles a cell through a tag-held holder and writes the string at that position into it.
 */
package com.evtemex.module.goodsreturned.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.product.bean.ViewLevel;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;

import java.util.ArrayList;

/**
 * 文本框的GridView适配器
 */
public class GridViewAdapter extends BaseAdapter {
    private Context mContext = null;
    private int mTtextViewPadding;
    private int mItemWidth;
    private ArrayList<String> list = new ArrayList<String>();
    private String mCurrentSelect = null;

    public GridViewAdapter(final ViewLevel vl, Context mContext) {
        super();
        this.mContext = mContext;
        mTtextViewPadding = DPUtil.dpToPx(mContext.getResources(), 7);
        // Subtracts four times dpToPx(20) from the device width and splits the rest three ways.
        // For example, if the width is 1080 and dpToPx returns 60, the result is (1080 − 240) / 3
        // = 280.
        mItemWidth = (Tools.getDeviceWidth(mContext) - DPUtil.dpToPx(mContext.getResources(), 20) * 4) / 3;

    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<String> strList) {
        // Null becomes an empty list, so getCount never dereferences null. A non-null list is kept
        // by reference and not copied. The grid only redraws once the caller notifies the adapter.
        if (strList == null) {
            list = new ArrayList<String>();
        } else {
            list = strList;
        }
    }

    /**
     * 设置当前选中尺码
     */
    public void setColorCurrent(String currSelect) {
        // Blank input is stored as "" rather than null.
        if (StringUtil.isBlank(currSelect)) {
            mCurrentSelect = "";
        } else {
            mCurrentSelect = currSelect;
        }
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return null;
        }
        Holdview holdview = null;
        // A new cell is a centred vertical LinearLayout wrapping one single-line, end-ellipsized
        // CheckBox with a 30dp height. The holder is stored as the view's tag so recycled views
        // can skip this construction.
        if (convertView == null) {
            holdview = new Holdview();
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            linearLayout.setGravity(Gravity.CENTER);
            AbsListView.LayoutParams llLp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(llLp);

            CheckBox textView = new CheckBox(mContext);
            textView.setButtonDrawable(R.drawable.checkbox_selector_goodsreturned);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setHeight(DPUtil.dpToPx(mContext.getResources(), 30));
            textView.setPadding(mTtextViewPadding, mTtextViewPadding, mTtextViewPadding, mTtextViewPadding);

            AbsListView.LayoutParams tvLp = new AbsListView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(tvLp);

            linearLayout.addView(textView, tvLp);
            convertView = linearLayout;
            holdview.contentView = textView;
            convertView.setTag(holdview);
        } else {
            holdview = (Holdview) convertView.getTag();
        }

        String mBean = list.get(position);
        // Only non-blank strings are written to the checkbox text.
        if (!StringUtil.isBlank(mBean)) {
            holdview.contentView.setText(mBean);
        }
        return convertView;
    }

    private final class Holdview {
        public CheckBox contentView;
    }
}
