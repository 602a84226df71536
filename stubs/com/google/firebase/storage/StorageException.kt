package com.google.firebase.storage

/** Stand-in for a Firebase Storage failure, with its error code. */
class StorageException(val errorCode: Int, message: String) : Exception(message) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}
