package com.alibaba.mobileim.aop;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the OpenIM kit's customization binding (not served by any registry): the app binds
 * its class to a customization point, and each page of that point makes one of it, with the page
 * as its Pointcut.
 */
public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> sAdvices = new ConcurrentHashMap<PointCutEnum, Class<?>>();

    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
        sAdvices.put(pointCut, advice);
    }

    /** A new customization bound to the point, made for the page; null when none is bound. */
    @SuppressWarnings("unchecked")
    public static <T> T newAdvice(PointCutEnum pointCut, Pointcut page) {
        Class<?> advice = sAdvices.get(pointCut);
        if (advice == null) {
            return null;
        }
        try {
            return (T) advice.getConstructor(Pointcut.class).newInstance(page);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + advice, e);
        }
    }
}
