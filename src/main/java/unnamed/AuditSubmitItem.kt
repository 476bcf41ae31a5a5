package unnamed

/**
 * The submit row at the end of the audit list; it carries no data.
 */
class AuditSubmitItem
