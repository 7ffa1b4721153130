/*
 * Reports safe-area support from a string returned by a static two-argument getter that is called
 * through reflection, and builds insets from a dimension resource looked up by name.
 * isSafeAreaSupported and getInsets work independently and both use the given Context.
 * getSystemProperty returns its default value rather than throwing when the lookup fails.
 */
package ad.banner.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import strings.decode.ByteStringDecoder
import strings.decode.StringDecoder

/**
 * Decides safe-area support from a system property read through reflection
 * and takes the inset height from a dimension resource.
 */
class CutoutReader : BaseSafeArea() {

    /**
     * Name of the class that getSystemProperty loads; it is decoded once for each instance.
     */
    val reflectClassName: String = ByteStringDecoder.decodeString(byteArrayOf(72, -12, 124, -39, 66, -31, 103, -35, 29), 68)

    override fun isSafeAreaSupported(context: Context): Boolean {
        // True only when the returned string equals the decoded constant. If the reflective call
        // fails, the second argument comes back and is compared instead.
        return getSystemProperty(StringDecoder.decodeString(byteArrayOf(97, 115, -46, 95, -28, 104, 100, 80, 66, 117, -28, 105, -25, 88, -23, 87, -21, 68, -32, 65, -11), 58), StringDecoder.decodeString(byteArrayOf(-113, 1, 1, -54, -71, 104, 70, 110, 92, -77, -108, 85, -9, 44, 58, -32, 55, 120, 95, -38, -118, 2), 172)) == StringDecoder.decodeString(byteArrayOf(97, -41, 80, -42, 29), 105)
    }

    override fun getInsets(context: Context): Rect {
        // getIdentifier returns 0 when no resource matches, and the next line then treats the
        // height as zero.
        val resourceId = context.resources.getIdentifier(StringDecoder.decodeString(byteArrayOf(115, 96, 90, 26, -97, 97, -77, 83, -88, 44, -23, 63, -109, 40, -7, 81), 255), StringDecoder.decodeString(byteArrayOf(33, -65, -10, -38, 108, 69, -26), 171), ByteStringDecoder.decodeString(byteArrayOf(-124, 106, 59, -88, -34, -21, -10), 220))
        val safeAreaInsetHeight =
            if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
        // A zero height, whether from a missing resource or a resource of 0 px, falls back to the
        // base class insets instead of the rotated ones.
        return if (safeAreaInsetHeight == 0) {
            super.getInsets(context)
        } else {
            getInsetsForRotation(
                context, safeAreaInsetHeight
            )
        }
    }

    @SuppressLint("PrivateApi")
    fun getSystemProperty(key: String, defaultValue: String): String {
        try {
            val systemPropertiesClazz = Class.forName(this.reflectClassName)
            val get = systemPropertiesClazz.getMethod(
                StringDecoder.decodeString(byteArrayOf(117, 48, 99, 53, 103, 59, 50, 72, 90, 24, 95), 146),
                String::class.java,
                String::class.java
            )
            // The class object is passed as the receiver, which invoke ignores for a static
            // method. A null result throws here, the Exception handler catches it, and the method
            // then returns defaultValue.
            return (get.invoke(systemPropertiesClazz, key, defaultValue)
                ?: throw NullPointerException(ByteStringDecoder.decodeString(byteArrayOf(), 233))) as String
        } catch (ignored: Exception) {
            // Printing is wrapped so that an error while printing still ends at the final return
            // of defaultValue.
            try {
                ignored.printStackTrace()
            } catch (printError: Throwable) {
            }
        } catch (ignored: Throwable){
            return defaultValue
        }
        return defaultValue
    }
}
