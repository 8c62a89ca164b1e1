package yek.bi;

import java.io.IOException;

/**
 * Collects the values of a {@link SignEvent} that its sign covers, and makes the sign.
 */
public interface SignMaker {

	void writeByte(int v) throws IOException;

	void writeShort(int v) throws IOException;

	void writeInt(int v) throws IOException;

	void writeLong(long v) throws IOException;

	void writeString(String value) throws IOException;

	String getSign();
}
