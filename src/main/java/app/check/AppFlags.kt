package app.check

/**
 * Nothing in this object assigns isVip, so isEnabled() returns its initial false.
 */
object AppFlags {

    private var isVip: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean {
        return isVip
    }
}
