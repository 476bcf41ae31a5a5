/*
 * Plain holder of four text fields, all null until they are set.
 */
package unnamed

/**
 * Snapshot of the current network for feedback reports; FeedbackInfoManager fills every field,
 * with "unknown" for what it cannot read.
 */
class NetworkStatus {
    var connectionState: String? = null
    var ipAddress: String? = null
    var networkType: String? = null
    var dnsAddress: String? = null
}
