package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class ChainedRunnerAStep(
    private val scope: FlowCollector<Any?>,
    private val runner: ChainedRunnerA,
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        runner.owner.runStep(scope, value)
    }

    /**
     * Same as emit: value and outer scope go to owner.runStep.
     */
    suspend fun next(value: Any?) {
        runner.owner.runStep(scope, value)
    }
}
