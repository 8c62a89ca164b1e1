package com.amap.api.services.route;

import java.io.Serializable;

/**
 * Stand-in for the AMap search SDK's DriveStep (not served by any registry): one driving instruction.
 */
public class DriveStep implements Serializable {
    private final String instruction;
    private final String action;

    public DriveStep(String instruction, String action) {
        this.instruction = instruction;
        this.action = action;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getAction() {
        return action;
    }
}
