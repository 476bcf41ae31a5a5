/*
 * Value type pairing a class reference with an array nesting depth, supporting destructuring,
 * field-wise equality and a nested kotlin/Array rendering.
 */
package unnamed

class ArrayClassId(
    val classId: ClassRef,
    val dimensions: Int
) {

    operator fun component1(): ClassRef = classId

    operator fun component2(): Int = dimensions

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayClassId) return false

        if (classId != other.classId) return false
        if (dimensions != other.dimensions) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash mixes both fields, so equal instances always hash alike.
        return 31 * classId.hashCode() + dimensions.hashCode()
    }

    override fun toString(): String {
        // For class C with dimensions 2 this yields kotlin/Array<kotlin/Array<C>>; a depth of zero
        // or below prints only the class.
        return buildString {
            repeat(dimensions) { append("kotlin/Array<") }
            append(classId)
            repeat(dimensions) { append(">") }
        }
    }
}
