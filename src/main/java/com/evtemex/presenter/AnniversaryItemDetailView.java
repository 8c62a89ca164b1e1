/*
 * Callbacks that the item-detail presenter drives. Each request has a success and failed pair,
 * where a failure carries the service message, plus progress show and dismiss calls around every
 * request.
 */
package com.evtemex.presenter;

import com.evtemex.business.datamanager.AnniversaryCreateOrderService;
import com.evtemex.business.datatype.AppointmentDay;
import com.evtemex.business.datatype.GetItemDetailResponseData;

public interface AnniversaryItemDetailView extends BaseView<AnniversaryItemDetailPresenter> {


    void getMJItemDetailSuccess(GetItemDetailResponseData data);
    void getMJItemDetailFailed(String msg);


    void getMJItemDescSuccess(String desc);
    void getMJItemDescFailed(String msg);


    void addItemToCartSuccess(int itemCount);
    void addItemToCartFailed(String msg);

    void createOrderSuccess(AnniversaryCreateOrderService.CreateOrderResponseData data);
    void createOrderFailed(String msg);

    void querytdappointmentsSuccess(AppointmentDay model, String title);
    void querytdappointmentsFailed(String msg);

    void showProgress();
    void dismissProgress();


}
