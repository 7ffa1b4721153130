package com.vivo.ad.b;

import android.content.Context;
import android.view.View;

/**
 * A row that shows one item: d() builds its view, a() fills it from the item c() returns.
 */
public abstract class a_2<T> {
  public T b;
  
  public Context c;
  
  public a_2(Context context) {
    this.c = context;
  }
  
  public T c() {
    return this.b;
  }
  
  public abstract void a();
  
  public abstract View d();
}
