package unnamed

import java.util.concurrent.atomic.AtomicBoolean

internal class LoopBodyRunnerStep(
    private val scope: StepScope,
    private val running: AtomicBoolean,
): StepScope {
    override suspend fun invoke(value: Any?) {
        // Cleared before forwarding, so it stays false even if scope.invoke throws.
        running.set(false)
        scope.invoke(value)
    }

    suspend fun next(value: Any?) {
        running.set(false)
        scope.invoke(value)
    }
}
