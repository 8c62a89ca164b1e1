/*
 * Feeds an expandable list of product promotions. Each group row shows a strip of tag labels built
 * from a list of strings, and each child row shows one PromotionBean's title and tip. mGroupData
 * and mChildData are indexed by the same group position, so mChildData needs an entry for every
 * group. setOpen switches every group row between its open and closed look when the list next
 * redraws. Tapping a child that allows navigation logs an analytics event and opens the product
 * list filtered by that promotion.
 */
package com.evtemex.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.ProductListActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.product.bean.PromotionBean;
import com.evtemex.view.VerticalImageSpan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "商品详情页面"促销可伸缩listView适配器
 */
public class PromotionExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * One list of label strings per group; getGroupUI turns each string into one tag view.
     */
    private ArrayList<ArrayList<String>> mGroupData = null;
    /**
     * Per group, the promotions shown as its children; getChild, getChildrenCount and getChildView
     * index it with the same group position as mGroupData.
     */
    private ArrayList<ArrayList<PromotionBean>> mChildData = null;
    private BaseActivity mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Read only in getGroupView, so a change shows only after the list redraws, for example after
     * notifyDataSetChanged.
     */
    private boolean isOpen = false;
    /**
     * Sent as common_id in the click analytics event; stays null until setBIPageId is called.
     */
    private String mPageId;

    /**
     * 构造函数
     *
     * @param context
     * @param goupData
     * @param childData
     */
    public PromotionExpandableAdapter(BaseActivity context, ArrayList<ArrayList<String>> goupData,
                                      ArrayList<ArrayList<PromotionBean>> childData) {
        mContext = context;
        mGroupData = goupData;
        mChildData = childData;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * set展开收起
     *
     * @param isOpen
     */
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }


    public void setBIPageId(String pageId) {
        this.mPageId = pageId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are just positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildData.get(groupPosition).size();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childViewHolder = null;

        // Reuses a recycled row when one is given; its holder was stored as the row's tag when the
        // row was first inflated.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.productdetail_expandable_child_layout, null);
            childViewHolder.tvPromotionTitle = (TextView) convertView.findViewById(R.id.promotion_title_tv);
            childViewHolder.tvPromotionContent = (TextView) convertView.findViewById(R.id.promotion_content_tv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final PromotionBean promotionBean = mChildData.get(groupPosition).get(childPosition);
        childViewHolder.tvPromotionTitle.setText(promotionBean.getTitle());

        if (promotionBean.isgoto()) {
            // A navigable promotion gets a placeholder after two spaces, which an arrow image span
            // then covers. Example: the tip "Save 10" gives "Save 10  [arrowIcon]", and the span
            // runs from index 9 to 20, so only the placeholder is drawn as the arrow.
            String titleFull = promotionBean.getTitleTip() + "  [arrowIcon]";
            int titleTrueLength = (promotionBean.getTitleTip() + "  ").length();
            SpannableString spanString = new SpannableString(titleFull);
            VerticalImageSpan span = new VerticalImageSpan(mContext, R.mipmap.productdetail_right_arrow);
            spanString.setSpan(span, titleTrueLength, titleFull.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            childViewHolder.tvPromotionContent.setText(spanString);
        } else {
            childViewHolder.tvPromotionContent.setText(promotionBean.getTitleTip());
        }

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row never acts on a stale promotion.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose promotion does not allow navigation still receive clicks but do
                // nothing.
                if (promotionBean.isgoto()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    //BI统计-促销活动
                    HashMap<String, Object> biMap = new HashMap<>();
                    biMap.put("common_id", mPageId);
                    biMap.put("promotion_type", promotionBean.getTitle());
                    biMap.put("promotion_id", promotionBean.getPromotionid());
                    EvtemexBiAgent.onEvent(mContext, "250005", biMap);
                    intent.setClass(mContext, ProductListActivity.class);
                    // The list title joins the promotion title and tip with no separator, and the
                    // promotion ID travels as the search condition.
                    bundle.putString("titleContent", promotionBean.getTitle() + promotionBean.getTitleTip());//标题栏显示促销名称
                    bundle.putString("searchCondition", promotionBean.getPromotionid());
                    bundle.putBoolean("productlist_flag", false);//表示日常促销
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;

        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.productdetail_expandable_group_layout, null);
            groupViewHolder.tvPromotionTip = (TextView) convertView.findViewById(R.id.promotion_tip);
            groupViewHolder.llPromotionTitle = (LinearLayout) convertView.findViewById(R.id.promotion_title_ll);
            groupViewHolder.ivShowPromotion = (ImageView) convertView.findViewById(R.id.show_promotion_iv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Open hides the tag strip with INVISIBLE, which keeps its space in the layout, and shows
        // the up arrow; closed shows the tags and the down arrow.
        if (isOpen) {
            groupViewHolder.llPromotionTitle.setVisibility(View.INVISIBLE);
            groupViewHolder.ivShowPromotion.setImageResource(R.mipmap.top_arrow_icon_product_detail);
        } else {
            groupViewHolder.llPromotionTitle.setVisibility(View.VISIBLE);
            groupViewHolder.ivShowPromotion.setImageResource(R.mipmap.bottom_arrow_icon_product_detail);
        }

        ArrayList<String> strings = mGroupData.get(groupPosition);
        // Tags are rebuilt on every bind, even while hidden, so the strip always matches this
        // group's strings.
        getGroupUI(groupViewHolder.llPromotionTitle, strings);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 设置促销标签
     *
     * @param strings
     */
    @SuppressLint("NewApi")
    private void getGroupUI(LinearLayout llPromotionTitle, ArrayList<String> strings) {
        // Clears tags left over from a recycled row; without this, tags from earlier groups would
        // pile up.
        if (llPromotionTitle.getChildCount() > 0) {
            llPromotionTitle.removeAllViews();
        }

        // An empty list leaves the strip with no tags.
        for (String title : strings) {
            TextView textView = new TextView(mContext);
            textView.setText(title);
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_corners_4_ff3b7f));
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            // Padding and the 20-unit left margin below are raw pixel values, so their size on
            // screen varies with screen density.
            textView.setPadding(8, 3, 8, 3);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0, 0, 0);
            llPromotionTitle.addView(textView, params);
        }
    }

    /**
     * 子项视图缓存
     *
     */
    class ChildViewHolder {
        /**
         * The title view gets the promotion title, and the content view gets the tip, with an
         * arrow span when the promotion is navigable.
         */
        TextView tvPromotionTitle;
        TextView tvPromotionContent;
    }

    /**
     * 分组视图缓存
     *
     */
    class GroupViewHolder {
        TextView tvPromotionTip;
        LinearLayout llPromotionTitle;
        ImageView ivShowPromotion;

    }

}
