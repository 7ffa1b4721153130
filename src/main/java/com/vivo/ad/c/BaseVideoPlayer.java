/*
 * Abstract base of a video player that keeps a listener, a Surface and a string in public fields.
 * setListener only stores the listener, and subclasses supply setSurface and every other
 * operation.
 */
package com.vivo.ad.c;

import android.view.Surface;

public abstract class BaseVideoPlayer {
  public com.vivo.ad.d.a.VideoPlayerListener listener;
  
  public Surface surface;
  
  public String c_4;
  
  public void setListener(com.vivo.ad.d.a.VideoPlayerListener listener) {
    this.listener = listener;
  }
  
  public abstract long a();
  
  public abstract void a(float value);
  
  public abstract void a(long position);
  
  public abstract void setSurface(Surface surface);
  
  public abstract void a(String path);
  
  public abstract long b();
  
  public abstract void b(float value);
  
  public abstract void c();
  
  public abstract void d();
  
  public abstract void e();
  
  public abstract void f();
}
