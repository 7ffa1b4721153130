package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt):
 * a template element, with the action parameter its template gives it. Visibility: 0 invisible, 1 visible, 2 gone.
 */
public class ViewBase {
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    /** Makes the element of one template tag. */
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected String mActionParam;
    protected String mName;
    protected float mScaleFactor = 1.0f;
    protected int mVisibility = VISIBLE;
    protected boolean mAutoDL;
    protected String mAction;
    protected boolean mClickable;
    protected boolean mClick2;

    public ViewBase() {
    }

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public String getName() {
        return mName;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    /** The action the template names for this element (e.g. a click, close or mute action). */
    public String getAction() {
        return mAction;
    }

    public boolean isClickable() {
        return mClickable;
    }

    /** Whether the element takes the template's second kind of click. */
    public boolean isClick2() {
        return mClick2;
    }

    /** The visibility the element is shown with (the renderer here has no parent that hides it). */
    public int decideFinalVisibility() {
        return mVisibility;
    }

    /** The Android view that shows this element, if it has one. */
    public View getNativeView() {
        return null;
    }

    /** This element when its name is {@code name}; containers also look among their children. */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == GONE ? View.GONE : View.INVISIBLE);
        }
    }

    /** Paints the element's background with the shader of {@code paint}. */
    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null && paint != null && paint.getShader() != null) {
            android.graphics.drawable.ShapeDrawable drawable = new android.graphics.drawable.ShapeDrawable();
            drawable.getPaint().setShader(paint.getShader());
            view.setBackground(drawable);
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    /** Called once all attributes are set, with the template's scale factor. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    protected boolean setAttribute(int key, String value) {
        return false;
    }

    protected boolean setAttribute(int key, int value) {
        return false;
    }

    protected boolean setAttribute(int key, float value) {
        return false;
    }

    protected boolean setRPAttribute(int key, int value) {
        return false;
    }

    protected boolean setRPAttribute(int key, float value) {
        return false;
    }

    protected boolean setPXAttribute(int key, int value) {
        return false;
    }

    protected int rp2px(double rp) {
        return mContext == null ? (int) rp : mContext.getViewManager().rp2px(rp);
    }
}
