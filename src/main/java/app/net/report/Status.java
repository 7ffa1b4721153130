package app.net.report;

/** The state that comes with an {@link Event}. */
public enum Status {
    READY
}
