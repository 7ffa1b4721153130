/*
 * Receives the outcome of a DataRequester request: a parsed response or a load error.
 */
package com.vivo.unionsdk.request;

public interface DataLoadListener {
    void onDataLoadSucceeded(DataResponse response);

    void onDataLoadFailed(LoadError error);
}
