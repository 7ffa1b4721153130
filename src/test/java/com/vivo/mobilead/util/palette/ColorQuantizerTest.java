/*
 * Builds a twelve-pixel image of three colours and checks that quantizing it to at most two
 * colours gives exactly two swatches, neither of them black.
 */
package com.vivo.mobilead.util.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorQuantizerTest {

    @Test
    public void boxWhoseLastColorHoldsHalfThePixelsSplitsIntoTwoFilledBoxes() {
        int[] pixels = new int[12];
        // Pixels 0 and 1 each hold a colour of their own; indices 2 to 11 share one yellow, so
        // that colour covers ten of the twelve pixels.
        pixels[0] = Color.rgb(0, 255, 0);
        pixels[1] = Color.rgb(128, 255, 0);
        for (int i = 2; i < pixels.length; i++) {
            pixels[i] = Color.rgb(255, 255, 0);
        }

        ColorQuantizer quantizer = new ColorQuantizer(pixels, 2, null);

        assertEquals(2, quantizer.getSwatches().size());
        for (Palette.Swatch swatch : quantizer.getSwatches()) {
            assertNotEquals(Color.BLACK, swatch.getRgb());
        }
    }
}
