/*
 * Package-private business exception built from a plain message, from a RegisterFailure whose
 * exception_message becomes the message, optionally with a cause, or from nothing.
 */
package com.evtemex.user.exception;

import com.evtemex.core.exception.AbstractBusinessException;

class RegisterPassportException extends AbstractBusinessException {

    RegisterFailure reason;

	RegisterPassportException(String message) {
		super(message);
	}

    RegisterPassportException(RegisterFailure reason) {
        super(reason.exception_message);
    }

    RegisterPassportException(RegisterFailure reason,Throwable throwable) {
        super(reason.exception_message,throwable);
    }

	RegisterPassportException() {
	}
}
