/*
 * An immutable, serializable pair of a kind and its text; isCustomType is true for kind 4 only.
 */
package exercise

import java.io.Serializable

/** One tip (or benefit) line of an exercise, with its kind. */
class ExerciseTip(val type: Int, val text: String) : Serializable {
    companion object {
        /** The kind of tip that is said once, as a hint, rather than read among the tips. */
        const val TYPE_CUSTOM = 4

        @JvmStatic
        fun isCustomType(type: Int): Boolean = type == TYPE_CUSTOM
    }
}
