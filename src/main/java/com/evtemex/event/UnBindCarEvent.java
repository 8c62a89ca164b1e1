package com.evtemex.event;

/**
 * Tells the parking page that a car was bound (result 0) or unbound (any other result).
 */
public class UnBindCarEvent {
    private final String carNumber;
    private final int result;

    public UnBindCarEvent(String carNumber, int result) {
        this.carNumber = carNumber;
        this.result = result;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public int getResult() {
        return result;
    }
}
