/*
 * A two-cell row of GuessNewItemView with an optional top header. bind shows or hides the header,
 * then binds each non-null model to its cell. The left cell gets index pos and the right cell pos
 * + 1, so setPos must come before bind.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;

import com.evtemex.R;
import com.evtemex.model.GuessModel;
import com.evtemex.view.guess.GuessNewItemView;

public class MallNewGuessView extends SimpleView {

	private GuessNewItemView leftItemView;
	private GuessNewItemView rightItemView;
	/**
	 * Left cell's index, read by bind.
	 */
	private int pos;
	private View top;

	public void setPos(int position){
		pos = position;
	}

	public MallNewGuessView(Context context) {
		super(context, R.layout.layout_new_guess_view);
	}

	@Override
	public void initView(View root) {
		top = findViewById(R.id.top);
		leftItemView = (GuessNewItemView) findViewById(R.id.left);
		rightItemView = (GuessNewItemView) findViewById(R.id.right);
	}

	public void bind(boolean showTop, final GuessModel leftModel, final GuessModel rightModel, long poiId, String mallid, String sid) {
		if(showTop){
			top.setVisibility(VISIBLE);
		}else{
			top.setVisibility(GONE);
		}
		
		if(leftModel != null){
			leftItemView.setVisibility(VISIBLE);
			leftItemView.setPos(pos);
			leftItemView.bind(poiId, mallid, sid, leftModel);
		}else{
			// INVISIBLE keeps the empty cell's space so the other cell stays in place.
			leftItemView.setVisibility(INVISIBLE);
		}
		

		if (rightModel != null) {
			rightItemView.setVisibility(VISIBLE);
			rightItemView.setPos(pos + 1);
			rightItemView.bind(poiId, mallid, sid, rightModel);
		} else {
			rightItemView.setVisibility(INVISIBLE);
		}
	}

}
