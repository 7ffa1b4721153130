package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

// Stand-in for the vendor channel-reader library: picks the scheme (1 = zip comment, 0 = none found).
public class ChannelReaderUtil {
    public static int getMode(File apk, String packageName) {
        try {
            return V1ChannelReader.readComment(apk).isEmpty() ? 0 : 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
