/*
 * Event carrying a mall id together with its selected index.
 */
package com.evtemex.model;

public final class MallSelectChangedEvent {

	public int selectedIndex;
	public long mallId;

	public MallSelectChangedEvent(long id, int index) {
		selectedIndex = index;
		mallId = id;
	}

}
