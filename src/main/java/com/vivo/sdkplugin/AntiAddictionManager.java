package com.vivo.sdkplugin;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.utils.ThreadUtils;

// Shows the anti-addiction notice a web page of the SDK asks for; post: show it from the UI thread's queue.
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(final Context context, final String text, boolean post) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        };
        if (post) {
            ThreadUtils.runOnUiThread(0L, show);
        } else {
            ThreadUtils.runOnUiThread(show);
        }
    }
}
