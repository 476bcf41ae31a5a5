/*
 * Defines a pipeline over HttpClientCall whose three phases, Before, State and After, are
 * registered in that order, with the development flag fixed at construction.
 */
package unnamed

import io.ktor.client.call.HttpClientCall

@Suppress("KDocMissingDocumentation")
public class CallPipeline public constructor(private val developmentMode: Boolean) :
    Pipeline<PipelineSubject, HttpClientCall>(beforePhase, statePhase, afterPhase) {
    override fun g(): Boolean = developmentMode

    public companion object {
        public val beforePhase: Phase = Phase("Before")
        public val statePhase: Phase = Phase("State")
        public val afterPhase: Phase = Phase("After")
    }
}
