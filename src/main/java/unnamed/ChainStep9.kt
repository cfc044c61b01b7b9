package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that collects [next] and passes every value, together with the
 * receiving [FlowCollector], to [producer].
 */
class ChainStep9(
    val next: Flow<Any?>,
    val producer: ChainProducer<FlowCollector<Any?>, Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // A new receiver per call ties values from next to this collector.
        next.collect(ChainStep9Inner(input = collector, outer = this))
    }
}
