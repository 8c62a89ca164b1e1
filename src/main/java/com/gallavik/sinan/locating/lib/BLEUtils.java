/*
 * parseBeacon turns the raw scan record of one scan result into a Beacon, adding the device's name
 * and address, the signal strength and the time of parsing.
 */
package com.gallavik.sinan.locating.lib;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙广播解析
 */
public class BLEUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 从iBeacon广播包解析Beacon：在广播数据前部查找 0x02 0x15 标记，其后依次为16字节UUID、
	 * 2字节major、2字节minor与1字节测量功率。UUID为32位大写十六进制（不含连字符）。不是iBeacon时返回null。
	 */
	public static Beacon parseBeacon(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (scanRecord == null) {
			return null;
		}
		int start = -1;
		// The marker is searched for at offsets 4 through 7 (i + 2 for i = 2..5), and the length
		// check keeps i + 3 inside the array.
		for (int i = 2; i <= 5 && i + 3 < scanRecord.length; i++) {
			if ((scanRecord[i + 2] & 0xff) == 0x02 && (scanRecord[i + 3] & 0xff) == 0x15) {
				start = i;
				break;
			}
		}
		if (start < 0 || start + 25 > scanRecord.length) {
			return null;
		}
		StringBuilder uuid = new StringBuilder(32);
		for (int i = start + 4; i < start + 20; i++) {
			// Byte 0xA3 gives high nibble 0xA, which maps to 'A', and low nibble 3, which maps to
			// '3'; the mask after the shift drops sign-extended bits.
			uuid.append(HEX[(scanRecord[i] >> 4) & 0x0f]).append(HEX[scanRecord[i] & 0x0f]);
		}
		int major = ((scanRecord[start + 20] & 0xff) << 8) | (scanRecord[start + 21] & 0xff);
		int minor = ((scanRecord[start + 22] & 0xff) << 8) | (scanRecord[start + 23] & 0xff);
		// This byte is not masked, so its sign is kept: 0xC5 becomes -59.
		int measuredPower = scanRecord[start + 24];
		String name = device != null ? device.getName() : null;
		String mac = device != null ? device.getAddress() : null;
		return new Beacon(uuid.toString(), name, mac, major, minor, measuredPower, rssi, System.currentTimeMillis());
	}
}
