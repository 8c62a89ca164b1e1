/*
 * Bottom sheet menu that turns a list of actions into full-width buttons separated by thin gray
 * lines, above a cancel button from the inflated layout. init must inflate the layout before
 * setAction fills its content area. Tapping any button, including cancel, dismisses the menu, and
 * action buttons then pass their action to the optional listener.
 */
package com.evtemex.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.model.OverFlowMenuModel;
import com.evtemex.model.OverFlowMenuModel.Action;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionMenu extends BottomMenu {
    private Activity activity;
    private LinearLayout contentLayout;
    private Button cancelButton;
    private ActionListener listener;
    /**
     * Accumulates across calls: each setAction adds the new entries to those already held, then
     * rebuilds every button.
     */
    private List<Action> actions;
    
    public ActionMenu(Activity context) {
        super(context);
        this.activity = context;
        init();
    }
    
    public ActionMenu(Activity context,ActionListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        init();
    }
    
    public void setAction(List<Action>actionList) {
        // Created on the first call, so the list also exists when setAction(null) only redraws.
        if(actions == null) {
            actions = new ArrayList<OverFlowMenuModel.Action>();
        }
        if (actionList != null) {
            actions.addAll(actionList);
        }
        // Clearing first stops the rebuild from duplicating buttons for actions that were already
        // shown.
        contentLayout.removeAllViews();
        int size = actions.size();
        for (int i = 0; i < size; i++) {
            final Action action = actions.get(i);
            // Null entries are skipped and get no button.
            if(action == null) continue;
            Button actionBtn = getActionBtn(action);
            actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// The menu closes before the listener runs, so the listener can open
                    	// another dialog or screen without this menu still on top.
                    	dismiss();
                        if(listener != null) {
                            listener.action(action);
                        }
                    }
                });
            contentLayout.addView(actionBtn, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity,50)));
            // A 1dp divider follows every entry except the last index; for example, three actions
            // give button, line, button, line, button.
            if(i != size -1) {
                contentLayout.addView(getActionLine(), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity,1)));
            }
        }
    }
    
    private View getActionLine() {
        View line = new View(activity);
        line.setBackgroundColor(activity.getResources().getColor(R.color.gray));
        return line;
    }
    
    private Button getActionBtn(Action action) {
        Button button = new Button(activity);
        // Empty or null titles fall back to a fixed placeholder label.
        if(!TextUtils.isEmpty(action.title)) {
            button.setText(action.title);
        } else {
            button.setText("空标题");
        }
        button.setTextColor(activity.getResources().getColor(R.color.tf_D_black));
        button.setTextSize(18);
        button.setBackgroundResource(R.drawable.bg_share_btn_click_gray);
        return button;
    }
    
    private void init() {
        // Inflated with no parent. addBottomMenu then hosts it, and the child views are looked up
        // in this inflated tree.
        View topLayout = LayoutInflater.from(activity).inflate(R.layout.menu_h5_action, null);
        addBottomMenu(topLayout);
        contentLayout = (LinearLayout) topLayout.findViewById(R.id.lt_content);
        cancelButton = (Button) topLayout.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
    }

    public interface ActionListener {
        void action(Action action);
    }
}
