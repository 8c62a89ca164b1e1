package com.alibaba.mobileim.aop;

/**
 * Stand-in for the OpenIM kit's customization point (not served by any registry): the point a
 * page customization is bound to.
 */
public interface Pointcut {
}
