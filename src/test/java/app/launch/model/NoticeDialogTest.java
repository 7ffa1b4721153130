package app.launch.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ex.mmmsj.vivo.R;
import com.unity3d.player.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A notice in "once" mode (1001) from the notice server's list shows over the game with its title and text; its
 * confirm button closes it. The list's keys are the placeholders of the keys the code hides.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {
    private static final String NOTICES = "{\"s250\":1,\"s247\":1,\"s156\":{\"s224\":[{\"s210\":\"n1\",\"s35\":\"n1\","
            + "\"s8\":\"Server maintenance\",\"s158\":\"Notice\",\"s198\":\"7\",\"s205\":\"7\",\"s52\":\"1001\",\"s103\":\"2\"}]}}";

    @Test
    public void noticeShowsOverTheGame() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        NoticeDialog.instance = null;
        NoticeDialog.getInstance().processNotices(NOTICES);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notice", ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString());
        assertEquals("Server maintenance", ((TextView) dialog.findViewById(R.id.login_notice_tip)).getText().toString());
        dialog.findViewById(R.id.login_notice_confirm).performClick();
        assertFalse(dialog.isShowing());
        game.pause().stop().destroy();
    }

    /** A list whose entries match none of the queued ids shows no notice. */
    @Test
    public void listWithoutAMatchingEntryShowsNothing() {
        NoticeDialog.instance = null;
        NoticeDialog.getInstance().processNotices(NOTICES.replace("\"s198\":\"7\"", "\"s198\":\"8\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(ShadowDialog.getLatestDialog());
    }
}
