package com.alibaba.mobileim.aop;

/**
 * Stand-in for the OpenIM kit's customization points (not served by any registry): the chat
 * page's look and its behaviour.
 */
public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT,
    CHATTING_FRAGMENT_OPERATION_POINTCUT
}
