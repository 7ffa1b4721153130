package com.vivo.unionsdk.request;

import java.io.InputStream;

// A listener that takes the raw answer body (downloads) instead of a parsed response.
public abstract class StreamCallback implements DataLoadListener {
    public abstract void handleStream(InputStream stream);

    @Override
    public void onDataLoadSucceeded(DataResponse response) {
    }
}
