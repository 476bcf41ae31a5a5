package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Request bound to [call] that delegates all its members to [origin].
 */
public class DelegatingRequest(
    @JvmField val call: Call2,
    @JvmField val origin: Request
) : Request {

    override val callInfo: RequestBody get() = origin.callInfo

    override val attributes: Attributes
        get() = origin.attributes

    override val method: HttpMethod get() = origin.method

    override val url: Url get() = origin.url

    override fun coroutineContext(): CoroutineContext = origin.coroutineContext()
}
