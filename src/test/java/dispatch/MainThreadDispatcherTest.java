/*
 * Checks that a message sent through the MainThreadDispatcher singleton reaches a listener added
 * to its public listeners list and carries the same what value.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadDispatcherTest {

    /** A listener added to the public list receives the messages posted to the dispatcher. */
    @Test
    public void postedMessageReachesARegisteredListener() {
        final List<Integer> received = new ArrayList<>();
        MainThreadDispatcher.getInstance().listeners.add(new MainThreadDispatcher.MessageListener() {
            @Override
            public void onMessage(Message message) {
                received.add(message.what);
            }
        });
        MainThreadDispatcher.getInstance().sendEmptyMessage(7);
        // Runs the main looper's queued work so the sent message is handled before the asserts;
        // without this the list may still be empty when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(7, (int) received.get(0));
    }
}
