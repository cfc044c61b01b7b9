/*
 * Interfaces for steps that take values and a collector, and StepJob, the cancellable handle that
 * a LoopRunner receives.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

interface ChainProducer<A, B> {
    suspend fun process(a: A, b: B)
}

interface ChainOwner {
    suspend fun runStep(scope: FlowCollector<Any?>, value: Any?)
}

interface LoopRunner {
    suspend operator fun invoke(job: StepJob)
}

/**
 * The handle a [LoopRunner] gets: it keeps the collector [scope], and is a scope whose Job is a
 * child of the context's Job, so that work started in it ends when [cancel] is called.
 */
class StepJob(val scope: FlowCollector<Any?>, context: CoroutineContext) : CoroutineScope {
    /**
     * With no Job in context, the parent is null and this Job is a root. cancel stops only this
     * Job and its children, never the parent.
     */
    private val job = Job(context[Job])

    override val coroutineContext: CoroutineContext = context + job

    fun cancel() = job.cancel()
}
