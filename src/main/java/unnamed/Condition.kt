/*
 * Conditions that are checked inside an enclosing one, and a marker for a condition that fails.
 */
package unnamed

abstract class Condition {
    /** A condition checked within [superCondition]; [check] gives null when it holds. */
    abstract class ConditionBase(@JvmField val superCondition: Condition) : Condition() {
        abstract fun check(condition: Condition): Any?
    }
}

/**
 * A plain Any instance is identical to nothing else, so no real value can be taken for the marker.
 */
object ConditionConstants {
    /** What a check gives when its condition does not hold. */
    @JvmField
    val CONDITION_FALSE = Any()
}

/** Holds the [value] that a [ConditionFalseCheck2] compares by identity. */
class ConditionFalseCheck(@JvmField var value: Any?)
