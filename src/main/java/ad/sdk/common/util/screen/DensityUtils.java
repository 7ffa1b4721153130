package ad.sdk.common.util.screen;

/** The dp conversions of {@link app.toast.DensityUtils2} under the name the ad templates use. */
public class DensityUtils extends app.toast.DensityUtils2 {
}
