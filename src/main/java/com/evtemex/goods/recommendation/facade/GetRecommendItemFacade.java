/*
 * Facade whose single call takes a recommendation context and returns nothing.
 */
package com.evtemex.goods.recommendation.facade;

/**
 * 获得推荐商品列表的接口
 */
public interface GetRecommendItemFacade {
    void getRecommendation(RecommendationContextDTO context);
}
