/*
 * Shows products as large-image rows, backed by the same list that is passed to ArrayAdapter and
 * kept in productList. getView reuses a ViewHolder from the row's tag and loads the big image
 * through ImageLoader. It then shows the name, a struck-through market price, a sale price chosen
 * by type, and a promotion label. The fields imgUrl, productListItem and productName are
 * overwritten on every call, so they hold whichever row was bound last.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ProductListBean.ProductListItem;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.YTLog;

import java.util.List;

public class ProductListBigAdapter extends ArrayAdapter<ProductListItem> {

    private List<ProductListItem> productList;

    private int nowDm;
    private DisplayMetrics dm;
    private int type;// 数据源类型，0，用来普通商品数据，显示价格就是yintaiprice,1，用来显示战旗商品数据，显示价格是yt_price

    public ProductListBigAdapter(Context context, List<ProductListItem> productList, ListView listview, int dmW,
            DisplayMetrics dm, int tyle) {
        super(context, R.layout.product_list_big_item, productList);
        // The cast requires an Activity, whose layout inflater getView uses.
        this.context = (Activity) context;
        this.productList = productList;
        nowDm = dmW;
        this.dm = dm;
        type = tyle;
    }

    private Activity context;
    private String imgUrl;
    private ProductListItem productListItem;
    private String productName;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        LayoutInflater inflater = context.getLayoutInflater();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_list_big_item, parent, false);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.product_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.marketPrice = (TextView) convertView.findViewById(R.id.old_price);
            viewHolder.evtemexPrice = (TextView) convertView.findViewById(R.id.now_price);
            viewHolder.tag = (TextView) convertView.findViewById(R.id.tag_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        productListItem = productList.get(position);

        YTLog.i("Logimgurl", "imgurl setImageDrawable" + imgUrl);
        imgUrl = productListItem.getBigimageurl();

        int i = (int) (nowDm - (140) * dm.density);

        ImageLoader.getInstance()
                .displayImage(imgUrl, viewHolder.pic, DisplayImageOptionsUtils.getBigImageOptions(context));
        productName = productListItem.getName();
        viewHolder.name.setText(productName);
        // The strike-through span covers the whole text, yuan sign included.
        SpannableString ss = new SpannableString("￥" + productListItem.getPrice());
        ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.marketPrice.setText(ss);
        // Type 0 shows getEvtemexPrice and type 1 shows yt_price. Any other value leaves the text
        // a recycled row already had.
        if (type == 0) {
            viewHolder.evtemexPrice.setText("￥" + productListItem.getEvtemexPrice());
        } else if (type == 1) {
            viewHolder.evtemexPrice.setText("￥" + productListItem.yt_price);
        }
        viewHolder.tag.setText(productListItem.getPromotionlabel());
        // The label shows only when the product is in stock and the label is non-empty. The check
        // below overrides the stock result, so an in-stock product with a null label stays hidden.
        if (productListItem.isInstock()) {
            viewHolder.tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tag.setVisibility(View.GONE);
        }
        if (productListItem.getPromotionlabel() == null || productListItem.getPromotionlabel().equals("")) {

            viewHolder.tag.setVisibility(View.GONE);

        }

        return convertView;
    }

    /**
     * Per-row cache of child views, kept in the row's tag and reused when the row is recycled.
     */
    private class ViewHolder {
        private ImageView pic = null;
        private TextView name = null;
        /** 市场价 */
        private TextView marketPrice = null;
        /** 优和价格 */
        private TextView evtemexPrice = null;
        private TextView tag = null;

    }

}
