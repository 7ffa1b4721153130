/*
 * Checks that a lifecycle-callback tracker registered on the Robolectric application records a
 * number for each activity, keyed by the activity's hash code. It also checks that the tracker
 * drops that entry once the activity is destroyed.
 */
package app.image.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStateTrackerTest {

    @Test
    public void tracksTheActivityStateUntilItIsDestroyed() {
        ActivityStateTracker tracker = new ActivityStateTracker();
        // Registering before the activity is built matters: callbacks registered later would not
        // see the create, start and resume that setup performs.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // After setup, the tracker holds 3 for this activity's hash code.
        assertEquals(Integer.valueOf(3), tracker.getTaskStates(activity).get(activity.hashCode()));

        controller.pause().stop();
        // Pausing and then stopping moves the recorded value from 3 to 5.
        assertEquals(Integer.valueOf(5), tracker.getTaskStates(activity).get(activity.hashCode()));

        controller.destroy();
        // Destroying removes the key entirely rather than storing another value.
        assertFalse(tracker.getTaskStates(activity).containsKey(activity.hashCode()));
    }
}
