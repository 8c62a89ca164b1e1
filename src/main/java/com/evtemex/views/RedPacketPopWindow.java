/*
 * Shows a full-screen, half-transparent popup that holds one line of notice text. The constructor
 * inflates and configures the window once. showWindow sets the text and centres the window, and a
 * tap anywhere on the content dismisses it.
 */
package com.evtemex.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.R;

public class RedPacketPopWindow extends PopupWindow {

    private View root;
    private TextView tvNotice;
    private Context context;

    public RedPacketPopWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        root = inflater.inflate(R.layout.red_packet_pop_win, null);
        setContentView(root);

        tvNotice = (TextView) root.findViewById(R.id.notice);

        // The listener sits on the root view, which fills the whole window, so a tap anywhere on
        // the popup closes it.
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The window fills the screen and the backdrop dims everything behind it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
        setFocusable(true);
    }

    public void showWindow(String string) {
        // Nothing is shown when the context is an activity that is already finishing; a context
        // that is not an activity always goes ahead.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            tvNotice.setText(string);
            // The activity's decor view serves as the anchor when there is one; otherwise the
            // popup's own root is used.
            View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : root;
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
        }
    }

}
