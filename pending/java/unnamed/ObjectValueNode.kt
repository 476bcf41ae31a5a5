/*
 * Wraps each raw value as a ValueNode on demand; a null element throws.
 */
package unnamed

class ObjectValueNode(parent: NodeParent?, val values: Array<Any?>) : ValueNode(parent, null), ValueContainer {

    override fun wrapValues(): List<ValueNode> {
        return values.map {
            ValueNode.factory.wrap(it!!, null)
        }
    }

}
