/*
 * Builds a fixed settings-style menu straight into a LinearLayout, without a ListView. addItems
 * must run once first. It inflates a 43dp row per ItemDisplayBean, adds separator lines between
 * rows, and records each row in itemViewList in list order. Extra margin lines go into lineMap
 * under their item's position. refreshView later looks up a row by that position and rebinds it,
 * showing or hiding the row and its mapped line.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.ItemDisplayBean;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LineItemAdapter {

	private Context mContext;
	private ArrayList<ItemDisplayBean> itemList;
	private View.OnClickListener clickListerer;
	private LayoutInflater inflate;
	/**
	 * The index in this list matches the position in itemList only after a single addItems call. A
	 * second call appends another set of rows, and positions keep pointing at the first set.
	 */
	private ArrayList<View> itemViewList = new ArrayList<View>();
	/**
	 * Holds only the extra margin lines that addLineView creates for a topMargin other than -1,
	 * keyed by item position.
	 */
	private HashMap<Integer, View> lineMap = new HashMap<Integer, View>();

	public LineItemAdapter(Context mContext,
			ArrayList<ItemDisplayBean> itemList, View.OnClickListener clickListerer2) {
		super();
		this.mContext = mContext;
		this.itemList = itemList;
		this.clickListerer = clickListerer2;
		this.inflate = LayoutInflater.from(mContext);
	}

	/**
	 * Throws IndexOutOfBoundsException if called before addItems or with a position outside the
	 * rows that were added.
	 */
	public void refreshView(int position,ItemDisplayBean item){
		setItemValue(itemViewList.get(position), item, position);
	}

	public void addItems(LinearLayout itemsLl) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DPUtil.dip2px(
						mContext, 43));
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		LinearLayout.LayoutParams paramsDivideLine = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		paramsDivideLine.leftMargin = DPUtil.dip2px(mContext, 10);
		paramsDivideLine.rightMargin = DPUtil.dip2px(mContext, 10);
		// Example with top margins [10, -1, -1]: full-width line, 10dp margin line (mapped to 0),
		// item 0, inset divider, item 1, inset divider, item 2, closing line.
		for (int i = 0; i < itemList.size(); i++) {
			// The first item, and any item with its own margin, gets a full-width line. Later
			// items with margin -1 get a divider inset 10dp on each side.
			if (i == 0 || itemList.get(i).getTopMargin() != -1) {
				addLineView(itemsLl, itemList.get(i).getTopMargin(), inflate,
						paramsLine,i);// -1 no margin
			} else {
				addLineView(itemsLl, -1, inflate, paramsDivideLine,i);
			}

			addItemView(itemsLl, itemList.get(i), inflate, params,i);
			// closing line after the last item
			if (i == itemList.size() - 1) {
				addLineView(itemsLl, -1, inflate, paramsLine,i);// -1 no margin
			}
		}
	}

	private void setItemValue(View itemView, ItemDisplayBean itemDisplayBean,
			int position) {
		View lineView = lineMap.get(position);
		// A hidden item collapses with GONE, along with its mapped margin line if it has one. The
		// plain line added before it is not in lineMap and is left as is.
		if (!itemDisplayBean.isShow()) {
			itemView.setVisibility(View.GONE);
			if (lineView != null) {
				lineView.setVisibility(View.GONE);
			}
		}else{
			itemView.setVisibility(View.VISIBLE);
			if (lineView != null) {
				lineView.setVisibility(View.VISIBLE);
			}
			TextView leftValue = (TextView) itemView
					.findViewById(R.id.leftTxt);
			ImageView rightIcon = (ImageView) itemView
					.findViewById(R.id.rightIcon);
			TextView countTv = (TextView) itemView
                    .findViewById(R.id.msgcount);
			TextView rightValue = (TextView) itemView
					.findViewById(R.id.rightTxt);
			leftValue.setText(itemDisplayBean.getLeftValue());
			if (!itemDisplayBean.isShowRightIcon()) {
				rightIcon.setVisibility(View.GONE);
			} else {
				rightIcon.setVisibility(View.VISIBLE);
			}
			if (StringUtil.isNotBlank(itemDisplayBean.getMsgCount())) {
                            countTv.setVisibility(View.VISIBLE);
                            countTv.setText(itemDisplayBean.getMsgCount());
            }else {
                            countTv.setVisibility(View.GONE);
                    }
			String rightTxt = itemDisplayBean.getRightValue();
			if (StringUtil.isNotEmpty(rightTxt)) {
				rightValue.setVisibility(View.VISIBLE);
				// The right-hand text is parsed as HTML, so markup in the value is rendered rather
				// than shown as raw text.
				rightValue.setText(Html.fromHtml(rightTxt));
			} else {
				rightValue.setVisibility(View.GONE);
			}
		}
	}
	
	private void addItemView(LinearLayout itemsLl2,
			ItemDisplayBean itemDisplayBean, LayoutInflater inflate,
			LinearLayout.LayoutParams params,int position) {
		// The row is inflated with no parent; its size comes from the params passed to addView.
		View itemView = inflate.inflate(R.layout.item_my_evtemex, null);
		itemViewList.add(itemView);
		// An id of -1 leaves the row with no id and no click listener. Any other id becomes the
		// view id, so the one shared listener can tell rows apart with getId.
		if (itemDisplayBean.getId() != -1) {
			itemView.setId(itemDisplayBean.getId());
			itemView.setOnClickListener(clickListerer);
		}
		itemsLl2.addView(itemView, params);
		setItemValue(itemView, itemDisplayBean,position);
	}

	private void addLineView(LinearLayout itemsLl2, int topMargin,
			LayoutInflater inflate, LinearLayout.LayoutParams paramsLine,int position) {
		View lineView = inflate.inflate(R.layout.line_my_evtemex, null);
		itemsLl2.addView(lineView, paramsLine);
		// A margin other than -1 adds a second 1px line, topMargin dp below, colored color_dcdcdc.
		// Only this second line is recorded in lineMap.
		if (topMargin != -1) {
			LinearLayout.LayoutParams marParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			marParams.topMargin = DPUtil.dip2px(mContext, topMargin);
			View LineViewM = inflate.inflate(R.layout.line_my_evtemex, null);
			LineViewM.setBackgroundColor(mContext.getResources().getColor(
					R.color.color_dcdcdc));
			itemsLl2.addView(LineViewM, marParams);
			lineMap.put(position, LineViewM);
		}
	}

	public static ItemDisplayBean createItemDisplayBean(int topMargin,
			String leftTxt, String rightTxt, String msgCount,
			boolean isShowRightIcon, int id) {
		// Items built through these factories are always created visible, except in the overload
		// that takes isShow.
		return new ItemDisplayBean(topMargin, leftTxt, rightTxt, msgCount,
				isShowRightIcon, id,true);
	}

	public static ItemDisplayBean createItemDisplayBean(int topMargin,
			String leftTxt, int id) {
		return createItemDisplayBean(topMargin, leftTxt, null, null, true, id);
	}

	public static ItemDisplayBean createItemDisplayBean(int topMargin,
			String leftTxt,int id,boolean isShow) {
		return new ItemDisplayBean(topMargin, leftTxt, null, null, true, id,isShow);
	}
	
	/**
	 * Defaults to no top margin and no right icon, so it suits rows that show a value on the
	 * right.
	 */
	public static ItemDisplayBean createItemDisplayBean(String leftTxt,
			String rightValueTxt, int id) {
		return createItemDisplayBean(-1, leftTxt, rightValueTxt, null, false,
				id);
	}
	
	/**
	 * Defaults to no top margin, no right text and a visible right icon.
	 */
	public static ItemDisplayBean createItemDisplayBean(String leftTxt,
			int id) {
		return createItemDisplayBean(-1, leftTxt, null, null, true,
				id);
	}

}
