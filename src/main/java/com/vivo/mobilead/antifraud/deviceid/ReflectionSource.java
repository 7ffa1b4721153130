/*
 * Loads a class by name at runtime, creates it with its no-argument constructor and calls a method
 * that takes a Context, returning the method's String result. Any failure, such as a missing class
 * or method, yields an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

import java.lang.reflect.Method;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class ReflectionSource extends BaseIdFetcher {
    private Context context;

    public ReflectionSource(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        try {
            Class cls = Class.forName(StringDecoder.decodeString(new byte[]{}, 0xC3));
            Object instance = cls.newInstance();
            Method method = cls.getMethod(StringDecoder2.decodeString(new byte[]{}, 0x70), Context.class);
            // A null return from the method is passed through as null, and a non-String return
            // fails the cast and yields an empty string.
            return (String) method.invoke(instance, context);
        } catch (Exception e) {
            return "";
        }
    }
}
