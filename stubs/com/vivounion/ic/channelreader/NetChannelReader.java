package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

// Stand-in for the vendor channel-reader library: reads the installed package's channel off the UI thread.
public class NetChannelReader {
    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    ChannalInfo info = ChannelReaderUtil.readChannel(apk, packageName);
                    channel = info.getChannel();
                } catch (Exception ignored) {
                }
                callback.onReadResult(channel);
            }
        }, "channel-reader").start();
    }
}
