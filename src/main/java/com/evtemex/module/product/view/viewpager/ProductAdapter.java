/*
 * Supplies the ViewPager with one product grid per page, where each inner list of mList is one
 * page. Pages are built lazily in getView through ProductItemView and cached in viewMap by
 * position. getItemPosition returns POSITION_NONE, so on notifyDataSetChanged the pager discards
 * every page it holds. ProductBanner feeds the paged data through refresh and calls removeAllViews
 * when it is disposed. The callback and code given at construction are handed to every page, which
 * reports clicked items through them.
 */
package com.evtemex.module.product.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.module.category.view.InnerGridView;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.ui.autoscroll.ICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 扩展viewpager Adapter
 */
public class ProductAdapter extends PagerAdapter {
    private Context mContext = null;
    private ProductBanner parentView = null;

    /**
     * The outer list has one entry per page and each inner list holds the products shown on that
     * page; it starts as an empty list, so getCount is 0 until refresh.
     */
    private ArrayList<ArrayList<IProductItem>> mList = null;
    private ICallback mCallback = null;
    private int mCallbackCode = -1;

    /**
     * Page grids cached by position, so a page scrolled away and back reuses its grid instead of
     * building a new one; refresh and removeAllViews empty it.
     */
    private HashMap<Integer, InnerGridView> viewMap = null;

    public ProductAdapter(Context mContext, ProductBanner parentView, ICallback callback, int callbackcode) {
        super();
        this.mContext = mContext;
        this.parentView = parentView;
        this.mCallback = callback;
        this.mCallbackCode = callbackcode;

        init();
    }

    /**
     * The list is swapped and pages cached in viewMap are dropped, so every page is rebuilt.
     */
    public void refresh(ArrayList<ArrayList<IProductItem>> list) {
        this.mList = list;
        viewMap.clear();

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE every current page is destroyed and instantiated again after
        // notifyDataSetChanged, which together with the cleared cache makes the pages reflect the
        // new list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return CListUtil.isEmpty(mList) ? 0 : mList.size();
    }

    /**
     * 判断view是否与对象对应
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 实例化
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View tv = getView(position);

        container.addView(tv, 0);

        return tv;
    }

    /**
     * 获得view
     */
    private View getView(int idx) {

        InnerGridView rootView = viewMap.get(idx);
        if (rootView == null) {
            ProductItemView itemview = new ProductItemView(mContext, parentView);
            itemview.refresh(mList.get(idx));
            itemview.setCallback(mCallback, mCallbackCode);

            rootView = itemview.getItemView();
            // ProductItemView leaves its grid null when given an empty product list, so an empty
            // InnerGridView stands in and the pager still receives a view.
            if (rootView == null) {
                rootView = new InnerGridView(mContext);
            }
            viewMap.put(idx, rootView);
        }
        return rootView;
    }

    public void refreshItem(Object data, int idx) {
    }

    /**
     * 删除item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // This only detaches the view; its grid stays in viewMap and is added back on the next
        // instantiateItem for this position.
        if (object instanceof View) {
            View tv = (View) object;
            container.removeView(tv);
        }
    }


    /**
     * 初始化
     */
    private void init() {
        // Called only from the constructor, when mList is still null.
        if (ListUtils.isEmptyList(this.mList)) {
            mList = new ArrayList<ArrayList<IProductItem>>(0);
        }
        if (null == viewMap) {
            viewMap = new HashMap<Integer, InnerGridView>();
        }
    }

    /**
     * remove 所有views
     */
    public void removeAllViews() {
        // Each cached grid is hidden and stripped of its children before the map itself is
        // cleared.
        if (!CListUtil.isEmptyMap(viewMap)) {
            Iterator<Map.Entry<Integer, InnerGridView>> iter = viewMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, InnerGridView> entry = iter.next();
                InnerGridView gv = entry.getValue();
                if (null != gv) {
                    gv.setVisibility(View.GONE);
                    gv.removeAllViewsInLayout();
                }
            }
        }
        CListUtil.clear(viewMap);
    }
}
