/*
 * Checks that EventRouter hands an event to its listener only once the event's name is in the list
 * given to updateEventNames. A name left out of that list is still filtered after the update.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class EventRouterTest {

    @Test
    public void keyBehaviourEventReachesTheListenerOnlyForListedNames() {
        // the one event name EventStore records, and the parameter holding the behaviour's name
        String keyEvent = StringDecoder2.decode(new byte[] {}, 102);
        HashMap<String, String> values = new HashMap<>();
        values.put(StringDecoder.decodeString(new byte[] {}, 249), "ad_click");

        final List<String> heard = new ArrayList<>();
        EventRouter router = EventRouter.getInstance();
        router.setListener(new EventRouter.EventListener() {
            @Override
            public void onEvent(String event, HashMap<String, String> v) {
                heard.add(event);
            }
        });
        // No names have been listed yet, so the event is dropped and the listener hears nothing.
        router.dispatchEvent(keyEvent, values);
        assertEquals(0, heard.size());

        // The list holds only keyEvent. other_event below is therefore dropped, and heard ends
        // with exactly one entry.
        router.updateEventNames(new ArrayList<>(Collections.singletonList(keyEvent)));
        router.dispatchEvent(keyEvent, values);
        router.dispatchEvent("other_event", values);
        assertEquals(Collections.singletonList(keyEvent), heard);
    }
}
