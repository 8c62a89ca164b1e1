/*
 * Declares how an object writes its fields to a binary cache stream and reads them back in the
 * same order.
 */
package com.autonavi.indoor2d.sdk.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @ClassName: IIndoorCacheStream
 * @Description:接口类
 */
public interface IIndoorCacheStream {
	public abstract void toCacheFile(DataOutputStream dos) throws IOException;
	public abstract void fromCacheFile(DataInputStream dis) throws IOException;
}
