/*
 * Float constant typed as the module's built-in float; toString gives 1.5 as "1.5.toFloat()".
 */
package unnamed

class FloatConstantValue(f: Float) : TypedConstant<Float>(f) {
    override fun getType(module: ModuleDescriptor): ShortType {
        val floatType: ShortType = module.builtIns().floatType()
        return floatType
    }

    override fun toString(): String {
        return "${value().toFloat()}.toFloat()"
    }
}
