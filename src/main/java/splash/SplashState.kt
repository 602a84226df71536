/*
 * A single eagerly created instance holds the flag; @Volatile lets a write on one thread be seen
 * by readers on others.
 */
package splash

/** Whether the splash screen is still on show; the welcome screen clears it when it takes over. */
class SplashState private constructor() {
    @Volatile
    var visible: Boolean = true

    companion object {
        private val instance = SplashState()

        @JvmStatic
        fun getInstance(): SplashState = instance
    }
}
