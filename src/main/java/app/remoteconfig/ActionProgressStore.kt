/*
 * Keeps per-quality video versions in step with a served config. updateConfig takes the config
 * text from Firebase Remote Config, or else downloads it from the param's server, or else uses the
 * caller's default. It parses that text into entries and saves each video in the "720" list as
 * high quality and each in the "480" list as low quality. The text is persisted only when it
 * parsed to at least one key. The download suspends until ConfigDownloadListener resumes it, while
 * reset and commit clear the stored configs in two separate steps.
 */
package app.remoteconfig

import android.content.Context
import app.action.db.ActionDownloadDao
import app.action.db.ActionMappingDao
import app.actiondownload.RenneLia
import encryption.AssetReader
import app.download2.DownloadManager
import app.download2.DownloadParam
import app.resource.ResourceItem
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause as TaskState
import com.liulishuo.okdownload.core.cause.ResumeFailedCause as TaskCause
import com.liulishuo.okdownload.core.listener.DownloadListener1 as TaskListener
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import app.video.LiveactionLog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import core.AppContext
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

object ActionProgressStore {
    /** The entries of the config last read: quality key to its JSON list of videos. */
    private var entries: Map<String, String> = emptyMap()

    /**
     * Holds the clearing edit staged by reset, which reaches storage only when commit runs.
     */
    private var pendingEdit: android.content.SharedPreferences.Editor? = null

    private fun prefs() = AppContext.getContext().getSharedPreferences("liveaction_config", Context.MODE_PRIVATE)

    private fun configMap(): Map<String, String> = entries

    /**
     * The param is not consulted, so every param reads the same high-quality key, and fallbackKey
     * does the same for low quality.
     */
    private fun primaryKey(param: DownloadParam) = "720"

    private fun fallbackKey(param: DownloadParam) = "480"

    /** Reads the config text of a param; text that is not a JSON object leaves no entries. */
    private fun saveConfig(config: String?, param: DownloadParam) {
        // Each top-level value becomes its string form, so nested lists stay JSON text for
        // applyConfig; for example {"720":[...]} gives one entry keyed "720".
        entries = try {
            val json = JSONObject(config)
            json.keys().asSequence().associateWith { json.get(it).toString() }
        } catch (e: Exception) {
            // A parse failure, such as empty text, leaves no entries, which updateConfig treats as
            // no data.
            emptyMap()
        }
    }

    private fun storeConfig(config: String?, param: DownloadParam) {
        // Keyed by the param's remote config URL, so each param keeps its own stored text.
        prefs().edit().putString(DownloadManager.getRemoteConfigUrl(param), config).apply()
    }

    /** Records the served version of each video of one quality: a JSON list of {id, version, status}. */
    private fun applyConfig(context: Context, list: String?, highQuality: Boolean, param: DownloadParam) {
        val array = try { org.json.JSONArray(list ?: return) } catch (e: Exception) { return }
        for (i in 0 until array.length()) {
            // getJSONObject and getInt throw on an item that is not an object or has no id, which
            // stops the loop and escapes updateConfig; version and status default to 1.
            val item = array.getJSONObject(i)
            VideoConfigManager.saveVideoConfig(context, highQuality,
                VideoConfigManager.VideoConfig(item.optInt("version", 1), item.optInt("status", 1), item.getInt("id")), param)
        }
    }

    /** Downloads the param's config from its server, "" when that fails. */
    private suspend fun fetchRemoteConfig(context: Context, param: DownloadParam): String = suspendCoroutine { continuation ->
        val url = DownloadManager.buildApiUrl(context, param)
        // There is one cache file per remoteConfig value.
        val file = File(context.cacheDir, "liveaction_config_" + param.remoteConfig)
        // setPassIfAlreadyCompleted(false) makes the task download again even when the file
        // already exists.
        DownloadTask.Builder(url, file.parent!!, file.name).setPassIfAlreadyCompleted(false).build()
            .enqueue(ConfigDownloadListener(file, url, continuation))
    }

    /** Drops the stored configs, so that the next update applies the served one afresh; [commit] writes it. */
    fun reset() {
        // Replaces any edit that was staged but not yet committed.
        pendingEdit = prefs().edit().clear()
    }

    fun commit() {
        // Writes synchronously, and does nothing if reset was not called first.
        pendingEdit?.commit()
        pendingEdit = null
    }

    suspend fun updateAction(downloadParams: List<DownloadParam>) {
        RenneLia.downloadMapping()

        val resourceInfo = mutableListOf<ResourceItem>()
        val actionMappings = ActionMappingDao.getAllMappings()
        val actionDownloads = ActionDownloadDao.getAllDownloads()

        // Keeps only downloads whose actionId has a mapping, then asks each of them for a resource
        // in every param, skipping nulls; 2 mapped downloads and 2 params give up to 4 items.
        actionDownloads.filter { download ->
            actionMappings.any { it.actionId == download.actionId }
        }.forEach {
            downloadParams.forEach { param ->
                VideoDownloadHelper.getResourceInfo(it.actionId, param, it)?.let { item ->
                    resourceInfo.add(item)
                }
            }
        }

        resourceInfo.forEach {
            RenneLia.downloadIfNeeded(it)
        }
    }

    suspend fun updateConfig(context: Context,param: DownloadParam, default : String) {
        // A Remote Config failure is printed and then treated as a missing value.
        val savedConfig = try{FirebaseRemoteConfig.getInstance().getString(DownloadManager.getRemoteConfigUrl(param))}catch (e:Exception){e.printStackTrace();null}
        var newConfig = savedConfig
        // An unset Remote Config key yields an empty string, which falls through to the server
        // download.
        if(newConfig.isNullOrEmpty()){
            newConfig = fetchRemoteConfig(context,param)
        }
        // A failed download also yields empty text, so the caller's default is the last resort.
        if(newConfig.isNullOrEmpty()){
            newConfig = default
        }
        saveConfig(newConfig,param)
        LiveactionLog.log("updateConfig $newConfig")
        val primary = primaryKey(param)
        val fallback = fallbackKey(param)
        if (configMap().containsKey(primary)) {
            applyConfig(context, configMap()[primary], true, param )
        }
        if (configMap().containsKey(fallback)) {
            applyConfig(context, configMap()[fallback], false, param )
        }
        // Only text that parsed into at least one key is stored, so unparsable text never replaces
        // the stored config.
        if (configMap().isEmpty()) {
            LiveactionLog.log("local no data,no update")
        }else{
            storeConfig(newConfig, param)
        }
    }


    /**
     * Resumes the suspended fetchRemoteConfig from okdownload callbacks; the result is produced
     * only in taskEnd, and the other callbacks are empty.
     */
    class ConfigDownloadListener(
        private val file: File,
        private val url: String,
        private val continuation: Continuation<String>
    ) : TaskListener() {
        override fun taskEnd(
            task: DownloadTask,
            cause: TaskState,
            realCause: Exception?,
            model: Listener1Assist.Listener1Model
        ) {
            if (TaskState.COMPLETED == cause) {
                // Returns the text that AssetReader reads from the encrypted downloaded file.
                val result: String = AssetReader.readEncryptedFile(file.path)
                LiveactionLog.log("getRemoteConfig onSuccess url = $url,result = $result")
                continuation.resumeWith(Result.success(result))
            } else {
                // Joins the cause name and the exception message with no separator.
                var error: String = cause.name
                if (realCause != null) {
                    error += realCause.message
                }
                LiveactionLog.e("getRemoteConfig onError url = $url,error:$error")
                // A failure resumes with an empty string rather than an exception, so updateConfig
                // moves on to its default.
                continuation.resumeWith(Result.success(""))
            }
        }

        override fun taskStart(
            task: DownloadTask,
            model: Listener1Assist.Listener1Model
        ) {

        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {

        }

        override fun connected(task: DownloadTask, blockIndex: Int, currentOffset: Long, totalLength: Long) {

        }

        override fun retry(task: DownloadTask, cause: TaskCause) {
        }



    }
}
