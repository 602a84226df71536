/*
 * Only two instances exist, because the constructor is private. Equality is by identity, and id
 * holds 0 or 1.
 */
package units

/**
 * Which amount a water amount dialog asks for: a daily goal (ML, also named GOAL and DEFAULT) or
 * a cup (FL_OZ, also named CUP). Each pair is one value, so either name compares equal.
 */
class UnitType private constructor(val id: Int) {
    companion object {
        @JvmField val ML = UnitType(0)
        @JvmField val FL_OZ = UnitType(1)
        @JvmField val GOAL = ML
        @JvmField val DEFAULT = ML
        @JvmField val CUP = FL_OZ
    }
}
