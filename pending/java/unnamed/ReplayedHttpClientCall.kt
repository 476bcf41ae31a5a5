/*
 * HttpClient call for replaying an earlier call. At construction it passes j a ReplayedRequest
 * built from originCall.d(), and passes l a ReplayedResponse over the given content channel.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel

class ReplayedHttpClientCall(
    client: HttpClient,
    content: ByteReadChannel,
    originCall: HttpClientCall
) : HttpClientCall(client) {
    init {
        j(ReplayedRequest(this, originCall.d()))
        l(ReplayedResponse(this, content, originCall.f()))
    }
}
