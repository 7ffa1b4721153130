/*
 * Decompresses a gzip byte array in memory and returns null, instead of throwing, when the input
 * cannot be read as gzip.
 */
package app.image.decode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
    /**
     * 解压缩
     *
     * @param data
     * @return unZip data
     */
    public static byte[] decompress(byte[] data) {
        byte[] output = null;
        // null and empty arrays are returned unchanged, with no attempt to decode them.
        if (data == null || 0 == data.length) {
            return data;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream gzipIn = null;
        // Inflated bytes are copied out up to 1024 at a time; the output stream grows to hold the
        // whole result.
        byte[] buf = new byte[1024];
        int offset = -1;
        try {
            gzipIn = new GZIPInputStream(in);
            while ((offset = gzipIn.read(buf)) != -1) {
                out.write(buf, 0, offset);
            }
            out.flush();
            // output is assigned only after the stream has been read to the end, so a failure
            // part-way, such as a bad header or truncated data, leaves it null.
            output = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != gzipIn) {
                    // gzipIn wraps in, so it is closed first; it is null here if its constructor
                    // threw.
                    gzipIn.close();
                }
                in.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return output;
    }
}
