package unnamed

object ShortPacker {
    @JvmStatic
    fun identity(value: Int): Int = value

    // characters go into the high 16 bits, bytes into the low 16 bits
    @JvmStatic
    fun packShorts(characters: Short, bytes: Short): Int {
        // Masking stops a negative short's sign bits overwriting the other half; (1, -1) packs to
        // 0x0001FFFF.
        return identity(characters.toInt() and 65535 shl 16 or (bytes.toInt() and 65535))
    }
}
