package ad.nativebridge;

/** An ad source's setting from the ad config: its value and its second value (the ad SDK's app id). */
public class AdConfig {
    private final String value;
    private final String secondaryValue;

    public AdConfig(String value, String secondaryValue) {
        this.value = value;
        this.secondaryValue = secondaryValue;
    }

    public String getValue() {
        return value;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }
}
