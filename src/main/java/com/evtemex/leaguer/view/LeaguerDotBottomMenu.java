/*
 * Bottom sheet offering up to three actions: re-bind, consult and cancel. The constructor stores
 * both URLs and then calls init, which inflates leaguer_bottom_menu, adds it to the BottomMenu and
 * wires the buttons. A URL-backed button is shown only when its URL is non-empty. Its click
 * dismisses the menu and then hands the URL to NavUtil.navigate with the activity.
 */
package com.evtemex.leaguer.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evtemex.R;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.widget.BottomMenu;

public class LeaguerDotBottomMenu extends BottomMenu {

    private Activity activity;

    /**
     * 重新绑定按钮
     */
    private Button reBindBtn;

    /**
     * 分割线
     */
    private View dividerLine;
    /**
     * 咨询按钮
     */
    private Button consultBtn;

    /**
     * 取消按钮
     */
    private Button cancelButton;
    /**
     * consultUrl
     */
    private String consultUrl;
    /**
     * reBindUrl
     */
    private String reBindUrl;

    public LeaguerDotBottomMenu(Activity activity, String consultUrl, String reBindUrl) {
        super(activity);
        // These fields must be assigned before init, because init's visibility checks and click
        // listeners read activity and both URLs.
        this.activity = activity;
        this.consultUrl = consultUrl;
        this.reBindUrl = reBindUrl;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View menu = inflater.inflate(R.layout.leaguer_bottom_menu, null);
        // The inflated view is added to the menu first, and the buttons are then looked up on that
        // same view.
        addBottomMenu(menu);
        reBindBtn = (Button) menu.findViewById(R.id.reBind_btn);
        dividerLine = menu.findViewById(R.id.divider);
        consultBtn = (Button) menu.findViewById(R.id.consult_btn);
        cancelButton = (Button) menu.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //重新绑定
        if (!TextUtils.isEmpty(reBindUrl)) {
            reBindBtn.setVisibility(View.VISIBLE);
            reBindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    NavUtil.navigate(activity, reBindUrl);
                }
            });
        } else {
            reBindBtn.setVisibility(View.GONE);
        }
        //投诉按钮
        if (!TextUtils.isEmpty(consultUrl)) {
            dividerLine.setVisibility(View.VISIBLE);
            consultBtn.setVisibility(View.VISIBLE);
            consultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    //去投诉
                    NavUtil.navigate(activity, consultUrl);
                }
            });
        } else {
            dividerLine.setVisibility(View.GONE);
            consultBtn.setVisibility(View.GONE);
        }

    }

}
