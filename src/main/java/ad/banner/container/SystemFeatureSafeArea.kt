/*
 * Reports support through a named PackageManager system feature, while inset reading stays with
 * the base class's resource and rotation logic.
 */
package ad.banner.container

import android.content.Context
import strings.decode.StringDecoder

internal class SystemFeatureSafeArea : BaseSafeArea() {
	override fun isSafeAreaSupported(context: Context): Boolean {
		return context.packageManager
			.hasSystemFeature(
				StringDecoder.decodeString(
					byteArrayOf(),
					219
				)
			)
	}
}
