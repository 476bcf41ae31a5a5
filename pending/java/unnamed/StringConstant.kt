package unnamed

/**
 * StringConstant 类。
 *
 * 字符串常量值。
 */
class StringConstant(value: String) : vr0<String>(value) {

    /**
     * 返回字符串类型（module.builtIns.stringType）。
     *
     * @param module 模块，提供内置类型访问
     * @return 字符串类型
     */
    override fun a(module: k65): qx7 {
        return module.m().W()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("\"")
        // Wrapped in double quotes; inner quotes are not escaped.
        sb.append(b())
        sb.append("\"")
        return sb.toString()
    }
}
