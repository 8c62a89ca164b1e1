/*
 * Builds the grid for one pager page. refresh turns a list of products into an InnerGridView with
 * columnNum columns, taken once from the owning ProductBanner, plus fixed spacing and side
 * margins. An ItemAdapter then binds each product's image, name, label and price. Tapping a cell
 * opens the product detail screen when the item has an item code, otherwise follows its jump URL,
 * and then reports the item through the callback if one is set. getItemView returns null until
 * refresh receives a non-empty list.
 */
package com.evtemex.module.product.view.viewpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.aosp.baseadapterhelper.BaseAdapterHelper;
import com.evtemex.module.aosp.baseadapterhelper.EnhancedQuickAdapter;
import com.evtemex.module.category.view.InnerGridView;
import com.evtemex.module.loadimage.LoadImageManager;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.ui.autoscroll.ICallback;

import java.util.ArrayList;

/**
 * 扩展viewpager Item view, 显示一个item内容
 */

public class ProductItemView {
    private Context mContext = null;
    private ICallback mCallback = null;
    private int mCallbackCode = -1;
    /**
     * Set only by a refresh with a non-empty list; each such refresh creates a new grid.
     */
    private InnerGridView rootView = null;
    private ProductBanner parentView = null;

    private ArrayList<IProductItem> mlist = null;

    private Drawable mMiaoIcon = null;

    private Drawable mPhoneIcon = null;

    /**
     * These margin and spacing values go straight to setMargins and the spacing setters, which
     * take pixels.
     */
    private int gridViewMargin = 17;// gridView margin

    private int itemHorizontalSpacing = 10;// 列之间的间距
    private int itemVerticalSpacing = 10;// 行之间的间距
    private int columnNum;

    public ProductItemView(Context context, ProductBanner parentView) {
        this.mContext = context;
        this.columnNum = parentView.getColumnNum();
        this.parentView = parentView;
    }

    public InnerGridView getItemView() {
        return this.rootView;
    }

    public void setCallback(ICallback callback, int callbackcode) {
        this.mCallback = callback;
        this.mCallbackCode = callbackcode;
    }

    /**
     * 初始化数据
     */
    public void refresh(ArrayList<IProductItem> list) {

        // A null or empty list leaves rootView as it was, which is null for a new instance.
        if (CListUtil.isNotEmpty(list)) {
            this.mlist = list;

            InnerGridView gv = new InnerGridView(this.mContext);
            LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutparam.setMargins(gridViewMargin, 0, gridViewMargin, 0);

            gv.setHorizontalSpacing(itemHorizontalSpacing);
            gv.setVerticalSpacing(itemVerticalSpacing);
            gv.setLayoutParams(layoutparam);
            gv.setNumColumns(columnNum);

            int screenWidth = DeviceUtils.getScreenWidth(mContext);
            // Cell width in pixels, using integer division; for a 1080 px screen with 3 columns,
            // (1080 - 10 - 17 * 2) / 3 = 1036 / 3 = 345. Only one horizontal spacing is
            // subtracted, whatever the column count.
            int width = (screenWidth - itemHorizontalSpacing - gridViewMargin * 2) / columnNum;

            ItemAdapter adapter = new ItemAdapter(mContext, width);
            adapter.addAll(list);

            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object objItem = parent.getAdapter().getItem(position);
                    if (objItem instanceof IProductItem) {
                        IProductItem item = (IProductItem) objItem;
                        // The item code takes precedence over the jump URL; when both are empty
                        // nothing opens, but the callback below still fires.
                        if (StringUtil.isNotEmpty(item.getPVItemCode())) {
                            goProductDetailBySKU(item.getPVItemCode());
                        } else if (StringUtil.isNotEmpty(item.getPVJumpUrl())) {
                            goJumpUrl(item.getPVJumpUrl());
                        }

                        // The callback runs after the navigation has been started and receives the
                        // clicked item with the stored code.
                        if (mCallback != null) {
                            mCallback.callback(mCallbackCode, item);
                        }
                    }
                }
            });
            this.rootView = gv;
        }
    }

    /**
     * 释放对象
     */
    public void release() {

    }

    /**
     * @param sku
     *            普通商品的item_code
     */
    private void goProductDetailBySKU(String sku) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The item code goes to the detail screen under the extra key "sku".
        bundle.putString("sku", sku);
        intent.setClass(this.mContext, ProductDetailActivity.class);
        intent.putExtras(bundle);
        this.mContext.startActivity(intent);
    }


    /**
     * 按jumpurl跳转页面
     */
    private void goJumpUrl(String jumpurl) {

        // When the context is not a BaseActivity, the jump URL is ignored.
        if (mContext instanceof BaseActivity) {
            JumpCtrler.doJump((BaseActivity) mContext, jumpurl);
        }
    }

    /**
     * 适配器
     */
    class ItemAdapter extends EnhancedQuickAdapter<IProductItem> {
        /**
         * Column width computed in refresh, used to size each product image.
         */
        private int mWidth = 0;

        public ItemAdapter(Context context, int width) {
            super(context, R.layout.viewpager_product_item);
            this.mWidth = width;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, IProductItem item, int pos, boolean itemChanged) {
            ImageView iv = helper.getView(R.id.iv_show);
            // The image is sized from the column width, and its URL is then loaded through
            // LoadImageManager.
            ViewHelper.resetViewLayoutParam(iv, mWidth, 196, 260);
            LoadImageManager.instance().loadImage(iv, item.getPVImageUrl());

            // An empty name leaves tv_name untouched.
            if (StringUtil.isNotEmpty(item.getPVName())) {
                helper.setText(R.id.tv_name, item.getPVName());
            }

            // The label is set when present and hidden when empty.
            if (StringUtil.isNotEmpty(item.getPVLabel())) {
                helper.setText(R.id.tv_label, item.getPVLabel());
            } else {
                helper.setVisible(R.id.tv_label, false);
            }

            // The price text is appended after the currency string as it comes; a null price turns
            // into the text null through string concatenation.
            helper.setText(R.id.tv_mobileprice, mContext.getString(R.string.detail_rmb) + item.getPVEvtemexPrice());
        }

        @Override
        public IProductItem getItem(int position) {
            return super.getItem(position);
        }
    }
}
