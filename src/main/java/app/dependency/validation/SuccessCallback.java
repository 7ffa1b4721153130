package app.dependency.validation;

/** Told once {@link app.dispatch.EventHub} has run its start-up step; info is empty when nothing came back. */
public interface SuccessCallback {
    void onSuccess(String info);
}
