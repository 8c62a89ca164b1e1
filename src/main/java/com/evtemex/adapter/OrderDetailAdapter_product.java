/*
 * Binds an order's products to rows showing the image, name, style, price, quantity and a tip
 * line. refreshData swaps both the product list and the product type, then triggers a rebind. When
 * the product type is "1" it sets the tip for every row; otherwise each product's announcements
 * set it. Views are cached per row in a ViewHolder kept in the row's tag. The style and tip views
 * have their visibility set on each call, so recycled rows do not keep an earlier product's state.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.span.SpanUtil;
import com.evtemex.ui.view.InnerListView;

import java.util.ArrayList;

public class OrderDetailAdapter_product extends BaseAdapter {
    private Activity context;
    private ArrayList<OrderDetailNewBean.ShowProduct> discontlist;
    private LayoutInflater inflate;
    private String producttype;
    /**
     * The product type value that makes every row show the R.string.haitao tip instead of
     * announcement text.
     */
    private final String HITAO_CODE = "1";


    private Drawable mMiaoIcon;// 秒杀商品图标

    private DisplayImageOptions mOptions = null;

    /**
     * The context must be an Activity since it is cast; small-image display options are fetched
     * once here and shared by all rows.
     */
    public OrderDetailAdapter_product(Context context, ArrayList<OrderDetailNewBean.ShowProduct> discountList, InnerListView listview,
                                      String producttype) {
        mMiaoIcon = null;
        mOptions = null;
        this.context = (Activity) context;
        inflate = LayoutInflater.from(context);
        this.discontlist = discountList;
        this.producttype = producttype;
        mOptions = DisplayImageOptionsUtils.getSmallsImageOptions(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return discontlist == null ? 0 : discontlist.size();
    }

    public void refreshData(ArrayList<OrderDetailNewBean.ShowProduct> discountList, String producttype) {
        this.discontlist = discountList;
        this.producttype = producttype;
        this.notifyDataSetChanged();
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
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflate.inflate(R.layout.orderdetail_product_item, parent, false);
            vh.productNameTv = (TextView) convertView.findViewById(R.id.productName);
            vh.productImgIv = (ImageView) convertView.findViewById(R.id.productHead);
            vh.productStyleTv = (TextView) convertView.findViewById(R.id.properity);
            vh.productPriceTv = (TextView) convertView.findViewById(R.id.productPrice);
            vh.productTip = (TextView) convertView.findViewById(R.id.productTip);
            vh.productCount = (TextView) convertView.findViewById(R.id.productCount);
            vh.productShopV = convertView.findViewById(R.id.shopView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final OrderDetailNewBean.ShowProduct pro = discontlist.get(position);
        ImageLoader.getInstance().displayImage(pro.getImg(), vh.productImgIv, mOptions);
        // The icon for isMiaowGoods products is built on first use and then reused for all later
        // rows.
        if (pro.isMiaowGoods()) {
            if (mMiaoIcon == null) {
                mMiaoIcon = SpanUtil.initMiaoSpanIcon(context);
            }
            SpanUtil.setMiaoTextValue(vh.productNameTv, pro.getName(), mMiaoIcon);
        } else {
            // Plain setText replaces any span a recycled row kept from an isMiaowGoods product.
            vh.productNameTv.setText( pro.getName());
        }
        // A blank style hides the style line; otherwise the line is made visible again, which
        // recycled rows need.
        if (StringUtil.isBlank(pro.getStyle())) {
            vh.productStyleTv.setVisibility(View.GONE);
        } else {
            vh.productStyleTv.setVisibility(View.VISIBLE);
            vh.productStyleTv.setText(pro.getStyle());
        }
        vh.productPriceTv.setText(context.getString(R.string.rmb_mark) + pro.getPrice());
        // Quantity is shown as "x" plus the count, so 2 becomes "x2".
        vh.productCount.setText("x" + pro.getCount());
        //RMA
        if (!StringUtil.isBlank(producttype) && producttype.equals(HITAO_CODE)) {
            vh.productTip.setVisibility(View.VISIBLE);
            vh.productTip.setText(R.string.haitao);
        } else {
            if (pro.getAnnouncement() != null && pro.getAnnouncement().size() > 0) {
                // Scans the announcements in order and shows the first description of the first
                // entry named "RMA", then stops; entries before it hide the tip until a match
                // makes it visible again, and if none match the tip stays hidden. For names ["A",
                // "RMA"], A hides the tip and RMA then shows its first description.
                for(int i=0;i<pro.getAnnouncement().size();i++){
                    if(pro.getAnnouncement().get(i)!=null&&"RMA".equals(pro.getAnnouncement().get(i).getName())){
                        vh.productTip.setVisibility(View.VISIBLE);
                        vh.productTip.setText((CharSequence) pro.getAnnouncement().get(i).getDesc().get(0));
                        break;
                    }else{
                        vh.productTip.setVisibility(View.GONE);
                    }
                }
            } else {
                vh.productTip.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's views; it is created only when a row is inflated.
     */
    class ViewHolder {
        TextView productNameTv, productStyleTv, productPriceTv, productShopTv,productCount,productTip;
        ImageView productImgIv;
        View productShopV;
    }

}
