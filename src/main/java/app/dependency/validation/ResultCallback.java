package app.dependency.validation;

/** A handler registered on {@link app.dispatch.EventHub} under a name: receives each (type, value) sent to that name. */
public interface ResultCallback {
    void onCallBack(String type, String value);
}
