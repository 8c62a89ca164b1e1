/*
 * Package-private AbstractBusinessException subclass, built either with a message or with none.
 */
package com.evtemex.user.exception;

import com.evtemex.core.exception.AbstractBusinessException;

class ParamsException extends AbstractBusinessException {
    ParamsException(String message) {
        super(message);
    }

    ParamsException() {
    }
}
