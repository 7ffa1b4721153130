package ooO0.o0oooo.OOooO0O0.OOooO0O0.O0OO;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ooO0.o0oooo.OOooO0O0.OOooO0O0.ooO0oO.OOooo0oo.VideoOption;

/**
 * Stand-in for the relocated (obfuscated) ad network's express ad loader: every load answers with one
 * placeholder ad view through the listener's onADLoaded.
 */
public class oOoooo_2 {
    private final Context context;
    private final OOooo0oo listener;

    public oOoooo_2(Context context, OOooO0O0 size, String positionId, OOooo0oo listener) {
        this.context = context;
        this.listener = listener;
    }

    public oOoooo_2(Context context, OOooO0O0 size, String positionId, OOooo0oo listener, String bidToken) {
        this.context = context;
        this.listener = listener;
    }

    /** Sets the video options. */
    public void ooO0(VideoOption option) {
    }

    /** Loads {@code count} ads. */
    public void O0OOOO0(int count) {
        listener.onADLoaded(Collections.singletonList(new O0OO_2(context, listener)));
    }

    /** Hears the loader and its ads. */
    public interface OOooo0oo {
        void onADLeftApplication(O0OO_2 adView);

        void onADExposure(O0OO_2 adView);

        void onRenderFail(O0OO_2 adView);

        void onRenderSuccess(O0OO_2 adView);

        void onADClicked(O0OO_2 adView);

        void onADClosed(O0OO_2 adView);

        void onNoAD(ooO0.o0oooo.OOooO0O0.OOooo0oo.O0OO.OOooO0O0 error);

        void onADLoaded(List<O0OO_2> ads);
    }
}
