/*
 * Checked exception with an optional message; all its behavior comes from Exception.
 */
package com.evtemex.exception;

public class UndefinedCommandException extends Exception {

    private static final long serialVersionUID = -5142686435698867998L;

    public UndefinedCommandException() {
        super();
    }

    public UndefinedCommandException(String msg) {
        super(msg);
    }
}
