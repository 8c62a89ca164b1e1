/*
 * Builds a floor of three tappable images, one filling the left column and two stacked in the
 * right column, and binds them to a template's item list. createView builds the view tree once
 * from the inflated root. refreshData then applies divider padding, the floor background and the
 * images, filling mList in the order left, top-right, bottom-right that onClick uses as indices.
 * onTemplateToScrapHeap drops the bitmaps when the floor is recycled, and a later refreshData
 * loads them again.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class DLayoutLeft1Right2 extends BasicModelView implements View.OnClickListener,
		ITemplateControl {

	private ImageView iv_left;
	private ImageView iv_right1;
	private ImageView iv_right2;
	private LinearLayout rightLayout;
	private LinearLayout leftLayout;
	private View rightDivideView;
	private View centerDivideView;
	/**
	 * Items of the current floor, indexed 0 to 2 in the order refreshData loads them; onClick
	 * passes that index to clickImageView, so the two orders must match.
	 */
	private LinkedList<TemplateItem> mList = new LinkedList<>();

	public DLayoutLeft1Right2(Context context) {
		super(context);
	}

	public DLayoutLeft1Right2(Context context, IImageViewOnclicKCallBack imagecallback) {
		super(context, imagecallback);
	}

	/**
	 * init the marginTopBottomLeftRight and innertPadding value
	 * 
	 */
	@Override
	protected void initMargins() {
		// The base values are set first and then overridden, so this floor starts with no outer
		// margins and no gap between images.
		super.initMargins();
		topMargin = 0;
		bottomMargin = 0;
		leftMargin = 0;
		rightMargin = 0;
		dividePadding = 0;
		isAdjustDlayout = false;
	}

	/**
	 * create view
	 */
	@Override
	protected void createView() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
		dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);
		leftLayout = getVLayoutByWeight(1);
		iv_left = getViewByWeight();
		iv_left.setImageResource(R.drawable.custom_bitmap_320_000000);		
		leftLayout.addView(iv_left);
		rightLayout = getVLayoutByWeight(1);
		iv_right1 = getViewByWeight();
		iv_right2 = getViewByWeight();
		centerDivideView = this.getDivideView();
		// This divider separates the two right-hand images, while centerDivideView separates the
		// columns.
		rightDivideView = this.getDivideView(true, dividePadding);
		iv_left.setTag(lastImgViewIndex++);
		iv_right1.setTag(lastImgViewIndex++);
		iv_right2.setTag(lastImgViewIndex++);
		rightLayout.addView(iv_right1);
		rightLayout.addView(rightDivideView);
		rightLayout.addView(iv_right2);
		iv_left.setOnClickListener(this);
		iv_right1.setOnClickListener(this);
		iv_right2.setOnClickListener(this);
		// deal the layout
		dlayout_root.addView(leftLayout);
		dlayout_root.addView(centerDivideView);
		dlayout_root.addView(rightLayout);
		super.createView();
	}

	/**
	 * refresh the data
	 * @param beans
	 */
	@Override
	public void refreshData(TemplateInfo beans) {
		if (beans != null) {

			adjustImgMargins(beans);
			boolean bTypeChanged = false;
			// A negative padding is ignored and an equal one changes nothing; only a new value at
			// or above zero relays out the two dividers, e.g. 0 then 8 resets both, while 8 then 8
			// does not.
			if (beans.getInnerPadding() >= 0 && dividePadding != beans.getInnerPadding()) {
				dividePadding = beans.getInnerPadding();
				bTypeChanged = true;
			}

			if (bTypeChanged) {
				resetViewLayout(centerDivideView);
				resetViewLayout(rightDivideView);
			}

			this.setFloorBg(mRootView, beans.getFloorInfo());

			try {
				mList.clear();
				ArrayList<TemplateItem> items = beans.getItemList();
				// Three items are read by fixed index; with one or two items the missing get
				// throws, the catch logs it, and the images loaded before it stay.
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
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}

	/**
	 * deal click event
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

	/**
	 * to recycle
	 */
	@Override
	public void onTemplateToScrapHeap() {
		iv_left.setImageBitmap(null);
		iv_right1.setImageBitmap(null);
		iv_right2.setImageBitmap(null);
	}

}
