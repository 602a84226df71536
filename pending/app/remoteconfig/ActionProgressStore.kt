package app.remoteconfig

import android.content.Context
import app.action.db.ActionDownloadDao
import app.action.db.ActionMappingDao
import app.actiondownload.RenneLia
import app.asset.AssetReader
import app.download2.DownloadManager
import app.download2.DownloadParam
import app.resource.ResourceItem
import app.task.DownloadTask
import app.task.TaskCause
import app.task.TaskListener
import app.task.TaskModel
import app.task.TaskState
import app.video.LiveactionLog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import kotlin.coroutines.Continuation

object ActionProgressStore {
    suspend fun updateAction(downloadParams: List<DownloadParam>) {
        // Mappings are downloaded first so the mapping filter below sees current data.
        RenneLia.instance.downloadMapping()

        val resourceInfo = mutableListOf<ResourceItem>()
        val actionMappings = ActionMappingDao.instance.getAllMappings()
        val actionDownloads = ActionDownloadDao.instance.getAllDownloads()

        // Only downloads whose action id has a mapping are expanded, once for each download
        // parameter.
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
            RenneLia.instance.downloadResource(it)
        }
    }

    suspend fun updateConfig(context: Context,param: DownloadParam, default : String) {
        // A failed Remote Config lookup counts as no saved value, so the chain moves on to the
        // network fetch.
        val savedConfig = try{FirebaseRemoteConfig.getInstance().getString(DownloadManager.getRemoteConfigUrl(param))}catch (e:Exception){e.printStackTrace();null}
        var newConfig = savedConfig
        if(newConfig.isNullOrEmpty()){
            newConfig = fetchRemoteConfig(context,param)
        }
        // Config source order is Remote Config, then the network fetch, then the caller's default;
        // an empty string at any step counts as missing.
        if(newConfig.isNullOrEmpty()){
            newConfig = default
        }
        saveConfig(newConfig,param)
        LiveactionLog.log("updateConfig $newConfig")
        val primary = primaryKey(param)
        val fallback = fallbackKey(param)
        // The primary entry is applied before the fallback entry, with the flag telling them
        // apart; both run when both keys are present.
        if (configMap().containsKey(primary)) {
            applyConfig(context, configMap()[primary], true, param )
        }
        if (configMap().containsKey(fallback)) {
            applyConfig(context, configMap()[fallback], false, param )
        }
        // The config is stored only when the parsed map has entries, so an empty result leaves the
        // earlier stored config in place.
        if (configMap().isEmpty()) {
            LiveactionLog.log("local no data,no update")
        }else{
            storeConfig(newConfig, param)
        }
    }


    class ConfigDownloadListener(
        private val file: File,
        private val url: String,
        private val continuation: Continuation<String>
    ) : TaskListener() {
        override fun taskEnd(
            task: DownloadTask,
            cause: TaskState,
            realCause: Exception?,
            model: TaskModel.Progress
        ) {
            if (TaskState.COMPLETED == cause) {
                val result: String = AssetReader.readFile(file.path)
                LiveactionLog.log("getRemoteConfig onSuccess url = $url,result = $result")
                continuation.resumeWith(Result.success(result))
            } else {
                var error: String = cause.name
                if (realCause != null) {
                    error += realCause.message
                }
                LiveactionLog.error("getRemoteConfig onError url = $url,error:$error")
                // A failed download resumes with an empty string rather than an exception, so the
                // caller falls through to its default.
                continuation.resumeWith(Result.success(""))
            }
        }

        override fun taskStart(
            task: DownloadTask,
            model: TaskModel.Progress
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
