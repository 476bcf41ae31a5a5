/*
 * Case-insensitive URL parameter values that also carry an encoding option; toString prefixes the
 * entries with "Parameters".
 */
package unnamed

import io.ktor.http.UrlEncodingOption
import io.ktor.util.StringValuesImpl

internal class UrlParameters(
    values: Map<String, List<String>>,
    override val urlEncodingOption: UrlEncodingOption
) : StringValuesImpl(true, values), ParametersRaw {

    override fun toString(): String = "Parameters ${entries()}"
}
