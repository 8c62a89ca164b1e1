/*
 * Mutable holder for one string key and one string value.
 */
package com.evtemex.business.datamanager.remoteobject.util;

public class ParameterPair {
	public String key;
	public String value;

	public ParameterPair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
