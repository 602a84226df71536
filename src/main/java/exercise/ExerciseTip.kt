package exercise

import java.io.Serializable

/** One tip (or benefit) line of an exercise, with its kind. */
class ExerciseTip(val type: Int, val text: String) : Serializable
