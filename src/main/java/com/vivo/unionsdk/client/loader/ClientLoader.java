/*
 * Builds an ISdkClient on a worker thread and reports it through a LoadCallback, racing a 5-second
 * UI-thread timeout that reports the built-in client instead. doLoad tries a plugin client only
 * when the app is a third-party app, a config flag enables plugins and the SDK level meets a
 * configured minimum; otherwise it builds the built-in client. Both paths deliver under the
 * instance lock and then null the callback, so only the first to finish reports. Each client build
 * also stores the policy's degrade client in the client field, which getClient returns.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.client.loader.plugin.PluginLoader;
import com.vivo.unionsdk.update.ModuleInfo;
import com.vivo.unionsdk.update.ModuleInfoStore;
import com.vivo.unionsdk.update.check.AutoUpdater;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ClientLoader {
    /**
     * Set by load and nulled after the first delivery; null means the result has already been
     * reported.
     */
    private LoadCallback callback;
    /**
     * Holds the degrade client from whichever policy ran last, not the client that was handed to
     * the callback.
     */
    private ISdkClient client;

    public interface LoadCallback {
        void onClientLoaded(ISdkClient client, int loadedType);
    }

    private ISdkClient createFallbackClient(Context context, int clientType){
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        client = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().takeActivityInfos(context);
        return clientPolicy.createClient(context, StringDecoder.decode(new byte[]{}, 243), activityInfos, clientType);
    }

    public void load(final Context context, LoadCallback callback, final int clientType){
        this.callback = callback;
        // Load type 3: loading did not finish in time, the built-in client is used.
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                synchronized (ClientLoader.this) {
                    if(ClientLoader.this.callback != null){
                        ClientLoader.this.callback.onClientLoaded(createFallbackClient(context, clientType), 3);
                        ClientLoader.this.callback = null;
                    }
                }
            }
        };
        // Scheduled before the worker starts so that a slow doLoad is cut off after 5000 ms;
        // doLoad still runs to its end but finds callback null and reports nothing.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                doLoad(context, clientType);
                // Removing the task only matters if it has not run yet; the null check on callback
                // already prevents a second report.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });

    }

    /**
     * Returns null when PluginLoader.loadPlugin fails. Otherwise it loads a policy class by its
     * decoded name from the plugin's class loader and instantiates it through its no-argument
     * constructor. Reflection or cast errors are thrown on to tryPluginClient.
     */
    private ISdkClient createPluginClient(Context context, ModuleInfo moduleInfo, int clientType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if(!PluginLoader.loadPlugin(context, moduleInfo)){
            return null;
        }

        ClassLoader loader = PluginLoader.createClassLoader(context, moduleInfo);
        Class<?> factory = Class.forName(StringDecoder2.decode(new byte[]{}, 188), false, loader);
        IClientPolicy clientPolicy = (IClientPolicy) factory.newInstance();
        client = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().takeActivityInfos(context);
        return clientPolicy.createClient(context, StringDecoder2.decode(new byte[]{}, 201), activityInfos, clientType);
    }

    public ISdkClient getClient(){
        return client;
    }

    private void doLoad(Context context, int clientType){
        // Load types: 0 plugin, 1 built-in client, 2 plugin failed.
        int loadAction = 1;
        ISdkClient adapterClient = null;
        // Plugins are enabled only when the config value, or its decoded default, equals a decoded
        // constant.
        boolean isEnablePlugin = TextUtils.equals(ConfigManager.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 164)), StringDecoder2.decode(new byte[]{93}, 108));
        // Build.VERSION_CODES.M is passed both as the config default and as the second argument to
        // stringToInt.
        int minPluginSdkVersion = Helpers.stringToInt(ConfigManager.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 101), String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
        // The body runs at most once, because every path through it ends in break; the loop works
        // as a block that can be left early.
        while(Helpers.isThirdApp() && isEnablePlugin && Build.VERSION.SDK_INT >= minPluginSdkVersion){
            if(!Helpers.isVivoMobile()){
                // On non-vivo devices an update check runs before the stored module info is read.
                AutoUpdater.checkUpdate(context);
            }

            ModuleInfo moduleInfo = ModuleInfoStore.getInstance(context).loadModuleInfo();
            if(moduleInfo == null){
                break;
            }
            LOG.d(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 7) + moduleInfo.id);
            // A null result comes only from loadPlugin returning false and sets loadAction to 2; a
            // thrown error has already been replaced by the built-in client inside
            // tryPluginClient, so that case sets 0.
            adapterClient = tryPluginClient(context, moduleInfo, clientType);
            if(adapterClient != null){
                loadAction = 0;
            }else{
                loadAction = 2;
            }
            // Reached only when module info existed, so the load is reported with its id.
            StabilityReporter.reportLoad(context, loadAction, moduleInfo.id, 1);
            break;
        }

        // Reached when plugins are off, when no module info is stored, or when loadPlugin failed.
        if(adapterClient == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 144));
            adapterClient = createFallbackClient(context, clientType);
        }

        // Uses the same lock as the timeout task, so whichever reaches this point first delivers
        // the client, and a later finish is dropped.
        synchronized (this) {
            if(callback != null){
                callback.onClientLoaded(adapterClient, loadAction);
                callback = null;
            }
        }
    }

    /**
     * Catches Throwable, so class-loading, cast, instantiation and createClient errors are
     * reported without being rethrown and are replaced by the built-in client.
     */
    private ISdkClient tryPluginClient(Context context, ModuleInfo moduleInfo, int clientType){
        ISdkClient adapterClient = null;
        try{
            adapterClient = createPluginClient(context, moduleInfo, clientType);
        }catch (Throwable e){
            ExceptionReporter.getInstance().report(e, false);
            adapterClient = createFallbackClient(context, clientType);
        }
        return adapterClient;
    }

}
