/*
 * Works as a ViewFlipper. start rebuilds one child per notice item, each a horizontal row with an
 * optional 20dp image and a single text line. Flipping with fade animations starts only when two
 * or more rows exist. stopRoll halts flipping but keeps the rows, and a later start replaces them
 * all.
 */
package com.evtemex.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evtemex.module.loadimage.LoadImageManager;
import com.evtemex.template.interfaces.IDataMessageNotice;
import com.evtemex.template.interfaces.IDataMessageNoticeItem;

import java.util.ArrayList;

/**
 * Shows notice messages one at a time, rolling to the next every few seconds while there is more
 * than one. With TYPE_ROLL_All each message shows its image before its text.
 */
public class MessageNoticeView extends ViewFlipper {

    private static final int ROLL_INTERVAL = 3000;

    public MessageNoticeView(Context context) {
        super(context);
    }

    public MessageNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the messages shown and starts rolling them.
     */
    public void start(int type, ArrayList<IDataMessageNoticeItem> messages) {
        // Stops any earlier roll before removing the old rows, so each call begins fresh rather
        // than carrying on the previous flipping.
        stopRoll();
        removeAllViews();
        // A null list leaves the view empty and still. A null item inside the list is skipped.
        if (messages == null) {
            return;
        }
        for (IDataMessageNoticeItem item : messages) {
            if (item != null) {
                addView(createItemView(type, item));
            }
        }
        // With zero or one row nothing flips, so a single message stays shown with no animation.
        if (getChildCount() > 1) {
            setFlipInterval(ROLL_INTERVAL);
            setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            startFlipping();
        }
    }

    public void stopRoll() {
        stopFlipping();
    }

    private LinearLayout createItemView(int type, IDataMessageNoticeItem item) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Other types, or an empty or null image URL, give a row with text only.
        if (type == IDataMessageNotice.TYPE_ROLL_All && !TextUtils.isEmpty(item.getImageUrl())) {
            ImageView image = new ImageView(getContext());
            // Converts 20dp into pixels. For example, density 3 gives a 60 by 60 pixel square.
            int size = (int) (getResources().getDisplayMetrics().density * 20);
            layout.addView(image, new LinearLayout.LayoutParams(size, size));
            LoadImageManager.instance().loadImage(image, item.getImageUrl());
        }
        TextView text = new TextView(getContext());
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setText(item.getText());
        // Width 0 with weight 1 lets the text take whatever space the image leaves. Overly long
        // text is cut to one line ending in an ellipsis.
        layout.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return layout;
    }
}
