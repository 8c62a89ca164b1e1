/*
 * Path segment FacadeProxy inserts after a facade's base URL.
 */
package com.evtemex.tools.net.facade;

public class FacadeConstants {
	public static final String RESPONSE_TYPE_JSON = "/facade/json/";
}
