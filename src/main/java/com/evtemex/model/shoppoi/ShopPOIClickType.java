package com.evtemex.model.shoppoi;

/**
 * 
 * @ClassName: ShopPOIClickType
 * @Description: 门店点击行为
 */
public enum ShopPOIClickType {
    /**
     * Each value names one tap target on a store page.
     */
    CLICK_SHOPLOGO, // 点击logo
    CLICK_GOMAP, // 点击导航
    CLICK_SENDMSG, // 点击发送信息
    CLICK_PHONE, // 点击电话
    CLICK_PAY, // 点击支付(支付)
    CLICK_POSTFRESH
}
