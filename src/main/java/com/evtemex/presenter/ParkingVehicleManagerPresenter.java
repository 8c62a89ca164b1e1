/*
 * Contract for listing the user's bound cars and adding or unbinding one.
 */
package com.evtemex.presenter;

public interface ParkingVehicleManagerPresenter extends BasePresenter{

    void getBindedCars();

    void manageCar(String carNo,Byte source);
}
