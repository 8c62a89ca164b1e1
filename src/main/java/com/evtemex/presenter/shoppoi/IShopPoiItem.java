/*
 * Typed list item exposing a template type, a payload and a tag.
 */
package com.evtemex.presenter.shoppoi;

import com.evtemex.model.shoppoi.ShopPOITemplateType;

public interface IShopPoiItem<T> {
    public ShopPOITemplateType getTemplateTye();

    public T getItemInfo();

    public Object getTag();
}
