/*
 * Handles Messages on the main looper and passes each one to every listener in the listeners
 * vector. A single shared instance is held by the nested Holder and created on first use.
 * handleMessage calls listeners from the most recently added to the first, and only logs when
 * there are none.
 */
package dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import strings.decode.StringDecoder;

public class MainThreadDispatcher extends Handler {

    public static final String TAG = MainThreadDispatcher.class.getSimpleName();
    public Vector<MessageListener> listeners = new Vector<>();

    public static class Holder {
        /**
         * Built when Holder is first accessed; JVM class initialization runs this once, even with
         * concurrent callers.
         */
        public static final MainThreadDispatcher INSTANCE = new MainThreadDispatcher();

        public static MainThreadDispatcher getInstance() {
            return Holder.INSTANCE;
        }
    }

    public MainThreadDispatcher() {
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.decode(new byte[]{}, 88));
    }

    public static MainThreadDispatcher getInstance() {
        return Holder.getInstance();
    }

    public interface MessageListener {
        void onMessage(Message message);
    }


    // Listeners are notified from the last registered to the first
    public final void dispatchToListeners(Message message) {
        // Iterating over this array copy lets a listener add or remove entries during dispatch
        // without breaking the loop.
        Object[] listenersArray = listeners.toArray();
        for (int i = listenersArray.length - 1; i >= 0; i--) {
            Object object = listenersArray[i];
            MessageListener listener = (MessageListener) object;
            listener.onMessage(message);
        }
    }

    public synchronized int listenerCount() {
        int size = 0;
        size  = listeners.size();
        return size;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int numberOfListeners = listenerCount();
        if (numberOfListeners > 0) {
            dispatchToListeners(message);
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 22));
        }
    }

}
