/*
 * Checks that a tap on AdClickFloatView reaches its widget click listener with a filled
 * AdClickInfo. The info must hold the down event's coordinates, the CLICK event data, click area
 * 8, handlerJump set and an alpha percent of 100. The down event must be dispatched before
 * performClick, since the coordinates come from it.
 */
package com.vivo.mobilead.unified.base.view.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdClickFloatViewTest {

    @Test
    public void clickReachesListenerWithPlaceAreaAndViewFacts() {
        AdClickFloatView view = new AdClickFloatView(RuntimeEnvironment.getApplication(), 4);
        AdClickInfo[] heard = new AdClickInfo[1];
        // Keeps the info passed to the listener in an array slot, because a lambda can only
        // capture a final local.
        view.setOnADWidgetClickListener((v, info) -> heard[0] = info);

        // The down event at (12, 34) gives the x and y later read from the info. performClick then
        // fires the listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        view.performClick();

        AdClickInfo info = heard[0];
        assertNotNull(info);
        assertEquals(12, info.x);
        assertEquals(34, info.y);
        assertEquals(ClickMode.AdEventData.CLICK, info.eventData);
        // AdClickFloatView is marked S8View: click area 8, handled by the SDK
        assertEquals(8, info.area);
        assertTrue(info.handlerJump);
        // Alpha percent 100 is expected for a view created without any change to its transparency.
        assertEquals(100, info.alphaPercent);
    }
}
