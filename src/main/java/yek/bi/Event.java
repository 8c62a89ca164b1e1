package yek.bi;

import java.io.IOException;

/**
 * One tracked event. It is stored with its id and time; {@link #store} writes its own fields.
 */
public abstract class Event {

	private long time = Util.getSystemMillis();

	/**
	 * Event id, stored with each record.
	 */
	public abstract int getID();

	/**
	 * Writes the event's own fields, always in the same order.
	 */
	protected abstract void store(EventDataOutput out) throws IOException;

	/**
	 * Whether the stored events are sent at once after this one.
	 */
	protected boolean sendImmediately() {
		return false;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
