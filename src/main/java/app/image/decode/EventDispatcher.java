/*
 * Builds report events stamped with a session and a time and hands them to AdDispatcher. The
 * default variant always uses event id 2300002.
 */
package app.image.decode;

import app.core.ads.client.base.report.AdDispatcher;
import app.core.ads.client.base.report.AdEvent;
import app.core.ads.client.base.report.AdSession;

/**
 * 事件分发器
 */
public class EventDispatcher {
    public static void dispatchDefaultEvent(AdSession session, long time) {
        dispatchEvent(2300002, session, time);
    }

    public static void dispatchEvent(int eventId, AdSession session, long time) {
        // The session and time are set before dispatch, so the event leaves fully populated.
        AdEvent adEvent = new AdEvent(eventId);
        adEvent.setSession(session);
        adEvent.setTime(time);
        AdDispatcher.dispatch(adEvent);
    }
}
