/*
 * Checked exception that carries only a message, with no cause.
 */
package com.evtemex.user.favorite.exception;

public class ParameterException extends Exception {
    public ParameterException(String msg) {
        super(msg);
    }
}
