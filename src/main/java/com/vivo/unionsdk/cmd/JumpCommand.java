package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

// Asks the vendor app to open one of its pages (jump type: 2 login, 3/27/39/40 pay, 13 recharge, 25 upgrade, ...).
public class JumpCommand extends BaseCommand {
    public JumpCommand(Activity activity, int jumpType, Map<String, String> extra) {
        super(20000 + jumpType);
        put("jumpType", jumpType);
        put("callingPackage", activity == null ? null : activity.getPackageName());
        if (extra != null) {
            params.putAll(extra);
        }
    }
}
