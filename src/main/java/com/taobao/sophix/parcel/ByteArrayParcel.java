/*
 * Wraps a byte array so it can cross a Parcel and later be copied to an OutputStream.
 * writeToParcel stores the array length, the bytes, the offset and the length. The CREATOR reads
 * them back in that order into an instance made by the private constructor. writeTo copies the
 * offset/length window to the stream and returns the number of bytes written.
 */
package com.taobao.sophix.parcel;

import android.os.Parcel;

import java.io.IOException;
import java.io.OutputStream;

public class ByteArrayParcel implements StreamParcelable {
	
	private byte[] data;
	
	private int offset = 0;
	
	private int length = 0;
	
	public ByteArrayParcel(byte[] btArray) {
		this.data = btArray;
		this.offset = 0;
		this.length = btArray.length;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(data.length);
		dest.writeByteArray(data);
		dest.writeInt(offset);
		dest.writeInt(length);
	}
	
	private ByteArrayParcel() {
		
	}

	@Override
	public int writeTo(OutputStream zipOS) throws IOException {
		zipOS.write(data, offset ,length);
		return length;
	}

	public static final Creator<ByteArrayParcel> CREATOR = new Creator<ByteArrayParcel>() {
		@Override
		public ByteArrayParcel createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public ByteArrayParcel[] newArray(int size) {
			return createArray(size);
		}

		public ByteArrayParcel readFromParcel(Parcel source) {
			ByteArrayParcel result = new ByteArrayParcel();
			// Sizes the array from the leading length int, because readByteArray needs a
			// destination of matching size.
			result.data = new byte[source.readInt()];
			source.readByteArray(result.data);
			result.offset = source.readInt();
			result.length = source.readInt();
			return result;
		}

		public ByteArrayParcel[] createArray(int size) {
			return new ByteArrayParcel[size];
		}
	};

}
