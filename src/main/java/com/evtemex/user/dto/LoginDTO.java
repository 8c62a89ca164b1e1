/*
 * Returned by the login calls: a token plus a passport-upgrade prompt flag.
 */
package com.evtemex.user.dto;

public class LoginDTO {

    public String token;

    public boolean isPromptUpgrateToPassport;
}
