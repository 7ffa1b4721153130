/*
 * Wraps an n0.pgla listener and forwards each of its three calls, with the same arguments and
 * return value, to the wrapped instance. SdkBridge.getBridge hands these wrappers out.
 */
package app.sdk.bridge;

import java.util.Map;

import ms.bz.bd.c.Pgl.n0;

public final class  DelegatingCallback implements n0.pgla {

    public final n0.pgla wrapped;

    public DelegatingCallback(n0.pgla wrapped) {
        this.wrapped = wrapped;
    }


    @Override
    public void f(String message) {
        wrapped.f(message);
    }

    @Override
    public Map<String, String> u(String tag, byte[] data) {
        return wrapped.u(tag, data);
    }

    @Override
    public void u(String error) {
        wrapped.u(error);
    }
}
