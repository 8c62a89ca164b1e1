/*
 * Builds a floor with two images stacked in the left column and one image in the right column,
 * which is built with the larger weight. createView builds the tree once. refreshData sets
 * margins, divider padding, background colour and images, and fills mList in the order left-top,
 * left-bottom, right, which onClick maps back to indices 0, 1 and 2. Margins and padding are only
 * replaced by positive values from the template.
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
 * | |( 1:1 )|
 * | |-------| (2:1)|
 * |( 1:1 )| |
 * &--------------------------
 */
public class DLayoutLeftSmall2RightBig1 extends BasicModelView implements View.OnClickListener {

	private int bigWidth = 0;
	private int smallWidth = 0;
	private ImageView iv_left1;
	private ImageView iv_left2;
	private ImageView iv_right;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private View leftDivideView;
	private View centerDivideView;
	/**
	 * Items of the current refresh, cleared and refilled each time, so a click passes the index of
	 * the item now on screen.
	 */
	private LinkedList<TemplateItem> mList = new LinkedList<>();

	public DLayoutLeftSmall2RightBig1(Context context) {
		super(context);
	}

	public DLayoutLeftSmall2RightBig1(Context context, IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		super(context, imageViewOnclicKCallBack);
	}

	@Override
	public void refreshData(TemplateInfo beans) {
		if (beans != null) {
			// getWidth reports 0 until the layout has been measured and laid out.
			bigWidth = rightLayout.getWidth();
			smallWidth = leftLayout.getWidth();
			// Zero or negative margins keep the previous values; e.g. marginBottom 6 sets top and
			// bottom to 6, and then all four are reapplied.
			if (beans.getMarginH() > 0)
				leftMargin = rightMargin = beans.getMarginH();
			if (beans.getMarginBottom() > 0)
				topMargin = bottomMargin = beans.getMarginBottom();
			LayoutUtils.setMargins(dlayout_root, leftMargin, topMargin, rightMargin, bottomMargin);
			// Padding above zero is stored, and both dividers are relaid out on every refresh that
			// sends it, whether or not it changed.
			if (beans.getInnerPadding() > 0) {
				dividePadding = beans.getInnerPadding();
				resetViewLayout(centerDivideView);
				resetViewLayout(leftDivideView);
			}
			// setting the floor bg
			FloorInfo floor = beans.getFloorInfo();
			if (floor != null)
				LayoutUtils.setBGColor(dlayout_root, floor.getBgColor(), this.getDefaultBG());
			mList.clear();
			ArrayList<TemplateItem> items = beans.getItemList();
			// The three slots are filled by fixed index, so the list must hold at least three
			// items.
			if (items != null && items.size() > 0) {
				TemplateItem itemData = items.get(0);
				mList.add(itemData);
				loadingImageView(itemData, iv_left1);

				itemData = items.get(1);
				mList.add(itemData);
				loadingImageView(itemData, iv_left2);

				itemData = items.get(2);
				mList.add(itemData);
				loadingImageView(itemData, iv_right);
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
		leftLayout = getVLayoutByWeight(1);
		iv_left1 = getViewByWeight();
		iv_left2 = getViewByWeight();
		centerDivideView = this.getDivideView();
		leftDivideView = this.getDivideView(true, dividePadding);
		leftLayout.addView(iv_left1);
		leftLayout.addView(leftDivideView);
		leftLayout.addView(iv_left2);
		// The right column gets weight 2, against weight 1 for the left.
		rightLayout = getVLayoutByWeight(2);
		iv_right = getViewByWeight();
		rightLayout.addView(iv_right);
		// deal the layout
		dlayout_root.addView(leftLayout);
		dlayout_root.addView(centerDivideView);
		dlayout_root.addView(rightLayout);
		// deal the click event
		iv_right.setTag(lastImgViewIndex++);
		iv_left1.setTag(lastImgViewIndex++);
		iv_left2.setTag(lastImgViewIndex++);
		iv_right.setOnClickListener(this);
		iv_left1.setOnClickListener(this);
		iv_left2.setOnClickListener(this);
		super.createView();
	}

	/**
	 * deal the click event
	 */
	@Override
	public void onClick(View v) {
		if (v == iv_left1) {
			clickImageView(mList, 0);
		}
		if (v == iv_left2) {
			clickImageView(mList, 1);
		}
		if (v == iv_right) {
			clickImageView(mList, 2);
		}
	}
}
