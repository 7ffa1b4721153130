package strings.decode

import strings.decode.Base64Decoder

object StringDecoder {
	// Base64-decodes the input, then decrypts it with the given key.
	@JvmStatic
	fun decodeString(src: ByteArray, key: Int): String {
		return ByteStringDecoder.decode(Base64Decoder.decode(src, 0), key)
	}
}
