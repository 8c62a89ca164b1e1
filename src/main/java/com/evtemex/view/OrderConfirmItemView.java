/*
 * Renders one product row on an order confirmation screen: picture, title, SKU text, quantity and
 * price. It then greys the row out when the item cannot use the chosen delivery type. bind relies
 * on initView having looked up the child views.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.OrderDetailInfo;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;

public class OrderConfirmItemView extends SimpleView {
    private MJUrlImageView imageView;
    private TextView nameView;
    private TextView skuView;
    private TextView productView;
    private TextView priceView;
    private TextView productTipView;
    private View layerView;

    public OrderConfirmItemView(Context context) {
        super(context, R.layout.order_confirm_goods_item);
    }

    public void bind(int deliveryType,OrderDetailInfo.ItemInfo itemInfo) {
        boolean available= false;
        // Uses the first picture only when the list is non-empty and its first URL is non-empty,
        // and otherwise the image shows its placeholder.
        if (itemInfo.pics != null && !itemInfo.pics.isEmpty() && !TextUtils.isEmpty(itemInfo.pics.get(0))) {
            imageView.setImageUrl(itemInfo.pics.get(0));
        }
        else {
            imageView.needHolder();
        }
        nameView.setText(itemInfo.title);
        if (itemInfo.skuPropertyList != null && itemInfo.skuPropertyList.size() > 0) {

            StringBuilder builder = new StringBuilder();
            // Joins pairs as "name : value" with one space between pairs and none after the last,
            // so two properties give "Color : Red Size : M".
            for (int i = 0; i < itemInfo.skuPropertyList.size(); i++) {
                OrderDetailInfo.ItemInfo.PropertyInfo propertyInfo = itemInfo.skuPropertyList.get(i);
                builder.append(propertyInfo.propertyText).append(" : ").append(propertyInfo.valueText);
                if (i != itemInfo.skuPropertyList.size() - 1)
                    builder.append(" ");
            }
            skuView.setText(builder.toString());

        }
        else {
            skuView.setText("");
        }
        productView.setText("x " + itemInfo.quantity);
        priceView.setText("¥" + UIUtils.formatPrice(itemInfo.promotionPrice));
        // 2: 快递到家, 1: 到店自提
        if (deliveryType == 2) {
            available = itemInfo.supportPickPost();
            if (!available) productTipView.setText("该商品不支持快递到家");
        } else if (deliveryType == 1) {
            available = itemInfo.supportSelfPost();
            if (!available) productTipView.setText("该商品不支持到店自提");

        }
        // Available rows get the normal text color and hide the tip and the image overlay, while
        // unavailable rows turn grey and show both.
        if(available){
            nameView.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
            priceView.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
            productTipView.setVisibility(View.GONE);
            layerView.setVisibility(View.GONE);
        }else{
            nameView.setTextColor(getContext().getResources().getColor(R.color.anniversary_A6A6A6));
            priceView.setTextColor(getContext().getResources().getColor(R.color.anniversary_A6A6A6));
            productTipView.setVisibility(View.VISIBLE);
            layerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(View view) {
        // Looks up children through this view rather than the passed view argument.
        imageView= (MJUrlImageView)findViewById(R.id.product_pic);
        nameView= (TextView)findViewById(R.id.product_title);
        skuView= (TextView)findViewById(R.id.product_skuinfo);
        priceView= (TextView)findViewById(R.id.produc_price);
        productView= (TextView)findViewById(R.id.produc_count);
        productTipView=(TextView)findViewById(R.id.product_tip);
        layerView=findViewById(R.id.product_pic_layer);
    }
}
