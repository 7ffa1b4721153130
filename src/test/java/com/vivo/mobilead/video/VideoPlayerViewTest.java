/*
 * Drives VideoPlayerView through binding an ad, starting, pausing, resuming and completing, and
 * records each VideoPlayCallback call as a word in a list so a test can compare the exact order of
 * events. The main Looper is idled after each step because the callbacks reach the list only once
 * queued work has run there. JUnit makes a new instance per test, so each test gets its own player
 * and list, and tearDown stops the progress timer so it does not outlive the test.
 */
package com.vivo.mobilead.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    /**
     * Filled by the callback in call order; the assertions compare the list whole, so an extra or
     * repeated event fails a test.
     */
    private final List<String> events = new ArrayList<>();
    private final VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication());

    private final VideoPlayCallback callback = new VideoPlayCallback() {
        @Override
        public void onVideoStart() {
            events.add("start");
        }

        @Override
        public void onVideoPause() {
            events.add("pause");
        }

        @Override
        public void onVideoResume() {
            events.add("resume");
        }

        @Override
        public void onVideoCompletion() {
            events.add("complete");
        }

        @Override
        public void onVideoError(int code, int subCode, String message) {
            events.add("error");
        }
    };

    /** Binds a 15 s video ad without a cover image. */
    private void bindAd() throws Exception {
        player.bindAd(new AdModel(new JSONObject("{\"adId\":\"a1\",\"adObject\":{\"durationSeconds\":15}}")));
        player.setMediaCallback(callback);
    }

    @After
    public void tearDown() {
        // Runs after every test, whether or not that test let the play reach its end.
        player.stopProgressTimer();
    }

    @Test
    public void playPauseAndResumeReachTheCallback() throws Exception {
        bindAd();

        player.startPlay();
        shadowOf(Looper.getMainLooper()).idle();
        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        player.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("start", "pause", "resume"), events);
    }

    /** Without a callback the clock still runs: a 1 s video ends by itself. */
    @Test
    public void playWithoutACallbackCompletes() throws Exception {
        player.bindAd(new AdModel(new JSONObject("{\"adId\":\"a1\",\"adObject\":{\"durationSeconds\":1}}")));
        player.startPlay();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls for up to 5 seconds of wall time, sleeping 20 ms and idling the main Looper each
        // round, because the 1-second video needs real time to run out.
        for (long end = System.currentTimeMillis() + 5_000; player.isPlaying() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(player.isPlaying());
    }

    @Test
    public void completedPlayIsNotResumed() throws Exception {
        bindAd();
        player.startPlay();
        shadowOf(Looper.getMainLooper()).idle();

        // Completion is triggered directly, so the resume after it must be ignored: the list stays
        // at start and complete, with no resume.
        player.onPlayCompleted();
        player.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(player.isPlaying());
        assertEquals(List.of("start", "complete"), events);
    }
}
