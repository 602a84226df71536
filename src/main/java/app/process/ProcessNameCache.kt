/*
 * Returns the process name, asking Application on API 28 and later and keeping a non-null answer;
 * before API 28 it is always null.
 */
package app.process

import android.app.Application
import android.os.Build

/** This process's name, read once from the system (API 28+). */
object ProcessNameCache {
    @Volatile
    private var processName: String? = null

    fun getProcessName(): String? {
        if (processName == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName()
        }
        return processName
    }
}
