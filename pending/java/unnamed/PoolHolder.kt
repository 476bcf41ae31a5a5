/*
 * Builds a memory pool around the factory's base pool and keeps the factory's flex byte array
 * pool.
 */
package unnamed

class PoolHolder(poolFactory: PoolFactory) : PoolSupplier {

    val memoryPool: MemoryPool = poolFactory.run {
        this.basePool()
    }.let {
        MemoryPool(it)
    }
    val flexByteArrayPool: FlexByteArrayPool = poolFactory.getFlexByteArrayPool()

    companion object
}
