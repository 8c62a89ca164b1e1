/*
 * Shows four equally weighted images in one row, with dividers between them, and reports a tap on
 * any of them by position. createView builds and attaches the views once. refreshData updates
 * margins, divider spacing and the floor background, then binds items 0 to 3 from the TemplateInfo
 * list into the images and into mList. onClick uses mList to pick the tapped item.
 * onTemplateToScrapHeap clears the bitmaps so a recycled template holds no images.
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
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class DLayout4AverageByDivide extends BasicModelView implements
		OnClickListener,ITemplateControl {
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private View divideView1;
	private View divideView2;
	private View divideView3;
	/**
	 * Holds the items from the last refresh in the same order as imageView1 to imageView4, so
	 * position 3 is the item shown in imageView4.
	 */
	private LinkedList<TemplateItem> mList = new LinkedList<TemplateItem>();

	public DLayout4AverageByDivide(Context ctx) {
		super(ctx);
	}

	public DLayout4AverageByDivide(Context ctx,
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
		imageView1 = getViewByWeight();
		imageView2 = getViewByWeight();
		imageView3 = getViewByWeight();
		imageView4 = getViewByWeight();
		divideView1 = getDivideView();
		divideView2 = getDivideView();
		divideView3 = getDivideView();
		// Each tag is the counter's current value before it is incremented, giving four
		// consecutive numbers.
		imageView1.setTag(lastImgViewIndex++);
		imageView2.setTag(lastImgViewIndex++);
		imageView3.setTag(lastImgViewIndex++);
		imageView4.setTag(lastImgViewIndex++);
		// Three dividers are interleaved, one after each of the first three images, so none trails
		// the last image.
		dlayout_root.addView(imageView1);
		dlayout_root.addView(divideView1);
		dlayout_root.addView(imageView2);
		dlayout_root.addView(divideView2);
		dlayout_root.addView(imageView3);
		dlayout_root.addView(divideView3);
		dlayout_root.addView(imageView4);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void refreshData(TemplateInfo beans) {
		if(beans==null) return;
		adjustImgMargins(beans);
		// Padding is applied only when it is nonnegative and differs from the stored value. That
		// change triggers a relayout of all three dividers, while a repeat value costs nothing.
		if(beans.getInnerPadding()>=0&&dividePadding!=beans.getInnerPadding()){
			dividePadding = beans.getInnerPadding();
			resetViewLayout(divideView1);
			resetViewLayout(divideView2);
			resetViewLayout(divideView3);
		}
		setFloorBg(mRootView, beans.getFloorInfo());
		try {
			mList.clear();
			ArrayList<TemplateItem> list = beans.getItemList();
			// A non-empty list is assumed to hold at least four items. A shorter one makes
			// list.get throw at the first missing index, which the catch logs, leaving earlier
			// views updated.
			if(list!=null&&list.size()>0){
				TemplateItem iBean = list.get(0);
				loadingImageView(iBean, imageView1);
				mList.add(iBean);
				
				iBean = list.get(1);
				loadingImageView(iBean, imageView2);
				mList.add(iBean);
				
				iBean = list.get(2);
				loadingImageView(iBean, imageView3);
				mList.add(iBean);
				
				iBean = list.get(3);
				loadingImageView(iBean, imageView4);
				mList.add(iBean);
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
	}

	@Override
	public void onClick(View v) {
		// Each check compares view identity, so only the matching branch runs, and the index
		// passed is that view's position in mList.
		if (v == imageView1) {
			clickImageView(mList, 0);
		}
		if (v == imageView2) {
			clickImageView(mList, 1);
		}
		if (v == imageView3) {
			clickImageView(mList, 2);
		}
		if (v == imageView4) {
			clickImageView(mList, 3);
		}
	}

	@Override
	public void onTemplateToScrapHeap() {
		imageView1.setImageBitmap(null);
		imageView2.setImageBitmap(null);
		imageView3.setImageBitmap(null);
		imageView4.setImageBitmap(null);
	}
	
}
