package com.vivo.mobilead.unified.base.callback;

/**
 * An ad view that reports its clicks to an ADWidgetItemClickListener.
 */
public interface ADWidgetClickable {

    void setOnADWidgetClickListener(ADWidgetItemClickListener listener);
}
