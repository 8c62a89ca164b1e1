/*
 * Builds its layout in code: a row with cancel and confirm texts above one WheelView. setPicker
 * copies the names into options, and the wheel's adapter reads that copy, so later changes to the
 * caller's list do not reach the wheel. Confirm closes the dialog and passes the wheel's current
 * item to the listener; cancel only closes it.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ui.view.pickerview.adapter.WheelAdapter;
import com.evtemex.ui.view.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with one picker wheel of floor names and cancel / confirm buttons; confirm reports the
 * position of the chosen floor.
 */
public class FloorSelectDialog extends WeakDialog {

    private final WheelView wheelView;
    /**
     * The dialog's own copy of the names. The adapter set in setPicker reads from it.
     */
    private final List<String> options = new ArrayList<String>();
    private OnOptionsSelectListener optionsSelectListener;

    public FloorSelectDialog(Context context) {
        super(context);
        // 12 dp in pixels; at density 2 this is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.parking_cancel);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = new TextView(context);
        confirm.setText(R.string.parking_confirm);
        // END gravity pushes the confirm text to the far edge of its half of the row.
        confirm.setGravity(Gravity.END);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no names nothing is reported, so the listener never gets a position from an
                // empty wheel.
                if (optionsSelectListener != null && !options.isEmpty()) {
                    optionsSelectListener.onOptionsSelect(wheelView.getCurrentItem(), 0, 0);
                }
            }
        });
        // Width 0 with weight 1 for both texts splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheelView = new WheelView(context);
        root.addView(buttons);
        root.addView(wheelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Sets the names the wheel offers.
     */
    public void setPicker(List<String> names) {
        // Clearing first means a repeat call replaces the names instead of adding to them.
        options.clear();
        options.addAll(names);
        // A new adapter is set on each call. Its index and indexOf map straight onto options, so a
        // wheel position equals the index in the list given.
        wheelView.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return options.size();
            }

            @Override
            public String getItem(int index) {
                return options.get(index);
            }

            @Override
            public int indexOf(String o) {
                return options.indexOf(o);
            }
        });
    }

    /**
     * Turns the wheel to the given position.
     */
    public void setSelectOptions(int option) {
        // The position is handed to WheelView as is and counts from 0 in the list given to
        // setPicker.
        wheelView.setCurrentItem(option);
    }

    public void setCyclic(boolean cyclic) {
        wheelView.setCyclic(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    public interface OnOptionsSelectListener {
        /**
         * @param options1 position chosen on the wheel; options2 and options3 are always 0, as
         *                 there is a single wheel
         */
        void onOptionsSelect(int options1, int options2, int options3);
    }
}
