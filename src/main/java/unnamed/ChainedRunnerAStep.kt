package unnamed

internal class ChainedRunnerAStep(
    private val scope: StepScope,
    private val runner: ChainedRunnerA,
): StepScope {
    override suspend fun invoke(value: Any?) {
        runner.owner.runStep(scope, value)
    }

    /**
     * Same as invoke: value and outer scope go to owner.runStep.
     */
    suspend fun next(value: Any?) {
        runner.owner.runStep(scope, value)
    }
}
