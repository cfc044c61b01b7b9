package unnamed

/**
 * Runner that collects [next] and passes every value, together with the
 * receiving [Cont_], to [producer].
 */
class ChainStep9(
    val next: ChainRunner<Any?>,
    val producer: ChainProducer<Cont_<Any?>, Any?>,
) : ChainRunner<Any?> {

    override suspend fun invokeWith(input: Cont_<Any?>) {
        // A new receiver per call ties values from next to this input.
        next.invokeWith(ChainStep9Inner(input = input, outer = this))
    }
}
