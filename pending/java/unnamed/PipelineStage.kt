/*
 * Suspending stage that reads or transforms a subject within a context.
 */
package unnamed

internal interface PipelineStage<TSubject, TContext> : lv0 {
    val context: TContext?

    suspend fun awaitSubject(): TSubject?

    suspend fun transformSubject(subject: TSubject?): TSubject?
}
