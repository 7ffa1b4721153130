/*
 * Adds up foreground usage time in whole seconds and stores it. markStart stamps the start time.
 * Each onPause adds the seconds since that stamp to the session and total counters. It also adds
 * them to the daily counter when a stored date equals today, and to the recent counter when a
 * stored timestamp is within the last day. It then restarts the stamp.
 */
package app.analytics;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.util.PrefsStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class UsageTimer {

    public long lastTimestamp;
    public long dailySeconds;
    public long totalSeconds;
    public long recentSeconds;
    public long sessionSeconds;

    public void onStart() {
    }

    public void markStart() {
        lastTimestamp = Utils.currentTimeMillis();
    }

    public void onStop() {
    }

    public void onPause() {
        accumulateUsage();
    }

    public boolean isRecordedToday() {
        String adDate = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 25), "");
        return adDate.equals(getTodayDate());
    }

    public void accumulateUsage() {
        // Does nothing until markStart has set a timestamp.
        if (lastTimestamp > 0) {
            long secs = (Utils.currentTimeMillis() - lastTimestamp) / 1000;
            // Integer division drops the part below a second. With 1500 ms elapsed, one second is
            // added. With 800 ms, nothing is added, yet the stamp is still reset below, so those
            // 800 ms are lost.
            if (secs > 0) {
                sessionSeconds += secs;
                totalSeconds += secs;
                PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 244), totalSeconds);
                if (isRecordedToday()) {
                    dailySeconds += secs;
                    PrefsStore.putLong(StringDecoder.decodeString(new byte[]{}, 62), dailySeconds);
                }
                if (wasActiveRecently()) {
                    recentSeconds += secs;
                    PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 200), recentSeconds);
                }
            }
            lastTimestamp = Utils.currentTimeMillis();
        }
    }

    public final String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decodeString(new byte[]{}, 150), Locale.CHINA);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public boolean wasActiveRecently() {
        long adTime = PrefsStore.getLong(StringDecoder.decodeString(new byte[]{}, 106), 0);
        long diff = System.currentTimeMillis() - adTime;
        // The stored time must be strictly in the past and at most one day old. The default of 0
        // gives a huge difference and so returns false.
        if (diff > 0 && diff <= TimeUnit.DAYS.toMillis(1)) {
            return true;
        }
        return false;
    }
}
