/*
 * Checks that LogManager passes a 7000-character message whole to its output callback, while its
 * printer writes the same message to the Android log as two entries under the prefixed tag.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void longMessageGoesWholeToTheOutputAndInPartsToTheLog() {
        final List<String> received = new ArrayList<>();
        LogManager manager = LogManager.getInstance();
        // Swapping in a collecting lambda captures exactly what the manager forwards, one list
        // entry per call.
        manager.output = (priority, tag, msg, throwable) -> received.add(msg);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7000; i++) {
            sb.append('x');
        }

        manager.log(Log.INFO, "Pay", sb.toString(), null);

        assertEquals(1, received.size());
        assertEquals(7000, received.get(0).length());
        // ShadowLog records each write separately, so two entries show that the printer split the
        // message into parts.
        assertEquals(2, ShadowLog.getLogsForTag(manager.printer.tagPrefix + "Pay").size());
    }
}
