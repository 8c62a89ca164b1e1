/*
 * Package-private holder pairing a token with a URL, without accessors.
 */
package com.evtemex.security.dto;

public class VerificationCodeDTO {
    String token;
    String url;
}
