/*
 * A long press builds a new popup each time, holding a copy item and, if turned on, a delete item.
 * The popup is measured and then placed centred above the view. Each item closes the popup through
 * menuWindow before running its action, and menuWindow always refers to the popup built last. When
 * a copy listener is set, it decides the copied text in place of the view's own.
 */
package com.evtemex.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.utils.UIUtils;

/**
 * TextView that, on a long press, shows a small menu above itself to copy its text (or the text
 * the copy listener gives) to the clipboard and, when turned on, to delete the item it shows.
 */
public class FastCopyTextView extends TextView {

    /**
     * Gives the text to copy in place of the view's own text.
     */
    public interface OnCopyMenuClickListener {
        /**
         * A null return means nothing is copied.
         */
        String getText(View view);
    }

    public interface OnDeleteMenuClickListener {
        void onDeleteMenuClick(View view);
    }

    private OnCopyMenuClickListener onCopyMenuClickListener;
    private OnDeleteMenuClickListener onDeleteMenuClickListener;
    /**
     * Read while the menu is built, so a change applies from the next long press.
     */
    private boolean showDeleteMenu;
    /**
     * Replaced on every long press; the items' click handlers close the popup through this field.
     */
    private PopupWindow menuWindow;

    public FastCopyTextView(Context context) {
        super(context);
    }

    public FastCopyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastCopyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCopyMenuClickListener(OnCopyMenuClickListener listener) {
        onCopyMenuClickListener = listener;
    }

    public void setOnDeleteMenuClickListener(OnDeleteMenuClickListener listener) {
        onDeleteMenuClickListener = listener;
    }

    public void setShowDeleteMenu(boolean showDeleteMenu) {
        this.showDeleteMenu = showDeleteMenu;
    }

    @Override
    public boolean performLongClick() {
        // super is not called, so an OnLongClickListener set on this view and the TextView's own
        // long-press handling do not run.
        showMenu();
        return true;
    }

    private void showMenu() {
        // A view with no window token is not attached, and showAtLocation needs one, so no menu is
        // shown.
        if (getWindowToken() == null) {
            return;
        }
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setBackgroundColor(0xee333333);
        menu.addView(menuItem("复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy();
            }
        }));
        if (showDeleteMenu) {
            menu.addView(menuItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no delete listener, tapping delete only closes the menu.
                    if (onDeleteMenuClickListener != null) {
                        onDeleteMenuClickListener.onDeleteMenuClick(FastCopyTextView.this);
                    }
                }
            }));
        }
        // A focusable popup takes the touches; together with the transparent background and
        // outside-touchable setting, a touch outside closes it.
        menuWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(0));
        menuWindow.setOutsideTouchable(true);
        // Measured with no limits so its width and height are known before it is shown, for
        // centring it.
        menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        getLocationInWindow(location);
        // With the view at x 200 and 300 wide, and the menu 160 wide, x is 200 + 70 = 270; y puts
        // the menu's bottom at the view's top. Both are clamped at 0, so near the window edge the
        // menu overlaps the view instead.
        int x = location[0] + (getWidth() - menu.getMeasuredWidth()) / 2;
        int y = location[1] - menu.getMeasuredHeight();
        menuWindow.showAtLocation(this, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
    }

    private TextView menuItem(String text, final View.OnClickListener action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.WHITE);
        // 10dp at the sides and 5dp above and below each item.
        int padding = UIUtils.dip2px(getContext(), 10);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the action runs.
                menuWindow.dismiss();
                action.onClick(v);
            }
        });
        return item;
    }

    private void copy() {
        CharSequence text = onCopyMenuClickListener != null
                ? onCopyMenuClickListener.getText(this) : getText();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing is copied when the listener returns null or no clipboard service is found; the
        // clip gets a null label.
        if (clipboard != null && text != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

}
