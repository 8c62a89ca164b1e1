/*
 * Shows template items as a horizontally scrolling strip of icons with captions, sized from the
 * measured width of the container. refreshData waits for the next global layout, reads the
 * container width and calls resetLayout. resetLayout computes icon width and side padding, reuses
 * or rebuilds one ViewHolder per item, and refills the scroll view. Each icon carries its
 * TemplateItem as its tag, so onClick needs no index bookkeeping. A caption stays hidden until its
 * image has loaded.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class DLayoutChannel extends BasicModelView implements OnClickListener {
	/**
	 * Usable width in pixels. It starts as the screen width minus 50 in initMargins, then becomes
	 * the root's measured width minus its horizontal padding.
	 */
	public int containerWidth = 0;
	/**
	 * Number of items that share the visible width. Larger lists are sized as if there were this
	 * many, so the strip overflows and scrolls.
	 */
	private int MAXITEM = 5;
	private LinearLayout dlayout_root;
	private ArrayList<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
	private int imgPadding=0;
	private LinearLayout scrollViewLayout;
	private HorizontalScrollView scrollView;
	private double widthScale = 0.115;

	public DLayoutChannel(Context ctx) {
		super(ctx);
	}

	public DLayoutChannel(Context ctx,
			IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		super(ctx, imageViewOnclicKCallBack);
	}

	@Deprecated
	public void refreshData(int containerWidth, TemplateInfo beans) {
		if (containerWidth > 0) {
			// Zero or negative widths are ignored, and any value set here is replaced by the
			// measured width once the layout listener fires.
			this.containerWidth = containerWidth;
		}
		refreshData(beans);
	}

	@Override
	public void refreshData(final TemplateInfo beans) {
		// wait for the next layout pass so the container width is measured
		ViewTreeObserver vto = dlayout_root.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes resetLayout run once per refreshData call
				// rather than on every later layout pass.
				dlayout_root.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				containerWidth = dlayout_root.getMeasuredWidth()
						- (dlayout_root.getPaddingLeft() + dlayout_root
								.getPaddingRight());
				resetLayout(beans);
			}
		});
	}

	private void resetLayout(TemplateInfo beans) {
		if(beans==null) return;
		ArrayList<TemplateItem> beanList = beans.getItemList();
		// Measures again when no positive width is known yet.
		if (containerWidth < 1) {
			containerWidth = dlayout_root.getMeasuredWidth()
					- (dlayout_root.getPaddingLeft() + dlayout_root
							.getPaddingRight());
		}
		int size = beanList.size();
		int tmpWidth = 0;
		if (containerWidth > 0) {
			// Example: containerWidth 1000 gives tmpWidth 115. Four items give imgPadding (1000 -
			// 460) / 8 = 67, so each column is 67 * 2 + 115 = 249 wide.
			tmpWidth = (int)(containerWidth * widthScale);
			if (size > 0 && size <= MAXITEM) {
				imgPadding = (containerWidth-size*tmpWidth)/(size*2);
			} else {
				// Seven items use MAXITEM instead: padding is (1000 - 575) / 10 = 42 and columns
				// are 199 wide, 1393 in total, so the strip scrolls.
				tmpWidth = (int)(containerWidth * widthScale);
				imgPadding = (containerWidth-MAXITEM*tmpWidth)/(MAXITEM*2);
			}
		}
		int viewHoldersSize = viewHolders.size();
		// Holders are rebuilt only when the item count changes. With the same count, the old views
		// are reused and keep the sizes computed on the earlier pass.
		if(size!=viewHoldersSize){
			viewHolders.clear();
			for (int i = 0; i < size; i++) {
				ViewHolder holder = new ViewHolder();
				holder.imageView = getViewByWidth(tmpWidth);
				holder.childLayout = getVLayout4Child(imgPadding*2 + tmpWidth);
				holder.childLayout.addView(holder.imageView);
				holder.textView = getTextView("");
				holder.childLayout.addView(holder.textView);
				holder.imageView.setOnClickListener(this);
				viewHolders.add(holder);
			}
		}
		// The root, scroll view and inner row are emptied before refilling so no old children stay
		// attached. The scroll view and row are created once and reused.
		dlayout_root.removeAllViews();
		if(scrollView==null){
			scrollView = getScrollView();
		}else{
			scrollView.removeAllViews();
		}
		if(scrollViewLayout==null){
			scrollViewLayout=getHLayoutByWeight();
		}else{
			scrollViewLayout.removeAllViews();
		}
		for (int i = 0; i < size; i++) {
			try {
				final TemplateItem iImageBean = beanList.get(i);
				final ViewHolder viewHolder = viewHolders.get(i);
				viewHolder.textView.setText(iImageBean.getDescription());
				scrollViewLayout.addView(viewHolder.childLayout);
				if (i != size - 1) {
					scrollViewLayout.addView(getDivideView());
				}
				// Storing the item as the tag lets onClick recover it directly from the view.
				viewHolder.imageView.setTag(iImageBean);
				// Caption visibility waits for this callback, so an item whose image never loads
				// shows no text.
				loadingImageView(iImageBean, viewHolder.imageView, 0,new BasicModelView.ImageLoadedCallBack() {
					@Override
					public void imgLoadCallBack() {
						viewHolder.textView.setVisibility(View.VISIBLE);
					}
				});
			} catch (Exception e) {
				YTLog.e(e);
				// Stops at the first failing item, so later items are not added to the row.
				break;
			}
		}
		scrollView.addView(scrollViewLayout);
		dlayout_root.addView(scrollView);
	}
	
	@Override
	public View getView() {
		return super.getView();
	}

	@Override
	protected void createView() {
		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.dynamiclayout_root, null, false);
		dlayout_root = (LinearLayout) mRootView
				.findViewById(R.id.dlayout_root);
		super.createView();
	}

	@Override
	protected void initMargins() {
		super.initMargins();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Seeds a positive width from the screen before any layout has been measured.
		containerWidth = dm.widthPixels - 50;
		this.dividePadding = 0;
	}
	
	protected HorizontalScrollView getScrollView() {
		HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins of 8 dp on top and 5 dp below, converted to pixels for the current density.
		int itemMarginTop = DPUtil.dip2px(mContext, 8.0f);
		int itemMarginDown = DPUtil.dip2px(mContext, 5.0f);
		params.setMargins(0, itemMarginTop, 0, itemMarginDown);
		scrollView.setLayoutParams(params);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		return scrollView;
	}
	
	/**
	 * Width is fixed to the given pixel count while height wraps. FIT_CENTER scales the image to
	 * fit inside that box, centred.
	 */
	protected ImageView getViewByWidth(int sides) {
		ImageView tmp = new ImageView(mContext);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				sides, LinearLayout.LayoutParams.WRAP_CONTENT);
		tmp.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tmp.setLayoutParams(imgParams);
		return tmp;
	}
	
	protected LinearLayout getHLayoutByWeight() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.TOP);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}
	
	/**
	 * Column width includes padding on both sides of the icon, and children are centred
	 * horizontally within it.
	 */
	protected LinearLayout getVLayout4Child(int width) {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(mContext.getResources().getColor(
				R.color.transparent));
		return layout;
	}
	
	/**
	 * Applies the same column styling as getVLayout4Child to an existing layout, replacing its
	 * layout params.
	 */
	protected LinearLayout setVLayoutWidth(LinearLayout layout, int width) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(mContext.getResources().getColor(
				R.color.transparent));
		return layout;
	}
	
	private TextView getTextView(String showText) {
		TextView text = new TextView(mContext);
		// Null or empty text becomes an empty string.
		text.setText(TextUtils.isEmpty(showText) ? "" : showText);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
		text.setTextColor(mContext.getResources().getColor(R.color.color_555555));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DPUtil.dip2px(mContext, 4.0f), 0,
				DPUtil.dip2px(mContext, 5.0f));
		text.setLayoutParams(params);
		// Starts as GONE; the image-loaded callback in resetLayout makes it visible.
		text.setVisibility(View.GONE);
		return text;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		// Views without a TemplateItem tag are ignored.
		if (obj instanceof TemplateItem) {
			TemplateItem bean = (TemplateItem) obj;
			clickImageView(bean);
		}
	}

	/**
	 * Groups one item's column, caption and icon so they can be reused across resetLayout calls.
	 */
	public class ViewHolder{
		LinearLayout childLayout;
		TextView textView;
		ImageView imageView;
	}

}
