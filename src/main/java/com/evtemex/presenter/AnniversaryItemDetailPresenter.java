package com.evtemex.presenter;

/**
 * Calls of the item detail screen: load the item and its description, put it in the cart, order it
 * and query the appointment times. Results go back to the AnniversaryItemDetailView.
 */
public interface AnniversaryItemDetailPresenter extends BasePresenter {

    void getMJItemDetail(Long itemId);

    void getMJItemDesc(Long itemId);

    void addItemToCart(Long itemId, Long shopId, Long skuId, int count);

    void createOrder(Long itemId, Long shopId, Long skuId, int count, Integer orderIdentify, Long mallId);

    void querytdappointments(Long itemId, int page, String dateType, String time);
}
