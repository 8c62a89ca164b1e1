package yek.bi;

import java.io.IOException;

/**
 * Where an {@link Event} writes its fields when it is stored. Values are written in a fixed order;
 * the reader reads them back in that order.
 */
public interface EventDataOutput {

	byte[] toByteArray();

	void writeByte(int v) throws IOException;

	void writeShort(int v) throws IOException;

	void writeInt(int v) throws IOException;

	void writeLong(long v) throws IOException;

	void writeString(String value) throws IOException;
}
