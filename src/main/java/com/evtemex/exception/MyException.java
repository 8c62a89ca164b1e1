/*
 * Checked exception that carries only a message to its callers.
 */
package com.evtemex.exception;

/**
 * 自定义异常
 *
 */
public class MyException extends Exception {

    public MyException(String errorMsg) {
        super(errorMsg);
    }

}
