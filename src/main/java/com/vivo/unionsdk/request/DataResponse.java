/*
 * Holds one parsed server answer: an int result code and a data object whose type depends on the
 * parser that built it.
 */
package com.vivo.unionsdk.request;

public class DataResponse {
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
