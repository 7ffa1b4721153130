package com.vivo.ad.b;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class c extends a_2<Permission> {
  private LinearLayout d;
  
  private TextView e;
  
  private TextView f;
  
  public c(Context context) {
    super(context);
  }
  
  @Override
  public void a() {
    Permission permission = c();
    if (permission != null) {
      this.e.setText(permission.getTitle());
      this.f.setText(permission.getDescribe() + StringDecoder.decodeString(new byte[]{}, 122));
    } 
  }
  
  @Override
  public View d() {
    if (this.c == null)
      return null; 
    this.e = new TextView(this.c);
    this.e.setTextSize(1, 15.0F);
    this.e.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 100)));
    this.f = new TextView(this.c);
    this.f.setTextSize(1, 11.0F);
    this.f.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 224)));
    this.d = new LinearLayout(this.c);
    this.d.setOrientation(1);
    this.d.addView(this.e);
    this.d.addView(this.f);
    int paddingLeft = DensityUtils.dp2px(this.c, 20.0F);
    int paddingTop = DensityUtils.dp2px(this.c, 10.0F);
    DensityUtils.dp2px(this.c, 38.33F);
    DensityUtils.dp2px(this.c, 23.0F);
    this.d.setPadding(paddingLeft, paddingTop, 0, 0);
    return this.d;
  }
}
