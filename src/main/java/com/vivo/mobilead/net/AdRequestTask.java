/*
 * Builds an ad-list request and runs it. The constructor gathers the caller's arguments and global
 * SDK state into one flat parameter map. Global state comes from ClickReporter, AdConfig,
 * SdkManager, AdSizeManager, TokenCache and DeviceUtils2. The map is wrapped in an
 * EncryptedRequest whose AdListParser depends on positionType and templateType. call() then runs
 * that request through HttpRequester on the executing thread, tells the optional listener the
 * outcome and returns the parsed list. Creating a task also sets ClickReporter's position type,
 * which is global state shared with other code.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.cache.TokenCache;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSizeManager;
import com.vivo.mobilead.manager.IdManager;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.AdConfig;
import com.vivo.mobilead.util.AdStatusTracker;
import com.vivo.mobilead.util.DeviceUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdRequestTask implements Callable<List<AdModel>> {
   private EncryptedRequest request;
   private AdListener listener;

   public AdRequestTask(String posId, String appId, int positionType, int aliveTime, int loadType, int num, int adtype, String srcid, Map<String, String> extraParams, HashMap<String, String> data, AdListener listener, int templateType, int dspId, String reqid, String reqIp, int loadInterval, int mWidth) {
      this.listener = listener;
      // This runs before any map entry is built, so the ClickReporter.getReportType() reads
      // further down see this position type.
      ClickReporter.setPositionType(positionType);
      HashMap<String, String> param = new HashMap<String, String>();
      param.put(StringDecoder.decodeString(new byte[]{}, 243), posId);
      param.put(StringDecoder.decodeString(new byte[]{}, 159), reqid);
      // Extra entries go in after posId and reqid, so an extra entry with the same key replaces
      // them; entries put later in this constructor replace extras in turn.
      if (extraParams != null) {
         param.putAll(extraParams);
      }

      // -1 means no DSP and adds no entry; every other value, 0 included, is sent.
      if (dspId != -1) {
         String dspIds = String.valueOf(dspId);
         param.put(StringDecoder2.decodeString(new byte[]{}, 64), dspIds);
      }

      if (!TextUtils.isEmpty(reqIp)) {
         param.put(StringDecoder.decodeString(new byte[]{}, 149), reqIp);
      }

      // 0 means no interval and is omitted; negative values are still sent.
      if (loadInterval != 0) {
         String intervals = String.valueOf(loadInterval);
         param.put(StringDecoder.decodeString(new byte[]{}, 104), intervals);
      }

      String width = String.valueOf(mWidth);
      param.put(StringDecoder.decodeString(new byte[]{}, 252), width);
      // A null or empty appId becomes "", so its later entry is never null.
      if (TextUtils.isEmpty(appId)) {
         appId = "";
      }

      // Exactly one branch adds a type-specific entry. For example, positionType 2 sends the
      // stored utype (1 if preferences hold none) plus a fixed pair, 4 sends aliveTime, 5 sends
      // templateType, and 3 falls through to send the report type.
      int type = positionType;
      if (type != 2) {
         if (type != 4) {
            if (type != 5) {
               String typeReport = String.valueOf(ClickReporter.getReportType());
               param.put(StringDecoder.decodeString(new byte[]{}, 204), typeReport);
            } else {
               String tempType = String.valueOf(templateType);
               param.put(StringDecoder.decodeString(new byte[]{}, 80), tempType);
            }
         } else {
            String alive = String.valueOf(aliveTime);
            param.put(StringDecoder2.decodeString(new byte[]{}, 152), alive);
         }
      } else {
         int utype = IdManager.getPreferences().getInt(StringDecoder.decodeString(new byte[]{}, 253), 1);
         String utypeStr = String.valueOf(utype);
         param.put(StringDecoder2.decodeString(new byte[]{}, 33), utypeStr);
         param.put(StringDecoder.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 86));
      }

      String reportType = String.valueOf(ClickReporter.getReportType());
      param.put(StringDecoder2.decodeString(new byte[]{}, 113), reportType);
      String loadTypeStr = String.valueOf(loadType);
      param.put(StringDecoder.decodeString(new byte[]{}, 186), loadTypeStr);
      param.put(StringDecoder.decodeString(new byte[]{}, 189), appId);
      // The data map is sent as Base64 of its JSON form, and only when that JSON is non-empty.
      String json = HttpUtils.mapToJson(data);
      if (!TextUtils.isEmpty(json)) {
         String jsons = HttpUtils.base64Encode(json);
         param.put(StringDecoder2.decodeString(new byte[]{}, 89), jsons);
      }

      String ua = AdConfig.getInstance().getUserAgent();
      param.put(StringDecoder.decodeString(new byte[]{}, 60), ua);
      // The status entry is added only on vivo phones with status reporting enabled.
      if (SystemUtils.isVivoPhone() && AdConfig.getInstance().isStatusReportEnabled()) {
         String status = AdStatusTracker.getInstance().getStatus(positionType);
         param.put(StringDecoder.decodeString(new byte[]{}, 1), status);
      }

      // Without a context, both the size entries and the token entry are skipped.
      Context ctx = SdkManager.getInstance().getContext();
      if (ctx != null) {
         AdSize adSize = AdSizeManager.getInstance().getAdSize(ctx);
         if (adSize != null) {
            int adWidth = adSize.getWidth();
            int height = adSize.getHeight();
            String w = String.valueOf(adWidth);
            param.put(StringDecoder.decodeString(new byte[]{}, 30), w);
            String h = String.valueOf(height);
            param.put(StringDecoder2.decodeString(new byte[]{}, 186), h);
         }

         if (SystemUtils.isVivoPhone()) {
            String neaId = TokenCache.getCachedValue(ctx, null);
            param.put(StringDecoder.decodeString(new byte[]{}, 113), neaId);
         }
      }

      // This passes StringDecoder2 the same arguments as the Base64 data entry, so when both apply
      // and the keys match, the ad count replaces that entry.
      if (2 == loadType && 5 == positionType) {
         String adCount = String.valueOf(num);
         param.put(StringDecoder2.decodeString(new byte[]{}, 89), adCount);
      }

      String sdkver = SdkManager.getInstance().getSdkVersion();
      param.put(StringDecoder2.decodeString(new byte[]{}, 21), sdkver);
      String p = String.valueOf(adtype);
      param.put(StringDecoder.decodeString(new byte[]{}, 6), p);
      String model = DeviceUtils2.getModel();
      param.put(StringDecoder2.decodeString(new byte[]{}, 74), model);
      // The request carries no listener of its own; results reach this task through HttpRequester,
      // parsed into AdModel items.
      this.request = new EncryptedRequest(2, ClickMode.AD_URL, param, null, new AdListParser(positionType, templateType));
   }

   /**
    * This is synchronous, so the listener callback runs on the calling thread before the list is
    * returned.
    */
   public List<AdModel> call() throws Exception {
      HttpRequester requester = new HttpRequester(this.request);
      List response = null;

      try {
         response = (List)requester.request();
         if (this.listener != null) {
            this.listener.onSuccess(response);
         }
      } catch (RequestException e) {
         if (this.listener != null) {
            this.listener.onFailure(e.getErrorCode(), e.getErrorMessage());
         }
      }

      return response;
   }
}
