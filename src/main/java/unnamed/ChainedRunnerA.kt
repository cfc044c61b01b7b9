package unnamed

internal class ChainedRunnerA(
    private val delegate: SuspendBlock,
    val owner: ChainOwner,
): SuspendBlock {
    override suspend fun StepScope.runBlock() {
        with(delegate) {
            // Values from the delegate are handed to owner.runStep with the outer scope.
            ChainedRunnerAStep(
                scope = this@runBlock,
                runner = this@ChainedRunnerA,
            ).runBlock()
        }
    }
}
