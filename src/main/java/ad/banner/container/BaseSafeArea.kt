/*
 * Supplies the default inset source. getInsets looks up one dimension resource by name and passes
 * its pixel offset to getInsetsForRotation, which puts that single value on one edge of a Rect
 * chosen by display rotation. isSafeAreaSupported returns false here, and subclasses override
 * either method.
 */
package ad.banner.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import strings.decode.StringDecoder
import strings.decode.ByteStringDecoder
import java.lang.reflect.InvocationTargetException

open class BaseSafeArea {
	@SuppressLint("DiscouragedApi", "InternalInsetResource")
	open fun getInsets(context: Context): Rect {
		val resources = context.resources
		val identifier = resources.getIdentifier(
			StringDecoder.decodeString(byteArrayOf(), 232),
			ByteStringDecoder.decode(byteArrayOf(), 201),
			ByteStringDecoder.decode(byteArrayOf(), 198)
		)
		var defaultStatusBarHeight = 0
		// getIdentifier returns 0 when nothing matches, so the inset then stays 0.
		if (identifier > 0) {
			defaultStatusBarHeight = context.resources.getDimensionPixelOffset(identifier)
		}
		return getInsetsForRotation(context, defaultStatusBarHeight)
	}

	@Throws(IllegalAccessException::class, InvocationTargetException::class)
	open fun isSafeAreaSupported(context: Context): Boolean {
		return false
	}

	// Places the inset on the edge that matches the current display rotation.
	fun getInsetsForRotation(context: Context, insetSize: Int): Rect {
		val windowManager =
			context.getSystemService(StringDecoder.decodeString(byteArrayOf(), 105))
		val rotation = (windowManager as WindowManager).defaultDisplay.rotation
		// Rotation 0 puts the inset on top, 90 on the left and 270 on the right; 180 gives an
		// all-zero Rect. For example, insetSize 80 at rotation 90 gives Rect(80, 0, 0, 0).
		return if (rotation != Surface.ROTATION_0) {
			if (rotation != Surface.ROTATION_90) {
				if (rotation != Surface.ROTATION_270) {
					Rect(0, 0, 0, 0)
				} else {
					Rect(0, 0, insetSize, 0)
				}
			} else {
				Rect(insetSize, 0, 0, 0)
			}
		} else {
			Rect(0, insetSize, 0, 0)
		}
	}
}
