/*
 * Extends IMatchValue with a display name and a region id.
 */
package com.evtemex.module.address.interfaces;

public interface IRegions extends IMatchValue {

	public abstract String getName();

	public abstract String getRegionId();
}
