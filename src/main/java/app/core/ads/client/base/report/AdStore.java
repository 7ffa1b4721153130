package app.core.ads.client.base.report;

/**
 * Hears about an event once it has been handed to the report path.
 */
public interface AdStore {
    void onReported(AdEvent event);
}
