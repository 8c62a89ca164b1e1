/*
 * Indoor map point extended with a public integer floor field.
 */
package com.evtemex.model;

import com.autonavi.indoor2d.sdk.model.IndoorPoint;

public class ElevatorIndoorPoint extends IndoorPoint {
    public int floor;
}
