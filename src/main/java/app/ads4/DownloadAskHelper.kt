/*
 * Reads and writes ints and booleans in the private download_ask preferences file, and each getter
 * pairs with the setter beside it on the same key. Missing keys read as 0 or false. Writes go
 * through apply, so a read right after a write sees the new value while the write reaches disk in
 * the background.
 */
package app.ads4

import android.content.Context

/**
 * Settings of the ask shown while a workout's videos download, kept on this device. The debug
 * settings dialog reads each value under one name and writes it under another: each such pair
 * shares one key.
 */
object DownloadAskHelper {

    /**
     * The four choices the download ask reports back; an implementer must handle each one.
     */
    interface DownloadAskListener {
        fun onDownload()
        fun onRetry()
        fun onSkip()
        fun onCanceled()
    }

    /**
     * The file is looked up by name on every call; within a process the framework returns the same
     * SharedPreferences object for that name, so every helper here shares one store.
     */
    private fun sp(context: Context) = context.getSharedPreferences("download_ask", Context.MODE_PRIVATE)
    private fun int(context: Context, key: String) = sp(context).getInt(key, 0)
    /**
     * apply returns without waiting for disk, so a write can be lost if the process dies before it
     * is flushed.
     */
    private fun put(context: Context, key: String, value: Int) = sp(context).edit().putInt(key, value).apply()
    private fun put(context: Context, key: String, value: Boolean) = sp(context).edit().putBoolean(key, value).apply()

    /**
     * Both flags read false until they are written.
     */
    fun isRemoteConfigEnabled(context: Context) = sp(context).getBoolean("remote_enabled", false)
    fun setRemoteAskEnabled(context: Context, value: Boolean) = put(context, "remote_enabled", value)

    fun isDebugConfigEnabled(context: Context) = sp(context).getBoolean("debug_enabled", false)
    fun setAskEnabled(context: Context, value: Boolean) = put(context, "debug_enabled", value)

    /** Whether the download ask is up during the current workout; the player clears it when it leaves. */
    fun setAskShown(context: Context, value: Boolean) = put(context, "ask_shown", value)

    /**
     * For example, setDismissCount(context, 3) followed by getRetryCount(context) returns 3,
     * because both use the retry_count key.
     */
    fun getRetryCount(context: Context) = int(context, "retry_count")
    fun setDismissCount(context: Context, value: Int) = put(context, "retry_count", value)

    fun getStageInterval(context: Context) = int(context, "stage_interval")
    fun setLastShownTime(context: Context, value: Int) = put(context, "stage_interval", value)

    fun getFirstCheckProgressConfig(context: Context) = int(context, "first_check_progress")
    fun setShowCount(context: Context, value: Int) = put(context, "first_check_progress", value)

    /**
     * setCancelCount writes the value that getMaxProgress reads, both under max_progress.
     */
    fun getMaxProgress(context: Context) = int(context, "max_progress")
    fun setCancelCount(context: Context, value: Int) = put(context, "max_progress", value)

    fun getDebugFirstStage(context: Context) = int(context, "debug_first_stage")
    fun setSkipCount(context: Context, value: Int) = put(context, "debug_first_stage", value)

    fun getDebugSecondStage(context: Context) = int(context, "debug_second_stage")
    fun setDownloadIndex(context: Context, value: Int) = put(context, "debug_second_stage", value)

    fun getDebugThirdStage(context: Context) = int(context, "debug_third_stage")
    /**
     * saveFirstCheckProgress writes the value that getDebugThirdStage reads, not the one
     * getFirstCheckProgressConfig reads.
     */
    fun saveFirstCheckProgress(context: Context, value: Int) = put(context, "debug_third_stage", value)

    fun getProgressThreshold(context: Context) = int(context, "progress_threshold")
    fun setAnimCount(context: Context, value: Int) = put(context, "progress_threshold", value)
}
