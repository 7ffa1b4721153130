/*
 * Reads the channel recorded in the calling app's installed APK on a worker thread and passes it
 * to a callback. readChannelAsync wraps the app's own package name and the callback in a
 * ChannelReadTask and hands it to ThreadUtils. doTask finds the APK through the package manager
 * and picks a reader from the mode that ChannelReaderUtil detects. It then reports either the
 * channel or an empty string, so callers read "" as no channel.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ChannelHelper {


    /**
     * Unit of background work. The context, package name and callback are fixed at construction
     * and only read in doTask.
     */
    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is no one to report to, so the APK is never opened.
            if (callback == null) {
                return;
            }
            String channel = "";
            try {
                // sourceDir is the path of the package's installed base APK. An unknown package
                // throws here and ends in the catch below, which reports "".
                File file = new File(context.getPackageManager()
                        .getApplicationInfo(packageName, 0).sourceDir);

                // The generic ChannelReaderUtil result read next is kept only when the mode is
                // neither 1 nor 2. Mode 1 replaces it with the V1 reader's result and mode 2 with
                // the V2 reader's.
                int mode = ChannelReaderUtil.getMode(file, packageName);
                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(file, packageName);
                if (mode == 1) {
                    channalInfo = V1ChannelReader.readChannel(file, packageName);
                } else if (mode == 2) {
                    channalInfo = V2ChannelReader.readChannl(file, packageName);
                }
                // The channel is delivered when the reader marks it right. It is also delivered
                // when SdkInitializer reports not enabled, in which case an unverified value still
                // goes to the callback.
                if (channalInfo.isRight() || !SdkInitializer.getInstance().isEnabled()) {
                    channel = channalInfo.getChannel();
                    String tag = StringDecoder2.decodeString(new byte[]{}, 20);
                    LOG.i(tag, StringDecoder2.decodeString(new byte[]{}, 109) + channel);
                    callback.onReadResult(channel);
                } else {
                    // A rejected channel is logged with the reader's stored exception when there
                    // is one, and as a plain message otherwise. Both branches report "".
                    if (channalInfo.mException != null) {
                        String tag = StringDecoder.decodeString(new byte[]{}, 208);
                        String msg = StringDecoder2.decodeString(new byte[]{}, 135);
                        LOG.i(tag, msg, channalInfo.mException);
                    } else {
                        String tag = StringDecoder2.decodeString(new byte[]{}, 211);
                        String msg = StringDecoder.decodeString(new byte[]{}, 116);
                        LOG.i(tag, msg);
                    }
                    callback.onReadResult("");
                }
            } catch (Exception e) {
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 102),
                        StringDecoder.decodeString(new byte[]{}, 224), e);
                callback.onReadResult("");
            }
        }
    }

    /**
     * Returns at once, and the result arrives later on the worker thread.
     */
    public static void readChannelAsync(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(
                new ChannelReadTask(context, context.getPackageName(), callback));
    }


}
