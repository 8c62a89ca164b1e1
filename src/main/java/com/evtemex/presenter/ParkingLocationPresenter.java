/*
 * Contract for fetching where a car is parked in a given shop.
 */
package com.evtemex.presenter;

public interface ParkingLocationPresenter extends BasePresenter{

    void getParkedLocation(long shopId,String carsId);
}
