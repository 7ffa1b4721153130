package app.remote.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Event lists from the config server: blocked events, events sent at once (white list) and events only counted
 * (list type per name). The server is not reachable here, so the lists stay empty.
 */
public class RemoteConfig2 {
    private static final RemoteConfig2 instance = new RemoteConfig2();

    private final Set<String> blockList = new HashSet<>();
    private final Set<String> whiteList = new HashSet<>();
    private final Map<String, Integer> listTypes = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    public static RemoteConfig2 getInstance() {
        return instance;
    }

    public synchronized boolean isInBlockList(String name) {
        return blockList.contains(name);
    }

    public synchronized boolean isInWhiteList(String name) {
        return whiteList.contains(name);
    }

    /** The list an event is only counted in, or -1. */
    public synchronized int getListType(String name) {
        Integer type = listTypes.get(name);
        return type == null ? -1 : type;
    }

    public synchronized void countEvent(int type, String name, Map<String, Object> params) {
        String key = type + ":" + name;
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    /** Asks the config server for the lists; without a server nothing changes. */
    public void fetchRemote() {
    }

    /** Drops the lists until the server gives new ones. */
    public synchronized void refresh() {
        blockList.clear();
        whiteList.clear();
        listTypes.clear();
    }
}
