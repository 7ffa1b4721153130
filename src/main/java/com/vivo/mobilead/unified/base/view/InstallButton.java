package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/**
 * The install button of an app ad: its text follows the app's download (install, progress, paused, open), set by the
 * download controller the button is added to.
 */
public class InstallButton extends TextView {

    public InstallButton(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
