/*
 * Makes a view's layout width follow its parent's width. A layout-change listener on the parent
 * copies each new width into the view's LayoutParams. The weak map keeps the newest listener for
 * each view, so binding again removes the previous listener instead of stacking another. A
 * listener that is no longer current, or whose view has moved to another parent, removes itself
 * the next time it is called.
 */
package app.ad.image;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/** Keeps an ad's content as wide as the frame it was added to, whenever the frame is laid out again. */
public final class LayoutWatcher {
    private static final Map<View, WeakReference<View.OnLayoutChangeListener>> LISTENERS =
            new WeakHashMap<View, WeakReference<View.OnLayoutChangeListener>>();

    private LayoutWatcher() {
    }

    public static void bindWidthListener(final View view) {
        final View parent = (View) view.getParent();
        // A view that has not been added yet has no parent to follow, so nothing is bound.
        if (parent == null) {
            return;
        }
        final WeakReference<View.OnLayoutChangeListener> previous = LISTENERS.get(view);
        final View.OnLayoutChangeListener previousListener = previous != null ? previous.get() : null;
        if (previousListener != null) {
            parent.removeOnLayoutChangeListener(previousListener);
        }
        final View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final WeakReference<View.OnLayoutChangeListener> current = LISTENERS.get(view);
                if (view.getParent() != parent || current == null || current.get() != this) {
                    v.removeOnLayoutChangeListener(this);
                    return;
                }
                final int width = right - left;
                final ViewGroup.LayoutParams params = view.getLayoutParams();
                // Example: a parent laid out from 0 to 720 gives width 720, so params of 600
                // become 720. An equal width skips the update, which keeps layouts from repeating.
                if (width > 0 && params != null && params.width != width) {
                    params.width = width;
                    // Posted so that setLayoutParams runs after the current layout pass rather
                    // than inside it.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setLayoutParams(params);
                        }
                    });
                }
            }
        };
        LISTENERS.put(view, new WeakReference<View.OnLayoutChangeListener>(listener));
        parent.addOnLayoutChangeListener(listener);
    }
}
