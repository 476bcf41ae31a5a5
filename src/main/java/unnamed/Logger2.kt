package unnamed

/**
 * Logger2 接口 — 基于标签的日志契约
 *
 * 使用 [LabelInfo] 标识日志来源，提供普通日志、
 * 可输出性检查以及带参数的日志输出。
 */
interface Logger2 {

    /**
     * 输出日志消息（简单字符串）。
     *
     * @param tag 日志标签，标识日志来源和类型
     * @param message 要输出的日志消息
     */
    fun log(tag: LabelInfo, message: String)

    /**
     * 检查指定标签的日志是否可输出。
     *
     * 返回 false 时，调用方可跳过日志生成以节省资源。
     *
     * @param tag 日志标签
     * @return true 表示可以输出，false 表示应跳过
     */
    fun isLoggable(tag: LabelInfo): Boolean

    /**
     * 输出带参数的日志消息。
     *
     * @param tag 日志标签
     * @param message 日志消息
     * @param args 消息参数
     */
    fun logFormatted(tag: LabelInfo, message: String, vararg args: Any)
}
