/*
 * A condition that passes with null only when checker.value is the same instance as expected;
 * otherwise it returns CONDITION_FALSE.
 */
package unnamed

class ConditionFalseCheck2(
    @JvmField val condition: Condition,
    superCondition: Condition,
    @JvmField val checker: ConditionFalseCheck,
    @JvmField val expected: Any?,
) : Condition.ConditionBase(superCondition) {

    override fun check(condition: Condition): Any? {
        return if (checker.value === expected) null else ConditionConstants.CONDITION_FALSE
    }
}
