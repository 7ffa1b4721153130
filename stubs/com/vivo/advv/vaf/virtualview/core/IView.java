package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): a native view that the renderer measures and lays out. */
public interface IView {

    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int left, int top, int right, int bottom);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int left, int top, int right, int bottom);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
