package app.core.ads.client.base.report;

/**
 * One event of the ad helpers: its id, the session it belongs to, its time and up to two values.
 */
public class AdEvent {
    public final int eventId;
    public AdSession session;
    public long time;
    public String label;
    public Integer value1;
    public Integer value2;

    public AdEvent(int eventId) {
        this.eventId = eventId;
    }

    public void setSession(AdSession session) {
        this.session = session;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
