package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.ConflatedBufferedChannel

fun <E> createChannel(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    onUndeliveredElement: ((E) -> Unit)? = null,
): CoroutineChannel<E> = when (capacity) {
    // With a non-suspending overflow, capacity 0 becomes a buffer of 1 so the drop policy has an
    // element to drop.
    0 -> {
        if (onBufferOverflow == BufferOverflow.SUSPEND)
            BufferedChannel(0, onUndeliveredElement) // an efficient implementation of rendezvous channel
        else
            ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement) // support buffer overflow with buffered channel
    }
    -1 -> {
        // Conflated accepts only SUSPEND, then replaces it with DROP_OLDEST on a single-slot
        // buffer.
        require(onBufferOverflow == BufferOverflow.SUSPEND) {
            "CONFLATED capacity cannot be used with non-default onBufferOverflow"
        }
        ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement)
    }
    Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE, onUndeliveredElement) // ignores onBufferOverflow: it has buffer, but it never overflows
    -2 -> { // default buffer capacity
        // A non-suspending overflow uses a buffer of 1, not the default capacity.
        if (onBufferOverflow == BufferOverflow.SUSPEND)
            BufferedChannel(CoroutineChannel.defaultCapacity, onUndeliveredElement)
        else
            ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement)
    }
    else -> { // an efficient implementation of buffered channel
        // Every capacity not matched above lands here, including other negative values.
        if (onBufferOverflow == BufferOverflow.SUSPEND)
            BufferedChannel(capacity, onUndeliveredElement)
        else
            ConflatedBufferedChannel(capacity, onBufferOverflow, onUndeliveredElement) // support buffer overflow with buffered channel
    }
}
