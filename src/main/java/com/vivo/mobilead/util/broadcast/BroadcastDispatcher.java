/*
 * Routes received broadcasts to listeners grouped by event name. Callers add listeners and then
 * call startListening, which registers one EventReceiver with the SDK context. Each received
 * intent becomes an EventMessage, and its message text is matched against the listener keys. While
 * ActivityTracker reports the app as paused, matched events are kept in a cache, and the
 * foreground callback replays them later. Removing the last listener unregisters the receiver,
 * clears both maps and discards the singleton, so the next getInstance builds a fresh dispatcher.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.activity.ActivityTracker;
import com.vivo.mobilead.manager.SdkManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class BroadcastDispatcher {
    /**
     * Works as a 0/1 registration flag. registerReceiver returns early at 1 and reset returns
     * early at 0, so repeated startListening calls register only once.
     */
    private final AtomicInteger registerCount = new AtomicInteger(0);
    /**
     * Maps an event name to its listeners. Each list is a CopyOnWriteArrayList, so delivery loops
     * can iterate it while listeners are added or removed.
     */
    private Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();
    private EventReceiver receiver;
    /**
     * Holds the newest event for each message while paused, so a later event with the same message
     * replaces the earlier one. The map is created lazily on the first paused event and may still
     * be null.
     */
    private Map<String, EventMessage> cache;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built dispatcher.
     * reset sets it back to null.
     */
    private static volatile BroadcastDispatcher instance;

    /**
     * Does nothing unless a receiver was registered. Otherwise it clears the flag, unregisters
     * from the SDK context, empties the cache and the listener map, and drops the singleton.
     */
    private void reset() {
        if (registerCount.get() == 0) {
            return;
        }
        registerCount.decrementAndGet();
        if (receiver != null && SdkManager.getInstance().getContext() != null) {
            SdkManager.getInstance().getContext().unregisterReceiver(receiver);
        }
        if (cache != null) {
            cache.clear();
        }
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    private BroadcastDispatcher() {
    }

    /**
     * Static accessor that the anonymous callbacks below use to reach the listener map.
     */
    public static Map<String, List<EventListener>> getListeners(BroadcastDispatcher dispatcher) {
        return dispatcher.listeners;
    }

    public static Map<String, EventMessage> getCache(BroadcastDispatcher dispatcher) {
        return dispatcher.cache;
    }

    /**
     * Stores the map on the dispatcher and returns that same map.
     */
    public static Map<String, EventMessage> setCache(BroadcastDispatcher dispatcher, Map<String, EventMessage> cache) {
        dispatcher.cache = cache;
        return cache;
    }

    /**
     * Empty names and null listeners are ignored. Duplicates are not filtered, so a listener added
     * twice under one name receives each event twice.
     */
    public void addListener(String eventName, EventListener listener) {
        if (TextUtils.isEmpty(eventName) || listener == null) {
            return;
        }
        if (listeners != null) {
            if (!listeners.containsKey(eventName)) {
                List<EventListener> listenerList = new CopyOnWriteArrayList<>();
                listenerList.add(listener);
                listeners.put(eventName, listenerList);
            } else {
                List<EventListener> listenerList = listeners.get(eventName);
                if (listenerList != null) {
                    listenerList.add(listener);
                }
            }
        }
    }

    public static BroadcastDispatcher getInstance() {
        if (instance == null) {
            synchronized (BroadcastDispatcher.class) {
                if (instance == null) {
                    instance = new BroadcastDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Compares by identity, not equals, so only the same listener object counts.
     */
    public boolean hasListener(String eventName, EventListener listener) {
        if (TextUtils.isEmpty(eventName) || listener == null || listeners == null) {
            return false;
        }
        List<EventListener> listenerList = listeners.get(eventName);
        if (listenerList != null && listenerList.size() > 0) {
            for (EventListener li : listenerList) {
                if (li == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops every listener for that name at once. If no names remain, the dispatcher is reset.
     */
    public void removeListener(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (listeners != null && listeners.containsKey(eventName)) {
            listeners.remove(eventName);
            if (listeners.size() == 0) {
                reset();
            }
        }
    }

    /**
     * Registers only when the name already has listeners. The filter itself does not depend on the
     * name.
     */
    public void startListening(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (listeners != null && listeners.containsKey(eventName)) {
            registerReceiver();
        }
    }

    /**
     * Steps are: mark as registered, build a filter for one constant action, create the receiver
     * once, register it, then install the foreground replay callback.
     */
    private void registerReceiver() {
        if (registerCount.get() == 1) {
            return;
        }
        registerCount.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 195));
        if (receiver == null) {
            receiver = new EventReceiver(new EventListener() {
                @Override
                public void onEvent(EventMessage event) {
                    // Every listener list whose key equals the event's message receives the event.
                    // Events with an empty message are ignored.
                    if (getListeners(BroadcastDispatcher.this) != null && event != null && !TextUtils.isEmpty(event.getMessage())) {
                        for (Map.Entry<String, List<EventListener>> entry : getListeners(BroadcastDispatcher.this).entrySet()) {
                            if (entry != null && event.getMessage().equals(entry.getKey())) {
                                // While paused the event is cached instead of delivered, and only
                                // the newest event per message is kept.
                                if (ActivityTracker.getInstance().isPaused()) {
                                    if (getCache(BroadcastDispatcher.this) == null) {
                                        setCache(BroadcastDispatcher.this, new ConcurrentHashMap<String, EventMessage>());
                                    }
                                    getCache(BroadcastDispatcher.this).put(event.getMessage(), event);
                                } else {
                                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                                        for (EventListener listener : entry.getValue()) {
                                            if (listener != null) {
                                                listener.onEvent(event);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        Context context = SdkManager.getInstance().getContext();
        if (context != null) {
            // The flags overload is used from API 26 (O) onward. RECEIVER_EXPORTED allows
            // broadcasts sent by other apps to reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        // Replaces the tracker's callback on every registration. onBackground does nothing.
        ActivityTracker.getInstance().setCallback(new ActivityTracker.Callback2() {
            @Override
            public void onForeground() {
                if (getCache(BroadcastDispatcher.this) != null) {
                    for (Map.Entry<String, EventMessage> eventEntry : getCache(BroadcastDispatcher.this).entrySet()) {
                        if (eventEntry == null || TextUtils.isEmpty(eventEntry.getKey())) {
                            continue;
                        }
                        // Cached events whose key has no listeners are skipped and stay in the
                        // cache.
                        if (getListeners(BroadcastDispatcher.this) != null && getListeners(BroadcastDispatcher.this).get(eventEntry.getKey()) != null
                                && getListeners(BroadcastDispatcher.this).get(eventEntry.getKey()).size() > 0) {
                            for (EventListener listener : getListeners(BroadcastDispatcher.this).get(eventEntry.getKey())) {
                                EventMessage event = eventEntry.getValue();
                                String key = eventEntry.getKey();
                                if (listener != null && event != null && !TextUtils.isEmpty(key)) {
                                    int code = event.getCode();
                                    // Code 2 is replayed as a new code-1 event followed by the
                                    // cached event. Code 3 becomes codes 1 and 2, then the cached
                                    // event, so each listener sees 1 up to the cached code. Any
                                    // other code is delivered to no one but is still removed from
                                    // the cache.
                                    switch (code) {
                                        case 1:
                                            listener.onEvent(event);
                                            break;
                                        case 2:
                                            listener.onEvent(new EventMessage(1, event.getMessage()));
                                            listener.onEvent(event);
                                            break;
                                        case 3:
                                            listener.onEvent(new EventMessage(1, event.getMessage()));
                                            listener.onEvent(new EventMessage(2, event.getMessage()));
                                            listener.onEvent(event);
                                            break;
                                        default:
                                            break;
                                    }
                                    // The removal happens after each listener. The entry's value
                                    // is read through the iterator's entry, so the remaining
                                    // listeners in the same list are still served.
                                    if (getCache(BroadcastDispatcher.this) != null) {
                                        getCache(BroadcastDispatcher.this).remove(key);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * Removes one occurrence of the listener from every name's list. Names whose list becomes
     * empty are dropped, and removing the last name resets the dispatcher.
     */
    public void unregisterListener(EventListener listener) {
        if (listener == null || listeners == null || listeners.size() <= 0) {
            return;
        }
        for (Map.Entry<String, List<EventListener>> entry : listeners.entrySet()) {
            if (entry != null) {
                List<EventListener> list = entry.getValue();
                if (list != null && list.size() > 0 && list.contains(listener)) {
                    list.remove(listener);
                    if (list.size() == 0) {
                        listeners.remove(entry.getKey());
                        if (listeners.size() == 0) {
                            reset();
                        }
                    }
                }
            }
        }
    }

    /**
     * 监听接收到广播逻辑
     */
    public static class EventReceiver extends BroadcastReceiver {
        /**
         * Receives each matching intent converted to an EventMessage. When it is null, matching
         * intents are dropped.
         */
        private EventListener listener;

        public EventReceiver(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Intents with any other action, or with no action, are ignored.
                if (StringDecoder.decode(new byte[]{}, 203).equals(action)) {
                    if (listener == null) {
                        return;
                    }
                    EventMessage event = new EventMessage(intent);
                    listener.onEvent(event);
                }
            }
        }
    }
}
