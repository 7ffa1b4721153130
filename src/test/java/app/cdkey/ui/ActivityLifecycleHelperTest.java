/*
 * Starts AppActivity under Robolectric from an intent whose data URI has a query and which carries
 * two extras, then reads getLaunchOption back as a JSON object. Query parameters and extras land
 * in one object as strings, so the int extra 3 reads back as "3".
 */
package app.cdkey.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A deep link that starts the game hands its extras and query parameters to the game's launch option. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleHelperTest {

    @Test
    public void deepLinkParametersReachTheGame() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .setData(Uri.parse("game://open?room=7")).putExtra("from", "push").putExtra("level", 3);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, link).setup();
        JSONObject option = new JSONObject(game.get().getLaunchOption());
        // The activity is paused, stopped and destroyed before the assertions, so a failing
        // assertion cannot leave it running.
        game.pause().stop().destroy();
        assertEquals("7", option.getString("room"));
        assertEquals("push", option.getString("from"));
        assertEquals("3", option.getString("level"));
    }
}
