/*
 * Builds on the lifecycle map to track a main activity, the last resumed one accepted by
 * ActivityFilter, plus a fallback last resumed other activity, and turns lifecycle events into
 * StateDispatcher state codes. restoreActivities seeds the map from an earlier recording and
 * subscribes to the dispatcher. onStateChanged drops that subscription on state 2 and replays the
 * foreground and main states. recordState works out its flags before calling the base method so
 * they see the map as it was before the event.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.login.state.ActivityListener;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class MainActivityTracker extends ActivityTracker implements ActivityListener {
    /**
     * Both fields default to 0 until an event or restore sets them; lookups with a hash that is
     * not in the map return null.
     */
    private int mainActivityHash;
    private int secondaryActivityHash;

    /**
     * Only keys not already tracked are copied; existing entries win. A copied entry in state 3
     * becomes main whether or not it passes the filter, and if several do, the last in key order
     * wins. The listener is added even when nothing is copied.
     */
    public void restoreActivities(SparseArray<ActivityInfo> recordedActivities) {
        for (int i = 0; i < recordedActivities.size(); i++) {
            int hash = recordedActivities.keyAt(i);
            String logMsg = StringDecoder2.decodeString(new byte[]{}, 127) + hash;
            LOG.d(StringDecoder2.decodeString(new byte[]{}, 88), logMsg);
            if (activities.get(hash) == null) {
                activities.put(hash, recordedActivities.valueAt(i));
                // onActivityResumed
                if (recordedActivities.valueAt(i).mState == 3) {
                    mainActivityHash = hash;
                }
            }
        }
        StateDispatcher.getInstance().addListener(this);
    }

    /**
     * The secondary activity is used only when the main hash has no entry, for example after the
     * main activity was destroyed; returns null when neither is tracked.
     */
    public Activity getActiveActivity() {
        ActivityInfo mainActivityInfo = activities.get(mainActivityHash);
        String logMsg = StringDecoder2.decodeString(new byte[]{}, 194) + mainActivityHash + StringDecoder2.decodeString(new byte[]{}, 149) + mainActivityInfo;
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 0), logMsg);
        if (mainActivityInfo != null) {
            return mainActivityInfo.mActivity;
        } else {
            ActivityInfo activityInfo = activities.get(secondaryActivityHash);
            return activityInfo != null ? activityInfo.mActivity : null;
        }
    }

    @Override
    public void recordState(Activity activity, int newState) {
        int hc = activity.hashCode();
        // Taken before the base update, so it is true when this event is the first for an empty
        // map, such as the first creation.
        boolean becomeForeground = activities.size() == 0;
        boolean mainDestroyed = false;
        boolean mainBackground = false;
        // onActivityResumed
        if (newState == 3) {
            if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder2.decodeString(new byte[]{}, 41), StringDecoder2.decodeString(new byte[]{}, 88));
                mainActivityHash = hc;
            } else {
                LOG.d(StringDecoder2.decodeString(new byte[]{}, 148), StringDecoder.decodeString(new byte[]{}, 197));
                secondaryActivityHash = hc;
            }
        } else if (mainActivityHash == hc && newState == 5) { // onActivityStopped
            LOG.d(StringDecoder2.decodeString(new byte[]{}, 197), StringDecoder.decodeString(new byte[]{}, 115));
            mainDestroyed = true;
        } else if (mainActivityHash == hc && newState == 4) { // onActivityPaused
            LOG.d(StringDecoder.decodeString(new byte[]{}, 250), StringDecoder2.decodeString(new byte[]{}, 110));
            mainBackground = true;
        }

        String logMsg = StringDecoder2.decodeString(new byte[]{}, 169) + hc + StringDecoder.decodeString(new byte[]{}, 102) + newState;
        LOG.i(StringDecoder.decodeString(new byte[]{}, 2), logMsg);
        super.recordState(activity, newState);
        // While the dispatcher is in state 1 the map is still updated, but no state is sent.
        if (StateDispatcher.getInstance().getState() == 1) {
            return;
        }

        // One event can send several states, in the order 3, 7, 5 or 4, then 6. Example: the first
        // creation on an empty map sends only 3.
        if (becomeForeground) {
            StateDispatcher.getInstance().setState(3);
        }

        if (mainDestroyed) {
            StateDispatcher.getInstance().setState(7);
        }

        if (mainBackground) {
            StateDispatcher.getInstance().setState(5);
        } else if (newState == 3 && ActivityFilter.matches(activity.getClass().getCanonicalName())) {
            StateDispatcher.getInstance().setState(4);
        }

        // Checked after the base update, so destroying the last tracked activity sends 6.
        if (activities.size() == 0) {
            StateDispatcher.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Runs only once per subscription: it unsubscribes, then sends 3 if any activity is
        // tracked and 4 if the main entry still exists.
        if (state == 2) {
            StateDispatcher.getInstance().removeListener(this);
            if (activities.size() > 0) {
                StateDispatcher.getInstance().setState(3);
            }

            if (activities.get(mainActivityHash) != null) {
                StateDispatcher.getInstance().setState(4);
            }
        }
    }
}
