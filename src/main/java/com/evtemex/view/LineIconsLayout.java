/*
 * Lays out a single row of icon views produced by a LineIconsAdapter, fitting as many as
 * layoutWidth allows and adding a trailing "more" image when the data does not fit. setLayoutWidth
 * and setAdapter must both run before the adapter reports a change, because the callback
 * registered in setAdapter reads layoutWidth and mViewList. On each change the callback works out
 * how many icons to load and asks the adapter for each view. It appends new positions through
 * drawIconView and addIconView, trims surplus views with deleIconView, and then shows or hides the
 * more icon. mViewList mirrors the icon children in order, and their ids chain them from left to
 * right.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtemex.R;
import com.evtemex.adapter.LineIconsAdapter;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

public class LineIconsLayout extends RelativeLayout{
	private static final String TAG = "LineIconsLayout";
	private LineIconsAdapter mLineIconsAdap;
	/**
	 * Icon views in display order, where index i holds the view for adapter position i; the more
	 * icon is not included.
	 */
	private ArrayList<View> mViewList;
	
	private int mItemWidth;
	private int layoutWidth;
	Context mContext;
	
	private boolean mHasMore = false;
	private OnMoreClickListener mMoreClickListener = null;
	ImageView mMoreView;
	/**
	 * Number of icons shown after the last data change; views at or above this index are removed.
	 */
	private int mLoadCount;
	public boolean hasMore() {
		return mHasMore;
	}
	
	public LineIconsLayout(Context context) {
		super(context);
		mContext = context;
	}
	
	public LineIconsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public LineIconsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public void setOnMoreClickListener(OnMoreClickListener listener) {
		mMoreClickListener = listener;
	}
	
	public void setAdapter(LineIconsAdapter adap) {
		mLineIconsAdap = adap;
		// Starts a fresh view list, so views from a previously set adapter are no longer tracked.
		mViewList = new ArrayList<>();
		mLineIconsAdap.setOnDataChangeListener(new LineIconsAdapter.OnDataChangeListener() {
			
			@Override
			public void onDataChanged() {
				LogUtil.logInfo(TAG, "Enter onDataChanged");
				int dataSize = mLineIconsAdap.getCount();
				int viewSize = mViewList.size();
				
				LogUtil.logInfo(TAG, "The dataSize: " + dataSize);
				LogUtil.logInfo(TAG, "The viewSize: " + viewSize);
				
				mItemWidth = mLineIconsAdap.measureItemWidth();
				// Example: a layoutWidth of 1000 and an item width of 120 give 8 slots. Ten items
				// load 7 icons and leave the eighth slot for the more icon, while 5 items load all
				// 5 with no more icon.
				int itemCount = layoutWidth / mItemWidth;
				
				boolean hasMore;
				if (dataSize > itemCount) {
					mLoadCount = itemCount - 1;
					hasMore = true;
				} else {
					mLoadCount = dataSize;
					hasMore = false;
				}
				
				LogUtil.logInfo(TAG, "The item width is " + mItemWidth);
				LogUtil.logInfo(TAG, "The item count is " + itemCount);
				LogUtil.logInfo(TAG, "The load count is " + mLoadCount);
				
				for(int i=0; i<mLoadCount; i++) {
					View retView = null;
					// Existing views are passed back to the adapter for reuse; positions beyond
					// the list get null.
					if (i < viewSize) {
						retView = mViewList.get(i);
					}
					
					View view = mLineIconsAdap.getView(retView, i);
					drawIconView(view, i);
				}
				
				deleIconView();
				handleMoreIcon(hasMore);
				
				// True exactly when some data items were left out of the row.
				mHasMore = (mLoadCount >= dataSize ? false : true);
			}
		});
	}

	private void handleMoreIcon(boolean addMore) {
		if(addMore) {
			if(mMoreView == null) {
				mMoreView = new ImageView(mContext);
				mMoreView.setImageResource(R.drawable.ic_like_more);
				mMoreView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mMoreClickListener != null) {
							mMoreClickListener.onMoreClick(v);
						}
					}
				});
				int w = UIUtils.dip2px(mContext, 40.0F);
				android.widget.RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(w, w);
				// The more icon is created once and placed right of whichever icon is last at that
				// moment; later calls only toggle its visibility.
				layoutParam.addRule(RelativeLayout.RIGHT_OF, mViewList.get(mViewList.size() - 1).getId());
				layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
				addView(mMoreView, layoutParam);
			}
			mMoreView.setVisibility(View.VISIBLE);
		} else if(mMoreView != null) {
			mMoreView.setVisibility(View.GONE);
		}
	}

	private void deleIconView() {
		int viewSize = mViewList.size();
		
		if (mLoadCount < viewSize) {
			
			for(int i=mLoadCount; i<viewSize; i++) {
				View view = mViewList.get(i);
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					LogUtil.logInfo(TAG, "Remove view from tags layout, position: " + i);
					parent.removeView(view);
				}
			}
			
			// Trims from the end so the earlier indices stay valid during removal.
			for(int i=viewSize-1; i>=mLoadCount; i--) {
				LogUtil.logInfo(TAG, "Remove view from view list, position: " + i);
				mViewList.remove(i);
			}
			
		}
		
	}

	private void drawIconView(View view, int position) {
		// Only positions past the end of the list are added; a view for an existing position is
		// taken to be already in the layout.
		if(position >= mViewList.size()){
			LogUtil.logInfo(TAG, "Add view to view list, position: " + position);
			mViewList.add(position, view);
			addIconView(view, position);
		}
			
	}

	private void addIconView(View view,int position) {
		android.widget.RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Ids are the position plus 100: position 3 gets id 103, and the view at position 4 is
		// placed right of, and top-aligned with, id 103.
		view.setId(position + 100);
		
		// The first icon gets no rule, so it sits at the layout's top-left.
		if(position == 0) {
			LogUtil.logInfo(TAG, "Add first view");
		} else {
			int lastId = mViewList.get(position - 1).getId();
			LogUtil.logInfo(TAG, "The last id is " + lastId);
			layoutParam.addRule(RelativeLayout.RIGHT_OF, lastId);
			layoutParam.addRule(RelativeLayout.ALIGN_TOP, lastId);
		}
		addView(view, layoutParam);
	}
	
	public void setLayoutWidth(int layoutWidth) {
		this.layoutWidth = layoutWidth;
	}
	
    public interface OnMoreClickListener{
    	void onMoreClick(View moreView);
    }
	
}
