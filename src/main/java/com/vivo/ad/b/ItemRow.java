package com.vivo.ad.b;

import android.content.Context;
import android.view.View;

/**
 * A row that shows one item: createView() builds its view, bindItem() fills it from the item getItem() returns.
 */
public abstract class ItemRow<T> {
  public T item;
  
  public Context context;
  
  public ItemRow(Context context) {
    this.context = context;
  }
  
  public T getItem() {
    return this.item;
  }
  
  public abstract void bindItem();
  
  public abstract View createView();
}
