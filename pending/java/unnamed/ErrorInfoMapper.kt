/*
 * Contract that turns a string and detail array into another pair of the same shape.
 */
package unnamed

import android.util.Pair

internal interface ErrorInfoMapper {
    fun mapError(errorInfo: Pair<String, Array<ErrorDetail>>): Pair<String, Array<ErrorDetail>>
}
