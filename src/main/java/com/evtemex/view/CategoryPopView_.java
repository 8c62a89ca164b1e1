/*
 * Builds the popup by inflating view_category_pop into itself on the first onFinishInflate,
 * whether that call comes from the framework after XML inflation or from build. onViewChanged then
 * looks up the tag and brand containers and the confirm button, routes button clicks to confirm,
 * and calls init last, so the fields init needs are set before it runs.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtemex.R;

public final class CategoryPopView_ extends CategoryPopView {

    public CategoryPopView_(Context context) {
        super(context);
        init_();
    }

    private boolean alreadyInflated_ = false;

    public CategoryPopView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CategoryPopView build(Context context) {
        CategoryPopView_ view = new CategoryPopView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from inflating the layout and rebuilding the
        // child layouts a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_category_pop, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

    public static CategoryPopView build(Context context, AttributeSet attrs) {
        CategoryPopView_ view = new CategoryPopView_(context, attrs);
        view.onFinishInflate();
        return view;
    }


    public void onViewChanged() {
        tagLayout = ((LinearLayout) findViewById(R.id.lt_tags));
        confirmBtn = ((Button) findViewById(R.id.open_button));
        brandLayout = ((LinearLayout) findViewById(R.id.lt_brands));
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                CategoryPopView_.this.confirm();
                }
            });
        }
        init();
    }

}
