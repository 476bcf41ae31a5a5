/*
 * Value node whose getValue returns the object passed to the constructor.
 */
package unnamed

class ConstantValue(p: NodeParent, value: Any) : ValueNode(p, null), ValueProvider {
    private val value = value
    override fun getValue() = value
}
