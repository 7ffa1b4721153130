package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

// Makes the SDK clients; implemented built in (ClientPolicyImpl) and by a downloaded plugin.
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activityInfos, int clientType);
}
