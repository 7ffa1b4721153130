/*
 * Keeps a process-wide clock corrected by SNTP. syncTime queries servers on a pool thread and, on
 * the first success, stores the monotonic time together with the corrected wall time. now() then
 * adds the monotonic time that has passed since that moment. Until a sync has stored bootTime,
 * now() returns the device's own wall clock.
 */
package app.util;

import android.os.SystemClock;

import com.rentatec.agh.xxy.wqe.SntpClient;

import app.concurrent.ThreadPoolManager;

import strings.decode.StringDecoder;

import java.util.Date;

public class NtpTimeSync {
    public static String TAG = "DNTimeUtils";
    public static NtpTimeSync instance = null;
    public long bootTime;
    public boolean synced = false;
    /**
     * Corrected wall-clock milliseconds captured at the same instant as bootTime.
     */
    public long timeOffset;
    public String[] servers = {};

    public static NtpTimeSync getInstance() {
        if (instance == null) {
            instance = new NtpTimeSync();
        }
        return instance;
    }

    public void syncTime() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient client = new SntpClient();
                for (String server : NtpTimeSync.this.servers) {
                    // Servers are tried in array order with a 30000 ms timeout each, and the loop
                    // ends at the first one that answers.
                    if (client.syncWithServer(server, 30000)) {
                        long correctedTime = client.getCorrectedTime();
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecoder.decodeString(new byte[]{}, 3));
                        sb.append(((SystemClock.elapsedRealtime() + correctedTime) - client.getSyncElapsedRealtime()) / 1000);
                        AppLog2.logInfo(NtpTimeSync.TAG, sb.toString());
                        NtpTimeSync.this.bootTime = SystemClock.elapsedRealtime();
                        NtpTimeSync.this.timeOffset = System.currentTimeMillis() + client.getOffset();
                        NtpTimeSync.this.synced = true;
                        return;
                    }
                }
            }
        });
    }

    public Date now() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (this.bootTime == 0) {
            return new Date((System.currentTimeMillis() - SystemClock.elapsedRealtime()) + elapsedRealtime);
        }
        // Example: after a sync at elapsedRealtime 10000 with timeOffset 1000000, a call at 15000
        // returns 1005000; because the result follows the monotonic clock, later changes to the
        // device clock do not affect it.
        return new Date((this.timeOffset + elapsedRealtime) - this.bootTime);
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
