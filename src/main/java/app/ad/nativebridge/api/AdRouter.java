/*
 * Keeps one FrameLayout per name, made on demand and reused while it belongs to the current top
 * activity. When the top activity changes, a new container is made and added over that activity's
 * content at full size. A container that leaves its window drops itself from the map, so the next
 * request builds a fresh one. Without an activity the container is built on the application
 * context and attached nowhere.
 */
package app.ad.nativebridge.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import app.net.report.SdkManager;

/**
 * The ad layers over the game screen, by name: each is a full-screen container on the top activity, made when first asked for.
 */
public class AdRouter {
    private static final AdRouter instance = new AdRouter();

    private final Map<String, FrameLayout> containers = new HashMap<>();

    public static AdRouter getInstance() {
        return instance;
    }

    public ViewGroup findView(final String name) {
        Activity activity = SdkManager.getSharedInstance().getTopActivity();
        FrameLayout container = containers.get(name);
        // A container made for another activity is replaced; with no activity, a cached container
        // is kept as it is.
        if (container == null || (activity != null && container.getContext() != activity)) {
            container = new FrameLayout(activity != null ? activity : SdkManager.getSharedInstance().getApplication());
            containers.put(name, container);
            if (activity != null) {
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Removes the entry only if it still maps to this container, since a newer
                        // one may already hold the name.
                        if (containers.get(name) == v) {
                            containers.remove(name);
                        }
                        v.removeOnAttachStateChangeListener(this);
                    }
                });
                activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return container;
    }
}
