/*
 * Base class for typed requests that holds a URL, a type code and a RequestOptions listener.
 * Subclasses supply parse() and getHeaders(), and deliver() passes a parsed result to the
 * listener. Two volatile flags record encryption state so updates are visible across threads.
 */
package com.vivo.mobilead.net;

import java.util.Map;

import strings.decode.StringDecoder;

public abstract class ApiRequest<T> extends BaseRequest {
   private final String url;
   private final int type;
   public RequestOptions listener;
   /**
    * Both flags start false and change only through their setters.
    */
   private volatile boolean encryptionOk = false;
   private volatile boolean encrypted = false;

   public ApiRequest(int type, String url, RequestOptions listener) {
      this.type = type;
      this.url = url;
      this.listener = listener;
   }

   /**
    * When the listener is null the response is dropped without error.
    */
   public void deliver(T response) {
      if (this.listener != null) {
         this.listener.onResponse(response);
      }

   }

   public abstract T parse(NetworkResponse response) throws RequestException;

   public String getUrl() {
      return this.url;
   }

   public boolean isEncryptionOk() {
      return this.encryptionOk;
   }

   public void setEncryptionOk(boolean encryptionOk) {
      this.encryptionOk = encryptionOk;
   }

   public boolean isEncrypted() {
      return this.encrypted;
   }

   public void setEncrypted(boolean encrypted) {
      this.encrypted = encrypted;
   }

   public int getType() {
      return this.type;
   }

   public String getCharsetName() {
      return StringDecoder.decodeString(new byte[]{}, 225);
   }

   public abstract Map<String, String> getHeaders();
}
