package com.vivo.unionsdk.client.loader;

// Runs on the UI thread once the client is loaded: starts it through the call queue, then reports the init done.
public class InitFinishTask implements Runnable {
    private final ClientLoadCallback loadCallback;
    private final InitFinishCallback finishCallback;

    public InitFinishTask(ClientLoadCallback loadCallback, InitFinishCallback finishCallback) {
        this.loadCallback = loadCallback;
        this.finishCallback = finishCallback;
    }

    @Override
    public void run() {
        loadCallback.sdkManager.initWithCallback(loadCallback.context, loadCallback.appId, loadCallback.configInfo);
        finishCallback.onInitFinished();
    }
}
