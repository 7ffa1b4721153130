package com.vivo.mobilead.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * Builds the script that hands the smart H5 page its configuration and extra data (each a JSON
 * text, quoted for the page) once the page is shown.
 */
public class JsScriptBuilder {

    public static String build(Context context, String jsConfig, String jsExtra) {
        return "window.vivoAdConfig=" + JSONObject.quote(jsConfig == null ? "" : jsConfig)
                + ";window.vivoAdExtra=" + JSONObject.quote(jsExtra == null ? "" : jsExtra) + ";";
    }
}
