/*
 * Member points header: bind writes the point count and maps level 1, 2 or 3 to a tier label and
 * icon. For any other level it hides both.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;

/**
 * 会员积分
 */
public class LeaguerPoinsHeaderLayout extends LinearLayout {

    ViewGroup layout;

    TextView levelText;

    ImageView levelImage;

    TextView pointText;

    public LeaguerPoinsHeaderLayout(Context context) {
        super(context);
    }

    public void bind(int point, boolean show, int level, String url) {
        pointText.setText(String.valueOf(point));
        //类型（0不显示；1普通；2黄金；3铂金）
        if (level == 1) {
            levelText.setText("普通会员");
            levelImage.setImageResource(R.drawable.leaguer_icon_normal);
        } else if (level == 2) {
            levelText.setText("黄金会员");
            levelImage.setImageResource(R.drawable.leaguer_icon_middle);
        } else if (level == 3) {
            levelText.setText("铂金会员");
            levelImage.setImageResource(R.drawable.leaguer_icon_high);
        } else {
            levelText.setVisibility(GONE);
            levelImage.setVisibility(GONE);
        }
    }
}
