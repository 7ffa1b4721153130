package ad.nativebridge;

import android.app.Activity;
import android.view.View;

/** Where an ad view goes: the screen that shows it. */
public interface AdHost {
    void addADView(View view, String tag);

    Activity getActivity();
}
