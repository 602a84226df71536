/*
 * Stand-in for androidx.media3's PlaybackException (media3-common), which no registry here
 * serves: the error handed to Player.Listener.onPlayerError, with its message.
 */
package androidx.media3.common

class PlaybackException(message: String?, cause: Throwable?, val errorCode: Int) : Exception(message, cause)
