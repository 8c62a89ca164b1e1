/*
 * Hosts a grid of products from the same brand and switches among a loading spinner, the grid and
 * a hidden empty view. onCreateView binds every view field, so the other methods must run only
 * after it. showLoadingView and closeLoadingView toggle the spinner. inflateContentViews builds a
 * new adapter from the fetched list. getFooterHeadReached reports to the caller whether the grid
 * is scrolled to its top.
 */
package com.evtemex.product;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.product.bean.BrandResponse;
import com.evtemex.tools.ui.listview.CXAnimationUtils;

import java.util.ArrayList;

public class SameBrandRecommendationFragment extends Fragment {
	private LinearLayout mLLEmpty = null;

	private GridView mGVSameBrandRecommendation = null;

	private SameBrandRecommendationAdapter mSameBrandRecommendationAdapter = null;

	private boolean isLoadedSameBrandRecommendation = false;

	private AnimationDrawable loadingAnimation;
	private RelativeLayout loadingLl;
	protected ImageView mProgressBar;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root layout params are ignored, which is
		// why the lint warning is suppressed.
		View mViewsameBrandRecommendation = inflater.inflate(R.layout.same_brand_recommendation_layout, null);
		mGVSameBrandRecommendation = (GridView) mViewsameBrandRecommendation
				.findViewById(R.id.same_brand_recommendation_lv);
		mLLEmpty = (LinearLayout) mViewsameBrandRecommendation.findViewById(R.id.empty_ll);
		mProgressBar = (ImageView) mViewsameBrandRecommendation.findViewById(R.id.xlistview_header_progressbar);
		// The progress image's drawable must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) mProgressBar.getDrawable();
		loadingLl = (RelativeLayout) mViewsameBrandRecommendation.findViewById(R.id.loadingView);
		return mViewsameBrandRecommendation;
	}

	public void showLoadingView() {
		if (this.mGVSameBrandRecommendation != null) {
			this.mGVSameBrandRecommendation.setVisibility(View.GONE);
		}
		// Unlike the grid, the empty view and loading layout are not null-checked, so calling this
		// before onCreateView throws.
		this.mLLEmpty.setVisibility(View.GONE);
		loadingLl.setVisibility(View.VISIBLE);
		CXAnimationUtils.animationOnOff(mProgressBar, loadingAnimation, true);
	}

	public void closeLoadingView() {
		if (this.mGVSameBrandRecommendation != null) {
			this.mGVSameBrandRecommendation.setVisibility(View.VISIBLE);
		}
		loadingLl.setVisibility(View.GONE);
		CXAnimationUtils.animationOnOff(mProgressBar, loadingAnimation, false);
	}

	/**
	 * On a null or empty list, both the grid and the empty view end up hidden, and the loaded flag
	 * and the previous adapter are left unchanged.
	 */
	public void inflateContentViews(ArrayList<BrandResponse.BrandProductDetail> listItems, BaseActivity context, String pageId) {
		loadingLl.setVisibility(View.GONE);
		if (listItems != null && listItems.size() > 0) {
			isLoadedSameBrandRecommendation = true;
			// A fresh adapter is created on every non-empty call rather than updating the existing
			// one.
			mSameBrandRecommendationAdapter = new SameBrandRecommendationAdapter(context, listItems, pageId);
			mGVSameBrandRecommendation.setAdapter(mSameBrandRecommendationAdapter);
			mGVSameBrandRecommendation.setVisibility(View.VISIBLE);
			mLLEmpty.setVisibility(View.GONE);
		} else {
			this.mGVSameBrandRecommendation.setVisibility(View.GONE);
			this.mLLEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true when the grid is at its very top or has nothing to show. For example, first
	 * visible position 0 with the first child's top at 0 gives true. Position 0 with top -12 falls
	 * through, and then gives false if the adapter has items.
	 */
	public boolean getFooterHeadReached() {
		if (mGVSameBrandRecommendation.getFirstVisiblePosition() == 0) {
			View firstVisibleItemView = mGVSameBrandRecommendation.getChildAt(0);
			if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
				return true;
			}
		}
		// Covers the case where no data has been inflated yet, so an unloaded grid counts as
		// reached.
		if (mSameBrandRecommendationAdapter == null || mSameBrandRecommendationAdapter.getCount() == 0) {
			return true;
		} else {
			return false;
		}
	}
}
