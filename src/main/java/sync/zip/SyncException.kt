/*
 * Error type SyncManager throws when called off the main thread and passes to onError.
 */
package sync.zip

open class SyncException(message: String?) : Exception(message)
