package com.vivo.mobilead.net;

import java.util.Map;

import strings.decode.StringDecoder;

public abstract class ApiRequest<T> extends BaseRequest {
   private final String url;
   private final int type;
   public RequestOptions listener;
   private volatile boolean running = false;
   private volatile boolean canceled = false;

   public ApiRequest(int type, String url, RequestOptions listener) {
      this.type = type;
      this.url = url;
      this.listener = listener;
   }

   public void deliver(T response) {
      if (this.listener != null) {
         this.listener.onResponse(response);
      }

   }

   public abstract T parse(NetworkResponse response) throws RequestException;

   public String getUrl() {
      return this.url;
   }

   public boolean getRunning() {
      return this.running;
   }

   public void setRunning(boolean running) {
      this.running = running;
   }

   public boolean getCanceled() {
      return this.canceled;
   }

   public void setCanceled(boolean canceled) {
      this.canceled = canceled;
   }

   public int getType() {
      return this.type;
   }

   public String getTag() {
      return StringDecoder.decodeString(new byte[]{}, 225);
   }

   public abstract Map<String, String> getHeaders();
}
