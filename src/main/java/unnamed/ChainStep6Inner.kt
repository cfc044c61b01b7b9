package unnamed

/**
 * Receives the values of [ChainStep6.next] and hands each one to
 * [ChainStep6.producer] together with [input].
 */
class ChainStep6Inner(
    val input: Cont_<Any?>,
    val outer: ChainStep6,
) : Cont_<Any?> {
    override suspend fun invoke(value: Any?) {
        // Producer gets the caller's input, not this wrapper, with each value.
        outer.producer.process(input, value)
    }
}
