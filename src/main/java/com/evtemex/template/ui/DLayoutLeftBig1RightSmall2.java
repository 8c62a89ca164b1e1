/*
 * Builds a floor with one image in the left column and two images stacked in the right column, the
 * left column built with the larger weight. createView builds the tree once. refreshData applies
 * margins, divider padding, background colour and images, filling mList in the order left,
 * top-right, bottom-right that onClick uses as indices. Margins and padding here are only replaced
 * by positive values, so earlier values stay when the template sends zero.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.FloorInfo;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.utils.LayoutUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * &--------------------------, 
 * |(2:1) |( 1:1 )| 
 * | |-------| 
 * | |(1:1)| 
 * &--------------------------
 */


public class DLayoutLeftBig1RightSmall2 extends BasicModelView implements View.OnClickListener {

	private int bigWidth = 0;
	private int smallWidth = 0;
	private ImageView iv_left;
	private ImageView iv_right1;
	private ImageView iv_right2;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	private View centerDivideView;

	private View rightDivideView;
	private LinkedList<TemplateItem> mList = new LinkedList<>();

	public DLayoutLeftBig1RightSmall2(Context context) {
		super(context);
	}

	public DLayoutLeftBig1RightSmall2(Context context, IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		super(context, imageViewOnclicKCallBack);
	}

	/**
	 * refresh the data
	 * @param beans
	 */
	@Override
	public void refreshData(TemplateInfo beans) {
		if (beans != null) {
			// The column widths are read from the views as they stand now, which is 0 before the
			// first layout pass.
			smallWidth = rightLayout.getWidth();
			bigWidth = leftLayout.getWidth();
			// A positive marginH sets both sides, e.g. 10 gives left and right 10; zero or less
			// keeps the current values, and the margins are applied either way.
			if (beans.getMarginH() > 0)
				leftMargin = rightMargin = beans.getMarginH();
			if (beans.getMarginBottom() > 0)
				topMargin = bottomMargin = beans.getMarginBottom();

			LayoutUtils.setMargins(dlayout_root, leftMargin, topMargin, rightMargin, bottomMargin);
			// Any positive padding relays out both dividers, even when it equals the current
			// value; zero or a negative value leaves padding and dividers unchanged.
			if (beans.getInnerPadding() > 0) {
				dividePadding = beans.getInnerPadding();
				resetViewLayout(centerDivideView);
				resetViewLayout(rightDivideView);
			}

			// setting the floor bg
			FloorInfo floor = beans.getFloorInfo();
			// Without floor info the background is left as it is.
			if (floor != null)
				LayoutUtils.setBGColor(dlayout_root, floor.getBgColor(), this.getDefaultBG());

			mList.clear();
			ArrayList<TemplateItem> items = beans.getItemList();
			// Expects at least three items, read by fixed index; the size check only rules out a
			// null or empty list.
			if (items != null && items.size() > 0) {
				TemplateItem itemData = items.get(0);
				mList.add(itemData);
				loadingImageView(itemData, iv_left);

				itemData = items.get(1);
				mList.add(itemData);
				loadingImageView(itemData, iv_right1);

				itemData = items.get(2);
				mList.add(itemData);
				loadingImageView(itemData, iv_right2);
			}
		}
	}

	@Override
	public View getView() {
		return super.getView();
	}

	@Override
	protected void createView() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
		LinearLayout dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);
		// The left column is built with weight 2 and the right column with weight 1.
		leftLayout = getVLayoutByWeight(2);
		iv_left = getViewByWeight();
		leftLayout.addView(iv_left);
		rightLayout = getVLayoutByWeight(1);
		iv_right1 = getViewByWeight();
		iv_right2 = getViewByWeight();
		centerDivideView = this.getDivideView();
		rightDivideView = this.getDivideView(true, dividePadding);
		rightLayout.addView(iv_right1);
		rightLayout.addView(rightDivideView);
		rightLayout.addView(iv_right2);
		// deal the layout
		dlayout_root.addView(leftLayout);
		dlayout_root.addView(centerDivideView);
		dlayout_root.addView(rightLayout);
		iv_left.setTag(lastImgViewIndex++);
		iv_right1.setTag(lastImgViewIndex++);
		iv_right2.setTag(lastImgViewIndex++);
		// deal the click event
		iv_left.setOnClickListener(this);
		iv_right1.setOnClickListener(this);
		iv_right2.setOnClickListener(this);
		super.createView();
	}

	/**
	 * deal the click event
	 */
	@Override
	public void onClick(View v) {
		if (v == iv_left) {
			clickImageView(mList, 0);
		}
		if (v == iv_right1) {
			clickImageView(mList, 1);
		}
		if (v == iv_right2) {
			clickImageView(mList, 2);
		}
	}
}
