/*
 * Asks a server to verify a package's channel and turns the reply into an integer code for a
 * ChannelInfoManager.ResultCallback. loadChannelInfo sends the channel and package name as request
 * parameters through DataRequester. The parser builds a ChannelInfoResponse from the reply JSON,
 * and the listener maps it to a code: 1 for verified, 0 for not verified, -2 for a server-reported
 * failure or a load error with a nonzero code, and -1 for any other load failure.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import strings.decode.StringDecoder;

import org.json.JSONObject;

public class ChannelInfoLoader {

    public static void loadChannelInfo(
        String packageName, String channel, ChannelInfoManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decodeString(new byte[]{}, 57), channel);
        params.put(StringDecoder.decodeString(new byte[]{}, 149), packageName);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse data) {
                // The cast holds only because the parser passed with this same request builds a
                // ChannelInfoResponse.
                ChannelInfoResponse response = (ChannelInfoResponse) data;
                if (response.isSuccess()) {
                    // A successful reply still yields 0 when the server did not verify the
                    // channel, and the server message is passed on in either case.
                    int result = response.isVerified() ? 1 : 0;
                    callback.onResult(result, response.getMessage());
                } else {
                    callback.onResult(-2, response.getMessage());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A null error, or one with code 0, gives -1; a nonzero code gives -2. Neither
                // case has a message.
                if (error != null && error.getErrorCode() != 0 ) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }
        };
        // Copies the code, message and verified flag from top-level fields of the reply, read
        // through JsonParser helpers.
        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject object) {
                ChannelInfoResponse response = new ChannelInfoResponse();
                response.setCode(JsonParser.getInt(
                    object, StringDecoder.decodeString(new byte[]{}, 146)));
                response.setMessage(JsonParser.getString(
                    object, StringDecoder.decodeString(new byte[]{}, 112)));
                response.setVerified(JsonParser.getBoolean(
                    object, StringDecoder.decodeString(new byte[]{}, 190)));
                return response;
            }
        };
        // Sends the request and returns at once. The result reaches the callback only through the
        // listener above.
        DataRequester.requestData(StringDecoder.decodeString(new byte[]{}, 68), params, listener, parser);
    }
}
