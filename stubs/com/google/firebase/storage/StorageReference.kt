package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File

/** Stand-in for a path in the local Firebase Storage replacement. */
class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {
    val name: String get() = path.substringAfterLast('/')

    private val file: File get() = File(storage.root, path)
    private val generationFile: File get() = File(storage.root, "$path.generation")

    fun child(childPath: String): StorageReference =
        StorageReference(storage, if (path.isEmpty()) childPath.trimStart('/') else "$path/${childPath.trimStart('/')}")

    private fun currentMetadata(): StorageMetadata? =
        if (file.exists()) StorageMetadata(path, generationFile.takeIf { it.exists() }?.readText() ?: "0") else null

    val metadata: Task<StorageMetadata>
        get() = currentMetadata()?.let { Tasks.forResult(it) }
            ?: Tasks.forException(StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."))

    /** Copies the stored object into [destination]. */
    fun getFile(destination: File): FileDownloadTask = FileDownloadTask(this) {
        if (!file.exists()) throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.")
        file.copyTo(destination, overwrite = true)
        FileDownloadTask.TaskSnapshot(this, file.length(), file.length())
    }

    /** Stores the file at [uri] here, as a new generation. */
    fun putFile(uri: Uri): UploadTask = UploadTask(this) {
        val source = File(requireNotNull(uri.path))
        file.parentFile?.mkdirs()
        source.copyTo(file, overwrite = true)
        val generation = ((generationFile.takeIf { it.exists() }?.readText()?.toLongOrNull() ?: 0L) + 1).toString()
        generationFile.writeText(generation)
        UploadTask.TaskSnapshot(this, file.length(), file.length(), StorageMetadata(path, generation))
    }

    /** Transfers run to the end when they are started, so none is ever still active. */
    val activeDownloadTasks: List<FileDownloadTask> get() = emptyList()
    val activeUploadTasks: List<UploadTask> get() = emptyList()
}
