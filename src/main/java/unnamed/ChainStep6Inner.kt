package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives the values of [ChainStep6.next] and hands each one to
 * [ChainStep6.producer] together with [input].
 */
class ChainStep6Inner(
    val input: FlowCollector<Any?>,
    val outer: ChainStep6,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Producer gets the caller's input, not this wrapper, with each value.
        outer.producer.process(input, value)
    }
}
