/*
 * Compresses a 3×2 bitmap to PNG, encodes it as Base64 and decodes it back through
 * BitmapDecoder.decodeBase64Bitmap, expecting the same size. An empty string gives null.
 */
package app.image.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapDecoderTest {

    @Test
    public void decodesABase64PngAndRejectsGarbage() {
        Bitmap source = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);

        // Flag 0 is Base64.DEFAULT, which pads the output and wraps long lines, so the decoder
        // gets that standard layout.
        Bitmap decoded = BitmapDecoder.decodeBase64Bitmap(Base64.encodeToString(png.toByteArray(), 0));

        assertEquals(3, decoded.getWidth());
        assertEquals(2, decoded.getHeight());
        // Empty input yields null instead of an exception or an empty bitmap.
        assertNull(BitmapDecoder.decodeBase64Bitmap(""));
    }
}
