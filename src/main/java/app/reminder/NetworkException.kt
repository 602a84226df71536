/*
 * Exception with a message that defaults to "network error", plus an optional cause.
 */
package app.reminder

class NetworkException(message: String = "network error", cause: Throwable? = null) :
    Exception(message, cause)
