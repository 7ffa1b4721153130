package app.activity;

import android.content.Context;

import app.core.services.callback.CDKeyCallbackAdapter;

/** Redeems a CD key against the CD-key server. */
public interface CDKeyService {
    void initialize(Context context, String code);

    void redeemWithRetries(int maxRetries, CDKeyCallbackAdapter callback);

    void notifyResult(boolean success, String message);
}
