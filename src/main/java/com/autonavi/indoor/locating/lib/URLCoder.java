/*
 * Builds binary request bodies for the fingerprint service. Each method first computes the exact
 * size, then fills a big-endian ByteBuffer and returns the filled part as a new array.
 */
package com.autonavi.indoor.locating.lib;

import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.utils.MapUtils;
import com.autonavi.indoor.locating.utils.RecordResult;
import com.gallavik.sinan.locating.sdk.LocatingResult;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 指纹服务请求体编码。字符串为 一个字节的长度 + 字节；指纹类型 1 为蓝牙，2 为WIFI。
 */
public class URLCoder {

	/**
	 * 版本查询：建筑ID、指纹类型、本地版本号
	 */
	public static byte[] encodeVersionInfoRequest(String bid, boolean isWifi, int version) {
		// Example: bid B1, Wi-Fi and version 7 give 8 bytes: 02 'B' '1' 02 00 00 00 07.
		ByteBuffer buf = ByteBuffer.allocate(1 + bid.getBytes().length + 1 + 4);
		putString(buf, bid);
		buf.put((byte) (isWifi ? 2 : 1));
		buf.putInt(version);
		return MapUtils.copyOf(buf.array(), buf.position());
	}

	/**
	 * 指纹下载：建筑ID、指纹类型、标识个数、各标识
	 */
	public static byte[] encodeFingerprintRequest(String bid, boolean isWifi, ArrayList<ScanData> infos) {
		// The size must count the same default-charset bytes that putString later writes, or put
		// runs past the buffer.
		int size = 1 + bid.getBytes().length + 1 + 4;
		for (ScanData info : infos) {
			size += 1 + info.mID.getBytes().length;
		}
		ByteBuffer buf = ByteBuffer.allocate(size);
		putString(buf, bid);
		buf.put((byte) (isWifi ? 2 : 1));
		// The ident count takes four bytes and comes before the idents.
		buf.putInt(infos.size());
		for (ScanData info : infos) {
			putString(buf, info.mID);
		}
		return MapUtils.copyOf(buf.array(), buf.position());
	}

	/**
	 * 定位记录上传：建筑ID、定位结果（LocatingResult.encocde 的格式）
	 */
	public static byte[] encodeRecordRequest(RecordResult record) {
		byte[] results = LocatingResult.encocde(record.mResults);
		ByteBuffer buf = ByteBuffer.allocate(1 + record.mBuildingId.getBytes().length + results.length);
		putString(buf, record.mBuildingId);
		buf.put(results);
		return MapUtils.copyOf(buf.array(), buf.position());
	}

	private static void putString(ByteBuffer buf, String s) {
		byte[] bytes = s.getBytes();
		// The length takes one byte, so a string is limited to 255 encoded bytes.
		// MapUtils.getString reads that length back as unsigned.
		buf.put((byte) bytes.length);
		buf.put(bytes);
	}
}
