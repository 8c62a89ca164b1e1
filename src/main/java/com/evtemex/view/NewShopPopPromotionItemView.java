/*
 * Wraps one inflated promotion row that holds a type label and a description. bind stores the
 * promotion, and refresh shows its two texts or hides the row when the promotion is null.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.presenter.IPopPromotionInfo;
import com.evtemex.utils.SUtil;
import com.evtemex.utils.ViewHelper;

public class NewShopPopPromotionItemView {

    private Context context                 = null;
    private View rootView                   = null;
    private TextView typeView               = null;
    private TextView descView               = null;
    private IPopPromotionInfo promotionInfo = null;

    public NewShopPopPromotionItemView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.rootView = ViewHelper.inflate(this.context, R.layout.itemview_newshop_pop_promotion);
        this.typeView = ViewHelper.findView(R.id.newshop_poppromotion_typetv, this.rootView);
        this.descView = ViewHelper.findView(R.id.newshop_poppromotion_desctv, this.rootView);
        // The holder is stored as the root's tag, so code holding only the row view can get this
        // object back with getTag().
        this.rootView.setTag(this);
    }

    public View getView() {
        return this.rootView;
    }

    public void bind(IPopPromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
        refresh();
    }

    private void refresh() {
        if(this.promotionInfo == null){
            // A null promotion hides the row with GONE so it takes no space, and a later non-null
            // bind makes it visible again.
            this.rootView.setVisibility(View.GONE);
        }else{
            this.rootView.setVisibility(View.VISIBLE);
            this.typeView.setText(SUtil.safeString(this.promotionInfo.getType()));
            this.descView.setText(SUtil.safeString(this.promotionInfo.getDesc()));
        }
    }
}
