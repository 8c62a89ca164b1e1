/*
 * A static footer for the guess list: only the layout id is passed to SimpleView, so initView has
 * nothing to wire.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;

import com.evtemex.R;

public class MallGuessBottomView extends SimpleView {

	public MallGuessBottomView(Context context) {
		super(context, R.layout.layout_mall_guess_bottom);
	}

	@Override
	public void initView(View root) {

	}

}
