package unnamed

/**
 * 网络状态数据模型
 */
data class NetworkState(
    var connectState: String? = null,
    var localIp: String? = null,
    var networkType: String? = null,
    var localDns: String? = null
)
