/*
 * Describes one product cell as the banner grid shows it: image, name, label, price, item code and
 * jump URL.
 */
package com.evtemex.module.product.view.viewpager;

public interface IProductItem {
    abstract public String getPVImageUrl() ;// 图片地址

    abstract public String getPVName() ;// 标题

    public String getPVLabel();

    public String getPVEvtemexPrice();

    public String getPVItemCode();

    public String getPVJumpUrl();
}
