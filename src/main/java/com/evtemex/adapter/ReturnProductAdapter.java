/*
 * Fills a list of products for one order, binding image, count, name, joined properties and an
 * action area to each row. Rows are inflated once and then reused through a view holder stored as
 * the view's tag, so every bind has to reset every field it shows. The isReturnState flag is fixed
 * at construction and decides two things: what the action area shows, and where taps lead. With
 * the flag on, taps go to the activity's return-request and order-detail screens; with it off,
 * they go to the return-detail screen. ReturnRecordAdapter nests this adapter with the flag off
 * inside each record row.
 */
package com.evtemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.ReturnAndExchangeActivity;
import com.evtemex.bean.ReturnResponse;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

/**
 * 退换货商品列表的adapter
 * 
 */
public class ReturnProductAdapter extends BaseAdapter {

    /**
     * Never null after construction, because a null argument is replaced with an empty list;
     * getCount then returns 0 instead of failing.
     */
    private ArrayList<ReturnResponse.ProductInfo> productList;

    private boolean isReturnState = true;// 判断是否是退换货状态，默认是退换货状态

    /**
     * One order is shared by every row, and its id is handed to the activity when a row or button
     * is tapped, so it must be non-null whenever a click can happen.
     */
    private ReturnResponse.ReturnOrder orderInfo;

    /**
     * Typed as the concrete activity rather than a plain Context because the click handlers call
     * its navigation methods; it is also the inflation and image-option context.
     */
    private ReturnAndExchangeActivity mContext;

    public ReturnProductAdapter(ArrayList<ReturnResponse.ProductInfo> productList, boolean isReturnState,
            ReturnResponse.ReturnOrder orderInfo, ReturnAndExchangeActivity context) {
        this.productList = productList;
        if (productList == null) {
            this.productList = new ArrayList<ReturnResponse.ProductInfo>();
        }
        this.isReturnState = isReturnState;
        this.orderInfo = orderInfo;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderProduct holder;
        // A null convertView means a new row, so the layout is inflated and its child lookups are
        // cached in a holder; otherwise the holder saved as the tag is reused.
        if (convertView == null) {
            holder = new ViewHolderProduct();
            // Inflated without a parent, so the layout_ attributes on the item layout's root are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_return_and_exchange_product, null);
            holder.productHeadIv = (ImageView) convertView.findViewById(R.id.productHead);
            holder.productCount = (TextView) convertView.findViewById(R.id.productCount);
            holder.productNameTv = (TextView) convertView.findViewById(R.id.productName);
            holder.properityNameTv = (TextView) convertView.findViewById(R.id.properity);
            holder.properityValueTv = (TextView) convertView.findViewById(R.id.properityValue);
            holder.productHeadIv = (ImageView) convertView.findViewById(R.id.productHead);
            holder.properityView = convertView.findViewById(R.id.colorSizeView);
            holder.supportTipTv = (TextView) convertView.findViewById(R.id.notReturnTip);
            holder.operateBtn = (Button) convertView.findViewById(R.id.returnAndExchange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderProduct) convertView.getTag();
        }
        final ReturnResponse.ProductInfo product = productList.get(position);
        ImageLoader.getInstance().displayImage(product.getImgUrl(), holder.productHeadIv,
                DisplayImageOptionsUtils.getMidImageOptions(mContext));
        // Appending an empty string turns the count into text, so setText shows the number instead
        // of taking the overload that expects a resource id.
        holder.productCount.setText(product.getCount() + "");
        holder.productNameTv.setText(product.getName());
        // Properties are merged into one line: names are concatenated with no separator, and
        // values are joined with " | ". For example, (Color, Red) and (Size, M) give "ColorSize: "
        // and "Red | M".
        if (product.getProperityList() != null && product.getProperityList().size() > 0) {
            holder.properityView.setVisibility(View.VISIBLE);
            String properityName = "";
            String properityValue = "";
            for (int i = 0; i < product.getProperityList().size(); i++) {
                properityName += product.getProperityList().get(i).getName();
                if (i == 0) {
                    properityValue = product.getProperityList().get(i).getValue();
                } else {
                    properityValue += " | "
                            + product.getProperityList().get(i).getValue();
                }
            }
            holder.properityNameTv.setText(properityName + ": ");
            holder.properityValueTv.setText(properityValue);
        } else {
            // INVISIBLE rather than GONE keeps the property area's space reserved for products
            // without properties.
            holder.properityView.setVisibility(View.INVISIBLE);
        }

        // Each branch sets the visibility of both the button and the tip, because a reused holder
        // would otherwise keep the previous row's state.
        if (isReturnState) {
            if (product.getReturnType() == 4) {
                // 商品不支持退换货
                holder.operateBtn.setVisibility(View.GONE);
                holder.supportTipTv.setVisibility(View.VISIBLE);
                holder.supportTipTv.setText(R.string.not_support_return);
            } else if (product.getReturnType() == 5) {
                // 商品已申请退货
                holder.operateBtn.setVisibility(View.GONE);
                holder.supportTipTv.setVisibility(View.VISIBLE);
                holder.supportTipTv.setText(R.string.return_applyed);
            } else {
                // 商品支持退换货，单品可以申请退换货
                holder.operateBtn.setVisibility(View.VISIBLE);
                holder.supportTipTv.setVisibility(View.GONE);
                holder.operateBtn.setText(R.string.return_and_exchange);
            }
        } else {
            // In record mode the button is hidden but still takes up space, and no tip is shown.
            holder.operateBtn.setVisibility(View.INVISIBLE);
            holder.supportTipTv.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind so that it captures this row's product and item
        // code.
        holder.operateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isReturnState) {
                    // 跳转到申请退换货页
                    mContext.jumpToGoodsReturnedActivity(orderInfo.getOrderId(), product.getItemCode());
                }
            }
        });

        // The whole row is clickable. In return mode it opens the order detail; otherwise it opens
        // the return detail for the adapter's single order, so every row in one adapter leads to
        // the same order.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isReturnState) {
                    // 跳转到订单详情页
                    mContext.jumpToOrderDetailActivity(orderInfo.getOrderId());
                } else {
                    // 跳转到退换货详情页
                    mContext.jumpToGoodsReturnedDetailActivity(orderInfo);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that findViewById runs only when the row is
     * first created.
     */
    class ViewHolderProduct {
        ImageView productHeadIv;
        TextView productCount;
        TextView productNameTv;
        TextView properityNameTv;
        TextView properityValueTv;
        View properityView;
        TextView supportTipTv;
        Button operateBtn;
    }
}
