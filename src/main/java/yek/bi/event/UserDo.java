/*
 * Event with ID 1050 that pairs an int action code with a user ID; store writes the code through
 * writeByte first, then the user ID as a string.
 */
package yek.bi.event;

import java.io.IOException;

import yek.bi.Event;
import yek.bi.EventDataOutput;

public class UserDo extends Event {
	@Override
	public int getID() {
		return 1050;
	}

	private int doType;
	private String userID;
	public void setDoType(int doType) { this.doType = doType; }
	public void setUserID(String userID) { this.userID = userID; }
	@Override
	protected void store(EventDataOutput output) throws IOException {
		output.writeByte(doType);
		output.writeString(userID);
	}
}
