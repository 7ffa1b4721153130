package com.vivo.unionsdk.client.base;

import android.app.Activity;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.ThreadUtils;

// The web login, started off the UI thread: the login page itself is opened on the UI thread (LoginTask).
public class LoginEntry implements Runnable {
    public final ISdkClient client;
    public final Activity activity;

    public LoginEntry(ISdkClient client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(new LoginTask(new LoginStep(this)));
    }
}
