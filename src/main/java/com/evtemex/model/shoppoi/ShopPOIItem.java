/*
 * Pairs a template type with an untyped payload and an optional tag, and hands them back unchanged
 * through the IShopPoiItem getters.
 */
package com.evtemex.model.shoppoi;

import com.evtemex.presenter.shoppoi.IShopPoiItem;

/**
 * 
 * @ClassName: ShopPOIItem
 * @Description: 门店 实体
 */
public class ShopPOIItem implements IShopPoiItem {
    private ShopPOITemplateType templateType;
    private Object itemInfo;
    private Object tag;

    public ShopPOIItem(ShopPOITemplateType temp, Object info) {
        this.templateType = temp;
        this.itemInfo = info;
    }

    /**
     * Leaves itemInfo null, so getItemInfo returns null for entries built this way.
     */
    public ShopPOIItem(ShopPOITemplateType temp) {
        this.templateType = temp;
    }

    /**
     * This is the only way to set the tag, which stays null until it is called.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public ShopPOITemplateType getTemplateTye() {
        return templateType;
    }

    @Override
    public Object getItemInfo() {
        return itemInfo;
    }

    @Override
    public Object getTag() {
        return tag;
    }

}
