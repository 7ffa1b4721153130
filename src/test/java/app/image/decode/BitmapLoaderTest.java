/*
 * Writes short ASCII headers into temp files to probe BitmapLoader. isAvif must match the whole
 * brand that follows the ftyp box type, and loadImage called with true as its third argument
 * returns null for a file that holds no image data.
 */
package app.image.decode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    /**
     * The file's bytes are exactly the ASCII encoding of the header, so each character becomes one
     * byte.
     */
    private static File write(String name, String header) throws Exception {
        File file = File.createTempFile(name, ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.getBytes("US-ASCII"));
        }
        return file;
    }

    @Test
    public void avifNeedsTheWholeBrand() throws Exception {
        // The header is a 4-byte big-endian box size of 28, then "ftyp" and the brand "avif". The
        // second case changes one brand letter, which must be rejected.
        assertTrue(BitmapLoader.isAvif(write("avif", "\0\0\0\u001cftypavif")));
        assertFalse(BitmapLoader.isAvif(write("axif", "\0\0\0\u001cftypaxif")));
    }

    /** A retried decode of a file that is no image gives no bitmap. */
    @Test
    public void retryOfAFileThatIsNoImageGivesNull() throws Exception {
        assertNull(BitmapLoader.loadImage(write("broken", "no image here"), null, true));
    }
}
