/*
 * Checks that a CountdownView set to 10 s and started with 4 s left calls its listener's finish
 * callback once the main looper has advanced slightly past those 4 s.
 */
package com.miririx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    /** A countdown resumed with 4 s left (of 10 s) finishes after those 4 s. */
    @Test
    public void aResumedCountdownFinishesWhenTheRemainingTimeIsUp() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        boolean[] finished = new boolean[1];
        view.setDuration(10_000);
        view.setListener(new CountdownView.CountdownListener() {
            @Override
            public void onCountdownFinish() {
                finished[0] = true;
            }

            @Override
            public void onReset() {
            }
        });

        // The argument is the remaining time, so finishing depends on 4 s, not on the full 10 s
        // duration.
        view.start(4_000);
        // Advancing 4.1 s of looper time is just past the remaining 4 s, so a finish scheduled at
        // that point has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_100));

        assertTrue(finished[0]);
    }
}
