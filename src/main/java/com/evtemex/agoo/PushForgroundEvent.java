/*
 * EventBus payload that wraps a push model received while the app is in the foreground.
 */
package com.evtemex.agoo;

/**
 * 前台推送消息
 */
public class PushForgroundEvent {
    public PushForgroundEvent(PushModel model) {
        this.model = model;
    }

    public PushModel model;
}
