/*
 * View type for the receipt scan screen; it adds nothing beyond BaseView.
 */
package com.evtemex.presenter;

public interface ParkingScanReiptView extends BaseView<ParkingScanReceiptPresenter> {

}
