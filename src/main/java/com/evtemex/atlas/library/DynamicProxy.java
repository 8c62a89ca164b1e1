/*
 * Invocation handler that forwards each proxy call reflectively to its target until release clears
 * it; after that, every call returns null without reaching the target.
 */
package com.evtemex.atlas.library;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DynamicProxy implements InvocationHandler {

    private Object target;

    public DynamicProxy(Object target) {
        this.target = target;
    }

    public void release() {
        target = null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (target == null) {
            return null;
        }
        return method.invoke(target, args);
    }

}
