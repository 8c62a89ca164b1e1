/*
 * Event object carrying one string, with toString printing it in single quotes.
 */
package com.evtemex.model;

public class H5MsgEvent {
    public String data;

    public H5MsgEvent(String data){
        this.data = data;
    }

    @Override
    public String toString() {
        return "H5MsgEvent{" +
                "data='" + data + '\'' +
                '}';
    }
}
