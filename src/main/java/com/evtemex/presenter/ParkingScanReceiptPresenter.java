/*
 * Contract for submitting a scanned receipt QR code for a shop.
 */
package com.evtemex.presenter;

public interface ParkingScanReceiptPresenter {

    public void submitQRcode(String qrCode,long shopId);
}
