package com.evtemex.user.exception;

import com.evtemex.core.exception.AbstractBusinessException;

/**
 * Package-private, so only code in com.evtemex.user.exception can throw or catch it by name.
 */
class LoginException extends AbstractBusinessException {

    LoginException(String message)  {
        super(message);
    }

    LoginException() {
    }
}
