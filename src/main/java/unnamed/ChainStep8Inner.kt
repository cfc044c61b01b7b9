package unnamed

/**
 * Receives the values of [ChainStep8.next] and hands each one to
 * [ChainStep8.producer] together with [input].
 */
class ChainStep8Inner(
    val input: Cont_<Any?>,
    val outer: ChainStep8,
) : Cont_<Any?> {
    override suspend fun invoke(value: Any?) {
        // Producer gets the caller's input, not this wrapper, with each value.
        outer.producer.process(input, value)
    }
}
