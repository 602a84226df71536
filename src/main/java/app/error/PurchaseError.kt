package app.error

/**
 * Exception carrying an error code and message
 */
class PurchaseError(private val code: Int, message: String?) : Exception(message) {
    /**
     * The code stays private to this class; callers read only the message through Exception.
     */
    companion object {

    }
}
