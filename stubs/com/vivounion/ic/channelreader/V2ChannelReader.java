package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

// Stand-in for the vendor channel-reader library's v2 reader (channel in the APK signing block). The block id the
// vendor uses is not known here, so no channel is found this way.
public class V2ChannelReader {
    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(null, null);
    }
}
