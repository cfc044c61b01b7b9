package unnamed

/**
 * Receives the values of [ChainStep9.next] and hands each one to
 * [ChainStep9.producer] together with [input].
 */
class ChainStep9Inner(
    val input: Cont_<Any?>,
    val outer: ChainStep9,
) : Cont_<Any?> {
    override suspend fun invoke(value: Any?) {
        // Producer gets the caller's input, not this wrapper, with each value.
        outer.producer.process(input, value)
    }
}
