/*
 * Inflates layout_catergory_selected into the view once, on the first onFinishInflate, and then
 * binds the text field to its R.id.text child. Each of the three build overloads mirrors a
 * constructor and calls onFinishInflate directly, because a view created in code gets no such call
 * from the framework; views inflated from XML get it from the framework instead.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtemex.R;

public final class CategorySelectedLayout_ extends CategorySelectedLayout {

    private boolean alreadyInflated_ = false;

    public CategorySelectedLayout_(Context context) {
        super(context);
        init_();
    }

    public CategorySelectedLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategorySelectedLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CategorySelectedLayout build(Context context) {
        CategorySelectedLayout_ view = new CategorySelectedLayout_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Guard against inflating the layout twice if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_catergory_selected, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

    public static CategorySelectedLayout build(Context context, AttributeSet attrs) {
        CategorySelectedLayout_ view = new CategorySelectedLayout_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static CategorySelectedLayout build(Context context, AttributeSet attrs, int defStyle) {
        CategorySelectedLayout_ view = new CategorySelectedLayout_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    public void onViewChanged() {
        text = ((TextView) findViewById(R.id.text));
    }

}
