package app.core.services.callback;

/** Callback of a CD-key redemption; callers override only what they need. */
public abstract class CDKeyCallbackAdapter {
}
