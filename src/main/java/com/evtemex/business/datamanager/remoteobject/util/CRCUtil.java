/*
 * Computes the CRC32 of a whole file by reading it in 4096-byte chunks. An empty file yields 0,
 * and the stream is closed even when a read fails.
 */
package com.evtemex.business.datamanager.remoteobject.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class CRCUtil {

    public static long computeCrc(String filename) throws IOException {
        File file = new File(filename);

        // A missing or unreadable file throws here, before any checksum work starts.
        FileInputStream stream = new FileInputStream(file);

        CRC32 crc = new CRC32();

        byte[] buf = new byte[4096];
        try {
            while (true) {
                int nbytes = stream.read(buf);
                if (nbytes < 0) {
                    break;
                } else if (nbytes > 0) {
                    crc.update(buf, 0, nbytes);
                }
            }
        } finally {
            stream.close();
        }

        return crc.getValue();
    }
}
