package app.cdkey.callback;

public interface CDKeyCallback {

    void onSuccess();

    void onError();
}
