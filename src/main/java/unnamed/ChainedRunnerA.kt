package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChainedRunnerA(
    private val delegate: Flow<Any?>,
    val owner: ChainOwner,
): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Values from the delegate are handed to owner.runStep with the outer collector.
        delegate.collect(ChainedRunnerAStep(
            scope = collector,
            runner = this,
        ))
    }
}
