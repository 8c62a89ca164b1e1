/*
 * Static byte-order helpers: three reverse the bytes of a short, int or long value, and three
 * build a big-endian short, int or long from a byte array at an offset.
 */
package com.autonavi.indoor2d.sdk.binary;

public class BuildingUtil {

    // short字节序翻转（大端模式）
    public static int shortToBigEndian(int value) {
        // Swaps the two low bytes, so 0x1234 gives 0x3412. The result is cast to short, so 0x00FF
        // becomes 0xFF00 and is returned as -256.
        return (short) ((((short) value & 0x00ff) << 8) | (((short) value & 0xff00) >>> 8));
    }

    // int字节序翻转（大端模式）
    public static int intToBigEndian(int value) {
        return ((value & 0x00ff) << 24)
                | ((value & 0xff00) << 8)
                | ((value & 0xff0000) >>> 8) | ((value & 0xff000000) >>> 24);
    }

    // long字节序翻转（大端模式）
    public static long longToBigEndian(long value) {
        return ((value & 0x00ff) << 56)
                | ((value & 0xff00) << 40)
                | ((value & 0xff0000) << 24)
                | ((value & 0xff00000000L) >>> 8)
                | ((value & 0xff000000L) << 8)
                | ((value & 0xff0000000000L) >>> 24)
                | ((value & 0xff000000000000L) >>> 40) | ((value & 0xff00000000000000L) >>> 56);
    }

    // byte4 转int（大端模式）
    public static int byteToIntBigEndian(byte[] abyte, int offset) {
        // Reads abyte[offset] as the most significant byte, so bytes 00 00 01 02 give 258. The
        // array needs offset+4 bytes, or an ArrayIndexOutOfBoundsException is thrown.
        int i = 0;
        for (int n = offset; n < offset + 4; n++) {
            int b = (abyte[n] & 0xff);
            i += b << ((offset + 3 - n) * 8);
        }
        return i;
    }

    // byte 转long （大端模式）
    public static long byteToLongBigEndian(byte[] abyte, int offset) {
        long l = 0;
        for (int n = offset; n < offset + 8; n++) {
            long value = (abyte[n] & 0xff);
            l |= (value << ((offset + 7 - n) * 8));
        }
        return l;
    }

    // byte2 转成short 类型（大端模式）
    public static short byteToShortBigEndian(byte[] abyte, int offset) {
        short s = 0;
        for (int n = offset; n < offset + 2; n++) {
            int b = (abyte[n] & 0xff);
            // The compound += narrows the result to short, so bytes FF FE read as -2.
            s += b << ((offset + 1 - n) * 8);
        }
        return s;
    }
}
