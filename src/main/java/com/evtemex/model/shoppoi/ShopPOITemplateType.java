package com.evtemex.model.shoppoi;

/**
 * 
 * @ClassName: ShopPOITemplateType
 * @Description: 门店模版类型
 */
public enum ShopPOITemplateType {
    /**
     * Each value picks a row layout in the store list; adding one may need a case wherever this
     * enum is switched on.
     */
    HEADER, // 头部
                  CONTAINER_TITLE, // 头部容器标题
                  CONTAINER_MORE,
                  SEPARATE_VIEW, // 分割线
                  PRODUT, // 列表item 商品
                  VIPPOINT, // 列表item VIP专享
                  FOOD, // 列表item 美食
                  FRESH, // 列表item 生鲜
                  FRESH_EMPTY,
                  EMPTY
                  ;
}
