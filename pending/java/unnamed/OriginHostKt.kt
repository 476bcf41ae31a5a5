package unnamed

// No origin host is derived; always returns null.
fun UrlSpec.Builder.originHost(): String? {
    // The receiver builder is never read, so its state has no effect.
    return null
}
