/*
 * Makes sure a URL's content is available locally. If DiskCache already holds the URL, the task
 * succeeds at once. Otherwise it fetches the URL through HttpRequester.requestWithRetry, passing
 * 3. It returns 0 on success and 1 on failure, and it mirrors each outcome to the optional
 * callback.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

import strings.decode.StringDecoder2;

public class PreloadTask implements Callable<Integer> {
   private String url;
   private ResultListener callback;

   public PreloadTask(String type, String url, ResultListener callback) {
      this.url = url;
      this.callback = callback;
   }

   public Integer call() throws Exception {
      // A null URL fails with error code 402122 before any cache lookup or network use.
      if (this.url == null) {
         if (this.callback != null) {
            this.callback.onFailed(new AdError(402122, StringDecoder2.decodeString(new byte[]{}, 213), null, null));
         }

         return 1;
      } else {
         boolean ready = DiskCache.getInstance().containsPrimary(this.url);
         LogUtil.info(StringDecoder2.decodeString(new byte[]{}, 103), StringDecoder2.decodeString(new byte[]{}, 56) + ready);
         if (ready) {
            if (this.callback != null) {
               this.callback.onSuccess();
            }

            return 0;
         } else {
            // Only whether the request throws matters; its returned value is not kept.
            UrlRequest urlRequest = new UrlRequest(this.url, null);
            HttpRequester requester = new HttpRequester(urlRequest);

            try {
               requester.requestWithRetry(3);
            } catch (RequestException e) {
               if (this.callback != null) {
                  this.callback.onFailed(new AdError(e.getErrorCode(), e.getErrorMessage(), null, null));
               }

               return 1;
            }

            if (this.callback != null) {
               this.callback.onSuccess();
            }

            return 0;
         }
      }
   }
}
