/*
 * Writes an encoded path and query into an Appendable and copies URL parts between builders;
 * fullPath reuses appendPathAndParameters.
 */
package unnamed

import io.ktor.http.HttpUrlEncodedKt

/**
 * Append path and parameters to a [builder] encoding safely.
 */
@Suppress("NOTHING_TO_INLINE")
public fun appendPathAndParameters(
    builder: Appendable,
    encodedPath: String,
    queryParameters: ParameterValues,
    trailingQuery: Boolean
) {
    // A slash is added only before a non-blank path lacking one, so "a/b" becomes "/a/b" while a
    // blank path gets none.
    if (!encodedPath.isBlank() && !encodedPath.startsWith("/")) builder.append('/')
    builder.append(encodedPath)

    // The question mark appears when parameters exist or trailingQuery is set, so empty parameters
    // with trailingQuery give a bare "?".
    if (!queryParameters.isEmpty() || trailingQuery) {
        builder.append("?")
    }

    HttpUrlEncodedKt.a(queryParameters, builder)
}

@Suppress("NOTHING_TO_INLINE")
public fun appendPathAndParametersStrict(
    builder: Appendable,
    encodedPath: String,
    queryParameters: Parameters,
    trailingQuery: Boolean
) {
    if (!encodedPath.isBlank() && !encodedPath.startsWith("/")) builder.append('/')
    builder.append(encodedPath)

    if (!queryParameters.k() || trailingQuery) {
        builder.append("?")
    }

    HttpUrlEncodedKt.b(queryParameters, builder)
}

internal val Url.fullPath: String
    get() = buildString { appendPathAndParameters(this, a(), d(), i()) }

internal val Url.hostWithPort: String
    get() = "${c()}:${f()}"

/**
 * Copies each field of the given builder in turn; the g() part is filled through UrlUtils.c and s
 * rather than one setter.
 */
internal fun URLBuilder.copyFromUrl(url: URLBuilder): URLBuilder = apply {
    r(url.j())
    o(url.f())
    q(url.i())
    m(url.d())
    t(url.l())
    p(url.h())
    UrlUtils.c(g(), url.g())
    g().s(url.g().r())
    n(url.e())
    s(url.k())
}

internal fun URLBuilder.copyFromResolvedUrl(url: Url): URLBuilder = apply {
    r(url.g())
    o(url.c())
    q(url.h())
    m(url.a())
    t(url.j())
    p(url.e())
    g().b(url.d())
    g().s(url.d().d())
    n(url.b())
    s(url.i())
}
