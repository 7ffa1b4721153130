/*
 * Launches the SDK through either a remote PluginConnection or a LocalLoader, and tracks launch
 * progress as an integer state. The state is 1 after construction and 2 while launching. It then
 * takes the result code from onConnectResult, or 5 when launch is called with show false. Every
 * change through setState is passed to UnionSdkManager and reported. A connect result of 0 also
 * calls AuthConfig.onAuthSuccess, so AuthConfig.init must have run first.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.auth.AuthConfig;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.manifest.SdkInitializer;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import strings.decode.SecondaryStringDecoder;
import strings.decode.StringDecoder;

public class SdkLoader implements Launcher.Listener {
    private int state;
    private int appType;
    private Context context;
    private String pkgName;
    private boolean useRemote;
    private Launcher loader;

    public SdkLoader(Context ctx, String packageName, int appType) {
        useRemote = false;
        state = 1;
        context = ctx.getApplicationContext();
        pkgName = packageName;
        this.appType = appType;
    }

    public int getState() {
        return state;
    }

    public Launcher getLoader() {
        return this.loader;
    }

    public void start() {
        // Calls are ignored only while state is 2. After a result arrives, start can launch again.
        if (state == 2) {
            LOG.w(StringDecoder.decodeString(new byte[]{}, 69),
                    SecondaryStringDecoder.decodeString(new byte[]{}, 171));
        } else {
            state = 2;
            launch(true);
        }
    }

    private void setState(int newState) {
        state = newState;
        UnionSdkManager.getInstance().onLaunchResult(state);
        // The toast appears only on non-vivo devices, and only for states 3 and 4.
        if ((newState == 3 || newState == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(context, ResourceText.getString(SecondaryStringDecoder.decodeString(new byte[]{}, 144)), Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SecondaryStringDecoder.decodeString(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 163));
        map.put(SecondaryStringDecoder.decodeString(new byte[]{}, 238), state + "");
        StatReporter.reportWithDetails(map, context, appType, context.getPackageName(), null);
    }

    public void launch(boolean show) {
        LOG.i(StringDecoder.decodeString(new byte[]{}, 231), StringDecoder.decodeString(new byte[]{}, 94) + show);
        // With show false nothing is loaded; any existing loader keeps running and the state
        // becomes 5.
        if (!show) {
            setState(5);
            return;
        }

        // The old loader is stopped so that two loaders never run side by side.
        if (loader != null) {
            loader.stop();
        }

        int pluginVersion = Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[]{}, 182));

        // Example: a negative version always goes local. appType 0 with version 8 goes local,
        // appType 2 with version 599 goes local, and appType 1 with any version of 0 or more goes
        // remote.
        if (pluginVersion < 0) {
            useRemote = false;
        } else if (appType == 0 && pluginVersion < 9) {
            useRemote = false;
        } else if (appType == 2 && pluginVersion < 600) {
            useRemote = false;
        } else {
            useRemote = true;
        }

        // 指定包名且版本号小于600时使用本地包
        if (context.getPackageName().equals(StringDecoder.decodeString(new byte[]{}, 251)) && pluginVersion < 600) {
            useRemote = false;
        }
        if (useRemote) {
            loader = new PluginConnection(context, pkgName, appType, pluginVersion, this);
            SdkInitializer.initialize(context);
        } else {
            loader = new LocalLoader(context, pkgName, appType, this);
            SdkInitializer.initialize(context);
        }
        loader.start();
    }

    @Override
    public void onConnectResult(int result) {
        // On failure getLoader returns null afterwards. The raw result code still becomes the
        // state, so success is recorded as state 0.
        if (result != 0) {
            loader = null;
        } else {
            AuthConfig.getInstance().onAuthSuccess();
        }
        setState(result);
    }

}
