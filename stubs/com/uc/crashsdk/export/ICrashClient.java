// Stand-in for the UC crash SDK's com.uc.crashsdk.export.ICrashClient (bundled by Umeng's crash SDK, not on Maven Central):
// the callbacks the crash SDK makes to the app's client.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onAddCrashStats(String eventId, int eventArg1, int eventArg2);

    void onCrashRestarting(boolean good);

    String onGetCallbackInfo(String eventType, boolean limit);

    void onLogGenerated(File file, String extra);

    File onBeforeUploadLog(File file);

    void onClientProcessLogGenerated(String pname, File file, String eventType);
}
