/*
 * Reports safe-area support when a class loaded by reflection says that either of two flag bits
 * holds. isSafeAreaSupported passes each flag constant on its own to invokeBooleanFlag.
 * invokeBooleanFlag calls a static method that takes an int and returns its Boolean result, or
 * false when the class or method cannot be found.
 */
package ad.banner.container

import android.annotation.SuppressLint
import android.content.Context
import strings.decode.ByteStringDecoder
import strings.decode.StringDecoder

/**
 * Decides safe-area support by asking a reflectively loaded class whether
 * either of two feature flags is set.
 */
class ReflectiveFlagChecker : BaseSafeArea() {
    override fun isSafeAreaSupported(context: Context): Boolean {
        // Both flags are always queried
        return invokeBooleanFlag(FLAG_NOTCH_PROPERTY) or invokeBooleanFlag(FLAG_ROUNDED_CORNER)
    }

    @SuppressLint("PrivateApi")
    fun invokeBooleanFlag(flag: Int): Boolean {
        try {
            val systemProperties =
                Class.forName(StringDecoder.decodeString(byteArrayOf(33, -41, 114, -35, 39, -15, 74, -7, 95, -39, 88, -14, 93, -14, 83, -9, 72, -32, 64, -35, 112, -31, 82, -24, 88, -10, 95, -21, 84, -36, 59, -64), 59))
            // javaPrimitiveType makes the lookup match a method declared with a primitive int
            // parameter rather than an Integer one.
            val getInt = systemProperties.getMethod(ByteStringDecoder.decodeString(byteArrayOf(103, 60, 56, 50, 107, 54, 62, 54, 113, 56, 34, 52, 44, 50), 150), Int::class.javaPrimitiveType)
            // A null result throws NullPointerException, which neither handler catches, so it
            // reaches the caller. Exceptions raised by invoke itself also reach the caller.
            return (getInt.invoke(systemProperties, flag)
                ?: throw NullPointerException(ByteStringDecoder.decodeString(byteArrayOf(-35, 92, -97, 50, 16, 105, 39, 125, 33, 70, -1, 82, 123, 110, 89, 65, -113, 15, 9, 47, 120, 75, -64, 106, -90, 3, -44, 109, 48, 88, 21, 77, -1, 82), 112))) as Boolean
        } catch (ignored: ClassNotFoundException) {
            ignored.printStackTrace()
        } catch (ignored: NoSuchMethodException) {
            ignored.printStackTrace()
        }

        // Reached only after a ClassNotFoundException or NoSuchMethodException, so a missing class
        // or method reads as flag unset.
        return false
    }

    companion object {
        //The feature FLAG bits
        private const val FLAG_NOTCH_PROPERTY = 0x00000020
        private const val FLAG_ROUNDED_CORNER = 0x00000008
    }
}
