/*
 * Contract for issuing a token/URL pair and for checking a code against a token.
 */
package com.evtemex.security.facade;

import com.evtemex.security.dto.VerificationCodeDTO;

public interface VerificationCodeFacade {
    public VerificationCodeDTO refresh();

    public boolean verify(final String token, final String code);
}
