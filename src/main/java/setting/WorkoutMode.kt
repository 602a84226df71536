/*
 * Holds the current mode as a plain int that any caller can set. Each test compares it with one
 * constant, so a value outside 0 to 3 makes all four tests false.
 */
package setting

/**
 * How the app shows exercises: as images (the default), live-action video, 3D video or Lottie
 * animation. Workout files and their keys are kept apart per mode.
 */
object WorkoutMode {
    const val IMAGE = 0
    const val LIVE_ACTION = 1
    const val THREE_D = 2
    const val LOTTIE = 3

    @JvmStatic
    var mode = IMAGE

    @JvmStatic
    fun isImage(): Boolean = mode == IMAGE

    @JvmStatic
    fun isLiveAction(): Boolean = mode == LIVE_ACTION

    @JvmStatic
    fun is3d(): Boolean = mode == THREE_D

    @JvmStatic
    fun isLottie(): Boolean = mode == LOTTIE
}
