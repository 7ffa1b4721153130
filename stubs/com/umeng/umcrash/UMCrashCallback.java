// Stand-in for the Umeng crash SDK's com.umeng.umcrash.UMCrashCallback (not on Maven Central).
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
