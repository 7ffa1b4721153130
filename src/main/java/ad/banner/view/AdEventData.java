package ad.banner.view;

/**
 * The details of an ad event handed to {@link AdEventListener#onAdEvent}.
 */
public class AdEventData {
}
