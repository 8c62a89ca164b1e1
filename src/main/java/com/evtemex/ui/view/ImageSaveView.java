/*
 * Builds its menu in code: two tappable text rows, save and cancel, stacked in a white vertical
 * layout with a thin grey divider between them, then handed to the BottomMenu superclass. The
 * listener is read only when save is tapped, so setListener may be called any time after
 * construction. If no listener is set, tapping save does nothing. Cancel only calls the inherited
 * dismiss.
 */
package com.evtemex.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.utils.UIUtils;

/**
 * Bottom menu offering to save the image shown; the save button calls the listener, cancel
 * closes the menu.
 */
public class ImageSaveView extends BottomMenu {

    /**
     * Saves the image; the menu stays open until the listener dismisses it.
     */
    public interface SaveImageListener {
        void doSave();
    }

    private SaveImageListener listener;

    public ImageSaveView(Activity activity) {
        super(activity);
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.addView(button(activity, "保存图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time rather than captured, so the most recently set
                // listener is the one called.
                if (listener != null) {
                    listener.doSave();
                }
            }
        }));
        View line = new View(activity);
        line.setBackgroundColor(Color.LTGRAY);
        // A content-less View with match_parent width and a height of exactly one pixel shows only
        // its background, giving a full-width divider.
        menu.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        menu.addView(button(activity, activity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        addBottomMenu(menu);
    }

    private static TextView button(Activity activity, String text, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(18);
        button.setGravity(Gravity.CENTER);
        // The value UIUtils.dip2px returns for 14 pads only the top and bottom. The row's width
        // comes from the parent layout.
        int padding = UIUtils.dip2px(activity, 14);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(listener);
        return button;
    }

    public void setListener(SaveImageListener listener) {
        this.listener = listener;
    }

}
