/*
 * Business exception with a public message constructor and a package-private no-argument one.
 */
package com.evtemex.user.exception;

import com.evtemex.core.exception.AbstractBusinessException;

class ResetPasswordException extends AbstractBusinessException {

    public ResetPasswordException(String errMessage) {
        super(errMessage);
    }

    ResetPasswordException() {
    }
}
