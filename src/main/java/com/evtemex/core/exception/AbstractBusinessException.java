package com.evtemex.core.exception;

/**
 * Base of the exceptions that report a failed business step (login, register, ...) with a
 * message for the user.
 */
public abstract class AbstractBusinessException extends Exception {

    protected AbstractBusinessException() {
    }

    protected AbstractBusinessException(String message) {
        super(message);
    }

    protected AbstractBusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    protected AbstractBusinessException(Throwable cause) {
        super(cause);
    }
}
