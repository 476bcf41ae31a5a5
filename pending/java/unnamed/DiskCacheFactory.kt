package unnamed

/**
 * DiskCacheFactory（磁盘缓存工厂接口）
 *
 * 根据磁盘缓存配置创建 [o72] 实例。
 */
interface DiskCacheFactory {

    /**
     * 创建磁盘缓存实例
     *
     * @param diskCacheConfig 磁盘缓存配置
     * @return 磁盘缓存的运行时实例
     */
    fun createDiskCache(diskCacheConfig: xj1): o72
}
