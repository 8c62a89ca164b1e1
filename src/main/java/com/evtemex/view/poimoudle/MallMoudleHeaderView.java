/*
 * Shows a mall module's title and subtitle and makes the whole header navigate to a URL when
 * clicked. initView finds the two text views. Each bind fills them and sets a new click listener
 * that captures that call's navUrl.
 */
package com.evtemex.view.poimoudle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.nav.NavUtil;
import com.evtemex.view.SimpleView;

public class MallMoudleHeaderView extends SimpleView {

    private TextView title;
    private TextView subTitle;

    public MallMoudleHeaderView(Context context) {
        super(context, R.layout.layout_mall_module_header);
    }

    public void bind(String textTitle, String textSubTitle, final String navUrl) {
        title.setText(textTitle);
        subTitle.setText(textSubTitle);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.navigate(getContext(), navUrl);
            }
        });
    }

    @Override
    public void initView(View view) {
        title = (TextView) findViewById(R.id.t_block_title);
        subTitle = (TextView) findViewById(R.id.t_block_subtitle);
    }

}
