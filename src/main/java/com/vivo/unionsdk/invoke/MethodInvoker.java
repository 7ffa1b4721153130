/*
 * Holds a reflective method and its arguments, and later calls the method on whatever target
 * SdkInitQueue supplies.
 */
package com.vivo.unionsdk.invoke;

import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class MethodInvoker {
    private Object[] args;
    private Method method;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invokeTarget(Object invokeTarget) {
        try {
            this.method.invoke(invokeTarget, this.args);
            LOG.d(StringDecoder2.decodeString(new byte[0], 197), StringDecoder2.decodeString(new byte[0], 78) + this.method.getName());
        } catch (Throwable e) {
            LOG.d(StringDecoder2.decodeString(new byte[0], 58), StringDecoder.decodeString(new byte[0], 106) + this.method.getName());
            // Failures are not rethrown: any Throwable is logged and, except for one method name,
            // passed to the client's onCrash.
            if (!StringDecoder2.decodeString(new byte[0], 213).equals(this.method.getName())) {
                SdkManager.getInstance().getClient().onCrash(e);
            }
        }
    }
}
