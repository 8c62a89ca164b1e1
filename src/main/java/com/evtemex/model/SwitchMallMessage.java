/*
 * Payload with a fixed msgType of mallSelectAction and a mallData object holding the given mall
 * id.
 */
package com.evtemex.model;

public class SwitchMallMessage {
    public String msgType = "mallSelectAction";
    public Mall mallData = new Mall();

    public class Mall {
        public long mallId;
    }

    public SwitchMallMessage(long mallId) {
        this.mallData.mallId = mallId;
    }
}
