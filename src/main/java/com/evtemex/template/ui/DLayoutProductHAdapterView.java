/*
 * Shows the template's products as a horizontally scrolling RecyclerView inside the shared dynamic
 * root layout. createView builds the list with a horizontal layout manager and a white divider.
 * The first refreshData creates a ProductHAdapter over the item list, and later calls swap in new
 * data through setNewData. For each row, convert resets the row to blank defaults and then fills
 * it from the product detail, including an optional corner label whose size is clamped to the
 * label maxima read in initMargins. Taps on a row's click area reach the child-click listener that
 * the adapter registers on the RecyclerView, and that listener navigates to the item's URI.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.evtemex.R;
import com.evtemex.module.loadimage.LoadImageManager;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.bean.TemplateItemExtraInfo;
import com.evtemex.template.bean.TemplateProductDetail;
import com.evtemex.template.utils.LayoutUtils;
import com.evtemex.template.view.DividerItemDecoration;
import com.evtemex.template.view.MeasuredLinearLayoutManager;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;

public class DLayoutProductHAdapterView extends BasicModelView {

    private final int MAXITEM = 2;

    public int containerWidth = 0;

    private final int itemPadding = 10;

    private int itemWidth = 0;

    private RecyclerView recyclerView;

    private ProductHAdapter mAdapter;

    /**
     * These pixel defaults are replaced by dimension resources in initMargins, and convert uses
     * them as upper bounds for label size.
     */
    private int maxLabelWidth = 195;
    private int maxLabelHeight = 260;
    private float scale = maxLabelWidth / maxLabelHeight;

    public DLayoutProductHAdapterView(Context context) {
        super(context);
    }

    public DLayoutProductHAdapterView(Context context, IImageViewOnclicKCallBack c) {
        super(context, c);
    }

    @Override
    protected void initMargins() {
        super.initMargins();
        // Zeroing every inherited margin and the divide padding lets the list run edge to edge;
        // spacing comes only from the paddings set in createView.
        topMargin = 0;
        bottomMargin = 0;
        leftMargin = 0;
        rightMargin = 0;
        dividePadding = 0;
        maxLabelWidth = (int) mContext.getResources().getDimension(R.dimen.w195dip);
        maxLabelHeight = (int) mContext.getResources().getDimension(R.dimen.h260dip);

        scale = maxLabelWidth / maxLabelHeight;
    }

    @Override
    protected void createView() {
        super.createView();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);

        LayoutUtils.setBGColor(mRootView, "#F1F1F1", getDefaultWhiteBG());
        dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);
        // These are raw pixel paddings: 18 above and below the list, and 18 before the first item.
        dlayout_root.setPadding(0, 18, 0, 18);
        LayoutUtils.setBGColor(dlayout_root, "", getDefaultWhiteBG());
        recyclerView = new RecyclerView(mContext);
        // Only left padding is set, so the last item can scroll flush to the right edge.
        recyclerView.setPadding(18, 0, 0, 0);

        MeasuredLinearLayoutManager linearLayoutManager = new MeasuredLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 0, 10);
        itemDecoration.setColor(0xFFFFFFFF);
        recyclerView.addItemDecoration(itemDecoration);

        dlayout_root.addView(recyclerView);
    }

    @Override
    public void refreshData(TemplateInfo mTemplateInfo) {
        if (null == mTemplateInfo || !CListUtil.isNotEmpty(mTemplateInfo.getItemList())) {
            return;
        }
        ArrayList<TemplateItem> listItem = mTemplateInfo.getItemList();
        if (CListUtil.isNotEmpty(listItem)) {
            // The adapter is created once, which also keeps the touch listener registered in its
            // constructor to one registration.
            if (mAdapter == null) {
                mAdapter = new ProductHAdapter(recyclerView, listItem);
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setNewData(listItem);
            }
        }
    }

    private class ProductHAdapter extends BaseQuickAdapter<TemplateItem> {

        public ProductHAdapter(RecyclerView rv, ArrayList<TemplateItem> data) {
            super(R.layout.dlayout_product_hadapter_item, data);

            // The listener reacts only to child views registered with addOnClickListener, and
            // convert does this only for rows that have product detail.
            rv.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    if (null != adapter) {
                        // The position is resolved against the adapter's current data, so it
                        // follows any list swapped in by setNewData.
                        Object objBean = adapter.getItem(position);
                        if (objBean instanceof TemplateItem) {
                            TemplateItem splitVO = (TemplateItem) objBean;

                            jumpToURI(splitVO.getToURl());

                        }
                    }

                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, TemplateItem templateItem) {
            if (null == templateItem) {
                return;
            }
            TemplateItemExtraInfo extendValue = templateItem.getExtraInfo();
            // A recycled row is blanked before the early return: empty texts, a market price of
            // "0.00", the label hidden and the placeholder image. This way an item without detail
            // never shows the previous product's data.
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_describe, "");
            helper.setText(R.id.tv_yintaiprice, "");
            helper.setText(R.id.tv_marketprice, "0.00");
            ((TextView) helper.getView(R.id.tv_marketprice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setVisible(R.id.iv_label, false);
            helper.setImageResource(R.id.iv_product, R.mipmap.small);
            if (null == extendValue || null == extendValue.getProductDetail()) {
                return;
            }

            TemplateProductDetail detail = extendValue.getProductDetail();

            helper.addOnClickListener(R.id.layout_clickarea);

            helper.setText(R.id.tv_name, detail.getName());
            helper.setText(R.id.tv_describe, detail.getDesc());
            helper.setText(R.id.tv_yintaiprice, detail.getPrice());

            // The market row is shown when the price is non-empty and differs from the market
            // price, e.g. price "99" against market "129".
            if (StringUtil.isNotEmpty(detail.getPrice()) && !detail.getPrice().equals(detail.getMarketPrice())) {
                helper.setVisible(R.id.layout_marketprice, true);
                helper.setText(R.id.tv_marketprice, detail.getMarketPrice());
            } else {
                helper.setVisible(R.id.layout_marketprice, false);
            }

            loadingImg(templateItem.getImageUrl(), (ImageView) helper.getView(R.id.iv_product));
            if (StringUtil.isNotEmpty(detail.getIconUrl())) {

                helper.setVisible(R.id.iv_label, true);

                int width = detail.getImageWidth();
                int height = detail.getImageHeight();
                // Without positive dimensions from the detail, the label is loaded with no
                // explicit size.
                if (width > 0 && height > 0) {
                    // Oversized labels are clamped to the maximum label size
                    if (width > maxLabelWidth || height > maxLabelHeight) {
                        // Clamping replaces both sides with the maxima rather than scaling them:
                        // with maxima of 195 by 260, a 300 by 100 label is requested at 195 by
                        // 260.
                        width = maxLabelWidth;
                        height = maxLabelHeight;
                    }

                    LoadImageManager.instance().loadImage((ImageView) helper.getView(R.id.iv_label), StringUtil.nullToEmpty(detail.getIconUrl()), width, height, -1,
                            -1, null);
                } else {
                    LoadImageManager.instance().loadImage((ImageView) helper.getView(R.id.iv_label), StringUtil.nullToEmpty(detail.getIconUrl()));

                }
            } else {
                // Hiding the label here keeps a reused row from showing the previous item's label.
                helper.setVisible(R.id.iv_label, false);
            }
        }

    }

}
