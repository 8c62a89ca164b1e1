/*
 * A static header for the guess list: the layout id goes to SimpleView, and initView needs no
 * lookups or bindings.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;

import com.evtemex.R;

public class MallGuessTopView extends SimpleView{

	public MallGuessTopView(Context context) {
		super(context, R.layout.poi_guess_list_head);
	}

	/* (non-Javadoc)
	 * @see com.evtemex.view.SimpleView#initView(android.view.View)
	 */
	@Override
	public void initView(View root) {
		
	}

}
