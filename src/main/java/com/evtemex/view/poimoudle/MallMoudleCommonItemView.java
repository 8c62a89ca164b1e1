/*
 * Places two GuessNewItemView product cards side by side in the left and right containers of
 * R.layout.layout_mall_module_common_blank. initView creates and adds both cards, with the right
 * one starting INVISIBLE. bind then hands each GetItemDetailResponseData to its card.
 */
package com.evtemex.view.poimoudle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtemex.R;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.view.SimpleView;
import com.evtemex.view.guess.GuessNewItemView;

public class MallMoudleCommonItemView extends SimpleView {

    private GuessNewItemView leftMoudleItem;
    private GuessNewItemView rightMoudleItem;

    public MallMoudleCommonItemView(Context context) {
        super(context, R.layout.layout_mall_module_common_blank);
    }

    /**
     * Each card receives only its data object. A null right item hides the right card with
     * INVISIBLE so its space remains, and a null left item leaves the left card untouched.
     */
    public void bind(GetItemDetailResponseData left, GetItemDetailResponseData right, String channel, long mallId, int index) {
        if (left != null) {
            leftMoudleItem.bind(left);
        }
        if (right != null) {
            rightMoudleItem.setVisibility(View.VISIBLE);
            rightMoudleItem.bind(right);
        } else {
            rightMoudleItem.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView(View view) {
        ViewGroup leftContaner = (ViewGroup) findViewById(R.id.left);
        ViewGroup rightContaner = (ViewGroup) findViewById(R.id.right);
        // Cards fill the container width and size their height to content.
        FrameLayout.LayoutParams wrapFParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        leftMoudleItem = new GuessNewItemView(view.getContext());
        rightMoudleItem = new GuessNewItemView(view.getContext());
        leftContaner.addView(leftMoudleItem, wrapFParam);
        rightContaner.addView(rightMoudleItem, wrapFParam);
        rightMoudleItem.setVisibility(View.INVISIBLE);
    }

}
