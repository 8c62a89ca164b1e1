/*
 * Converts objects to text and back, using Java serialization wrapped in Base64 so the result can
 * be stored as a string. serialize returns "" on any failure, and deserialize turns empty text or
 * any failure into null. A round trip of a serializable list gives an equal new list, while a
 * failed serialize ends as null.
 */
package com.evtemex.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectStringConvert {
	public static String serialize(Object object) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = null;
		try {
			objectOutputStream = new ObjectOutputStream(baos);
			// An object that is not serializable throws NotSerializableException here, which leads
			// to the "" return.
			objectOutputStream.writeObject(object);
			// Flushing moves the stream's buffered bytes into baos before they are read; without
			// it the output could be cut short.
			objectOutputStream.flush();
			// Flag 0 is Base64.DEFAULT, whose output contains line breaks, and deserialize decodes
			// with the same flag. The return value is computed before the finally block closes the
			// streams.
			return Base64.encodeToString(baos.toByteArray(),0);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(baos != null){
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return "";
	}


	public static Object deserialize(String str){
		if(!TextUtils.isEmpty(str)){
			ObjectInputStream objectInputStream = null;
			ByteArrayInputStream byteArrayInputStream = null;
			try {
                byteArrayInputStream = new ByteArrayInputStream(
                        Base64.decode(str, 0));
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
				// Malformed Base64, a corrupt stream or an unknown class all throw here, are
				// caught, and give null.
				return (Serializable) objectInputStream.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(objectInputStream != null) {
					try {
						objectInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(byteArrayInputStream != null){
					try {
						byteArrayInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

}
