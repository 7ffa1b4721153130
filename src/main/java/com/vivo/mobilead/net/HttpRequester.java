/*
 * Performs one HTTP call described by an ApiRequest and turns a successful response into a parsed
 * object, with a retry loop layered on top. requestWithRetry calls request repeatedly and retries
 * only when request throws a RequestException. request first checks that the SDK allows network
 * use and that any required encryption succeeded. It then opens the connection, sends form-encoded
 * parameters for type 2 requests, and on HTTP 200 passes the body to apiRequest.parse and then
 * apiRequest.deliver. Other outcomes close whatever streams were opened, disconnect and end in an
 * exception.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.AppUtil;
import com.vivo.mobilead.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class HttpRequester extends BaseRequest {
    /**
     * Supplies everything request needs: the URL, request type, parameters, charset, encryption
     * state, and the parse and deliver steps.
     */
    private ApiRequest apiRequest;

    public HttpRequester(ApiRequest apiRequest) {
        this.apiRequest = apiRequest;
    }

    /**
     * Makes up to retryNum attempts. For example, with retryNum 3, request runs at most three
     * times and the first successful result is returned. With retryNum 0 or less, the loop body
     * never runs and the method throws at once. Only RequestException is caught, so an unchecked
     * exception from request ends the loop immediately.
     */
    @Override
    public Object requestWithRetry(int retryNum) throws RequestException {
        for (int i = 0; i < retryNum; i++) {
            String content = StringDecoder.decode(new byte[]{}, 14) + i;
            LogUtil.d(StringDecoder2.decode(new byte[]{}, 4), content);
            try {
                // Non-200 responses, I/O failures and refused preconditions all surface from
                // request as RequestException, so each of them leads to another attempt.
                return request();
            } catch (RequestException e) {
                LogUtil.e(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 228));
            }
        }
        // Reached only after every attempt failed; the last attempt's exception is logged but not
        // passed on.
        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 138));
    }

    /**
     * Returns the parsed object, which may be null, only on HTTP 200. Every other path throws,
     * with code 40216 for network or response failures and 402127 for failed encryption.
     */
    @Override
    public Object request() throws RequestException {
        // A null context skips the forbidden check, so requests still go out before the SDK has a
        // context.
        if (SdkManager.getInstance().getContext() == null || !AppUtil.isRequestForbidden(SdkManager.getInstance().getContext())) {
            String url = this.apiRequest.getUrl();
            // Unencrypted requests always pass; encrypted ones pass only when encryption
            // succeeded.
            if (!this.apiRequest.isEncrypted() || this.apiRequest.isEncryptionOk()) {
                String content = StringDecoder2.decode(new byte[]{}, 20) + url + StringDecoder2.decode(new byte[]{}, 16);
                LogUtil.d(StringDecoder.decode(new byte[]{}, 122), content);
                // Type 2 sends a body with the method chosen below, type 1 sets a different
                // method, and any other value leaves HttpURLConnection on its default GET.
                int type = this.apiRequest.getType();
                Uri.Builder builder = new Uri.Builder();
                // Only type 2 gets a body. For example, parameters a=1 and b="x y" become the
                // encoded query a=1&b=x%20y, in the map's iteration order.
                if (type == 2) {
                    Map<String, String> headers = this.apiRequest.getHeaders();
                    if (headers == null) {
                        headers = new HashMap<>();
                    }
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                // getEncodedQuery returns null when no parameter was appended, so it is normalized
                // to an empty string before its length is used for the body.
                String encodedQuery = builder.build().getEncodedQuery();
                if (encodedQuery == null) {
                    encodedQuery = "";
                }
                String urlContent = StringDecoder.decode(new byte[]{}, 184) + url;
                LogUtil.d(StringDecoder2.decode(new byte[]{}, 40), urlContent);
                // These start as null so the cleanup code can tell which resources were actually
                // opened when an exception hits.
                HttpURLConnection connection = null;
                OutputStream outputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                InputStream inputStream = null;
                try {
                    try {
                        connection = openConnection(url);
                        // Connecting and reading may each take up to 10 seconds, so a stalled
                        // server costs at most about 10 s per phase per attempt.
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        if (type == 2) {
                            // Fixed-length streaming must be set before getOutputStream; the
                            // length is the byte count of the encoded query.
                            connection.setDoOutput(true);
                            connection.setFixedLengthStreamingMode(encodedQuery.getBytes().length);
                            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 238));
                            outputStream = connection.getOutputStream();
                            bufferedOutputStream = new BufferedOutputStream(outputStream);
                            bufferedOutputStream.write(encodedQuery.getBytes(this.apiRequest.getCharsetName()));
                            bufferedOutputStream.flush();
                            // The body streams are closed as soon as the write is done so the
                            // response can be read.
                            bufferedOutputStream.close();
                            // streams closed here are not closed again during cleanup
                            bufferedOutputStream = null;
                            outputStream.close();
                            outputStream = null;
                        } else if (type == 1) {
                            connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 192));
                        }
                        // Reading the header fields sends the request and waits for the response
                        // head; the multi-valued header map is flattened for NetworkResponse.
                        Map<String, String> singleValueMap = HttpUtils.toSingleValueMap(connection.getHeaderFields());
                        String tag = StringDecoder.decode(new byte[]{}, 215);
                        LogUtil.d(tag, StringDecoder.decode(new byte[]{}, 210) + connection.getResponseCode());
                        // Only exactly 200 counts as success; any other code, such as 204, falls
                        // through to the failure at the end.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            inputStream = connection.getInputStream();
                            Object parse;
                            try {
                                // The parser reads the body stream directly, and deliver runs only
                                // for a non-null result.
                                parse = this.apiRequest.parse(new NetworkResponse(inputStream, singleValueMap));
                                if (parse != null) {
                                    this.apiRequest.deliver(parse);
                                }
                            } catch (RequestException e) {
                                throw e;
                            }
                            // Errors from closing the stream are logged and do not replace the
                            // result that was already parsed.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception closeError) {
                                    String message = StringDecoder.decode(new byte[]{}, 98) + closeError;
                                    LogUtil.e(StringDecoder.decode(new byte[]{}, 5), message);
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                            // The success path cleans up on its own and returns here, skipping the
                            // final RequestException.
                            return parse;
                        } else {
                            // A non-200 response just logs and leaves the try, which leads to the
                            // disconnect and the 40216 exception below.
                            LogUtil.d(StringDecoder2.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 65) + false);
                        }
                    } catch (EOFException e) {
                        // This clause must come before the IOException one because EOFException is
                        // an IOException subclass. Each handler closes the open streams, logs any
                        // close failure, and falls through to the final RequestException.
                        LogUtil.e(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 113), e);
                        if (bufferedOutputStream != null) {
                            try {
                                bufferedOutputStream.close();
                            } catch (Exception closeError) {
                                String message = StringDecoder.decode(new byte[]{}, 103) + closeError;
                                LogUtil.e(StringDecoder.decode(new byte[]{}, 226), message);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception closeError) {
                                String message = StringDecoder2.decode(new byte[]{}, 108) + closeError;
                                LogUtil.e(StringDecoder2.decode(new byte[]{}, 72), message);
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception closeError) {
                                String message = StringDecoder.decode(new byte[]{}, 183) + closeError;
                                LogUtil.e(StringDecoder.decode(new byte[]{}, 161), message);
                            }
                        }
                    } catch (IOException e) {
                        // Covers connection, timeout and malformed-URL failures, because new URL
                        // throws a MalformedURLException, which is an IOException.
                        LogUtil.e(StringDecoder.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 79), e);
                        if (bufferedOutputStream != null) {
                            try {
                                bufferedOutputStream.close();
                            } catch (Exception closeError) {
                                String message = StringDecoder2.decode(new byte[]{}, 242) + closeError;
                                LogUtil.e(StringDecoder2.decode(new byte[]{}, 2), message);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception closeError) {
                                String message = StringDecoder2.decode(new byte[]{}, 13) + closeError;
                                LogUtil.e(StringDecoder2.decode(new byte[]{}, 78), message);
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception closeError) {
                                String message = StringDecoder.decode(new byte[]{}, 203) + closeError;
                                LogUtil.e(StringDecoder.decode(new byte[]{}, 120), message);
                            }
                        }
                    } catch (Exception e) {
                        // Catches any other Exception from the exchange and turns it into the same
                        // 40216 path as I/O errors.
                        LogUtil.e(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 75), e);
                        if (bufferedOutputStream != null) {
                            try {
                                bufferedOutputStream.close();
                            } catch (Exception closeError) {
                                String message = StringDecoder2.decode(new byte[]{}, 42) + closeError;
                                LogUtil.e(StringDecoder2.decode(new byte[]{}, 170), message);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception closeError) {
                                String message = StringDecoder2.decode(new byte[]{}, 98) + closeError;
                                LogUtil.e(StringDecoder2.decode(new byte[]{}, 113), message);
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception closeError) {
                                String message = StringDecoder.decode(new byte[]{}, 224) + closeError;
                                LogUtil.e(StringDecoder.decode(new byte[]{}, 219), message);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Runs only when something escapes the inner handlers; it closes every stream,
                    // disconnects and rethrows the original throwable unchanged.
                    if (bufferedOutputStream != null) {
                        try {
                            bufferedOutputStream.close();
                        } catch (Exception closeError) {
                            String message = StringDecoder2.decode(new byte[]{}, 116) + closeError;
                            LogUtil.e(StringDecoder2.decode(new byte[]{}, 1), message);
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception closeError) {
                            String message = StringDecoder.decode(new byte[]{}, 210) + closeError;
                            LogUtil.e(StringDecoder2.decode(new byte[]{}, 13), message);
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeError) {
                            String message = StringDecoder2.decode(new byte[]{}, 178) + closeError;
                            LogUtil.e(StringDecoder.decode(new byte[]{}, 231), message);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    throw th;
                }
                // Reached after a non-200 response or a handled exception, so the connection is
                // released before the failure is reported.
                if (connection != null) {
                    connection.disconnect();
                }
                // Code 40216 here is what makes requestWithRetry try again.
                throw new RequestException(40216, StringDecoder2.decode(new byte[]{}, 12));
            } else {
                // Encryption was required but failed, so no connection is opened.
                throw new RequestException(402127, StringDecoder.decode(new byte[]{}, 197));
            }
        } else {
            // The SDK context forbids requests, so nothing is sent.
            throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 84));
        }
    }

    /**
     * Opens but does not connect; the actual network exchange starts when the body is written or
     * the headers are read.
     */
    private HttpURLConnection openConnection(String urlString) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlString).openConnection();
        // Only HTTPS connections get the custom TLS socket factory; plain HTTP connections are
        // returned unchanged.
        if (httpURLConnection instanceof HttpsURLConnection) {
            HttpUtils.setTlsSocketFactory((HttpsURLConnection) httpURLConnection);
        }
        return httpURLConnection;
    }
}
