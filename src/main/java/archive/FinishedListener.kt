/*
 * A callback that takes the name a finished sound was queued under.
 */
package archive

/** Told when a queued sound has finished playing, with the name it was queued under. */
interface FinishedListener {
    fun onFinished(name: String)
}
