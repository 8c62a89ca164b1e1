/*
 * A two-cell guess row with left and right containers and a spacer. initView puts a coupon view
 * and a new-item view into each container, both hidden. bind then picks one of the two views per
 * model by its type, binds it and hides the other. setPos must be called before bind, because the
 * left cell reports pos and the right cell pos + 1.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtemex.R;
import com.evtemex.model.GuessModel;
import com.evtemex.view.guess.GuessCouponView;
import com.evtemex.view.guess.GuessNewItemView;

public class MallGuessView extends SimpleView {
	private ViewGroup left, right;
	private View blank;
	private GuessCouponView leftCouponView;
	private GuessCouponView rightCouponView;

	private GuessNewItemView leftItemView;
	private GuessNewItemView rightItemView;
	/**
	 * Index of the left cell; read during bind, so it must be set first.
	 */
	private int pos;

	public void setPos(int position){
		pos =position;
	}

	public MallGuessView(Context context) {
		super(context, R.layout.layout_guess_view);
	}

	@Override
	public void initView(View root) {
		// One LayoutParams instance is shared by all four addView calls.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		left = (ViewGroup) findViewById(R.id.left);
		right = (ViewGroup) findViewById(R.id.right);
		blank = findViewById(R.id.blank);

		leftCouponView = new GuessCouponView(getContext());
		leftItemView = new GuessNewItemView(getContext());
		left.addView(leftCouponView, params);
		left.addView(leftItemView, params);
		// Both children start hidden until bind chooses one for a model.
		leftCouponView.setVisibility(GONE);
		leftItemView.setVisibility(GONE);

		rightCouponView = new GuessCouponView(getContext());
		rightItemView = new GuessNewItemView(getContext());
		right.addView(rightCouponView, params);
		right.addView(rightItemView, params);
		rightCouponView.setVisibility(GONE);
		rightItemView.setVisibility(GONE);
	}

	public void bind(final GuessModel leftModel, final GuessModel rightModel, long poiId, String mallid, String sid) {
		if(leftModel != null){
			left.setVisibility(VISIBLE);
			// Types 0, 1, 2, 5 and 9 use the coupon view and type 8 uses the item view. Any other
			// type makes the container visible but leaves both children as they were, so a reused
			// row can keep showing its previous cell.
			switch (leftModel.type) {
			case 0:
			case 1:
			case 2:
			case 5:
			case 9:
				leftCouponView.setPos(pos);
				leftCouponView.bind(poiId, mallid, sid, leftModel);
				leftCouponView.setVisibility(VISIBLE);
				leftItemView.setVisibility(View.GONE);
				break;
			case 8:// 新 款式
				leftItemView.setPos(pos);
				leftItemView.bind(poiId, mallid, sid, leftModel);
				leftItemView.setVisibility(VISIBLE);
				leftCouponView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}else{
			// INVISIBLE keeps the empty cell's space, so the other cell keeps its position.
			left.setVisibility(INVISIBLE);
		}
		

		if (rightModel != null) {
			right.setVisibility(VISIBLE);
			switch (rightModel.type) {
			case 0:
			case 1:
			case 2:
			case 5:
			case 9:
				// The right cell's index is one past the left, e.g. pos 4 gives 5.
				rightCouponView.setPos(pos+1);
				rightCouponView.bind(poiId, mallid, sid, rightModel);
				rightCouponView.setVisibility(VISIBLE);
				rightItemView.setVisibility(View.GONE);
				break;
			case 8:
				rightItemView.setPos(pos + 1);
				rightItemView.bind(poiId, mallid, sid, rightModel);
				rightItemView.setVisibility(VISIBLE);
				rightCouponView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * GONE removes the spacer's space rather than just hiding it.
	 */
	public void setBlank(boolean b) {
		if (b) {
			blank.setVisibility(View.VISIBLE);
		} else {
			blank.setVisibility(View.GONE);
		}
	}
}
