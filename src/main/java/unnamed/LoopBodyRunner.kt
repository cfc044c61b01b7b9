package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoopBodyRunner(
    private val delegate: Flow<Any?>,
    private val runner: LoopRunner,
): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // LoopBodyRunnerStep clears this whenever the delegate passes a value on; it stays true
        // only if nothing was passed.
        val running = AtomicBoolean(true)
        delegate.collect(LoopBodyRunnerStep(
            scope = collector,
            running = running,
        ))

        // The runner is only invoked when no value went through the delegate
        if (!running.get()) {
            return
        }

        val job = StepJob(collector, coroutineContext)
        try {
            runner.invoke(job)
        } finally {
            // Runs even if the runner throws.
            job.cancel()
        }
    }
}
