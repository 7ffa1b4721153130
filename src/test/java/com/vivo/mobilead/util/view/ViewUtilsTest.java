/*
 * Puts one plain View inside a FrameLayout and checks three ViewUtils queries that must look past
 * the view to its parent: the text of the parent chain, the visibility once the parent is hidden,
 * and the alpha as a percentage once the parent is faded. Each test builds its own pair of views,
 * so no state carries between them.
 */
package com.vivo.mobilead.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /** A plain view, not a group, still gets the chain of its parents. */
    @Test
    public void chainOfAPlainViewNamesItsParent() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        assertTrue(ViewUtils.getViewChain(view).contains("FrameLayout"));
    }

    @Test
    public void plainViewInAHiddenParentIsHidden() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        parent.setVisibility(View.INVISIBLE);
        assertEquals(View.INVISIBLE, ViewUtils.getEffectiveVisibility(view));
    }

    @Test
    public void plainViewInAFadedParentTakesTheParentsAlpha() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        // The child keeps its own alpha of 1, so the 50 expected is the parent's 0.5 expressed as
        // a percentage.
        parent.setAlpha(0.5F);
        assertEquals(50, ViewUtils.getInheritedAlphaPercent(view));
    }
}
