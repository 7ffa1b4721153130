package app.service;

/** Receives a string result (the WeChat app id once the social config is read). */
public interface StringResultCallback {
    void onResult(String result);
}
