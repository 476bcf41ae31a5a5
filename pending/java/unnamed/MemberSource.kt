/*
 * Combines field and method ownership with a list of member entries.
 */
package unnamed

interface MemberSource : FieldOwner, MethodOwner {
    val members: List<MemberEntry>
}
