/*
 * Probes whether a URL responds. It opens an HttpURLConnection with 10-second connect and read
 * timeouts, no caching, no output and the SDK user agent, and reads only the status code. HTTPS
 * connections first get the TLS socket factory from HttpUtils. When a context exists and the
 * network is restricted, the method returns false without any network call. Every exception is
 * logged and leaves the result false.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.AppUtil;
import com.vivo.mobilead.util.AdConfig;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class UrlChecker extends BaseRequest {
   public UrlChecker() {
   }

   // True when the URL answers with a 2xx or 3xx status code.
   public boolean checkUrl(String url) {
      boolean result = false;
      Context context = SdkManager.getInstance().getContext();
      // A null context skips the restriction check, and the probe goes ahead.
      if (context != null && AppUtil.isNetworkRestricted(SdkManager.getInstance().getContext())) {
         return false;
      } else {
         HttpURLConnection urlConnection = null;

         try {
            urlConnection = this.openConnection(new URL(url));
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setDoOutput(false);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod(StringDecoder.decodeString(new byte[]{}, 119));
            urlConnection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 45), AdConfig.getInstance().getUserAgent());
            // getResponseCode sends the request and waits for the status line; the body is never
            // read.
            int code = urlConnection.getResponseCode();

            String tag = StringDecoder.decodeString(new byte[]{}, 117);
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder2.decodeString(new byte[]{}, 182));
            sb.append(code);
            LogUtil.debug(tag, sb.toString());
            // For example, 204 and 399 give true, while 199 and 400 give false.
            result = code >= 200 && code <= 399;
         } catch (EOFException e) {
            LogUtil.error(StringDecoder.decodeString(new byte[]{}, 36), StringDecoder2.decodeString(new byte[]{}, 194), e);
         } catch (IOException e) {
            LogUtil.error(StringDecoder.decodeString(new byte[]{}, 107), StringDecoder2.decodeString(new byte[]{}, 198), e);
         } catch (Exception e) {
            LogUtil.error(StringDecoder.decodeString(new byte[]{}, 194), StringDecoder.decodeString(new byte[]{}, 27), e);
         } finally {
            // Cleanup errors are logged only, so they never change the result already computed.
            try {
               IoUtils.closeQuietly(new Closeable[]{null});
               IoUtils.closeQuietly(new Closeable[]{null});
               if (urlConnection != null) {
                  urlConnection.disconnect();
               }
            } catch (Exception e2) {
               LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 74), StringDecoder2.decodeString(new byte[]{}, 169) + e2);
            }
         }
         return result;
      }
   }

   /**
    * A URL with a non-HTTP scheme fails the cast with ClassCastException and ends in the generic
    * catch; a malformed URL is handled as an IOException.
    */
   private HttpURLConnection openConnection(URL url) throws IOException {
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      if (conn instanceof HttpsURLConnection) {
         HttpUtils.setTlsSocketFactory((HttpsURLConnection)conn);
      }

      return conn;
   }
}
