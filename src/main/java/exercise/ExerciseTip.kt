package exercise

import java.io.Serializable

/** One tip of an exercise: its kind and text. */
data class ExerciseTip(val type: Int, val text: String) : Serializable
