/*
 * Drives the DislikeDialog and AdDislikeDialog builders under Robolectric. Each test builds a real
 * Activity and shows a dialog through a builder. It then finds the ListView in the dialog window's
 * view tree and clicks the first row, as a user would. The assertions read back the listener's
 * arguments, the ad model's closed and submitted flags, whether the dialog is still showing, and
 * the toasts ShadowToast recorded. ShadowDialog.getLatestDialog is the only handle on a shown
 * dialog, so each lookup must come right after the show call it checks.
 */
package com.vivo.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    /**
     * Builds an ad whose JSON has an empty adConfig and exactly one dislike reason, with id "3".
     * Clicking row 0 therefore always picks that reason.
     */
    private static AdModel adWithOneReason() throws Exception {
        return new AdModel(new JSONObject(
                "{\"adId\":\"a1\",\"adConfig\":{},\"dislikes\":[{\"id\":\"3\",\"title\":\"t\"}]}"));
    }

    /**
     * Depth-first search of the view tree. It returns the view itself if that is a ListView,
     * otherwise the first ListView found among the children in order, or null when there is none.
     * A null here fails the assertNotNull in the first test.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingAReasonReportsItClosesTheAdAndTellsTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel adModel = adWithOneReason();
        // Two slots are filled from the lambda, since a lambda can only capture effectively final
        // locals. Index 0 takes the reason id and index 1 takes the reported flag as text.
        String[] heard = new String[2];

        new DislikeDialog.Builder(activity).setAdModel(adModel).setAdId("src")
                .setListener((id, reported) -> {
                    heard[0] = id;
                    heard[1] = String.valueOf(reported);
                })
                .showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = findList(dialog.getWindow().getDecorView());
        assertNotNull(list);
        // A null view and id 0 are enough because the click is routed by position, and position 0
        // is the only reason in the model.
        list.performItemClick(null, 0, 0);

        assertEquals("3", heard[0]);
        assertEquals("true", heard[1]);
        // Choosing a reason marks the ad closed in its config, dismisses the dialog and shows a
        // toast.
        assertTrue(adModel.getAdConfig().isClosed());
        assertFalse(dialog.isShowing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aSubmittedDislikeIsNotAskedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel adModel = adWithOneReason();
        new AdDislikeDialog.Builder(activity).setAdModel(adModel).setSourceId("src").show();
        Dialog first = ShadowDialog.getLatestDialog();
        findList(first.getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertTrue(adModel.getDislikeState().isSubmitted());

        // Asks again on the same model after it is marked submitted. The latest dialog is not
        // showing, and the toast count goes from one to two. So the repeat request shows a toast
        // and no visible dialog.
        new AdDislikeDialog.Builder(activity).setAdModel(adModel).setSourceId("src").show();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** An ad without its config still takes a chosen reason in both dialogs: the listener hears it and the dialog closes. */
    @Test
    public void aReasonForAnAdWithoutConfigIsStillTaken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This JSON has no adConfig key, unlike adWithOneReason.
        AdModel adModel = new AdModel(new JSONObject("{\"adId\":\"a1\",\"dislikes\":[{\"id\":\"3\",\"title\":\"t\"}]}"));
        String[] heard = new String[2];
        new AdDislikeDialog.Builder(activity).setAdModel(adModel).setSourceId("src")
                .setListener(type -> heard[0] = type).show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        findList(dialog.getWindow().getDecorView()).performItemClick(null, 0, 0);

        assertEquals("3", heard[0]);
        assertFalse(dialog.isShowing());

        // Same model, now through DislikeDialog. Its listener takes an id and a reported flag, and
        // only the id is kept, in heard[1].
        new DislikeDialog.Builder(activity).setAdModel(adModel).setAdId("src")
                .setListener((id, reported) -> heard[1] = id).showDialog();
        dialog = ShadowDialog.getLatestDialog();

        findList(dialog.getWindow().getDecorView()).performItemClick(null, 0, 0);

        assertEquals("3", heard[1]);
        assertFalse(dialog.isShowing());
    }

    /** Asked from the application context (not a screen), the dialog is simply not shown. */
    @Test
    public void withTheApplicationContextTheDialogIsNotShownAndNothingFails() throws Exception {
        // An application context is not an Activity, so no dialog is recorded and getLatestDialog
        // stays null. The test also fails if showDialog throws.
        new DislikeDialog.Builder(RuntimeEnvironment.getApplication()).setAdModel(adWithOneReason()).setAdId("src")
                .showDialog();

        assertNull(ShadowDialog.getLatestDialog());
    }
}
