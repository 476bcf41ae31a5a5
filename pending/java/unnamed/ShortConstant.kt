/*
 * Constant holding a Short, typed as the module's builtin short type.
 */
package unnamed

internal class ShortConstant(value: Short) :
    ValueHolder<Short>(
        value as Short
    ) {
    override fun getType(module: KxModule): KxType = module.builtIns.shortType

    /**
     * The value 5 prints as "5.toShort()".
     */
    override fun toString() = "${value.toInt()}.toShort()"
}
