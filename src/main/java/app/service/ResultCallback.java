package app.service;

/** Receives a social platform's result (login, user info, share, invite, ask). */
public interface ResultCallback {
    void onResult(SdkConfig sdkConfig);
}
