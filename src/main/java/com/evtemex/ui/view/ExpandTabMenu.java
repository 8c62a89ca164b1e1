/*
 * Draws one tab of the tab bar: a centred title with a dropdown arrow to its right, plus a
 * one-pixel separator along the bottom edge. Every constructor runs initView, which builds these
 * children in code, so setText, getText and setChecked can use them at once. The checked flag is
 * held here. setChecked swaps the arrow between the expand and collapse icons, makes the separator
 * transparent while checked and restores its colour when unchecked.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;

public class ExpandTabMenu extends RelativeLayout implements ExpandTabView.ExpandableMenuView {
    /**
     * Starts unchecked, which matches the expand icon and the visible separator set in initView.
     */
    private boolean checked = false;

    public ExpandTabMenu(Context context) {
        super(context);
        initView();
    }

    public ExpandTabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpandTabMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private TextView titleTextView;

    private View line;

    private ImageView dropdownIcon;

    /**
     * Builds a horizontal container holding the title and then the icon, centres that container in
     * this layout, and pins the separator to the bottom.
     */
    public void initView() {
        setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
        LinearLayout buttonContainer = new LinearLayout(getContext());
        titleTextView = new TextView(getContext());
        titleTextView.setTextColor(getContext().getResources().getColor(R.color.expand_menu_title));
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textLayout.gravity = Gravity.CENTER;
        buttonContainer.addView(titleTextView, textLayout);

        dropdownIcon = new ImageView(getContext());
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 16 raw pixels separate the title from the arrow.
        iconLayout.leftMargin = 16;
        iconLayout.gravity = Gravity.CENTER;
        dropdownIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dropdownIcon.setAdjustViewBounds(true);
        dropdownIcon.setImageResource(R.drawable.ic_expand_small_holo_light);
        buttonContainer.addView(dropdownIcon, iconLayout);

        LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,TRUE);
        addView(buttonContainer, buttonLayoutParams);

        // A TextView with no text serves only as a coloured bar, and its height is fixed at 1
        // pixel below.
        line = new TextView(getContext());
        line.setBackgroundColor(getContext().getResources().getColor(R.color.expand_menu_seperator));
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,TRUE);
        addView(line, lineLayoutParams);

    }

    @Override
    public void setText(CharSequence text) {
        titleTextView.setText(text);
    }

    @Override
    public CharSequence getText() {
        return titleTextView.getText();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The state is stored before the visuals change, so isChecked reflects it at once. The
        // separator becomes transparent rather than being removed, so the layout does not shift.
        this.checked = checked;
        if (this.checked) {
            dropdownIcon.setImageResource(R.drawable.ic_collapse_small_holo_light);
            line.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        } else {
            dropdownIcon.setImageResource(R.drawable.ic_expand_small_holo_light);
            line.setBackgroundColor(getContext().getResources().getColor(R.color.expand_menu_seperator));
        }

    }
}
