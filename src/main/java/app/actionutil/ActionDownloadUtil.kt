package app.actionutil

import actionresource.ActionConfig
import android.util.Log
import app.actiondownload.RenneLia
import app.resource.ResourceItem
import io.failure.IoFailureException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import zip.ZipFiles
import java.io.File

private const val TAG = "RenneLia"

fun logInfo(message: String) {
    if (RenneLia.debug) Log.i(TAG, message)
}

fun logWarning(message: String) {
    Log.w(TAG, message)
}

fun logError(message: String, throwable: Throwable? = null) {
    Log.e(TAG, message, throwable)
}

/** An action download event, handed to the listener set on ActionConfig. */
fun logEvent(name: String, value: String) = ActionConfig.reportEvent(name, value)

/**
 * Unpacks a downloaded resource archive into [targetDir], then records the resource's version as
 * downloaded; a broken archive fails with IoFailureException.
 */
fun unzip(scope: CoroutineScope, zipFile: File, targetDir: String, item: ResourceItem): Deferred<Unit> =
    scope.async(Dispatchers.IO) {
        var error: String? = null
        var failed = false
        ZipFiles.unzip(zipFile, targetDir, null) { failed = true; error = it }
        if (failed) throw IoFailureException("unzip ${zipFile.name} failed: $error", null)
        item.recordVersion()
    }
