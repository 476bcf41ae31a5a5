package unnamed

/**
 * 条目存储抽象。
 */
interface ItemStore {
	/** 添加条目 */
	fun add(item: HistoryPost)

	/** 按 (offset, limit) 范围读取 */
	fun getRange(offset: Int, limit: Int): List<HistoryPost>

	/** 按进程 id 释放条目 */
	fun releaseProcess(pid: Long)

	/** 淘汰 [count] 条条目 */
	fun evict(count: Int)

	/** 当前条目数 */
	fun size(): Int

	/** 清空 */
	fun clear()
}
