/*
 * Computes the part of an activity's screen left free by notches by shrinking the visible window
 * frame by cutout insets. Above API level P those insets come from the platform DisplayCutout. On
 * O and P they come from a BaseSafeArea subclass chosen by brand. createProvider builds a fresh
 * provider on each call, so getLegacyInsets and hasDisplayCutout query it anew every time.
 */
package ad.banner.container

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import strings.decode.StringDecoder
import strings.decode.ByteStringDecoder
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object SafeAreaHelper {
	@JvmStatic
	@Throws(IllegalAccessException::class, InvocationTargetException::class)
	fun getSafeAreaRect(activity: Activity): Rect {
		val visibleFrame = getVisibleFrame(activity)
		// The check is strictly greater, so API level P itself takes the legacy branch.
		val intRect = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			getCutoutRect(activity)
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) getLegacyInsets(activity) else Rect(0, 0, 0, 0)
		}
		// For example, frame (0, 0, 1080, 2280) with insets (0, 80, 0, 0) becomes (0, 80, 1080,
		// 2280); right and bottom are subtracted because they shrink from the far edges.
		visibleFrame.left += intRect.left
		visibleFrame.top += intRect.top
		visibleFrame.right -= intRect.right
		visibleFrame.bottom -= intRect.bottom
		return visibleFrame
	}

	@JvmStatic
	@Throws(IllegalAccessException::class, InvocationTargetException::class)
	fun hasDisplayCutout(activity: Activity): Boolean {
		return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			getDisplayCutout(activity) != null
		} else Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && createProvider().isSafeAreaSupported(activity)
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	@Throws(IllegalAccessException::class, InvocationTargetException::class)
	fun getLegacyInsets(activity: Activity): Rect {
		val createProvider = createProvider()
		// Unsupported devices get an empty Rect, which leaves the frame unchanged.
		return if (createProvider.isSafeAreaSupported(activity)) createProvider.getInsets(activity) else Rect()
	}

	fun getVisibleFrame(activity: Activity): Rect {
		val rect = Rect()
		activity.window.decorView.getWindowVisibleDisplayFrame(rect)
		return rect
	}

	@RequiresApi(api = Build.VERSION_CODES.P)
	fun getCutoutRect(activity: Activity): Rect {
		val displayCutout = getDisplayCutout(activity)
		return if (displayCutout == null) Rect() else Rect(
			displayCutout.safeInsetLeft,
			displayCutout.safeInsetTop,
			displayCutout.safeInsetRight,
			displayCutout.safeInsetBottom
		)
	}

	@RequiresApi(api = Build.VERSION_CODES.P)
	fun getDisplayCutout(activity: Activity): DisplayCutout? {
		// Before the decor view is attached, rootWindowInsets is null and this throws; a null
		// return instead means the window reports no cutout.
		val rootWindowInsets = activity.window.decorView.rootWindowInsets
			?: throw NullPointerException(
				StringDecoder.decodeString(
					byteArrayOf(),
					132
				)
			)
		return rootWindowInsets.displayCutout
	}

	val brand: String
		get() = Build.BRAND

	// Picks the vendor-specific implementation by device brand.
	@RequiresApi(api = Build.VERSION_CODES.O)
	fun createProvider(): BaseSafeArea {
		// Uppercasing with the root locale is independent of the device language, which keeps
		// matching stable. Unknown brands get the base class, which reports no support.
		val uppercase = brand.uppercase(Locale.ROOT)
		return when (uppercase) {
			ByteStringDecoder.decode(
				byteArrayOf(),
				105
			) -> ReflectiveSafeArea()
			ByteStringDecoder.decode(
				byteArrayOf(),
				86
			) -> ReflectiveFlagChecker()
			ByteStringDecoder.decode(
				byteArrayOf(),
				145
			) -> SystemFeatureSafeArea()
			ByteStringDecoder.decode(
				byteArrayOf(),
				205
			) -> CutoutReader()
			else -> BaseSafeArea()
		}
	}
}
