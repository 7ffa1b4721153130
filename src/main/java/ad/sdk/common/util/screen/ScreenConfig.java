package ad.sdk.common.util.screen;

/** The orientation checks of {@link app.toast.ConfigChecker} under the name the ad templates use. */
public class ScreenConfig extends app.toast.ConfigChecker {
}
