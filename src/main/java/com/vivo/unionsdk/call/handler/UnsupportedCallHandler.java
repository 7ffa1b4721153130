/*
 * Handles any call with no dedicated handler by logging an error message that ends with the call's
 * name. The call's callback is never invoked, so the caller gets no result.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import strings.decode.StringDecoder;

public class UnsupportedCallHandler implements CallHandler{

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        String message = StringDecoder.decode(new byte[]{}, 194) + call.getCall();
        LOG.e(StringDecoder.decode(new byte[]{}, 79), message);
    }
}
