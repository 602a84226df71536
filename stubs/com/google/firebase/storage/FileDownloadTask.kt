package com.google.firebase.storage

/** Stand-in for a download of a stored object into a local file. */
class FileDownloadTask internal constructor(reference: StorageReference, work: () -> TaskSnapshot) :
    StorageTask<FileDownloadTask.TaskSnapshot>(work) {
    class TaskSnapshot(val storage: StorageReference, val bytesTransferred: Long, val totalByteCount: Long)
}
