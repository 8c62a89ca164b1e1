/*
 * Subclass that inflates the sort layout into itself once, looks up the three buttons, routes
 * their clicks to btnClick and then calls init. The build factories are for creating the view in
 * code: they call onFinishInflate themselves, which the framework does only when the view is
 * inflated from XML.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.R;

public final class NewShopSortLayout_
    extends NewShopSortLayout
{

    /**
     * Prevents the child layout from being inflated twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    public NewShopSortLayout_(Context context) {
        super(context);
        init_();
    }

    public NewShopSortLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static NewShopSortLayout build(Context context) {
        NewShopSortLayout_ instance = new NewShopSortLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_new_shop_sort, this);
            // Must follow the inflate call, since the button lookups read the children just added.
            onViewChanged();
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

    public static NewShopSortLayout build(Context context, AttributeSet attrs) {
        NewShopSortLayout_ instance = new NewShopSortLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged() {
        btn2 = ((ViewGroup) findViewById(R.id.btn_2));
        btn0 = ((ViewGroup) findViewById(R.id.btn_0));
        btn1 = ((ViewGroup) findViewById(R.id.btn_1));
        if (btn0 != null) {
            btn0 .setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    btnClick(view);
                }

            });
        }
        if (btn1 != null) {
            btn1 .setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    btnClick(view);
                }

            });
        }
        if (btn2 != null) {
            btn2 .setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    btnClick(view);
                }

            });
        }
        // init runs last, so the button fields are set before initState uses them.
        init();
    }

}
