/*
 * One shared mutable value: whoever sets type decides the type of TimerHelper's following ticks.
 */
package util

/** The workout player's current screen: the type of the timer ticks it is sent (0 ready, 1 action, 2 rest). */
object SessionInfo {
    var type = 0

    /** The player's name in the video page's analytics labels. */
    val playerMode = "exercise"
}
