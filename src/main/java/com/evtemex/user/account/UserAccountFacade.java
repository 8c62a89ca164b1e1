/*
 * Declares a single void account query keyed by a user token.
 */
package com.evtemex.user.account;

public interface UserAccountFacade {

    void queryUserAccount(String userToken);

}
