/*
 * Event object carrying a points amount, set once in the constructor.
 */
package com.evtemex.model;

public class ExchangePointsSuccess {
    public double points;
    public ExchangePointsSuccess(double points){
        this.points = points;
    }
}
