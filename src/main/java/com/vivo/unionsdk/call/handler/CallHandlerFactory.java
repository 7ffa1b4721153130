/*
 * Picks the handler for an SdkCall: a call whose name equals one decoded constant gets a
 * RealNameCallHandler, and every other call gets an UnsupportedCallHandler.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import strings.decode.StringDecoder2;

public class CallHandlerFactory {

    public static CallHandler create(SdkCall call){
        if (call.getCall().equals(StringDecoder2.decode(new byte[]{}, 85))) {
            return new RealNameCallHandler();
        }
        return new UnsupportedCallHandler();
    }
}
