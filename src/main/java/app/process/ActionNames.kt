/*
 * Extension helpers that query the running app and device state through system services: whether
 * this is the main process, whether a named process is running, whether the keyguard is locked,
 * plus receiver registration and action-string building. getCurrentProcessName finds its answer by
 * matching this process's pid against the running process list, and isMainProcess builds on it.
 */
package app.process

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Process

fun Context.isMainProcess(): Boolean {
    // The main process carries the package name, so any other name, including the empty fallback,
    // gives false.
    return getCurrentProcessName()?.let { it == getPackageName() } ?: true
}

fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver?,
    filter: IntentFilter,
    flags: Int = Context.RECEIVER_NOT_EXPORTED
) {
    // Passing the export flag is only done from API 33 on; older releases use the two-argument
    // overload, and the flags are ignored there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, filter, flags)
    } else {
        @Suppress("DEPRECATION")
        registerReceiver(receiver, filter)
    }
}

fun Context.isProcessRunning(processName: String): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val processes = activityManager.runningAppProcesses
    if (!processes.isNullOrEmpty()) {
        for (process in processes) {
            // Null entries are skipped rather than failing the whole scan.
            process ?: continue
            if (processName == process.processName) {
                return true
            }
        }
    }
    return false
}

fun Context.getCurrentProcessName(): String {
    var processName: String? = null

    val activityManager =
        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    activityManager?.runningAppProcesses?.let { infoList ->
        if (infoList.isEmpty()) return@let
        for (appProcess in infoList) {
            appProcess ?: continue
            if (appProcess.pid == Process.myPid()) {
                processName = appProcess.processName
                break
            }
        }
    }

    // If no entry matches our pid, ProcessNameCache.getProcessName() is tried, and then an empty
    // string, so the result is never null.
    return processName ?: ProcessNameCache.getProcessName() ?: ""
}

fun Context.isDeviceLocked(): Boolean {
    val manager = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
    // Without a keyguard service the device is reported as unlocked.
    if (manager == null) {
        return false
    }
    return manager.isKeyguardLocked
}

/**
 * For example, action "SYNC" in package "a.b" gives "a.b.SYNC".
 */
fun Context.getPackageAction(action: String): String {
    return packageName + "." + action
}
