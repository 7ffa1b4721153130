package app.services.messaging;

/** Listener of the pay layer's message bus (app.dialog.InterstitialAdManager): a cleared message or a labelled one. */
public interface MessageListener {
    void onCleared();

    void onMessage(int code, String message);
}
