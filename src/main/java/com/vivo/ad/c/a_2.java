package com.vivo.ad.c;

import android.view.Surface;

public abstract class a_2 {
  public com.vivo.ad.d.a.a_2 a;
  
  public Surface b_3;
  
  public String c_4;
  
  public void a(com.vivo.ad.d.a.a_2 listener) {
    this.a = listener;
  }
  
  public abstract long a();
  
  public abstract void a(float value);
  
  public abstract void a(long position);
  
  public abstract void a(Surface surface);
  
  public abstract void a(String path);
  
  public abstract long b();
  
  public abstract void b(float value);
  
  public abstract void c();
  
  public abstract void d();
  
  public abstract void e();
  
  public abstract void f();
}
