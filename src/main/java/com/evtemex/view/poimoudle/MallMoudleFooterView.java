/*
 * Shows the "more" text of a mall module footer, and bind makes that text navigate to the given
 * URL. initView must have assigned the text view before bind runs. Each bind replaces any earlier
 * click listener.
 */
package com.evtemex.view.poimoudle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.nav.NavUtil;
import com.evtemex.view.SimpleView;

public class MallMoudleFooterView extends SimpleView {

    private TextView text;

    public MallMoudleFooterView(Context context) {
        super(context, R.layout.layout_mall_module_footer);
    }

    public void bind(final String navUrl) {
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.navigate(getContext(), navUrl);
            }
        });
    }

    @Override
    public void initView(View view) {
        text = (TextView) findViewById(R.id.more);
    }

}
