package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.FlowCollector

internal class LoopBodyRunnerStep(
    private val scope: FlowCollector<Any?>,
    private val running: AtomicBoolean,
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Cleared before forwarding, so it stays false even if scope.emit throws.
        running.set(false)
        scope.emit(value)
    }

    suspend fun next(value: Any?) {
        running.set(false)
        scope.emit(value)
    }
}
