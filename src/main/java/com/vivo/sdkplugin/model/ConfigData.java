/*
 * Holds the plugin settings a server answer carries beyond DataResponse, each set through its own
 * setter. Fields left unset keep Java defaults: 0 for the numbers and null for the texts.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.request.DataResponse;

// The plugin config the server answers with.
public class ConfigData extends DataResponse {
    private String message;
    private int type;
    private String name;
    private String url;
    private int timeout;
    private int retryCount;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
