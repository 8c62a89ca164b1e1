/*
 * Inflates R.layout.layout_mall_module_header_blank as a fixed spacer; initView caches nothing and
 * there is no data to bind.
 */
package com.evtemex.view.poimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.R;
import com.evtemex.view.SimpleView;

public class MallHeaderBlankView extends SimpleView {

    public MallHeaderBlankView(Context context) {
        super(context, R.layout.layout_mall_module_header_blank);
    }

    @Override
    public void initView(View view) {

    }

}
