// Stand-in for the Umeng game analytics SDK's com.umeng.analytics.game.UMGameAgent (not on Maven Central).
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {
    public static void init(Context context) {
        System.out.println("Umeng: UMGameAgent.init");
    }
}
