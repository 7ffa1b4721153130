package app.net.report;

/** What a {@link SdkManager.StateListener} is told about. */
public enum Event {
    READY
}
