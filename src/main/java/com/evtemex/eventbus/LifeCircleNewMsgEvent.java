/*
 * Stores a count from the constructor and exposes it through getCount.
 */
package com.evtemex.eventbus;

public class LifeCircleNewMsgEvent {
    int count;

    public LifeCircleNewMsgEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
