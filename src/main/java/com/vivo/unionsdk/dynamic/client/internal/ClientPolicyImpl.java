package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.MainActivityTracker;
import com.vivo.unionsdk.client.base.GameSdkClient;
import com.vivo.unionsdk.client.base.UnionSdkImpl;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;

// The built-in client policy: on a vivo phone the client that talks to the vendor's service app (GameSdkClient),
// elsewhere the web client (UnionSdkImpl). The activities seen before loading go to the client's tracker.
public class ClientPolicyImpl implements IClientPolicy {
    private ISdkClient client;

    @Override
    public ISdkClient createDegradeClient(Context context) {
        if (client == null) {
            client = Helpers.isVivoMobile() ? new GameSdkClient() : new UnionSdkImpl();
        }
        return client;
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activityInfos, int clientType) {
        MainActivityTracker tracker = new MainActivityTracker();
        tracker.restoreActivities(activityInfos);
        tracker.registerCallbacks(context);
        StateDispatcher.getInstance().setActivityTracker(tracker);
        return createDegradeClient(context);
    }
}
