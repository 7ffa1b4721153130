/*
 * Handles plugin command 50203 by turning its request parameters into a VivoPayInfo and handing it
 * to UnionSdkManager.onPluginPayResult. buildPayInfo checks a method parameter first and returns
 * null on a mismatch. Otherwise it copies each order field from a parameter named by a decoded key
 * into the builder.
 */
package com.vivo.sdkplugin.command;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 支付的回调
 */
public class PayCallback extends Callback {

    public PayCallback() {
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {

        String method = getParam(StringDecoder.decodeString(new byte[]{}, 113));
        String info = StringDecoder.decodeString(new byte[]{}, 132) + method;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 123), info);
        // TextUtils.equals treats two nulls as equal and null against a non-null value as unequal,
        // so any method value other than the expected one ends here with null.
        if (!TextUtils.equals(method, StringDecoder.decodeString(new byte[]{}, 213))) {
            return null;
        }

        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();

        builder.setAppId(getParam(StringDecoder2.decodeString(new byte[]{}, 237)));
        builder.setCpOrderNo(getParam(StringDecoder.decodeString(new byte[]{}, 150)));
        builder.setProductName(getParam(StringDecoder.decodeString(new byte[]{}, 148)));
        builder.setProductDesc(getParam(StringDecoder2.decodeString(new byte[]{}, 84)));
        builder.setOrderAmount(getParam(StringDecoder.decodeString(new byte[]{}, 172)));
        builder.setVivoSignature(getParam(StringDecoder.decodeString(new byte[]{}, 77)));
        builder.setExtUid(getParam(StringDecoder.decodeString(new byte[]{}, 109)));
        builder.setNotifyUrl(getParam(StringDecoder2.decodeString(new byte[]{}, 250)));
        builder.setExpireTime(getParam(StringDecoder2.decodeString(new byte[]{}, 32)));
        // Adds one ext param whose key and value are both fixed decoded strings, not request data.
        builder.appendExtParams(StringDecoder2.decodeString(new byte[]{}, 146),StringDecoder2.decodeString(new byte[]{}, 187));
        String junk = getParam(StringDecoder.decodeString(new byte[]{}, 45));
        // The value read into junk is passed on unchanged as a second ext param under its own key.
        builder.appendExtParams(StringDecoder2.decodeString(new byte[]{}, 249),junk);
        builder.setExtInfo(getParam(StringDecoder2.decodeString(new byte[]{}, 31)));

        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean forVersion) {
        // payInfo is null when the method check fails, and that null is still passed on.
        VivoPayInfo payInfo = buildPayInfo();
        UnionSdkManager.getInstance().onPluginPayResult(payInfo);
    }
}
