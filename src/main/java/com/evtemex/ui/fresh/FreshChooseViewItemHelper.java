/*
 * Static helpers that build and adjust the row views of the promotion chooser list. createItemView
 * inflates one row and fills its image and four text views from an Entity, hiding each view whose
 * source text is empty. The other two methods toggle the delete and check-mark icons, looking them
 * up by id, so they expect a row built from the same layout by createItemView.
 */
package com.evtemex.ui.fresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.StorePromotionResult;
import com.evtemex.ui.view.PriceTextView;
import com.evtemex.utils.MJUrlImageView;

public class FreshChooseViewItemHelper {

    public static interface onDeleteListener {
        void onDelete();
    }

    /**
     * Hidden fields use INVISIBLE rather than GONE, so a row keeps its spacing when a value is
     * empty.
     */
    public static View createItemView(Context context, StorePromotionResult.Entity entity) {

        View root = View.inflate(context, R.layout.item_fresh_coupon_choose, null);
        MJUrlImageView iv_image = (MJUrlImageView) root.findViewById(R.id.iv_image);
        TextView tv_name = (TextView) root.findViewById(R.id.tv_name);
        TextView tv_data = (TextView) root.findViewById(R.id.tv_data);
        TextView tv_now_price = (TextView) root.findViewById(R.id.tv_now_price);
        PriceTextView tv_orgin_price = (PriceTextView) root.findViewById(R.id.tv_orgin_price);

        iv_image.needHolder();
        // entityDesc is used as the image URL; with no value the image slot stays blank but keeps
        // its space.
        if (!TextUtils.isEmpty(entity.entityDesc)) {
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setImageUrl(entity.entityDesc);
        } else {
            iv_image.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(entity.entityName)) {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(entity.entityName);
        } else {
            tv_name.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(entity.entityName)) {
            tv_data.setVisibility(View.VISIBLE);
            tv_data.setText(entity.entityUrl);
        } else {
            tv_data.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(entity.entityTime)) {
            tv_now_price.setVisibility(View.VISIBLE);
            tv_now_price.setText(entity.entityTime);
        } else {
            tv_now_price.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(entity.entityPic)) {
            tv_orgin_price.setVisibility(View.VISIBLE);
            tv_orgin_price.setTextViewText(entity.entityPic, true);
        } else {
            tv_orgin_price.setVisibility(View.INVISIBLE);
        }
        return root;
    }

    /**
     * Shows the delete icon and routes its click to listener, which may be null; hiding uses GONE
     * and leaves any earlier click handler on the icon.
     */
    public static void bindDeleteButton(View root, boolean visible, final onDeleteListener listener) {
        ImageView ic_delete = (ImageView) root.findViewById(R.id.ic_delete);
        if (visible) {
            ic_delete.setVisibility(View.VISIBLE);
            ic_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                }
            });
        } else {
            ic_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or removes the check mark on a row; GONE means the hidden icon takes no space.
     */
    public static void setChoiceVisible(View root, boolean visible) {
        ImageView ic_choice = (ImageView) root.findViewById(R.id.ic_choice);
        if (visible) {
            ic_choice.setVisibility(View.VISIBLE);
        } else {
            ic_choice.setVisibility(View.GONE);
        }
    }
}
