package com.evtemex.ui.view.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.evtemex.ui.view.pickerview.adapter.WheelAdapter;

/**
 * The app's wheel ({@link com.evtemex.adapter.WheelView}) fed by a picker {@link WheelAdapter}:
 * each item is shown as its text.
 */
public class WheelView extends com.evtemex.adapter.WheelView {

    private boolean cyclic = true;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With cyclic on, the rows shown beyond either end continue from the other end; the choice
     * itself stops at the ends.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(final WheelAdapter adapter) {
        setAdapter(new com.evtemex.adapter.WheelAdapter() {
            @Override
            public String getItem(int index) {
                int count = adapter.getItemsCount();
                if (count == 0) {
                    return null;
                }
                if (cyclic) {
                    index = (index % count + count) % count;
                } else if (index < 0 || index >= count) {
                    return null;
                }
                return String.valueOf(adapter.getItem(index));
            }

            @Override
            public int getItemsCount() {
                return adapter.getItemsCount();
            }

            @Override
            public int getMaximumLength() {
                int max = 0;
                for (int i = 0; i < adapter.getItemsCount(); i++) {
                    max = Math.max(max, String.valueOf(adapter.getItem(i)).length());
                }
                return max;
            }
        });
    }

}
