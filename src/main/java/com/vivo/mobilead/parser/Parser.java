package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a response JSON into the object a request returns.
 */
public abstract class Parser {

    public abstract Object parse(JSONObject json) throws RequestException, JSONException;
}
