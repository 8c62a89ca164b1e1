/*
 * Bottom sheet with a return button and a cancel button, inflated from menu_leaguer_return and
 * added through addBottomMenu. Both buttons dismiss the menu, and the return button then calls
 * doReturn on the current ReturnListener.
 */
package com.evtemex.leaguer.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evtemex.R;
import com.evtemex.ui.view.widget.BottomMenu;

public class LeaguerReturnBottomMenu extends BottomMenu {

    private Activity activity;

    private Button saveButton;
    /**
     * 取消按钮
     */
    private Button cancelButton;
    private ReturnListener listener;

    public LeaguerReturnBottomMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * The listener can also be given later through setListener, since the click handler reads the
     * field at click time.
     */
    public LeaguerReturnBottomMenu(Activity activity, ReturnListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        init();
    }

    public void setListener(ReturnListener listener) {
        this.listener = listener;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View menu = inflater.inflate(R.layout.menu_leaguer_return, null);
        addBottomMenu(menu);
        saveButton = (Button) menu.findViewById(R.id.btn_return);
        cancelButton = (Button) menu.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // With no listener set, the return button only dismisses the menu.
                if (null != listener) {
                    listener.doReturn();
                }
            }
        });
    }


    /**
     * Callback fired after the return button has dismissed the menu.
     */
    public interface ReturnListener {
        void doReturn();
    }
}
