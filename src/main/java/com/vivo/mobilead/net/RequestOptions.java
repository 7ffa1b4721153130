package com.vivo.mobilead.net;

/**
 * Receives a request's parsed answer.
 */
public interface RequestOptions<T> {

    void onResponse(T response);
}
