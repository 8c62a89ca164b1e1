package yek.bi;

import java.io.IOException;

/**
 * An event that carries a sign over its values: before it is stored, the tracker hands it a
 * {@link SignMaker} that already holds the event's id and time.
 */
public abstract class SignEvent extends Event {

	/**
	 * Writes the signed values to the maker and keeps its sign for {@link #store}.
	 */
	protected abstract void makeSign(SignMaker maker) throws IOException;
}
