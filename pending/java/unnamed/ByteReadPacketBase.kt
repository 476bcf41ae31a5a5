/*
 * An abstract packet type that passes its head, remaining count and pool unchanged to PacketBase.
 */
package unnamed

abstract class ByteReadPacketBase(head: ChunkHead, remaining: Long, pool: Disposable<ChunkHead>) : PacketBase(head, remaining, pool) {
    companion object
}
