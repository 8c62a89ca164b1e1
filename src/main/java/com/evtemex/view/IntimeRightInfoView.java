package com.evtemex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.business.datatype.RightsDetailInfo;

/**
 * Information block of an Intime (department store) coupon: the store it is used in, the time it
 * can be used and the phone to ask. Lines without a value are left out.
 */
public class IntimeRightInfoView extends LinearLayout {

    public IntimeRightInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void bind(RightsDetailInfo info) {
        removeAllViews();
        if (info == null) {
            return;
        }
        addLine("适用门店", info.storeName);
        if (info.extendsMap != null) {
            addLine("使用时间", info.extendsMap.usingTime);
            addLine("咨询电话", info.extendsMap.phoneNum);
        }
    }

    private void addLine(String title, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView line = new TextView(getContext());
        line.setTextColor(Color.DKGRAY);
        line.setText(title + "：" + value);
        addView(line);
    }
}
