/*
 * Fills one ListView row per seckill product. Each call inflates a row or reuses the recycled one
 * and looks up its child views again. It then loads a 90-size image through the shared ImageLoader
 * and writes the name, market price, kill price and remaining count. The looked-up views and the
 * current item sit in fields that each getView call replaces.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.KillProductListBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.List;

public class KillProductListAdapter extends ArrayAdapter<KillProductListBean.KillProductListItemBean> {
    private Activity context;
    private TextView status;
    private TextView name;
    private ImageView pic;
    private TextView marketPrice;
    private TextView killPrice;
    private TextView leftCount;
    private String productName;

    private KillProductListBean.KillProductListItemBean secKill;
    private List<KillProductListBean.KillProductListItemBean> secKillList;
    private ListView listview;

    /**
     * The Context is cast to Activity here, so passing any other kind of Context throws
     * ClassCastException at construction.
     */
    public KillProductListAdapter(Context gap, List<KillProductListBean.KillProductListItemBean> pl, ListView listview) {
        super(gap, R.layout.killproductlist_item, pl);
        this.context = (Activity) gap;
        this.secKillList = pl;
        this.listview = listview;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            Activity context = (Activity) getContext();
            LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.killproductlist_item, viewGroup, false);
        }
        secKill = secKillList.get(i);

        pic = (ImageView) view.findViewById(R.id.clothesIcon);
        String imgUrl = secKill.getImgUrl();
        ImageLoader.getInstance().displayImage(imgUrl, pic, DisplayImageOptionsUtils.getPic90ImageOptions(context));

        name = (TextView) view.findViewById(R.id.clothesName);
        productName = secKill.getName();
        name.setText(productName);

        marketPrice = (TextView) view.findViewById(R.id.marketPrice);
        // The market price is the localized label string followed by the price. The strikethrough
        // span runs from the first character up to, but not including, the last one.
        SpannableString ss = new SpannableString(getContext().getString(R.string.seckill_market_price) + secKill.getPrice());
        ss.setSpan(new StrikethroughSpan(), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        marketPrice.setText(ss);

        killPrice = (TextView) view.findViewById(R.id.killPrice);
        killPrice.setText(getContext().getString(R.string.seckill_rmb) + secKill.getKillPrice());


        leftCount = (TextView) view.findViewById(R.id.leftCount);
        // Appending an empty string passes text rather than a number to setText, so the count is
        // never looked up as a resource ID.
        leftCount.setText(secKill.getLeftCount() + "");

        // The colour is applied on every bind, so a recycled row always ends up with this
        // kill-price colour.
        killPrice.setTextColor(context.getResources().getColor(R.color.color_e5004f));

        return view;
    }

}
