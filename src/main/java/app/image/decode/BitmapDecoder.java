/*
 * Turns Base64 text into a Bitmap, and returns null when the text is empty, yields no bytes, or
 * decoding throws anything.
 */
package app.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class BitmapDecoder {
    public static Bitmap decodeBase64Bitmap(String bmpData) {
        if (!TextUtils.isEmpty(bmpData)) {
            try {
                byte[] data = Base64.decode(bmpData, Base64.DEFAULT);
                if (data != null && data.length > 0) {
                    // BitmapFactory itself returns null when the bytes are not a decodable image.
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Throwable th) {
            }
        }
        return null;
    }
}
