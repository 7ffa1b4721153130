package app.sdk.base.common.report.listener;

/** Told when the attribution step has finished (with or without a result). */
public interface AdEvent {
    void onFinish();
}
