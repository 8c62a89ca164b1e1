/*
 * Model-face map object: an IndoorObject with render type 4 and geometry type 2 (face) plus a note
 * string. Its cache form is the base fields followed by the note, so reading and writing must keep
 * that order.
 */
package com.autonavi.indoor2d.sdk.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @ClassName: IndoorModelPolygon
 * @Description:概念模型面
 */
public class IndoorModelPolygon extends IndoorObject {
	private static final long serialVersionUID = 1L;
	public String mStrNote;

	public IndoorModelPolygon() {
		this.mStrNote = "";
		this.mRenderType = 4;
		this.mGeoType = 2;
	}

	@Override
	public void fromCacheFile(DataInputStream dis) throws IOException {
		super.fromCacheFile(dis);
		mStrNote = dis.readUTF();
	}

	@Override
	public void toCacheFile(DataOutputStream dos) throws IOException {
		super.toCacheFile(dos);
		// A null note is written as an empty string, since writeUTF cannot take null; it reads
		// back as "".
		dos.writeUTF(mStrNote == null ? "" : mStrNote);
	}
}
