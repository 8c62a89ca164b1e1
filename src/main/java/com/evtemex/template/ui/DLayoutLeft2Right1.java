/*
 * Builds a floor of three tappable images, two stacked in the left column and one filling the
 * right column, from a template's item list. createView builds the tree once. refreshData applies
 * divider padding, the floor background and the images, and refills mList; its order of left-top,
 * left-bottom, right gives the index that onClick passes to clickImageView. onTemplateToScrapHeap
 * clears the three bitmaps, so the recycled floor holds no images until the next refresh.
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

/**
 * -------------------------
 * |( 1:1 )|( 1:1 )|
 * |--------| 1:1 |
 * |-------------------------
 */
public class DLayoutLeft2Right1 extends BasicModelView implements View.OnClickListener,
		ITemplateControl {

	private ImageView iv_left1;
	private ImageView iv_left2;
	private ImageView iv_right;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private View leftDivideView;
	private View centerDivideView;
	/**
	 * Current items in slot order 0 to 2; cleared and refilled on each refresh, so a click refers
	 * to the latest data.
	 */
	private LinkedList<TemplateItem> mList = new LinkedList<>();

	public DLayoutLeft2Right1(Context context) {
		super(context);
	}

	public DLayoutLeft2Right1(Context context, IImageViewOnclicKCallBack imagecallback) {
		super(context, imagecallback);
	}

	/**
	 * init the marginTopBottomLeftRight and innertPadding value
	 * 
	 */
	@Override
	protected void initMargins() {
		// Runs the base defaults first, so the zero margins, zero divider padding and disabled
		// isAdjustDlayout below take precedence.
		super.initMargins();
		topMargin = 0;
		bottomMargin = 0;
		leftMargin = 0;
		rightMargin = 0;
		dividePadding = 0;
		isAdjustDlayout = false;
	}

	@Override
	protected void createView() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
		dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);
		leftLayout = getVLayoutByWeight(1);
		iv_left1 = getViewByWeight();
		iv_left2 = getViewByWeight();
		centerDivideView = this.getDivideView();
		// This divider sits between the two left images; centerDivideView sits between the
		// columns, as the addView order below shows.
		leftDivideView = this.getDivideView(true, dividePadding);
		leftLayout.addView(iv_left1);
		leftLayout.addView(leftDivideView);
		leftLayout.addView(iv_left2);
		rightLayout = getVLayoutByWeight(1);
		iv_right = getViewByWeight();
		iv_right.setImageResource(R.drawable.custom_bitmap_320_000000);
		rightLayout.addView(iv_right);
		// deal the layout
		dlayout_root.addView(leftLayout);
		dlayout_root.addView(centerDivideView);
		dlayout_root.addView(rightLayout);
		// deal the click event
		iv_left1.setOnClickListener(this);
		iv_left2.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		// Each tag is the next value of the shared lastImgViewIndex counter, taken in the order of
		// these three calls.
		iv_right.setTag(lastImgViewIndex++);
		iv_left1.setTag(lastImgViewIndex++);
		iv_left2.setTag(lastImgViewIndex++);
		super.createView();
	}

	/**
	 * refresh the data
	 */
	@Override
	public void refreshData(TemplateInfo beans) {
		if (beans != null) {
			adjustImgMargins(beans);
			boolean bTypeChanged = false;
			// Only a non-negative padding that differs from the current one is adopted, and only
			// then are both dividers relaid out; for example 4 after 0 resets them, while -1 or a
			// repeated 4 leaves them.
			if (beans.getInnerPadding() >= 0 && dividePadding != beans.getInnerPadding()) {
				dividePadding = beans.getInnerPadding();
				bTypeChanged = true;
			}

			if (bTypeChanged) {
				resetViewLayout(centerDivideView);
				resetViewLayout(leftDivideView);
			}

			this.setFloorBg(mRootView, beans.getFloorInfo());

			try {
				mList.clear();
				ArrayList<TemplateItem> items = beans.getItemList();
				// Items are taken by fixed index 0, 1 and 2; with fewer than three, a get throws
				// and the catch logs it, leaving the images already loaded in place.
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
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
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

	/**
	 * to recycle
	 */
	@Override
	public void onTemplateToScrapHeap() {
		iv_left1.setImageBitmap(null);
		iv_left2.setImageBitmap(null);
		iv_right.setImageBitmap(null);
	}

}
