/*
 * Supplies the string that list lookups compare against and turn into labels.
 */
package com.evtemex.module.address.interfaces;

public interface IMatchValue {

	public abstract String getMatchValue();
}
