/*
 * Forwards every touch event to the SdkManager singleton before the inherited dispatch, so that
 * handler sees each event first; onCreate only adds a debug log after the parent's setup.
 */
package com.unity3d.player;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.telrevex.GameActivity;

import app.util.AppLog2;
import app.cdkey.ui.SdkManager;

public class AppActivity extends GameActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.d("unity", "fromPackage onCreate");
    }
	
	 /**
     * 使用过程中, 中间插件检查开关对dispatchTouchEvent的调用
     */
    private void genAndInvokeByPluginForDispatch(MotionEvent ev) {
        // Any Throwable, errors included, is logged and swallowed, so a failing handler never
        // stops the activity from dispatching the touch itself.
        try {
            SdkManager.getInstance().dispatchTouchEvent(ev);
        } catch (Throwable e) {
            AppLog2.logDebug("primer", "genAndInvokeByCheckPluginForDispatch error = " + e);
        }
    }

	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        genAndInvokeByPluginForDispatch(event);
        return super.dispatchTouchEvent(event);
    }


}
