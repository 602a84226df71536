/*
 * Exception that carries a message and is separate from the SyncException type.
 */
package sync.zip

class SyncSessionException(msg: String) : Exception(msg)
