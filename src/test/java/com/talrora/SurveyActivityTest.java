/*
 * Starts the game activity and asks it to open a survey URL, then scans the started intents for
 * the one that targets SurveyActivity and checks that the URL travels in its extra. It builds that
 * activity from the intent, pauses it without any interaction, and checks that exactly one message
 * reaches UnityPlayer with the expected object, method and a "false" argument.
 */
package com.talrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;

import com.unity3d.player.AppActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/** The game opens the survey page; leaving it without an answer tells the game the survey was not done. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    @Test
    public void surveyPageOpensAndItsResultReachesTheGame() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        game.get().openSurveyH5("http://localhost/survey");
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        // Other activities can be started first, so intents are taken one by one until the survey
        // intent appears.
        while (started != null && !SurveyActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(game.get()).getNextStartedActivity();
        }
        assertEquals("http://localhost/survey", started.getStringExtra(StringDecoder.decodeString(new byte[]{}, 148)));

        // Messages are cleared before the survey runs, so the count below includes only what the
        // survey sends.
        UnityPlayer.sentMessages.clear();
        // Pausing straight after setup leaves the page before any answer is given.
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, started).setup().pause().get();
        // the survey page never loads plain http parts into a secure page (mixed content)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, survey.webView.getSettings().getMixedContentMode());
        // Idling lets the posted result reach UnityPlayer before the messages are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // GameActivity.questionnaireUnity(false)
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertEquals(StringDecoder.decode(new byte[]{}, 252), UnityPlayer.sentMessages.get(0)[0]);
        assertEquals(StringDecoder2.decode(new byte[]{}, 100), UnityPlayer.sentMessages.get(0)[1]);
        assertEquals("false", UnityPlayer.sentMessages.get(0)[2]);
        game.pause().stop().destroy();
    }
}
