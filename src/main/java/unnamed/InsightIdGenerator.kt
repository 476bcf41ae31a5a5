package unnamed

import cn.melbezo.frodo.insight.InsightKey
import java.util.concurrent.atomic.AtomicLong

/**
 * Insight ID 生成器
 *
 * 为每个 Insight 事件生成唯一 ID。
 *
 * ## 设计要点
 *
 * - **组成公式**: `{InsightKey}-{时间戳}_{自增序号}`
 * - **时间戳**: 毫秒级
 * - **自增序列**: AtomicLong，JVM 进程内线程安全，多线程并发时不重复
 */
object InsightIdGenerator {

    /**
     * 原子自增计数器，保证多线程并发时生成的 ID 不重复。
     */
    private val counter = AtomicLong()

    /**
     * 为指定的 InsightKey 生成唯一 ID。
     *
     * ## 生成算法
     *
     * 1. 将毫秒级时间戳追加到键名后面
     * 2. 再追加原子递增的计数器值
     *
     * @param insightKey Insight 的枚举键
     * @return 唯一 ID，格式为 `{键名}-{millis}_{n}`
     */
    fun generateId(insightKey: InsightKey): String {
        // The counter is shared by all keys, so IDs stay distinct even when the millisecond value
        // repeats, e.g. "A-1700000000000_1" then "B-1700000000000_2".
        return insightKey.name + "-" + System.currentTimeMillis() + "_" + counter.incrementAndGet()
    }
}
