/*
 * Top-level holders for the process start time and the screen size. They are set from outside and
 * kept only in memory, so each starts at 0 in a new process.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

/** When the app process started (the Application records it) and the screen size the splash measured. */
private var appStartTime = 0L
private var screenWidth = 0
private var screenHeight = 0

fun getAppStartTime(): Long = appStartTime

fun setAppStartTime(time: Long) {
    appStartTime = time
}

fun setScreenWidth(width: Int) {
    screenWidth = width
}

fun setScreenHeight(height: Int) {
    screenHeight = height
}
