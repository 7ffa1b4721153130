/*
 * Checks that ViewUtils.addTextLines given null text leaves a fresh LinearLayout with no children.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /** No text adds no lines to the view. */
    @Test
    public void noTextAddsNoLines() {
        LinearLayout view = new LinearLayout(RuntimeEnvironment.getApplication());
        // Null is passed directly, so the method must handle absent text without throwing or
        // adding an empty line.
        ViewUtils.addTextLines(null, view);
        assertEquals(0, view.getChildCount());
    }
}
