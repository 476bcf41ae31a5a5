package unnamed

/**
 * A message posted on EventCenter: type says what happened, data carries its payload (for type 1,
 * the splash config).
 */
class EventMessage(val type: Int, val data: Any?)
