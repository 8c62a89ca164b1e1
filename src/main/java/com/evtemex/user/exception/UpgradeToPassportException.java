/*
 * Package-private business exception with the same four constructor shapes as
 * SendSMSVerificationCodeException, each forwarding its arguments to AbstractBusinessException.
 */
package com.evtemex.user.exception;

import com.evtemex.core.exception.AbstractBusinessException;

class UpgradeToPassportException extends AbstractBusinessException {

	UpgradeToPassportException() {
	}

	UpgradeToPassportException(String message) {
		super(message);
	}

	UpgradeToPassportException(String message, Throwable cause) {
		super(message, cause);
	}

	UpgradeToPassportException(Throwable cause) {
		super(cause);
	}
}
