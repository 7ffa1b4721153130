/*
 * Gets both the support flag and the inset size by calling no-argument methods on classes loaded
 * through the context's class loader, then reuses the base rotation mapping.
 */
package ad.banner.container

import android.content.Context
import android.graphics.Rect
import strings.decode.StringDecoder
import strings.decode.ByteStringDecoder
import java.lang.reflect.InvocationTargetException

internal class ReflectiveSafeArea : BaseSafeArea() {
	// Reads the inset through a vendor class loaded by reflection; the second entry of the returned size array is used.
	override fun getInsets(context: Context): Rect {
		// Any failure in loading or invoking leaves this at 0, so the caller gets an empty inset
		// instead of an exception.
		var statusBarHeight = 0
		try {
			val loadClass = context.classLoader.loadClass(
				ByteStringDecoder.decode(
					byteArrayOf(), 7
				)
			)
			var defaultStatusBarHeight = 0
			val hasNotch = loadClass.getMethod(
				StringDecoder.decodeString(
					byteArrayOf(),
					110
				)
			).invoke(loadClass) as Boolean
			// Both methods are invoked before the flag is checked, so a missing size method lands
			// in the catches even when no notch is reported.
			val notchSize = loadClass.getMethod(
				StringDecoder.decodeString(
					byteArrayOf(),
					19
				)
			).invoke(loadClass) as IntArray
			if (hasNotch) {
				defaultStatusBarHeight = notchSize[1].toString().toInt()
			}
			statusBarHeight = defaultStatusBarHeight
		} catch (e: ClassNotFoundException) {
			e.printStackTrace()
		} catch (e: NoSuchMethodException) {
			e.printStackTrace()
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return getInsetsForRotation(context, statusBarHeight)
	}

	@Throws(IllegalAccessException::class, InvocationTargetException::class)
	override fun isSafeAreaSupported(context: Context): Boolean {
		return readReflectiveFlag(context)
	}

	@Throws(IllegalAccessException::class, InvocationTargetException::class)
	fun readReflectiveFlag(context: Context): Boolean {
		// Only class and method lookup failures yield false. Failures from invoke itself or from
		// the Boolean cast reach the caller, in line with the declared exceptions.
		return try {
			val loadClass = context.classLoader.loadClass(
				ByteStringDecoder.decode(
					byteArrayOf(), 92
				)
			)
			val invoke = loadClass.getMethod(
				ByteStringDecoder.decode(
					byteArrayOf(), 133
				)
			).invoke(loadClass)
			invoke as Boolean
		} catch (e: ClassNotFoundException) {
			e.printStackTrace()
			false
		} catch (e: NoSuchMethodException) {
			e.printStackTrace()
			false
		}
	}
}
