package app.core.ads.client.base.report;

/**
 * A session of the ad helpers that reported events belong to.
 */
public class AdSession {
}
