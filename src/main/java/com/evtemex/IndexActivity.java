/*
 * Home screen. createScrollBody inflates a gallery, two ad image slots and a promotion container.
 * requestNetData then sends the homepage method through DataRequestTask with IndexParser.
 * inflateContentViews fills the gallery through SimpleIndexAdapter, loads up to two ad images with
 * ImageLoader and rebuilds one promotion row per bean. The views captured in createScrollBody must
 * exist before a response arrives, because inflateContentViews uses them directly.
 */
package com.evtemex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.bean.IndexGroup;
import com.evtemex.common.HomeTab;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.IndexParser;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class IndexActivity extends BaseActivity
{
    // 商品图片
    Gallery topgallery;
    /**
     * Gallery data, replaced by each response; SimpleIndexAdapter gets this same list reference.
     */
    ArrayList<IndexGroup.IndexBean> homeImagesBeanList;
    //广告图片
    ImageView item1;
    ImageView item2;
    //促销条目
    ViewGroup promtionGroup;
    /**
     * Only the first two entries are displayed, in item1 and item2.
     */
    ArrayList<IndexGroup.IndexBean> imagesAdsBeanList;
    ArrayList<IndexGroup.IndexPromotionBean> indexPromotionBeanList;
    
    @Override
    protected void initialize() {
        mHideInfoBar = true;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = true;
        homeTab = HomeTab.HOME;
    }
    
    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(R.string.title_homepage);
    }
    
    @Override
    protected View createScrollBody() {
        LinearLayout linearLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.simpleindex, null);
        topgallery = (Gallery)linearLayout.findViewById(R.id.topgallery);
        topgallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                
            }
        });
        item1 = (ImageView)linearLayout.findViewById(R.id.item1);
        item2 = (ImageView)linearLayout.findViewById(R.id.item2);
        promtionGroup = (ViewGroup) linearLayout.findViewById(R.id.promtionGroup);
        return linearLayout;
    }
    
    @Override
    protected void requestNetData(){
        // The cast requires Tools.getDefaultMap to return a HashMap; only the method name is
        // added, with no user id or signature.
        HashMap<String, String> dataMap = (HashMap<String, String>)Tools.getDefaultMap(this);
        dataMap.put("method", "products.homepage.gethomepage");
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), IndexParser.class, dataMap);
    }
    
    @Override
    public void inflateContentViews(Object obj) {
        // Casts without a type check, so every result delivered here must be an IndexGroup.
        IndexGroup indexGroup = (IndexGroup)obj;
        homeImagesBeanList = indexGroup.homeImagesBeanList;
        // A null or empty list leaves the gallery's current adapter in place.
        if(homeImagesBeanList != null && homeImagesBeanList.size() > 0){
            SimpleIndexAdapter simpleIndexAdapter = new SimpleIndexAdapter(IndexActivity.this, homeImagesBeanList);
            topgallery.setAdapter(simpleIndexAdapter);
        }
        imagesAdsBeanList = indexGroup.imagesAdsBeanList;
        if(imagesAdsBeanList != null && imagesAdsBeanList.size() > 0){
            IndexGroup.IndexBean imagesAdsBean1 = imagesAdsBeanList.get(0);
            ImageLoader.getInstance().displayImage(imagesAdsBean1.getImageUrl(), item1, DisplayImageOptionsUtils.getInstanceNoDefaultImage(this));
            // With exactly one ad, item2 keeps whatever it showed before.
            if(imagesAdsBeanList.size() > 1){
                IndexGroup.IndexBean imagesAdsBean2 = imagesAdsBeanList.get(1);
                ImageLoader.getInstance().displayImage(imagesAdsBean2.getImageUrl(), item2, DisplayImageOptionsUtils.getInstanceNoDefaultImage(this));
            }
        }
        indexPromotionBeanList = indexGroup.indexPromotionBeanList;
        if(indexPromotionBeanList != null && indexPromotionBeanList.size() > 0){
            // Clears old rows so a repeated response does not append duplicates; this happens only
            // when the new list is non-empty, otherwise the old rows stay.
            if(  promtionGroup.getChildCount() > 0){
                promtionGroup.removeAllViews();
            }
            for(int i = 0 ; i < indexPromotionBeanList.size(); i++){
                IndexGroup.IndexPromotionBean indexPromotionBean = indexPromotionBeanList.get(i);
                View indexpromotionitem = getLayoutInflater().inflate(R.layout.indexpromotionitem, null);
                // The bean is kept as the row's tag so code holding the view can recover its data.
                indexpromotionitem.setTag(indexPromotionBean);
                ImageView leftImageView= (ImageView)indexpromotionitem.findViewById(R.id.leftimage);
                TextView midView = (TextView)indexpromotionitem.findViewById(R.id.mid);
                // style is used directly as a color int for the title text.
                midView.setTextColor(indexPromotionBean.style);
                midView.setText(indexPromotionBean.title);
                ImageLoader.getInstance().displayImage(indexPromotionBean.iconImage,leftImageView, DisplayImageOptionsUtils.getInstanceNoDefaultImage(this));
                promtionGroup.addView(indexpromotionitem);
            }
        }
    }
    
    @Override
    protected void onClickClient(View v) {
        
    }
    
    /**
     * Serves homeImagesBeanList to the gallery, creating one fixed-size ImageView per position
     * unless the gallery passes one back for reuse.
     */
    public class SimpleIndexAdapter extends BaseAdapter
    {
        private Context context;
        private ArrayList<IndexGroup.IndexBean> homeImagesBeanList;
        private IndexGroup.IndexBean homeImagesBean;
        private File fileDir;
        
        public SimpleIndexAdapter(Context context, ArrayList<IndexGroup.IndexBean> homeImagesBeanList){
            this.context = context;
            this.homeImagesBeanList = homeImagesBeanList;
        }
        
        @Override
        public int getCount() {
            return homeImagesBeanList.size();
        }
        
        @Override
        public Object getItem(int position) {
            return homeImagesBeanList.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell positions apart.
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(this.context);
                // Size is 320 by 181 dp converted to pixels; at density 2.0 that is 640 by 362 px.
                // FIT_XY stretches each image to fill it.
                imageView.setLayoutParams(new Gallery.LayoutParams((int) (320*mDisplayMetrics.density),(int)(181 * mDisplayMetrics.density)));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = (ImageView) convertView;
            }
            // Stored in a field shared across calls, so it holds only the bean for the most recent
            // getView.
            homeImagesBean = homeImagesBeanList.get(position);
            String imageUrl = homeImagesBean.getImageUrl();
            // Uses R.mipmap.ic_launcher as the option image for loading, unlike the ad slots,
            // which use options without a default image.
            ImageLoader.getInstance().displayImage(imageUrl, imageView, DisplayImageOptionsUtils.getInstance(this.context,R.mipmap.ic_launcher));
            return imageView;
        }
    }
}
