/*
 * Static helpers: one logs how long ago an elapsed-realtime timestamp was, and the others test the
 * status and error code of an AdItemModel, returning false for a null model.
 */
package app.image.decode;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import strings.decode.StringDecoder;
import app.sdk.core.image.ad.model.AdItemModel;
import app.core.lib.common.debug.DebugLog;

public class ActivityStateUtil {
    static {
        new ConcurrentHashMap<>();
    }

    /**
     * Returns false without logging when the timestamp is zero, negative, or not earlier than the
     * current elapsedRealtime. Otherwise it logs now, the timestamp, and the gap split into whole
     * hours, minutes 0-59 and seconds 0-59. Example: a gap of 3,725,000 ms logs 1, 2 and 5.
     */
    public static boolean logElapsedSince(long elapsedRealtime) {
        long now = SystemClock.elapsedRealtime();
        if (now <= elapsedRealtime || elapsedRealtime <= 0) {
            // 不合法的now
            return false;
        }
        long cost = now - elapsedRealtime;
        DebugLog.log(String.format(StringDecoder.decodeString(new byte[]{}, 175),
                now,
                elapsedRealtime,
                cost / android.text.format.DateUtils.HOUR_IN_MILLIS,
                cost / android.text.format.DateUtils.MINUTE_IN_MILLIS % 60L,
                cost / android.text.format.DateUtils.SECOND_IN_MILLIS % 60L
        ));
        return true;
    }


    public static int getDefaultValue(){
        return 1;
    }
    public static boolean isStoppedState(int status) {
        return status == 3;
    }

    public static boolean isErrorState(int status){
        return status == 46;
    }

    /**
     * Null-safe wrapper: a null model counts as neither stopped nor in error.
     */
    public static boolean isStopped(AdItemModel model){
        if (model == null){
            return false;
        }
        return isStoppedState(model.getStatus());
    }

    public static boolean hasErrorCode(AdItemModel model){
        if (model == null){
            return false;
        }
        return isErrorState(model.getErrorCode());
    }
}
