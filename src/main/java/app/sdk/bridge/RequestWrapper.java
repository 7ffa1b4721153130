/*
 * Holds an a_2 request built with the nested Builder, which chains calls onto a_2.pgla and wraps
 * the result of ooO0(). SdkBridge.initBridge unwraps it with getDelegate(), so only the delegate
 * reaches n0.
 */
package app.sdk.bridge;

import ms.bz.bd.c.Pgl.a_2;

public final class RequestWrapper extends a_2 {

    public final a_2 delegate;

    public RequestWrapper(a_2 delegate) {
        this.delegate = delegate;
    }

    public a_2 getDelegate() {
        return delegate;
    }

    public static class Builder extends a_2.pgla<Builder> {

        /**
         * The four constructor values go straight to a_2.pgla. Each with method returns this, so
         * calls can be chained before build().
         */
        public Builder(String key, String path, String channel, int environment) {
            super(key, path, channel, environment);
        }

        public Builder withKey(String key) {
            O0O0oooo(key);
            return this;
        }


        public Builder withPair(String key, String value) {
            o0O0OOo(key, value);
            return this;
        }

        public RequestWrapper build() {
            return new RequestWrapper(ooO0());
        }

        public Builder withFlags(int flags) {
            OOooo0oo(flags);
            return this;
        }
    }
}
