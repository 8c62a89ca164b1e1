/*
 * Shows brands grouped by category. requestNetData asks for the brand list in style 1, and
 * inflateContentViews casts what it receives to a list of Brands groups. init turns those groups
 * into a list of names for the narrow index list and a name-to-position map. The index list then
 * gets BrandIndexCategoryAdapter, and the main list gets BrandsAdapter, whose rows each hold a
 * grid built by BrandsItemAdapter. Tapping an index name highlights it and scrolls the main list
 * to that group; tapping a brand logs an analytics event and opens ProductListActivity for that
 * brand.
 */
package com.evtemex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.Brands;
import com.evtemex.http.DataRequestTask;
import com.evtemex.view.MyGridView;
import com.evtemex.parse.BrandParser;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandIndexActivity extends BaseActivity {

    private ListView brandIndexList;

    /**
     * Narrow list of group names. Its row positions match brandGroup positions because init adds
     * the names in list order.
     */
    private ListView brandCategoryListIndex;

    private ArrayList<String> brandCategoryArray = new ArrayList<String>();

    /**
     * Group name to its position in brandGroup. A repeated name keeps the position of its last
     * occurrence, because put overwrites the earlier value.
     */
    private HashMap<String, Integer> brandIndex = new HashMap<String, Integer>();

    private ArrayList<Brands> brandGroup;

    private BrandIndexCategoryAdapter brandCategoryAdapter;

    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = false;
        mHasTitle = false;
        mHasNavigateBar = false;
        mShowBody = true;
        mIsTop = true;

    }

    @Override
    protected View createLinearBody() {
        RelativeLayout Brand_index_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.brand_index_body,
                null);
        brandIndexList = (ListView) Brand_index_body.findViewById(R.id.brand_lv_index);
        brandCategoryListIndex = (ListView) Brand_index_body.findViewById(R.id.brand_lv_category_index);
        return Brand_index_body;
    }

    @Override
    protected void onClickClient(View v) {
    }

    @Override
    protected void requestNetData() {
        // Starts from the shared default request parameters and adds the method and style. Style 1
        // is the only difference from BrandLetterActivity's request, which sends 0.
        HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
        dataMap.put("method", "products.brand.getbrandlist");
        dataMap.put("style", "1");
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, BrandParser.class, dataMap);
    }

    @Override
    public void inflateContentViews(Object obj) {
        brandGroup = (ArrayList<Brands>) obj;
        // init must run before the adapters are built, since it fills brandCategoryArray and
        // brandIndex from the groups.
        init();
        // 如果正常获取数据则初始化表格
        if (brandGroup != null || brandCategoryArray != null) {
            brandCategoryListIndex.setVisibility(View.VISIBLE);
            brandIndexList.setVisibility(View.VISIBLE);
            mIsConnected = true;
            // Both adapters share list order: row i of the index list and row i of the main list
            // describe the same group.
            brandCategoryAdapter = new BrandIndexCategoryAdapter(this, brandCategoryArray);
            brandCategoryListIndex.setAdapter(brandCategoryAdapter);
            brandIndexList.setAdapter(new BrandsAdapter(brandGroup, brandIndexList));
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        listener();
    }

    public class BrandIndexCategoryAdapter extends ArrayAdapter<String> {

        private TextView brandTvIndexTip;

        private ArrayList<String> brandIndexTipArray;

        private Context context;

        private LayoutInflater layoutInflater;

        /**
         * Position of the highlighted row. It starts at 0, so the first group is highlighted
         * before any tap.
         */
        private int number = 0;

        public BrandIndexCategoryAdapter(Context context, ArrayList<String> brandIndexTipArray) {
            super(context, R.layout.brand_index_item, brandIndexTipArray);
            this.context = context;
            this.brandIndexTipArray = brandIndexTipArray;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.brand_index_item, parent, false);

            }
            // Looked up on every bind because no holder is stored; the field only keeps the last
            // bound row's view.
            brandTvIndexTip = (TextView) convertView.findViewById(R.id.brand_tv_index_tip);
            brandTvIndexTip.setText(brandIndexTipArray.get(position));

            // Only the row at number gets the highlight color. Every other row is reset to the
            // plain color, so a recycled view doesn't keep a stale highlight.
            if (position == number) {
                brandTvIndexTip.setTextColor(Color.parseColor("#e2c67e"));
            } else {
                brandTvIndexTip.setTextColor(Color.parseColor("#9e9e9e"));
            }
            
            return convertView;
        }

        /**
         * Only records the position; the caller must call notifyDataSetChanged for the colors to
         * repaint.
         */
        public void setNo(int position) {
            this.number = position;
        }
    }

    /**
     * One row per group: a title plus a MyGridView of that group's brands.
     */
    public class BrandsAdapter extends ArrayAdapter<Brands> {

        private ArrayList<Brands> brandTotalArrayRight;

        private ListView brandLvRight;

        private LayoutInflater layoutInflater;

        private ViewHolder viewHolder;

        private BrandsItemAdapter bia;

        public BrandsAdapter(ArrayList<Brands> items, ListView lv) {
            super(BrandIndexActivity.this, R.layout.brand_lv_right_item, items);
            this.brandTotalArrayRight = items;
            this.brandLvRight = lv;
            layoutInflater = LayoutInflater.from(BrandIndexActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YTLog.debugInfo("BrandIndex", position + "");
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.brand_lv_right_item, parent, false);
                viewHolder.brandTvTitle = (TextView) convertView.findViewById(R.id.brand_tv_title);
                viewHolder.brandGv = (MyGridView) convertView.findViewById(R.id.brand_gv);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A fresh grid adapter is built on every bind because a recycled row may have shown
            // another group's brands.
            bia = new BrandsItemAdapter(brandTotalArrayRight.get(position).brands, viewHolder.brandGv);

            viewHolder.brandGv.setAdapter(bia);
            viewHolder.brandTvTitle.setText(brandTotalArrayRight.get(position).groupName);
            return convertView;
        }

        class ViewHolder {
            private TextView brandTvTitle;
            private MyGridView brandGv;
        }
    }

    /**
     * Grid adapter for one group's brands. Each cell shows the name and logo, and tapping the cell
     * background opens that brand's product list.
     */
    public class BrandsItemAdapter extends ArrayAdapter<Brands.Brand> {

        private Bitmap defaultImg;

        private ArrayList<Brands.Brand> brands;

        private Brands.Brand brand_gv_array;

        private LayoutInflater layoutInflater;

        private ViewHolder viewHolder;

        public BrandsItemAdapter(ArrayList<Brands.Brand> items, MyGridView lv) {
            super(BrandIndexActivity.this, R.layout.brand_gv_item, items);
            this.brands = items;
        }

        @Override
        public int getCount() {
            // Counts the list the adapter was given, which is the same list passed to super.
            return brands.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            brand_gv_array = brands.get(position);

            if (convertView == null) {
                viewHolder = new ViewHolder();
                layoutInflater = LayoutInflater.from(BrandIndexActivity.this);
                convertView = layoutInflater.inflate(R.layout.brand_gv_item, parent, false);
                viewHolder.brandGvTitle = (TextView) convertView.findViewById(R.id.brand_gv_title);
                viewHolder.brandGvPic = (ImageView) convertView.findViewById(R.id.brand_gv_pic);
                viewHolder.brand_gv_bg = (ImageView) convertView.findViewById(R.id.brand_gv_bg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The cell's position is stored on the clickable view, so the listener reads the
            // position of the brand currently bound there.
            viewHolder.brand_gv_bg.setTag(position);
            viewHolder.brandGvTitle.setText(brands.get(position).name);
            // defaultImg is set first, so a recycled cell drops its old logo while ImageLoader
            // loads the new one.
            viewHolder.brandGvPic.setImageBitmap(defaultImg);
            ImageLoader.getInstance().displayImage(brand_gv_array.logo, viewHolder.brandGvPic,
                    DisplayImageOptionsUtils.getSmallssImageOptions(BrandIndexActivity.this));
            
            //品牌首页点击进入品牌商品页列表,进行U站统计
        viewHolder.brand_gv_bg.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Reads the tag rather than the enclosing position. It then sends the brand
                    // name with the analytics event and starts ProductListActivity with from,
                    // searchCondition and titleContent extras taken from that same brand.
                    int position = (Integer) v.getTag();
                    //进行U站统计
                    HashMap<String, String>brand = new HashMap<String, String>();
                    brand.put("brand", brands.get(position).name);
                    MobclickAgent.onEvent(BrandIndexActivity.this, "10104", brand);
                    
                    Intent intent = new Intent();
                    intent.setClass(BrandIndexActivity.this, ProductListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "blandPage");
                    bundle.putString("searchCondition", brands.get(position).search_condition);
                    bundle.putString("titleContent", brands.get(position).name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
           });
            return convertView;
        }

        class ViewHolder {
            private TextView brandGvTitle;
            private ImageView brandGvPic, brand_gv_bg;
        }
    }

    private void init() {
        // Appends names in brandGroup order and maps each name to its index. For example, groups
        // [X, Y] give names [X, Y] and the map {X=0, Y=1}.
        for (int i = 0; i < brandGroup.size(); i++) {
            Brands brand = brandGroup.get(i);
            this.brandCategoryArray.add(brand.groupName);
            brandIndex.put(brand.groupName, i);
        }
    }

    /**
     * Returns the main list position for a group name, or -1 when the name is unknown.
     */
    private int searchIndex(String index) {
        if (brandIndex.containsKey(index))
            return brandIndex.get(index);
        return -1;
    }

    private void listener() {
        brandCategoryListIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped index row. Its name is mapped back to a position in
                // brandIndexList.
                final int selection = searchIndex(brandCategoryArray.get(position));
                // The highlight follows the tap even if the name has no position.
                // notifyDataSetChanged redraws the visible rows, so the old highlight is cleared.
                brandCategoryAdapter.setNo(position);
                brandCategoryAdapter.notifyDataSetChanged();
                
                // Only a known group is logged and scrolled to, and setSelection moves the main
                // list to that group's row.
                if (selection != -1) {
                    //点击字母索引进行统计
                    HashMap<String, String>brand_cate = new HashMap<String, String>();
                    brand_cate.put("brand_cate", brandCategoryArray.get(position));
                    MobclickAgent.onEvent(BrandIndexActivity.this, "10127", brand_cate);
                    
                    brandIndexList.setSelection(selection);
                }
            }
        });
    }

}
