package unnamed

import com.facebook.systrace.Systrace

/**
 * Trace sections for Systrace.
 * When [enabled], the arguments put on a section are added to its name when it ends.
 */
object TraceSections {
  /**
   * Read when a section ends, not when it begins.
   */
  @JvmField var enabled = false

  /** Creates a trace section that collects the arguments put on it. */
  @JvmStatic
  fun beginSection(tag: Long, sectionName: String): TraceSection =
    ArgumentedTraceSection(tag, sectionName)

  /** Creates a trace section that ignores the arguments put on it. */
  @JvmStatic
  fun beginSilentSection(tag: Long): TraceSection = NoOpTraceSection(tag)

  abstract class TraceSection internal constructor() {
    abstract fun putInt(key: String, value: Int): TraceSection
    abstract fun putValue(key: String, value: Any): TraceSection
    abstract fun end()
  }

  class NoOpTraceSection(val tag: Long) : TraceSection() {
    override fun putInt(key: String, value: Int): TraceSection {
      return this
    }

    override fun putValue(key: String, value: Any): TraceSection {
      return this
    }

    override fun end() {
      // Ends the section; the arguments are ignored.
      Systrace.i(tag)
    }
  }

  class ArgumentedTraceSection(val tag: Long, val sectionName: String) :
    TraceSection() {
    /**
     * Arguments are collected even while enabled is false.
     */
    val args: MutableList<String> = ArrayList()

    override fun putInt(key: String, value: Int): TraceSection {
      addArg(key, value.toString())
      return this
    }

    override fun putValue(key: String, value: Any): TraceSection {
      addArg(key, value.toString())
      return this
    }

    override fun end() {
      // Example: "layout" with putInt("count", 3) and putValue("id", "a") ends as "layout (count:
      // 3, id: a)". With enabled false or no arguments, it ends as plain "layout".
      Systrace.c(
        tag,
        sectionName + if (enabled && !args.isEmpty()) " (${args.joinToString(", ")})" else ""
      )
    }

    fun addArg(key: String, value: String) {
      args.add("$key: $value")
    }
  }
}
