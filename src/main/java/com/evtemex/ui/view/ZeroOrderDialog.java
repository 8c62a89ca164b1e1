/*
 * Builds its content in code: a white vertical layout padded on every side by the UIUtils.dip2px
 * value for 16, holding a dark grey note and a centred red confirm text. The
 * R.style.default_notice_dialog theme is passed to the WeakDialog superclass. The listener is
 * captured as final and may be null.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.UIUtils;
import com.evtemex.view.WeakDialog;

/**
 * Notice about a zero-amount order: the note and a confirm button, which dismisses the dialog
 * and then calls the listener.
 */
public class ZeroOrderDialog extends WeakDialog {

    public interface NoticeDialogListener {
        void onClick(View v);
    }

    public ZeroOrderDialog(Context context, final NoticeDialogListener listener, String note) {
        super(context, R.style.default_notice_dialog);
        int padding = UIUtils.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);
        TextView noteText = new TextView(context);
        noteText.setTextColor(Color.DKGRAY);
        noteText.setText(note);
        layout.addView(noteText);
        TextView button = new TextView(context);
        button.setText(R.string.default_confirm);
        button.setTextColor(Color.RED);
        button.setGravity(Gravity.CENTER);
        // Reuses the same padding value, but only above the button, to separate it from the note.
        button.setPadding(0, padding, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so the listener runs with the dialog already closed. The
                // view it receives is the confirm text, not the dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        layout.addView(button);
        setContentView(layout);
    }

}
