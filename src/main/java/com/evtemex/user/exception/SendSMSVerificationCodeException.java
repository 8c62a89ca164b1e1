/*
 * Package-private business exception with four constructors: none, message, message with cause,
 * and cause alone, each passed straight to AbstractBusinessException.
 */
package com.evtemex.user.exception;

import com.evtemex.core.exception.AbstractBusinessException;

class SendSMSVerificationCodeException extends AbstractBusinessException {

    SendSMSVerificationCodeException() {

    }

    SendSMSVerificationCodeException(String message) {
        super(message);
    }

    SendSMSVerificationCodeException(String message, Throwable cause) {
        super(message, cause);
    }

    SendSMSVerificationCodeException(Throwable cause) {
        super(cause);
    }
}
