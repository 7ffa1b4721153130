/*
 * Holds an integer code and a message text, created either from explicit values or from two intent
 * extras. BroadcastDispatcher matches events on the text and replays them by code.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class EventMessage {
    public int code;
    public String message;

    public EventMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Missing extras, or a null intent, leave the code at 0 and the message at null.
     */
    public EventMessage(Intent intent) {
        if (intent != null) {
            code = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 67), 0);
            message = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 14));
        }
    }
}
