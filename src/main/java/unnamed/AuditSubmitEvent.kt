package unnamed

/**
 * The submit row of the audit list was tapped.
 */
class AuditSubmitEvent
