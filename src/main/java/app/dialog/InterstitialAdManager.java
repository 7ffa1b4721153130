/*
 * Process-wide singleton that keeps a list of MessageListener objects and forwards each Labeled
 * message to every non-null one of them. A message whose count is 0 or 2 becomes onCleared; any
 * other count becomes onMessage with -1 and the message label.
 */
package app.dialog;

import java.util.concurrent.CopyOnWriteArrayList;

import app.messaging.model.Labeled;
import app.services.messaging.MessageListener;

public class InterstitialAdManager {
    public static InterstitialAdManager instance;

    /**
     * Copy-on-write list: dispatch iterates a snapshot, so adding or removing listeners during
     * dispatch neither throws nor affects the loop in progress.
     */
    public CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    public void onMessageCleared(Labeled message) {
        // intentionally does nothing
    }

    public void dispatchMessage(Labeled message) {
        if (message == null) {
            return;
        }

        for (MessageListener listener : listeners) {
            if (listener != null) {
                // For example, count 1 or 3 calls onMessage(-1, label), while count 2 calls
                // onCleared.
                if (message.count == 0 || message.count == 2) {
                    listener.onCleared();
                } else {
                    listener.onMessage(-1, message.label);
                }
            }
        }
    }
}
