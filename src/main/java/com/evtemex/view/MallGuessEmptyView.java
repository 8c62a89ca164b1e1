/*
 * A static bottom hint for an empty guess list: the layout id goes to SimpleView, and initView has
 * no children to look up or bind.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;

import com.evtemex.R;

/**
 * 底部提示
 * 
 */
public class MallGuessEmptyView extends SimpleView{

	public MallGuessEmptyView(Context context) {
		super(context, R.layout.poi_guess_list_empty_foot);
	}

	/* (non-Javadoc)
	 * @see com.evtemex.view.SimpleView#initView(android.view.View)
	 */
	@Override
	public void initView(View root) {
		
	}

}
