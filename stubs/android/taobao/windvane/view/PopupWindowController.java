package android.taobao.windvane.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Stand-in for the WindVane SDK's PopupWindowController (not served by any registry): a popup at
 * the bottom of a view with one button per text; each button's tag is its text.
 */
public class PopupWindowController {
    private final View parent;
    private final PopupWindow popup;

    public PopupWindowController(Context context, View parent, String[] texts, View.OnClickListener listener) {
        this.parent = parent;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String text : texts) {
            Button button = new Button(context);
            button.setText(text);
            button.setTag(text);
            button.setOnClickListener(listener);
            layout.addView(button);
        }
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void show() {
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        popup.dismiss();
    }
}
