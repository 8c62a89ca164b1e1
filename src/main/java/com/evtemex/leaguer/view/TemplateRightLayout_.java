/*
 * Builds a TemplateRightLayout view in code. build constructs the view and then calls
 * onFinishInflate, which inflates the item_leaguer_daily_right layout into it once and binds each
 * child view to the inherited fields through onViewChanged. The alreadyInflated_ flag stops a
 * second onFinishInflate call from inflating the layout again.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.MJUrlImageView;

public final class TemplateRightLayout_
        extends TemplateRightLayout
{

    private boolean alreadyInflated_ = false;

    public TemplateRightLayout_(Context context) {
        super(context);
        init_();
    }

    public static TemplateRightLayout build(Context context) {
        TemplateRightLayout_ instance = new TemplateRightLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard matters because build calls onFinishInflate directly, so any later call only
        // reaches super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_daily_right, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

    /**
     * Runs only after the layout has been inflated into this view, so each id lookup finds its
     * child here.
     */
    public void onViewChanged() {
        picture = ((MJUrlImageView) findViewById(R.id.picture));
        icon = ((CircleImageView) findViewById(R.id.icon));
        rightBlank = findViewById(R.id.right_blank);
        status = ((TextView) findViewById(R.id.status));
        leftBlank = findViewById(R.id.left_blank);
        remainNum = ((TextView) findViewById(R.id.remain_num));
        title = ((TextView) findViewById(R.id.title));
        newTag = ((ImageView) findViewById(R.id.tag_new));
    }


}
