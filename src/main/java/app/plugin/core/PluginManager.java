/*
 * Loads plugin classes by name once and reports completion to a listener on the main thread. init
 * creates each class named in pluginClassNames by reflection and keeps the instances whose init
 * returns true. If the list is empty it signals finish at once; otherwise it schedules a finish
 * after five seconds. The listener is cleared after it runs, so it fires once per registration.
 */
package app.plugin.core;

import java.util.ArrayList;
import java.util.List;

import app.net.report.SdkManager;
import app.singleton.SingletonFactory;
import app.util.AppLog2;
import app.util.MainThread;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PluginManager extends SingletonFactory {

    public static final List<String> pluginClassNames = new ArrayList<String>();
    public final List<PluginInitializer> plugins = new ArrayList<>();

    public boolean initialized = false;

    public static PluginManager getInstance() {
        return SingletonFactory.getInstance(PluginManager.class);
    }

    static {
        StringDecoder2.decode(new byte[]{}, 146);
    }

    public FinishListener finishListener = null;

    public interface FinishListener {
        void onFinish();
    }

    // 1: no plugins to wait for
    // 2: timeout
    public void dispatchFinish(int finishCode) {
        AppLog2.logError(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decodeString(new byte[]{}, 240) + finishCode);
        if (finishListener != null) {
            // Code 2 marks the timeout path and only adds an extra log line.
            if (finishCode == 2) {
                AppLog2.logError(StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 24));
            }
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // The field is copied to a local and then nulled after the call, so a repeated
                    // dispatch notifies no one.
                    FinishListener listener = finishListener;
                    if (listener != null) {
                        listener.onFinish();
                        finishListener = null;
                    }
                }
            });
        }
    }

    public void scheduleFinish() {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchFinish(2);
            }
        }, 5000L);
    }

    public final void loadPlugins() {
        for (String className : pluginClassNames) {
            loadPlugin(className);
        }
    }

    public final boolean loadPlugin(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class clz = Class.forName(className);
            // Classes that do not extend PluginInitializer return false. A class whose init
            // returns false still returns true here, but it is not kept. Any exception from
            // reflection or from init is printed and gives false.
            if (PluginInitializer.class.isAssignableFrom(clz)) {
                PluginInitializer initializer = (PluginInitializer) clz.newInstance();
                boolean result = initializer.init(SdkManager.getSharedInstance().getApplication());
                if (result) {
                    plugins.add(initializer);
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void init() {
        if (initialized) {
            return;
        }
        // Set before loading so that a repeated or reentrant call returns at once.
        initialized = true;
        loadPlugins();

        // With a non-empty list, completion comes only from the five-second timeout, however
        // quickly the plugins load.
        if (pluginClassNames.size() > 0) {
            scheduleFinish();
        } else {
            dispatchFinish(1);
        }
    }

    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    public interface PluginMarker {
    }
}
