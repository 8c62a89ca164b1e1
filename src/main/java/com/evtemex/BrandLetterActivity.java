/*
 * Shows brands grouped by first letter, with a touch-driven alphabet strip. requestNetData asks
 * for the brand list in style 0. inflateContentViews stores the groups, builds a lowercase
 * group-name index through init and attaches BrandsAdapter. Touching or dragging on brandIvSpell
 * turns the finger's height into a letter. It scrolls the list to that letter's group when one
 * exists and shows the letter in brandTvTip while the finger is down. Each group row holds a grid
 * of brands that open ProductListActivity when tapped.
 */
package com.evtemex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class BrandLetterActivity extends BaseActivity {

    private ListView brandLvLetter;

    private ArrayList<String> brandCategoryArray = new ArrayList<String>();

    /**
     * Lowercased group name to its position in brandGroup. init fills it, and it is read only
     * through searchIndex.
     */
    private HashMap<String, Integer> brandIndex = new HashMap<String, Integer>();

    private ArrayList<Brands> brandGroup;

    private ImageView brandIvSpell;

    /**
     * Large letter tip, shown only while a touch on the strip is in progress.
     */
    private TextView brandTvTip;

    @Override
    protected void initialize() {
        mHideInfoBar = true;
        mHideTitleBar = true;
        mHasTitle = false;
        mHasNavigateBar = false;
        mShowBody = true;
        mIsTop = true;

    }

    @Override
    protected View createLinearBody() {
        RelativeLayout brand_letter_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.brand_letter_body,
                null);
        brandLvLetter = (ListView) brand_letter_body.findViewById(R.id.brand_lv_letter);
        brandIvSpell = (ImageView) brand_letter_body.findViewById(R.id.brand_iv_spell);
        brandTvTip = (TextView) brand_letter_body.findViewById(R.id.brand_tv_tip);
        return brand_letter_body;
    }

    @Override
    protected void onClickClient(View v) {
    }

    @Override
    protected void requestNetData() {
        HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
        dataMap.put("method", "products.brand.getbrandlist");
        // Same request as BrandIndexActivity except for style, which is 0 here.
        dataMap.put("style", "0");
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, BrandParser.class, dataMap);
    }

    @Override
    public void inflateContentViews(Object obj) {
        brandGroup = (ArrayList<Brands>) obj;
        // init builds brandIndex before the list is attached. Touches that arrive before this
        // point find no keys and don't scroll.
        init();
        // 如果正常获取数据则初始化表格
        if (brandGroup != null || brandCategoryArray != null) {
            brandLvLetter.setVisibility(View.VISIBLE);
            brandIvSpell.setVisibility(View.VISIBLE);
            mIsConnected = true;
            brandLvLetter.setAdapter(new BrandsAdapter(brandGroup, brandLvLetter));
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // 字母条分为28格: 顶部为A, 中间依次为a-z, 底部为#
        brandIvSpell.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The strip height is the screen height minus 44 and 49 density-scaled units and
                // the status bar top, split into 28 equal cells; the cell index plus 96 gives the
                // character. For example, height 1920, density 3 and status 75 give 1566 / 28 ≈
                // 55.9 px per cell, so y = 120 falls in cell 2 and yields 'b'. Cells 1 to 26 give
                // 'a' to 'z'.
                String value = ((char)(96 + (int) (event.getY() / ((dm.heightPixels
                        - (44 * dm.density) - (49 * dm.density) - statusHeight()) / 28f)))) + "";
                // Cell 27 and anything below it (y ≥ about 1510 px in the example) becomes '#',
                // which replaces the character past 'z'.
                if (event.getY() >= ((dm.heightPixels - (44 * dm.density) - (49 * dm.density) - statusHeight()) / 28f) * 27) {
                    value = "#";
                }
                // The top cell, index 0, would give the character before 'a', so it becomes 'A'
                // instead.
                if (event.getY() <= ((dm.heightPixels - (44 * dm.density) - (49 * dm.density) - statusHeight()) / 28f)) {
                    value = "A";
                }
                // Lowercased to match the brandIndex keys, so 'A' looks up 'a'. When no group
                // exists for the letter, -1 leaves the list where it is.
                int selection = searchIndex(value.toLowerCase());
                if (selection != -1) {
                    brandLvLetter.setSelection(selection);
                }
                // The tip shows the uppercase letter or '#' even when no group matched.
                brandTvTip.setText(value.toUpperCase());
                // The tip appears on ACTION_DOWN and hides on ACTION_UP; moves in between only
                // update its text and the scroll position.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    brandTvTip.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    brandTvTip.setVisibility(View.GONE);
                }

                // Returning true claims the gesture, so the strip keeps receiving the move and up
                // events after the down.
                return true;
            }

        });
    }

    private void init() {
        for (int i = 0; i < brandGroup.size(); i++) {
            Brands brand = brandGroup.get(i);
            // Keys are lowercased so that strip letters match regardless of the case of groupName.
            brandIndex.put(brand.groupName.toLowerCase(), i);

        }
    }

    /**
     * Tries the exact key first. '#' falls back to the group named '0-9' when there is no '#'
     * group, and any other unknown key gives -1.
     */
    private int searchIndex(String index) {
        if (brandIndex.containsKey(index))
            return brandIndex.get(index);
        else if (index.equals("#") && brandIndex.containsKey("0-9"))
            return brandIndex.get("0-9");
        return -1;
    }

    /**
     * Returns the top edge of this window's visible display frame, which the strip math subtracts
     * as the status bar height.
     */
    public int statusHeight() {

        Rect frame = new Rect();

        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = frame.top;

        return statusBarHeight;

    }

    /**
     * One row per group: a title plus a MyGridView of that group's brands.
     */
    public class BrandsAdapter extends ArrayAdapter<Brands> {

        private ArrayList<Brands> brandTotalArrayRight;

        private LayoutInflater layoutInflater;

        private ViewHolder viewHolder;

        private BrandsItemAdapter bia;

        public BrandsAdapter(ArrayList<Brands> items, ListView lv) {
            super(BrandLetterActivity.this, R.layout.brand_lv_right_item, items);
            this.brandTotalArrayRight = items;
            layoutInflater = LayoutInflater.from(BrandLetterActivity.this);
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

            // A new grid adapter is built on every bind, so a recycled row shows this group's
            // brands rather than the previous group's.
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
     * Grid adapter for one group's brands. Each cell shows the name and logo and opens the brand's
     * product list when its background is tapped.
     */
    class BrandsItemAdapter extends ArrayAdapter<Brands.Brand> {

        private Bitmap defaultImg;

        private ArrayList<Brands.Brand> brands;

        private Brands.Brand brandGvArray;

        private LayoutInflater layoutInflater;

        private ViewHolder viewHolder;

        public BrandsItemAdapter(ArrayList<Brands.Brand> items, MyGridView lv) {
            super(BrandLetterActivity.this, R.layout.brand_gv_item, items);
            this.brands = items;
        }

        @Override
        public int getCount() {
            // Counts the list passed in, which is also the list given to super.
            return brands.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            brandGvArray = brands.get(position);

            if (convertView == null) {
                viewHolder = new ViewHolder();
                layoutInflater = LayoutInflater.from(BrandLetterActivity.this);
                convertView = layoutInflater.inflate(R.layout.brand_gv_item, parent, false);
                viewHolder.brandGvTitle = (TextView) convertView.findViewById(R.id.brand_gv_title);
                viewHolder.brandGvPic = (ImageView) convertView.findViewById(R.id.brand_gv_pic);
                viewHolder.brandGvBg = (ImageView) convertView.findViewById(R.id.brand_gv_bg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Stores the cell's position on the clickable view, so the click handler acts on the
            // brand currently bound there.
            viewHolder.brandGvBg.setTag(position);
            viewHolder.brandGvTitle.setText(brands.get(position).name);
            // defaultImg is set first, so a recycled cell drops its old logo while ImageLoader
            // loads the new one.
            viewHolder.brandGvPic.setImageBitmap(defaultImg);
            ImageLoader.getInstance().displayImage(brandGvArray.logo, viewHolder.brandGvPic,
                    DisplayImageOptionsUtils.getSmallssImageOptions(BrandLetterActivity.this));
            
          //品牌首页点击进入品牌商品页列表,进行U站统计
            viewHolder.brandGvBg.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Reads the tag instead of the enclosing position. It logs the brand name,
                    // then opens ProductListActivity with from, searchCondition and titleContent
                    // extras from the same brand.
                    int position = (Integer) v.getTag();
                    //进行U站统计
                    HashMap<String, String>brandLetter = new HashMap<String, String>();
                    brandLetter.put("brand", brands.get(position).name);
                    MobclickAgent.onEvent(BrandLetterActivity.this, "10104", brandLetter);
                    
                    Intent intent = new Intent();
                    intent.setClass(BrandLetterActivity.this, ProductListActivity.class);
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
            private ImageView brandGvPic, brandGvBg;
        }
    }
}
