/*
 * Binds seckill products to a Gallery, one page per item. Each getView call inflates a new item
 * view or reuses the one passed in, loads the product image through the shared ImageLoader, and
 * fills in the title, a struck-through market price, the kill price and the remaining count. Item
 * sizes come from the width passed in as dmw and the screen density from dm, both stored at
 * construction. The view references and the current item live in instance fields that each getView
 * call overwrites, so they only mean something during that call.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.KillProductListBean;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.YTLog;

import java.io.File;
import java.util.List;

public class KillGalleryAdapter extends ArrayAdapter<KillProductListBean.KillProductListItemBean> {
    File fileDir;
    TextView name;
    ImageView pic;
    ImageView pic_back;
    Context mContext;
    TextView marketPrice;
    TextView killPrice;
    TextView leftCount;
    String productName;
    KillProductListBean.KillProductListItemBean secKill;
    List<KillProductListBean.KillProductListItemBean> secKillList;
    Gallery listview;
    RelativeLayout img_back;
    RelativeLayout kill_product_img_rela;

    RelativeLayout gallery_bottom;
    DisplayMetrics dm;
    int nowDm;

    /**
     * The Context must be an Activity, because getView casts it to one to get a layout inflater.
     * dmw and dm feed every size calculation below.
     */
    public KillGalleryAdapter(Context gap, List<KillProductListBean.KillProductListItemBean> pl, Gallery listview, int dmw, DisplayMetrics dm) {
        super(gap, R.layout.killproductlist_gallery_item, pl);
        this.mContext = gap;
        this.secKillList = pl;
        this.listview = listview;
        nowDm = dmw;
        this.dm = dm;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            Activity context = (Activity) mContext;
            LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.killproductlist_gallery_item, parent, false);
        }
        secKill = secKillList.get(position);

        pic = (ImageView) view.findViewById(R.id.kill_gallery_img);



        pic_back = (ImageView) view.findViewById(R.id.on_img_back);
        String imgUrl = secKill.getImgUrl();
        ImageLoader.getInstance().displayImage(imgUrl, pic, DisplayImageOptionsUtils.getPic160ImageOptions(mContext));

        name = (TextView) view.findViewById(R.id.kill_product_title);

        productName = secKill.getName();

        name.setText(productName);

        marketPrice = (TextView) view.findViewById(R.id.kill_product_market_price);



        kill_product_img_rela = (RelativeLayout) view.findViewById(R.id.kill_product_img_rela);



        gallery_bottom = (RelativeLayout) view.findViewById(R.id.gallery_bottom);

        // The container is the given width minus 64dp, with a 256:214 shape, and the bottom strip
        // uses 256:96 of the same width. With dmw 1080 and density 3, the width is 1080 - 192 =
        // 888, the height is 888 * 214 / 256 = 742, and the bottom strip is 333 high after integer
        // division.
        int img_relaW = nowDm - (int) (64 * dm.density);
        YTLog.i("System.out", "img_relaW" + img_relaW);
        kill_product_img_rela.setLayoutParams(new RelativeLayout.LayoutParams(img_relaW, img_relaW * 214 / 256));

        gallery_bottom.setLayoutParams(new LinearLayout.LayoutParams(img_relaW, img_relaW * 96 / 256));

        kill_product_img_rela.setGravity(Gravity.CENTER_HORIZONTAL);
        // The image and its back layer share a width of dmw minus 160dp and a 160:214 ratio. Both
        // are set by changing their existing layout params in place. With 1080 and density 3 that
        // gives 600 by 802.
        int imgW = (int) (nowDm - 160 * dm.density);
        ViewGroup.LayoutParams para = pic.getLayoutParams();
        para.width = imgW;
        para.height = imgW * 214 / 160;
        ViewGroup.LayoutParams para2 = pic_back.getLayoutParams();
        para2.width = imgW;
        para2.height = imgW * 214 / 160;
        YTLog.i("System.out", "heitht");


        // The strike covers the whole string, including the currency sign.
        SpannableString markettext = new SpannableString("￥" + secKill.getPrice());
        markettext.setSpan(new StrikethroughSpan(), 0, markettext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        marketPrice.setText(markettext);


        killPrice = (TextView) view.findViewById(R.id.kill_product_kill_price);

        killPrice.setText("￥" + secKill.getKillPrice());

        leftCount = (TextView) view.findViewById(R.id.kill_product_count);
        leftCount.setText(secKill.getLeftCount() + "");

        return view;
    }

}
