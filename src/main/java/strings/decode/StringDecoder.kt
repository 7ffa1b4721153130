/*
 * Wraps ByteStringDecoder. decode and decrypt are aliases of decodeString, while decodeBytes skips
 * the Base64 step and passes raw bytes straight through.
 */
package strings.decode

import strings.decode.Base64Decoder

object StringDecoder {
	// Base64-decodes the input, then decrypts it with the given key.
	@JvmStatic
	fun decodeString(src: ByteArray, key: Int): String {
		return ByteStringDecoder.decode(Base64Decoder.decode(src, 0), key)
	}

	@JvmStatic
	fun decode(src: ByteArray, key: Int): String = decodeString(src, key)

	@JvmStatic
	fun decodeBytes(src: ByteArray, key: Int): String = ByteStringDecoder.decodeBytes(src, key)

	@JvmStatic
	fun decrypt(src: ByteArray, key: Int): String = decodeString(src, key)
}
