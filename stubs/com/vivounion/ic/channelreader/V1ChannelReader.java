package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

// Stand-in for the vendor channel-reader library: the v1 scheme keeps the channel as the APK's zip comment.
public class V1ChannelReader {
    static String readComment(File apk) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long length = raf.length();
            int max = (int) Math.min(length, 0xffff + 22);
            byte[] tail = new byte[max];
            raf.seek(length - max);
            raf.readFully(tail);
            for (int i = max - 22; i >= 0; i--) {
                if (tail[i] == 0x50 && tail[i + 1] == 0x4b && tail[i + 2] == 0x05 && tail[i + 3] == 0x06) {
                    int commentLength = (tail[i + 20] & 0xff) | ((tail[i + 21] & 0xff) << 8);
                    if (i + 22 + commentLength > max) {
                        return "";
                    }
                    return new String(tail, i + 22, commentLength, StandardCharsets.UTF_8).trim();
                }
            }
        }
        return "";
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        try {
            return new ChannalInfo(readComment(apk), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
