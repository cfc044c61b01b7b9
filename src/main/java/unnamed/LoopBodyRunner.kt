package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext

internal class LoopBodyRunner(
    private val delegate: SuspendBlock,
    private val runner: LoopRunner,
): SuspendBlock {
    override suspend fun StepScope.runBlock() {
        // LoopBodyRunnerStep clears this whenever the delegate passes a value on; it stays true
        // only if nothing was passed.
        var running = AtomicBoolean(true)
        with(delegate) {
            LoopBodyRunnerStep(
                scope = this@runBlock,
                running = running,
            ).runBlock()
        }

        // The runner is only invoked when no value went through the delegate
        if (!running.get()) {
            return
        }

        val job = StepJob(this@runBlock, coroutineContext)
        try {
            runner.invoke(job)
        } finally {
            // Runs even if the runner throws.
            job.cancel()
        }
    }
}
