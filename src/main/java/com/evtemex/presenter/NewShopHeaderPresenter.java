/*
 * Presenter contract for shop follow, phone and nick lookups, plus request cleanup.
 */
package com.evtemex.presenter;

public interface NewShopHeaderPresenter extends BasePresenter{

    /**
     * 品牌关注
     * @param shopId 品牌id
     */
    void requestAttentionShopItem(long shopId, String tbNick, int type);

    void requestUserPhone();

    void requestTbNick(String tbNick);
    void destroy();
}
