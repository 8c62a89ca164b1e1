/*
 * Exposes an account's identifiers, token, partner fields and a validity check through getters
 * only.
 */
package com.evtemex.module.login.bean;

public interface IAccountInfo {
	boolean isInfoValid();

    String getOpenId();

    String getToken();

    boolean isEvtemexVIP();

    String getPartnerOpenId();

    String getPartnerType();

    String getGuid();

    String getUserId();
}
