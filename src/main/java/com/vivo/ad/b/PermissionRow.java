/*
 * Shows one Permission as a vertical block: its title in 15 dp text over its description in 11 dp
 * text, padded 20 dp from the left and 10 dp from the top. createView builds the views and
 * bindItem fills them, so createView must run first.
 */
package com.vivo.ad.b;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PermissionRow extends ItemRow<Permission> {
  private LinearLayout layout;
  
  private TextView titleView;
  
  private TextView describeView;
  
  public PermissionRow(Context context) {
    super(context);
  }
  
  @Override
  public void bindItem() {
    Permission permission = getItem();
    // With no item the texts stay as they were.
    if (permission != null) {
      this.titleView.setText(permission.getTitle());
      // A decoded suffix is appended to the description.
      this.describeView.setText(permission.getDescribe() + StringDecoder.decodeString(new byte[]{}, 122));
    } 
  }
  
  @Override
  public View createView() {
    // Without a context no views are made, and bindItem then has nothing to write to.
    if (this.context == null)
      return null; 
    this.titleView = new TextView(this.context);
    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
    this.titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 100)));
    this.describeView = new TextView(this.context);
    this.describeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
    this.describeView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 224)));
    this.layout = new LinearLayout(this.context);
    this.layout.setOrientation(LinearLayout.VERTICAL);
    this.layout.addView(this.titleView);
    this.layout.addView(this.describeView);
    int paddingLeft = DensityUtils.dp2px(this.context, 20.0F);
    int paddingTop = DensityUtils.dp2px(this.context, 10.0F);
    DensityUtils.dp2px(this.context, 38.33F);
    DensityUtils.dp2px(this.context, 23.0F);
    // Right and bottom padding stay 0.
    this.layout.setPadding(paddingLeft, paddingTop, 0, 0);
    return this.layout;
  }
}
