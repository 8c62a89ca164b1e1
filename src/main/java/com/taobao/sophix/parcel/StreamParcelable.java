/*
 * Parcelable whose content can also be written to an OutputStream; writeTo returns an int, which
 * ByteArrayParcel sets to the byte count.
 */
package com.taobao.sophix.parcel;

import android.os.Parcelable;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamParcelable extends Parcelable {

    int writeTo(OutputStream zipOS) throws IOException;

}
