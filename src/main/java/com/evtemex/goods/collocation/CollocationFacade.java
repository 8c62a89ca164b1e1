package com.evtemex.goods.collocation;

/**
 * 商品搭配信息接口
 */
public interface CollocationFacade {

    /**
     * 根据商品spu查询相关商品搭配信息页面
     *
     * @param spu 商品spu码
     */
    void findGoodsCollocationsBySpu(String spu);

    /**
     * 根据商品条码查询相关商品搭配信息页面
     *
     * @param itemCode 商品条码
     */
    void getGoodsCollocationsByItemCode(String itemCode);

}
