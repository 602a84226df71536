package app.reflect

import kotlin.reflect.KClassifier

/** The representation of a type parameter which can be used with generic classes, functions, etc. */
interface KTypeParameter : KClassifier {
    /**
     * getVariance returns one of INVARIANT, IN or OUT from KVariance.
     */
    fun getName(): String
    fun getVariance(): KVariance
}
