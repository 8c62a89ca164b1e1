/*
 * Fills a LinearLayout directly instead of acting as a list adapter. Each ProductItemBean gets an
 * RMAModuleViewProductItem view, cached by position in itemMap. addToLayout clears the container
 * and adds getView(i) for every index. getView builds an item on first use with the current modes
 * and bean, then reuses it. notifyDataSetChanged pushes the current modes and the bean now at each
 * cached position into the cached items; setShowMode and setEditMode both call it. isNoStock asks
 * only items already built. The list starts null, so data must be added before getCount or either
 * removeData is called.
 */
package com.evtemex.module.goodsreturned.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.module.goodsreturned.view.bean.ProductItemBean;
import com.evtemex.module.goodsreturned.view.moduleview.RMAModuleViewProductDetail;
import com.evtemex.module.goodsreturned.view.moduleview.RMAModuleViewProductItem;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 商品列表的自定义Adapter
 */
public class ProductDetailCustomAdapter {

    private Context mContext = null;
    private ArrayList<ProductItemBean> list;
    /**
     * 按位置缓存的商品条目视图
     */
    private HashMap<Integer, RMAModuleViewProductItem> itemMap = new HashMap<>();
    private RMAModuleViewProductDetail parentManager;
    /**
     * Package-private mode flags, copied into each item on creation and on every
     * notifyDataSetChanged.
     */
    boolean isSkuMode = false;
    boolean isEditMode = true;

    public ProductDetailCustomAdapter(Context c, RMAModuleViewProductDetail parentManager) {
        super();
        this.mContext = c;
        this.parentManager = parentManager;
    }

    /**
     * 添加商品列表
     *
     * @param data
     */
    public void addDataAll(ArrayList<ProductItemBean> data) {
        if (list == null) {
            list = new ArrayList<ProductItemBean>();
        }
        if (data != null) {
            list.addAll(data);
        }
    }

    /**
     * 获取到列表数据集
     */
    public ArrayList<ProductItemBean> getData() {
        return list;
    }

    /**
     * 往list尾部增加数据
     */
    public void addData(ProductItemBean data) {
        if (list == null) {
            list = new ArrayList<ProductItemBean>();
        }
        // Appends any non-null item, including to an empty or newly created list.
        if (data != null) {
            list.add(data);
        }
    }

    /**
     * 删除数据
     */
    public void removeData(ProductItemBean data) {
        // Removes the first equal bean from the list only; itemMap keeps its entries keyed by
        // position.
        list.remove(data);
    }

    /**
     * 删除数据
     *
     * @param position
     */
    public void removeData(int position) {
        list.remove(position);
    }

    /**
     * 清除数据
     */
    public void clearData() {
        if (list != null) {
            list.clear();
        }
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the bean.
        return position;
    }

    /**
     * 用于向自定义listview中添加 适配元素
     */
    public void addToLayout(LinearLayout llContainer) {
        // Does nothing when the container is null or DataConvertUtils.isNullArrayList(list) holds.
        if (llContainer == null || DataConvertUtils.isNullArrayList(list)) {
            return;
        }
        // Clearing the container first detaches cached views before they are re-added, so repeated
        // calls don't stack duplicate children.
        llContainer.removeAllViews();
        int size = list.size();
        View item;
        for (int i = 0; i < size; i++) {
            item = getView(i);
            llContainer.addView(item);
        }
    }

    public View getView(final int position) {
        if (getCount() == 0) {
            return null;
        }
        // A cached item is returned as is, without a refresh; later data or mode changes reach it
        // only through notifyDataSetChanged.
        RMAModuleViewProductItem rmaModuleViewProductItem = itemMap.get(position);
        if (rmaModuleViewProductItem == null) {
            rmaModuleViewProductItem = new RMAModuleViewProductItem(mContext, parentManager);
            rmaModuleViewProductItem.setShowMode(isSkuMode);
            rmaModuleViewProductItem.setEditMode(isEditMode);
            rmaModuleViewProductItem.refreshData(list.get(position));
            itemMap.put(position, rmaModuleViewProductItem);
        }
        return rmaModuleViewProductItem.getView();
    }

    public void notifyDataSetChanged() {
        try {
            if (itemMap != null && itemMap.size() > 0) {
                Iterator<Map.Entry<Integer, RMAModuleViewProductItem>> iter = itemMap.entrySet().iterator();
                Map.Entry<Integer, RMAModuleViewProductItem> entry;
                RMAModuleViewProductItem value;
                while (iter.hasNext()) {
                    entry = iter.next();
                    value = entry.getValue();
                    if (value != null) {
                        value.setShowMode(isSkuMode);
                        value.setEditMode(isEditMode);
                        // Each cached item is refreshed with the bean currently at its key, so
                        // items follow index shifts after a removal. A key past the list end
                        // throws inside the try; YTLog.e logs it and the rest of the pass is
                        // skipped.
                        ProductItemBean productItemBean = list.get(entry.getKey());
                        if (productItemBean != null) {
                            value.refreshData(productItemBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    /**
     * 判断是不是缺货
     */
    public boolean isNoStock() {
        try {
            if (itemMap != null && itemMap.size() > 0) {
                Iterator<Map.Entry<Integer, RMAModuleViewProductItem>> iter = itemMap.entrySet().iterator();
                Map.Entry<Integer, RMAModuleViewProductItem> entry;
                RMAModuleViewProductItem value;
                while (iter.hasNext()) {
                    entry = iter.next();
                    value = entry.getValue();
                    // Returns true as soon as any built item reports no stock. With no items built
                    // yet, or after a caught exception, the result is false.
                    if (value != null && value.getIsNoStock()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            YTLog.e(e);
        }
        return false;
    }

    /**
     * 如果是true，就是SKU模式，否则就是普通显示
     * @param isSkuMode
     */
    public void setShowMode(boolean isSkuMode) {
        this.isSkuMode = isSkuMode;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }
}
