/*
 * Lays out a fixed count of equally weighted images (BUILD_NUM) in a row, with a divider between
 * each pair, binds TemplateInfo items to them and reports taps by position. The views live in
 * imageList and divideList rather than separate fields, so building, refreshing, click handling
 * and recycling all work by index. refreshData clears mList, applies margins, divider padding and
 * the floor background, then fills the views in order.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class DLayout5AverageByDivide extends BasicModelView implements
		OnClickListener, ITemplateControl {
	private ArrayList<ImageView> imageList;
	private ArrayList<View> divideList;
	private LinkedList<TemplateItem> mList = new LinkedList<TemplateItem>();
	protected static final int BUILD_NUM = 5;

	public DLayout5AverageByDivide(Context ctx) {
		super(ctx);
	}

	public DLayout5AverageByDivide(Context ctx,
			IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		super(ctx, imageViewOnclicKCallBack);
	}

	@Override
	protected void initMargins() {
		super.initMargins();
		this.topMargin = 0;
		this.bottomMargin = 0;
		this.leftMargin = 0;
		this.rightMargin = 0;
		this.dividePadding = 0;
		this.isAdjustDlayout = false;
	}

	@Override
	protected void createView() {
		super.createView();
		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.dynamiclayout_root, null, false);
		dlayout_root = (LinearLayout) mRootView
				.findViewById(R.id.dlayout_root);
		buildAndAttachView();
	}

	@Override
	public void refreshData(TemplateInfo beans) {
		if (beans == null)
			return;
		adjustImgMargins(beans);
		refreshDivideViewPadding(beans.getInnerPadding());
		setFloorBg(mRootView, beans.getFloorInfo());
		try {
			mList.clear();
			refreshImageView(beans.getItemList());
		} catch (Exception e) {
			YTLog.e(e);
		}
	}

	private void refreshImageView(ArrayList<TemplateItem> list) {
		// A null or empty list returns here, leaving old images shown even though the caller has
		// already cleared mList.
		if (!CListUtil.isNotEmpty(list)) {
			return;
		}
		TemplateItem iBean;
		ImageView iv;
		for (int i = 0; i < BUILD_NUM; i++) {
			iv = getInnerImageView(i);
			// Indexes past the end of the list give null, so a three-item list fills only the
			// first three views. Null items and missing views are skipped and not added to mList.
			iBean = i < list.size() ? list.get(i) : null;
			if (iBean == null || iv == null)
				continue;
			mList.add(iBean);
			loadingImg(iBean, iv);
		}
	}

	private ImageView getInnerImageView(int index) {
		// Returns null for an index outside the built views instead of throwing.
		return CListUtil.isNotEmpty(imageList) && index < imageList.size()
				? imageList.get(index)
				: null;
	}

	private void buildAndAttachView() {
		// Clearing the root and restarting the tag counter at 0 keep the tags 0 to 4 equal to
		// positions in imageList, even if this runs again.
		dlayout_root.removeAllViews();
		lastImgViewIndex = 0;
		imageList = new ArrayList<ImageView>();
		divideList = new ArrayList<View>();
		for (int i = 0; i < BUILD_NUM; i++) {
			imageList.add(buildImageView());
			dlayout_root.addView(imageList.get(imageList.size() - 1));
			// Only BUILD_NUM - 1 dividers are made (four for five images), so none follows the
			// last image.
			if (i < BUILD_NUM - 1) {
				divideList.add(getDivideView());
				dlayout_root.addView(divideList.get(divideList.size() - 1));
			}
		}
	}

	private ImageView buildImageView() {
		ImageView iv = getViewByWeight();
		iv.setOnClickListener(this);
		iv.setTag(lastImgViewIndex++);
		return iv;
	}

	private void refreshDivideViewPadding(int dividePadding) {
		// The parameter shadows the field. A nonnegative value that differs from the stored one is
		// saved, and every divider is re-laid out with it.
		if (dividePadding >= 0 && this.dividePadding != dividePadding) {
			this.dividePadding = dividePadding;
			if (CListUtil.isNotEmpty(divideList)) {
				int divideSize = divideList.size();
				for (int i = 0; i < divideSize; i++) {
					resetViewLayout(divideList.get(i));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (CListUtil.isNotEmpty(imageList)) {
			// indexOf returns the tapped view's position, or -1 for a view not in the list, which
			// is ignored.
			int index = imageList.indexOf(v);
			if (index != -1) {
				clickImageView(mList, index);
			}
		}
	}

	@Override
	public void onTemplateToScrapHeap() {
		if (CListUtil.isNotEmpty(imageList)) {
			int size = imageList.size();
			for (int i = 0; i < size; i++) {
				ImageView iv = getInnerImageView(i);
				if (iv != null) {
					iv.setImageBitmap(null);
				}
			}
		}
	}

}
