/*
 * Constant value whose type comes from the wrapped TypedValue; the module argument is ignored.
 */
package unnamed

class TypedConstantValue(value: TypedValue) : ValueProvider<TypedValue>(value) {
    override fun getType(module: ModuleDescriptor): TypeRef {
        return value().getType()
    }
}
