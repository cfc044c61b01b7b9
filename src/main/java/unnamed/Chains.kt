package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Runs a chain, handing each value it produces to [input]. */
interface ChainRunner<T> {
    suspend fun invokeWith(input: Cont_<T>)
}

/** Receives the values of a chain. */
interface Cont_<T> {
    suspend operator fun invoke(value: T)
}

interface ChainProducer<A, B> {
    suspend fun process(a: A, b: B)
}

/** A block of steps run against a [StepScope] that receives its values. */
interface SuspendBlock {
    suspend fun StepScope.runBlock()
}

interface StepScope {
    suspend operator fun invoke(value: Any?)
}

interface ChainOwner {
    suspend fun runStep(scope: StepScope, value: Any?)
}

interface LoopRunner {
    suspend operator fun invoke(job: StepJob)
}

/**
 * The handle a [LoopRunner] gets: it keeps the step [scope], and is a scope whose Job is a child of
 * the context's Job, so that work started in it ends when [cancel] is called.
 */
class StepJob(val scope: StepScope, context: CoroutineContext) : CoroutineScope {
    private val job = Job(context[Job])

    override val coroutineContext: CoroutineContext = context + job

    fun cancel() = job.cancel()
}
