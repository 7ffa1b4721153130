/*
 * Clickable text span that opens its URL through `AppConfig.openLink`, taking the activity from
 * the shared `SdkManager` instance, and draws its text underlined in the color given at
 * construction. When no activity is available at click time, opening is retried once, 500 ms
 * later, on the main thread.
 */
package app.config;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.net.report.SdkManager;
import app.util.AppLog2;
import app.util.MainThread;

public class LinkSpan extends ClickableSpan {

    private final String url;
    private final int color;

    public LinkSpan(String link, int cr) {
        super();
        url = link;
        color = cr;
    }

    @Override
    public void onClick(View widget) {
        SdkManager manager = SdkManager.getSharedInstance();
        Activity activity = manager.getActivity();
        String A = strings.decode.StringDecoder2.decodeString(new byte[]{}, 117) + url;
        String B = strings.decode.StringDecoder.decodeString(new byte[]{}, 200) + activity;
        // Logs the URL and the activity found, before either branch runs.
        AppLog2.info(strings.decode.StringDecoder.decodeString(new byte[]{}, 190), A + B);
        if (activity != null) {
            AppConfig.openLink(activity, url);
        } else {
            // The delayed run reads the activity from the shared instance again rather than
            // reusing the null one seen here.
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkManager manager = SdkManager.getSharedInstance();
                    AppConfig.openLink(manager.getActivity(), url);

                }
            }, 500);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the paint's default link styling first; the span's own color then replaces
        // the link color.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(true);
    }
}
