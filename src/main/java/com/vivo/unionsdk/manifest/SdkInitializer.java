/*
 * Runs SDK startup checks. initialize schedules a ConfigChecker on a worker thread only when
 * self-check is on and the environment is not dynamic. verifyClientClasses throws a
 * RuntimeException if either shared client interface's canonical name differs from its expected
 * decoded name.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class SdkInitializer {

    public static void initialize(Context context) {
        if (!UnionSdkManager.getInstance().isSelfCheck()) {
            return;
        }

        if (!Helpers.isDynamicEnv()) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 84),
                    StringDecoder.decodeString(new byte[]{}, 71)+Helpers.isDynamicEnv());
            // The check runs off the calling thread, so initialize returns before it finishes.
            ThreadUtils.runOnWorkerThread(new ConfigChecker(context));
        }
    }

    public static void verifyClientClasses() {
        boolean clientValid = TextUtils.equals(StringDecoder2.decode(new byte[]{}, 84), ISdkClient.class.getCanonicalName());
        boolean policyValid = TextUtils.equals(StringDecoder2.decode(new byte[]{}, 33), IClientPolicy.class.getCanonicalName());
        if (!clientValid || !policyValid) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 135));
        }
    }
}
