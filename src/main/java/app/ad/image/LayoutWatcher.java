package app.ad.image;

import android.view.View;
import android.view.ViewGroup;

/** Keeps an ad's content as wide as the frame it was added to, whenever the frame is laid out again. */
public final class LayoutWatcher {
    private LayoutWatcher() {
    }

    public static void bindWidthListener(final View view) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int width = right - left;
                final ViewGroup.LayoutParams params = view.getLayoutParams();
                if (width > 0 && params != null && params.width != width) {
                    params.width = width;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setLayoutParams(params);
                        }
                    });
                }
            }
        });
    }
}
