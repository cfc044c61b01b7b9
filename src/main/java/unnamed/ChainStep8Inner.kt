package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives the values of [ChainStep8.next] and hands each one to
 * [ChainStep8.producer] together with [input].
 */
class ChainStep8Inner(
    val input: FlowCollector<Any?>,
    val outer: ChainStep8,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Producer gets the caller's input, not this wrapper, with each value.
        outer.producer.process(input, value)
    }
}
