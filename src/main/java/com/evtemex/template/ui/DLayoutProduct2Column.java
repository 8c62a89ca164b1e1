/*
 * Shows up to two products side by side, each column held in a ViewHolder built once in createView
 * and filled again on every refreshData call. refreshData walks the first two template items and
 * hands each one with product details to setViewHolderValue, which loads the image, sets the name,
 * label and price texts, and stores the item as the click-area tag. onClick reads that tag back,
 * sends a BI event through setBI and then navigates to the item's URI. onTemplateToScrapHeap drops
 * both bitmaps so a scrapped template holds no images until its next refresh.
 */
package com.evtemex.template.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.bi.util.BIPageType;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.bean.TemplateItemExtraInfo;
import com.evtemex.template.bean.TemplateProductDetail;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.span.SpanUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DLayoutProduct2Column extends BasicModelView implements View.OnClickListener, ITemplateControl {
    private ViewHolder product1, product2;
    public int containerWidth = 0;

    public DLayoutProduct2Column(Context context) {
        super(context);
    }

    public DLayoutProduct2Column(Context context, IImageViewOnclicKCallBack imgCallBack) {
        super(context, imgCallBack);
    }

    @Override
    public void refreshData(TemplateInfo data) {
        // A null template or an empty item list returns early and leaves both columns showing
        // whatever they held before.
        if (null == data || !CListUtil.isNotEmpty(data.getItemList())) {
            return;
        }

        ArrayList<TemplateItem> itemList = data.getItemList();
        try {
            // The loop always covers exactly two slots, whatever the list size: with one item, i=0
            // fills product1 and i=1 hits the size check, so product2 is hidden; with five items,
            // items 2 to 4 are ignored.
            for (int i = 0, length = 2; i < length; i++) {
                if (i >= itemList.size()) {
                    if (product1 != null && i == 0) {
                        product1.rootView.setVisibility(View.GONE);
                    } else if (product2 != null && i == 1) {
                        // INVISIBLE keeps the second column's space in the layout, while the first
                        // column uses GONE and gives its space up.
                        product2.rootView.setVisibility(View.INVISIBLE);
                    }
                    continue;
                }
                TemplateItem tmpItemBean = itemList.get(i);
                // An item without extra info or product detail is skipped, and its column keeps
                // its current visibility and content.
                if (null == tmpItemBean || null == tmpItemBean.getExtraInfo()) {
                    continue;
                }

                TemplateItemExtraInfo extendValue = tmpItemBean.getExtraInfo();
                TemplateProductDetail productdetail = extendValue.getProductDetail();
                if (null == productdetail) {
                    continue;
                }

                if (product1 != null && i == 0) {
                    product1.rootView.setVisibility(View.VISIBLE);
                    setViewHolderValue(product1, tmpItemBean, productdetail);
                }

                if (product2 != null && i == 1) {
                    product2.rootView.setVisibility(View.VISIBLE);
                    setViewHolderValue(product2, tmpItemBean, productdetail);
                }

            }
        } catch (Exception ex) {
            // Any exception while binding is logged and swallowed, so one column may already be
            // filled when the other fails.
            YTLog.e(ex);
        }
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    protected void createView() {
        super.createView();
        // Inflating with a null parent means the layout's root element gets no layout params from
        // a parent at this point.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dlayout_product_2column, null, false);

        LinearLayout product1_layout = (LinearLayout) mRootView.findViewById(R.id.product_2column_layout1);
        LinearLayout product2_layout = (LinearLayout) mRootView.findViewById(R.id.product_2column_layout2);

        product1 = getViewHolder(product1_layout);
        product2 = getViewHolder(product2_layout);
    }

    private void setViewHolderValue(final ViewHolder product, final TemplateItem item, TemplateProductDetail productdetail) {
        // A non-zero width means the view has already been laid out, so the image is loaded at
        // once at the slot's real width.
        if (product.iv_product.getWidth() > 0) {
            loadingImageView(item, product.iv_product, product.iv_product.getWidth(), new ImageLoadedCallBack() {

                @Override
                public void imgLoadCallBack() {

                }
            });
        } else {
            // Width is not known until layout; load once the view has been measured
            product.iv_product.post(new Runnable() {

                @Override
                public void run() {
                    loadingImageView(item, product.iv_product, product.iv_product.getWidth(), new ImageLoadedCallBack() {

                        @Override
                        public void imgLoadCallBack() {
                        }

                    });
                }
            });
        }
        if (StringUtil.isBlank(productdetail.getPromotionLabel())) {
            product.tv_productlable.setVisibility(View.GONE);
        } else {
            product.tv_productlable.setVisibility(View.VISIBLE);
            product.tv_productlable.setText(StringUtil.nullToEmpty(productdetail.getPromotionLabel()));
        }

        product.tv_productname.setText(productdetail.getName());

        // The icon is built lazily, only once a flagged product appears, and is then shared by
        // both columns and all later refreshes.
        if (productdetail.isMiaowGoods() && mMiaoIcon == null) {
            mMiaoIcon = SpanUtil.initMiaoSpanIcon(mContext);
        }

        // This runs for unflagged products too, in which case mMiaoIcon may still be null.
        SpanUtil.setMiaoTextValue(productdetail.isMiaowGoods(), product.tv_productname, productdetail.getName(), mMiaoIcon);

        // An empty price clears the previous text.
        if (StringUtil.isNotEmpty(productdetail.getPrice())) {
            product.tv_mobileprice.setText(productdetail.getPrice());
        } else {
            product.tv_mobileprice.setText("");
        }

        if (productdetail.isExclusiveMobile() && mPhoneIcon == null) {
            mPhoneIcon = SpanUtil.initPhoneSpanIcon(mContext);
        }
        // This always passes the currency string, and the phone icon only matters when the product
        // is exclusive to mobile.
        SpanUtil.setPhoneTextValue(productdetail.isExclusiveMobile(), product.tv_label_mobileprice,
                mContext.getString(R.string.product_rmb), mPhoneIcon);

        // The market price row appears only when it is non-blank and differs textually from the
        // selling price: "129" against "99" is shown, while "99" against "99" is hidden.
        if (!StringUtil.isBlank(productdetail.getMarketPrice()) && !productdetail.getMarketPrice().equals(productdetail.getPrice())) {
            product.layout_marketprice.setVisibility(View.VISIBLE);
            product.tv_marketprice.setText(productdetail.getMarketPrice());
        } else {
            product.layout_marketprice.setVisibility(View.GONE);
        }

        // The tag is how onClick learns which item a tap belongs to; until the first bind it is
        // null and taps are ignored.
        product.layout_clickArea.setTag(item);
    }

    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.rootView = view;
        holder.layout_clickArea = (LinearLayout) view.findViewById(R.id.dlayout_2column_item_layout);
        holder.iv_product = (ImageView) view.findViewById(R.id.dlayout_2column_item_iv_product);
        // lastImgViewIndex is an inherited counter, so each image view gets a distinct Integer tag
        // in creation order.
        holder.iv_product.setTag(lastImgViewIndex++);
        holder.tv_productname = (TextView) view.findViewById(R.id.dlayout_2column_item_tv_productname);
        holder.tv_mobileprice = (TextView) view.findViewById(R.id.dlayout_2column_item_tv_mobileprice);
        holder.tv_productlable = (TextView) view.findViewById(R.id.dlayout_2column_item_tv_promotion);
        holder.layout_marketprice = (LinearLayout) view.findViewById(R.id.dlayout_2column_layout_marketprice);
        holder.tv_marketprice = (TextView) view.findViewById(R.id.dlayout_2column_item_tv_marketprice);
        holder.tv_label_marketprice = (TextView) view.findViewById(R.id.dlayout_2column_item_tv_label_marketprice);
        holder.tv_label_mobileprice = (TextView) view.findViewById(R.id.dlayout_2column_lable_item_mobileprice);
        setTextView(holder.tv_marketprice);
        setTextView(holder.tv_label_marketprice);
        // Both columns share this object as their listener, and onClick tells them apart only
        // through the tag.
        holder.layout_clickArea.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        if (object instanceof TemplateItem) {
            TemplateItem itemRec = (TemplateItem) object;
            // The BI event is sent before navigation, while the item is still at hand.
            setBI(itemRec);
            jumpToURI(itemRec.getToURl());
        }
    }

    private void setBI(TemplateItem item) {
        if (null != item) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            String mSequence = item.getSequence();
            if (!StringUtil.isBlank(mSequence)) {
                // A sequence "a|b" becomes "a,b" and then "<pageType>,a,b", where the page type is
                // looked up from the hosting context's class name; a blank sequence is passed on
                // unchanged.
                mSequence = mSequence.replace("|", ",");
                mSequence = BIPageType.getPageType(this.mContext.getClass().getName()) + "," + mSequence;
            }
            param.put("common_id", StringUtil.stringFilter(mSequence));
            // The cast requires mContext to be an Activity; any other Context raises
            // ClassCastException here.
            EvtemexBiAgent.onEvent((Activity) this.mContext, "300001", param);
        }
    }

    private class ViewHolder {
        View rootView;
        LinearLayout layout_clickArea;
        ImageView iv_product;
        TextView tv_productname;
        TextView tv_mobileprice;
        TextView tv_productlable;
        LinearLayout layout_marketprice;
        TextView tv_marketprice;

        TextView tv_label_marketprice;

        TextView tv_label_mobileprice;
    }

    @Override
    public void onTemplateToScrapHeap() {
        if (product1 != null && product1.iv_product != null) {
            product1.iv_product.setImageBitmap(null);
        }
        if (product2 != null && product2.iv_product != null) {
            product2.iv_product.setImageBitmap(null);
        }
    }

}
