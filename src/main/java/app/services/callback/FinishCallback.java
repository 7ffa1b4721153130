package app.services.callback;

/** Told when the plug-ins have finished starting. */
public interface FinishCallback {
    void onFinish();
}
