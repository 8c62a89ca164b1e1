/*
 * Facade interface whose login call FacadeProxy sends with userName and password as the request
 * params.
 */
package com.evtemex.tools.net.facade;

public interface GatewayInterface {
    	public void login(String userName, String password);
}
