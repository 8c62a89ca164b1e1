/*
 * Binds one points record to a list row. The title, time and note rows are hidden when their text
 * is empty, while the description always stays visible. The cost is shown with its sign, and the
 * divider line is hidden on the last row.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.leaguer.business.datamanager.QueryPointsDetailService;

/**
 * 会员积分
 */
public class LeaguerPointItemView extends LinearLayout {

    View line;
    TextView title;
    TextView time;
    TextView detail;
    TextView pointCount;
    TextView status;

    public LeaguerPointItemView(Context context) {
        super(context);
    }

    public void bind(QueryPointsDetailService.QueryPoint point, boolean isLastItem) {
        // A null record leaves every view as it was from the previous bind.
        if (point != null) {
            if (!TextUtils.isEmpty(point.title)) {
                title.setVisibility(View.VISIBLE);
                title.setText(point.title);
            } else {
                title.setVisibility(View.GONE);
                // Texts are cleared as well as hidden, so nothing from an earlier record carries
                // over when the same view is bound again.
                title.setText("");
            }
            // Positive costs get a plus sign and others print as they are, so 20 shows +20, -5
            // shows -5 and 0 shows 0.
            if (point.cost > 0) {
                pointCount.setText("+" + point.cost);
            } else {
                pointCount.setText("" + point.cost);
            }
            if (!TextUtils.isEmpty(point.description)) {
                detail.setText(point.description);
            } else {
                detail.setText("");
            }

            if (!TextUtils.isEmpty(point.time)) {
                time.setVisibility(View.VISIBLE);
                time.setText(point.time);
            } else {
                time.setText("");
                time.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(point.note)) {
                status.setVisibility(View.VISIBLE);
                status.setText(point.note);
            } else {
                status.setVisibility(View.GONE);
                status.setText("");
            }

            if (isLastItem) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

        }
    }
}
