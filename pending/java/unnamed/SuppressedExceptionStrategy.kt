/*
 * Adds suppressed exceptions with the platform method when the Android SDK level allows it, and
 * otherwise uses the inherited fallback. The SDK level is read once by reflection.
 */
package unnamed

open class SuppressedExceptionStrategy : PlatformSupport() {
    object SdkIntHolder {
        /**
         * Null when the Build class is missing, as on a plain JVM, when the lookup fails, or when
         * the value is not positive.
         */
        val sdkInt: Int? = run {
            val sdkValue: Int? = try {
                val any: Any? =
                    Class.forName("android.os.Build\$VERSION").getField("SDK_INT")
                        .get(null)
                any as? Int
            } catch (th: Throwable) {
                null
            }
            if (sdkValue != null && sdkValue.toInt() > 0) {
                sdkValue
            } else null
        }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt: Int? = SdkIntHolder.sdkInt
        // An unknown SDK counts as new enough, since a plain JVM has no Android limit; for example
        // an SDK of 18 fails a check against 19.
        return if (sdkInt == null || sdkInt >= version) {
            true
        } else {
            false
        }
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
