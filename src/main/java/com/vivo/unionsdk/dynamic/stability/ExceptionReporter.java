package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

// Records throwables the SDK catches; the report server is not part of this build, so they are logged.
public class ExceptionReporter {
    private static final ExceptionReporter INSTANCE = new ExceptionReporter();
    private Context context;

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(Throwable throwable, boolean crash) {
        LOG.e("ExceptionReporter", crash ? "crash" : "caught", throwable);
    }
}
