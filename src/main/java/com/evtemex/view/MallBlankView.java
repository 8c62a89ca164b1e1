/*
 * Empty mall section: SimpleView inflates layout_mall_blank and no child views need setup.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;

import com.evtemex.R;

public class MallBlankView extends SimpleView {
    public MallBlankView(Context context) {
        super(context, R.layout.layout_mall_blank);
    }

    @Override
    public void initView(View view) {

    }
}
