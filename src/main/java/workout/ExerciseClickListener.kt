/*
 * A single-method interface, so Kotlin callers can pass a lambda.
 */
package workout

/** Told which item of an exercise list was tapped. */
fun interface ExerciseClickListener<T> {
    fun onExerciseClick(item: T)
}
