package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import strings.decode.StringDecoder2;

/**
 * The start brings up the launcher activity with the Unity player, and a call from the game comes back to Unity.
 * AppActivity is reached through the launch intent, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {

    @Test
    public void startShowsTheGameAndAServerCallComesBackToUnity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.unity3d.player.AppActivity", launch.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        Activity activity = controller.get();
        assertTrue(((UnityPlayerActivity) activity).mUnityPlayer.isShown());

        UnityPlayer.sentMessages.clear();
        cls.getMethod("netCashLogin").invoke(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // no operations server: GameActivity.requestNetCashInfoCallUnity tells the game there is nothing for this player
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertEquals(StringDecoder2.decode(new byte[]{}, 214), UnityPlayer.sentMessages.get(0)[0]);
        assertEquals(StringDecoder2.decode(new byte[]{}, 195), UnityPlayer.sentMessages.get(0)[1]);
        controller.pause().stop().destroy();
    }

    @Test
    public void theScreenMembersReportTheDeviceWithoutCutout() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        Rect frame = new Rect();
        game.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // the safe area is the visible frame less the cutout's insets; Robolectric's screen has no cutout
        assertFalse(game.checkHasCutout());
        assertEquals(frame.flattenToString(), game.getScreenSafeRect());
        controller.pause().stop().destroy();
    }
}
