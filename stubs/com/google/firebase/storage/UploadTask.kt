package com.google.firebase.storage

/** Stand-in for an upload of a local file to a stored object. */
class UploadTask internal constructor(reference: StorageReference, work: () -> TaskSnapshot) :
    StorageTask<UploadTask.TaskSnapshot>(work) {
    class TaskSnapshot(val storage: StorageReference, val bytesTransferred: Long, val totalByteCount: Long, val metadata: StorageMetadata?)
}
