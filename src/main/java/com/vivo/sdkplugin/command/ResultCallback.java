/*
 * Handles command 50202 by parsing a result value from its parameters and reporting it as an int
 * through UnionSdkManager.onPluginCallback.
 */
package com.vivo.sdkplugin.command;

import android.content.Context;

import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 结果信息回调
 */
public class ResultCallback extends Callback {

    public ResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean origin) {
        // A false origin flag skips reporting entirely.
        if (!origin) {
            return;
        }

        int sdkCode = 103;
        try {
            String code = getParam(StringDecoder2.decodeString(new byte[]{}, 247));
            String codeVal = getParam(StringDecoder.decodeString(new byte[]{}, 133));
            LOG.d(StringDecoder.decodeString(new byte[]{}, 173), StringDecoder2.decodeString(new byte[]{}, 40) + code + StringDecoder.decodeString(new byte[]{}, 38) + codeVal);
            // A codeVal of "0" reports 0; a null or non-numeric codeVal throws
            // NumberFormatException, and 104 is reported instead.
            sdkCode = Integer.valueOf(codeVal);
        } catch (Exception e) {
            sdkCode = 104;
            LOG.e(StringDecoder2.decodeString(new byte[]{}, 252), StringDecoder2.decodeString(new byte[]{}, 3) + e);
        } finally {
            // Runs after every outcome, so each origin call reports one code; 103 remains only if
            // a throwable that is not an Exception escapes before the parse.
            UnionSdkManager.getInstance().onPluginCallback(sdkCode);
        }
    }
}
