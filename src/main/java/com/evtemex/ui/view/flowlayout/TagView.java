package com.evtemex.ui.view.flowlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ToggleButton;

import com.evtemex.utils.UIUtils;

/**
 * Checkable button showing one {@link Tag}'s title: red when checked, grey when it cannot be
 * chosen.
 */
public class TagView extends ToggleButton {

    public TagView(Context context) {
        super(context);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(0xfff5f5f5));
        background.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(0xffff5757));
        background.addState(new int[]{}, new ColorDrawable(0xffeeeeee));
        setBackgroundDrawable(background);
        int padding = UIUtils.dip2px(context, 8);
        setPadding(padding, padding / 2, padding, padding / 2);
        setTextSize(13);
        setMinHeight(0);
        setMinimumHeight(0);
        setMinWidth(0);
        setMinimumWidth(0);
    }

    /**
     * Shows the title whether checked or not, and greys out a tag that cannot be chosen.
     */
    void bind(Tag tag) {
        setTextOn(tag.getTitle());
        setTextOff(tag.getTitle());
        setText(tag.getTitle());
        setEnabled(tag.isEnable());
        updateTextColor();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateTextColor();
    }

    private void updateTextColor() {
        setTextColor(!isEnabled() ? Color.LTGRAY : isChecked() ? Color.WHITE : Color.DKGRAY);
    }

}
