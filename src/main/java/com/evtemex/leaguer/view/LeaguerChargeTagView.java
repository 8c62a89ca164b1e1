/*
 * Shows one recharge amount as text: bind passes the int to FormatUtil.formatCentsAsYuan and
 * appends 元. btnText is filled in by LeaguerChargeTagView_.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.utils.FormatUtil;

/**
 * 充值金额
 */
public class LeaguerChargeTagView extends LinearLayout {

    TextView btnText;

    public LeaguerChargeTagView(Context context) {
        super(context);
    }

    public void bind(int value) {
        btnText.setText(FormatUtil.formatCentsAsYuan(Long.valueOf(value)) + "元");
    }
}
