/*
 * Fills one row of a mall list from a `MallListInfo` item. The row shows either a near marker or a
 * formatted distance, the name styled for open or not-open malls, a selected mark and a
 * frequent-mall tag. `bind` sets the visibility of each toggled view in both branches, so a reused
 * row keeps nothing from the previous item. `initView` must have found the views before `bind`
 * runs.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.utils.gaode.LocationUtils;

public class SelectMallView extends SimpleView {

    public static final int LEVEL_1 = 1,
            LEVEL_2 = 2,
            LEVEL_3 = 3;

    public static final int OFTEN_TAG = 1,
            MIAO_TAG = 2;

    private TextView mallName;
    private TextView distance;
    private ImageView near;
    private ImageView selectIv;
    private View oftenTag;
    private View notOpenTag;

    public SelectMallView(Context context) {
        super(context, R.layout.mall_list_item);
    }

    @Override
    public void initView(View parent) {
        mallName = (TextView) parent.findViewById(R.id.mall_name);
        distance = (TextView) parent.findViewById(R.id.tv_distance);
        near = (ImageView) parent.findViewById(R.id.view_near);
        selectIv = (ImageView) parent.findViewById(R.id.ic_changemall_selected);
        oftenTag = parent.findViewById(R.id.view_often_tag);
        notOpenTag = parent.findViewById(R.id.view_not_open_tag);
    }

    public void bind(boolean isNearPoi, MallListInfo.MallItemInfo mallItem, boolean isSelected) {

        if (isNearPoi) {
            near.setVisibility(View.VISIBLE);
            distance.setVisibility(View.GONE);
        } else {
            near.setVisibility(View.GONE);
            distance.setVisibility(View.VISIBLE);
            // `posY` and `posX` are strings parsed with `Double.valueOf`, so a non-numeric value
            // throws `NumberFormatException`; `posY` is passed first.
            String dis = LocationUtils.getFormattedDistance(Double.valueOf(mallItem.posY).doubleValue(), Double.valueOf(mallItem.posX).doubleValue());
            // A result of "--" hides the distance view instead of showing it inside the formatted
            // string.
            if (!dis.equalsIgnoreCase("--")) {
                distance.setVisibility(View.VISIBLE);
                distance.setText(getResources().getString(R.string.malllist_distance, dis));
            } else {
                distance.setVisibility(View.GONE);
            }
        }

        if (!mallItem.open) {
            // Not-open names are trimmed before the suffix string is appended; open names are
            // shown as given.
            mallName.setText(mallItem.name.trim()
                    + getResources().getText(R.string.mall_not_support));
            mallName.setTextColor(getContext().getResources().getColor(
                    R.color.malllist_not_open_text));
            notOpenTag.setVisibility(View.VISIBLE);
        } else {
            mallName.setText(mallItem.name);
            mallName.setTextColor(getContext().getResources().getColor(
                    R.color.tf_D_black));
            notOpenTag.setVisibility(View.GONE);
        }

        if (isSelected) {
            selectIv.setVisibility(View.VISIBLE);
        } else {
            selectIv.setVisibility(View.GONE);
        }

        // The null check short-circuits before `size` and `containsKey`. Key 1 is autoboxed to an
        // `Integer`, and its presence marks a frequent mall.
        boolean isOftenMall = mallItem.attributes.mallTags != null && mallItem.attributes.mallTags.size() > 0 && mallItem.attributes.mallTags.containsKey(1);
        if (isOftenMall) {
            oftenTag.setVisibility(View.VISIBLE);
        } else {
            oftenTag.setVisibility(View.GONE);
        }

    }
}
