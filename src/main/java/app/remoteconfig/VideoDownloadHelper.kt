/*
 * Starts video downloads along one of two routes, chosen by whether downloadParam carries an
 * indexConfig. With an indexConfig, each video id is resolved through the action mapping and
 * download tables into a ResourceItem and fetched by RenneLia. Without one, a URL and a local file
 * are built from the remote version and handed to the single or batch downloader. On that second
 * route, every finished file has its version written through VideoFileManager and
 * VideoConfigManager on the shared IO scope before the caller's listener hears about it on the
 * main thread. The hasAll methods ask the same per-route question: is each requested video already
 * present locally?
 */
package app.remoteconfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import core.AppContext
import app.launcher.DownloadLauncher
import android.content.Context
import app.actiondownload.RenneLia
import app.action.db.ActionDownloadDao
import app.action.db.ActionMappingDao
import app.download2.DownloadManager
import app.download2.DownloadParam
import app.download4.BatchDownloader
import app.download4.DownloadUtils
import app.download5.DownloadRequest
import app.remoteconfig.VideoConfigManager.VideoConfig
import app.resource.ResourceItem
import app.resource.TypedResource
import app.video.LiveactionLog
import app.video.VideoFileManager
import app.video.VideoFileResolver
import app.listener.BunchDownloadListener
import app.listener.DownloadCallback

object VideoDownloadHelper {
    /**
     * Runs the post-download bookkeeping on IO. The SupervisorJob keeps one failing child
     * coroutine from cancelling the others launched later on the same scope.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Throws instead of returning a flag, so any caller that reaches buildVideoUrl stops with a
     * RuntimeException before a request is queued if the domain is null or empty.
     */
    private fun checkDomainConfig() {
        val domain = DownloadManager.domain
        if (domain == null || domain.isEmpty()) {
            throw RuntimeException(
                "please in the application init, config download domain，for example：" +
                        "LiveactionHelperConfig.setVideoDownloadDomain(LiveactionHelperConfig.AWS_LEAP_DOMAIN)"
            )
        }
    }


    /**
     * Index-config check: a video counts as present only if it has a download row and
     * getResourceInfo returns null for it. A non-null item means the mapping holds a newer version
     * than the stored one.
     */
    private fun hasAllResources(
        context: Context,
        videoIds: List<Int>,
        highQuality: Boolean,
        downloadParam: DownloadParam
    ): Boolean {
        for (id in videoIds) {
            val download = ActionDownloadDao.getDownload(id) ?: return false
            val resourceItem = getResourceInfo(id, downloadParam, download)
            // A null here also covers an id with no mapping row, so such an id does not make the
            // result false.
            if (resourceItem != null) return false
        }
        return true
    }



    /**
     * Resolves the id to a ResourceItem and either reports success at once or fetches it through
     * RenneLia, forwarding progress and the outcome to callback.
     */
    private fun downloadIfNeeded(
        videoId: Int,
        highQuality: Boolean,
        downloadParam: DownloadParam,
        callback: DownloadCallback?
    ){
        val download = ActionDownloadDao.getDownload(videoId)
        val resourceInfo = getResourceInfo(
            videoId,
            downloadParam,
            download
        )
        // getResourceInfo returns null both for "already up to date" and for "cannot resolve". The
        // stored download row tells the two apart: with a row, null means up to date.
        if (download != null && resourceInfo == null) {
            LiveactionLog.d("native has data $videoId,no need to download ,return")
            callback?.onSuccess("", "")
            return
        }
        // Without a download row, a null resource means no indexConfig or no mapping for this id,
        // so nothing can be fetched.
        if(resourceInfo == null){
            callback?.onError("","","resource is null")
            return
        }
        DownloadLauncher.launch {
            // The progress lambda and the success call both use typeKey() of the resolved item as
            // the url argument. On failure the message of the returned exception, if any, is
            // passed on.
            val downloadIfNeeded =
                RenneLia.downloadIfNeeded(resourceInfo) { progress -> callback?.onProgress(resourceInfo.typeKey(), progress)
                }
            if (downloadIfNeeded.success) {
                callback?.onSuccess(resourceInfo.typeKey(), resourceInfo.typeKey())
            }else callback?.onError("","",downloadIfNeeded.exception?.message)
        }
    }


    /**
     * Downloads one video. The index-config route goes through downloadIfNeeded. Otherwise the
     * remote version picks both the URL and the target file, and success records that version
     * locally.
     */
    @JvmStatic
    fun downloadVideo(
        videoId: Int,
        highQuality: Boolean,
        downloadParam: DownloadParam,
        callback: DownloadCallback?
    ) {
        if(downloadParam.indexConfig!=null){
            downloadIfNeeded(
                videoId,
                highQuality,
                downloadParam,
                callback
            )
        }else {
            // As in the index-config path, this early return reports success with empty url and path.
            if (VideoConfigManager.hasNativeData(videoId, highQuality,downloadParam)) {
                LiveactionLog.d("native has data $videoId,no need to download ,return")
                callback?.onSuccess("", "")
                return
            }
            // The same version value feeds the URL, the file path and the saved VideoConfig, so
            // all three stay consistent for this download.
            val version = VideoConfigManager.getRemoteVersion(videoId, highQuality, downloadParam)
            val url = buildVideoUrl(videoId, highQuality, version, downloadParam)
            val localFile = VideoFileResolver.getVideoFile(
                AppContext.getContext(),
                videoId,
                version,
                highQuality,
                downloadParam
            )
            LiveactionLog.d("download $videoId $url")
            // Wraps the caller's callback so that on success the new native version and config are
            // saved before the caller is told. Errors and progress pass straight through.
            val callbackWrapper = object : DownloadCallback {

                override fun onError(url: String, path: String, err: String?) {
                    LiveactionLog.e("download $videoId error $err")
                    callback?.onError(url, path, err)
                }

                override fun onSuccess(url: String, path: String) {
                    // Saving runs on the IO scope. The caller's onSuccess is then switched to
                    // Dispatchers.Main after both writes finish.
                    scope.launch {
                        VideoFileManager.updateNativeVersion(
                            AppContext.getContext(),
                            videoId,
                            version,
                            highQuality,
                            downloadParam
                        )
                        VideoConfigManager.saveVideoConfig(
                            AppContext.getContext(),
                            highQuality,
                            VideoConfig(version, 1, videoId),
                            downloadParam
                        )
                        withContext(Dispatchers.Main) {
                            callback?.onSuccess(url, path)
                        }
                    }
                }

                override fun onProgress(url: String, progress: Int) {
                    callback?.onProgress(url, progress)
                }
            }
            // Uses the download4 DownloadManager singleton, not the DownloadManager imported from
            // download2, which only supplies the domain and URL.
            app.download4.DownloadManager.getInstance().download(
                url, localFile, "", callbackWrapper,
                localFile.name, 10, "Liveaction"
            )
        }
    }

    /**
     * Batch form of downloadVideo. Index-config ids are fetched one by one through
     * downloadIfNeeded. Otherwise the ids still missing locally are gathered into DownloadRequests
     * for BatchDownloader.
     */
    @JvmStatic
    fun downloadVideos(
        videoIds: List<Int>,
        highQuality: Boolean,
        downloadParam: DownloadParam,
        listener: BunchDownloadListener? = null
    ) {
        if(downloadParam.indexConfig!=null ){
            // Counts item successes across the per-id callbacks. onComplete fires only when the
            // count equals videoIds.size, so every id must succeed, and ids already up to date
            // also count. All listener calls here pass 0 as the id.
            var successN = 0
            videoIds.forEach{ videoId->
                downloadIfNeeded(
                    videoId,
                    highQuality,
                    downloadParam, object : DownloadCallback{
                        override fun onProgress(url: String, progress: Int) {
                            listener?.onProgress(url,progress)
                        }

                        override fun onSuccess(
                            url: String,
                            path: String
                        ) {
                            successN++
                            listener?.onItemSuccess(0,url,path,successN,videoIds.size)
                            if(successN == videoIds.size) listener?.onComplete(0)
                        }

                        override fun onError(url: String, path: String, err: String?) {
                            // An error is reported per item and does not raise successN, so after
                            // any error onComplete is not reached.
                            listener?.onError(0,err)
                        }

                    }
                )
            }
        }
        else{
            val downloadRequests = mutableListOf<DownloadRequest>()
            // Starts at 10000 and grows by videoId + version for each queued request. For example,
            // ids 5 and 7 at version 2 give 10000 + 7 + 9 = 10016, which is passed as the first
            // argument of startBatchDownload.
            var totalProgress = 10000L
            // Maps each queued video id to its remote version so the callbacks can recover the
            // version from an id. Insertion order follows videoIds.
            val videIdVersionMap = LinkedHashMap<Int, Int>()
            videoIds.forEach { videoId ->
                if (VideoConfigManager.hasNativeData(videoId, highQuality, downloadParam)) {
                    return@forEach
                }
                val version = VideoConfigManager.getRemoteVersion(videoId, highQuality, downloadParam)
                val localFile = VideoFileResolver.getVideoFile(
                    AppContext.getContext(),
                    videoId,
                    version,
                    highQuality,
                    downloadParam
                )
                val url = buildVideoUrl(videoId, highQuality, version, downloadParam)
                // The file name starts with the id followed by an underscore, e.g. id 12 at
                // version 3 gives "12_video_3". This lets the id be read back with split("_")[0].
                val fileName = "${videoId}_video_$version"
                downloadRequests.add(DownloadRequest(url, localFile, "", fileName, 10))
                videIdVersionMap[videoId] = version
                totalProgress += (videoId + version)
            }
            // Files that are already on disk only need their versions recorded
            if (downloadRequests.isNotEmpty() && DownloadUtils.allDownloaded(downloadRequests)) {
                // Any exception, such as a failed toInt or a missing map entry, stops the
                // remaining updates in this loop and is only logged. The batch download below
                // still starts with all requests.
                try {
                    downloadRequests.forEach { d ->
                        val splits = d.fileName.split("_")
                        if (splits.isNotEmpty()) {
                            val videoId = splits[0].toInt()
                            VideoFileManager.updateNativeVersion(
                                AppContext.getContext(),
                                videoId,
                                videIdVersionMap[videoId]!!,
                                highQuality,
                                downloadParam
                            )
                            VideoConfigManager.saveVideoConfig(
                                AppContext.getContext(),
                                highQuality,
                                VideoConfig(videIdVersionMap[videoId]!!, 1, videoId),
                                downloadParam
                            )
                        }

                    }
                } catch (e: Exception) {
                    LiveactionLog.e("downloadVideos already download update native version error")
                }
            }
            // Forwards completion, errors and progress unchanged. Item success first records the
            // version for the video whose id leads the reported path.
            val batchListener = object : BunchDownloadListener {
                override fun onComplete(id: Long) {
                    listener?.onComplete(id)
                }

                override fun onError(id: Long, err: String?) {
                    listener?.onError(id, err)
                }

                override fun onProgress(url: String, progress: Int) {
                    listener?.onProgress(url, progress)
                }

                override fun onItemSuccess(
                    id: Long, url: String, path: String, count: Int,
                    total: Int
                ) {
                    scope.launch {
                        try {
                            // The video id is taken as the text before the first underscore of
                            // path. A parse failure or a missing map entry throws, is caught
                            // below, and the caller's onItemSuccess is skipped for that item.
                            val splits = path.split("_")
                            if (splits.isNotEmpty()) {
                                val videoId = splits[0].toInt()
                                VideoFileManager.updateNativeVersion(
                                    AppContext.getContext(),
                                    videoId,
                                    videIdVersionMap[videoId]!!,
                                    highQuality,
                                    downloadParam
                                )
                                VideoConfigManager.saveVideoConfig(
                                    AppContext.getContext(),
                                    highQuality,
                                    VideoConfig(videIdVersionMap[videoId]!!, 1, videoId),
                                    downloadParam
                                )
                                withContext(Dispatchers.Main){
                                    listener?.onItemSuccess(id, url, path, count, total)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            }
            BatchDownloader.getInstance().startBatchDownload(
                totalProgress,
                downloadRequests,
                batchListener,
                "Liveaction"
            )
        }
    }


    /**
     * Builds the index-config resource for actionId, or returns null. It returns null when there
     * is no indexConfig, when no mapping row has this actionId, or when the stored version is not
     * older than the mapped one and force is false.
     */
    @JvmStatic
    fun getResourceInfo(
        actionId: Int, downloadParam: DownloadParam,
        actionDownload: com.google.alpha.actionresource.db.ActionDownload?,
        force: Boolean = false
    ): ResourceItem? {
        val config = downloadParam.indexConfig ?: return null
        val allMappings = ActionMappingDao.getAllMappings()
        val any =
            allMappings.firstOrNull { it.actionId == actionId }
                ?: return null
        val dirName: String = config.type
        // The version is looked up in the mapping row using the config's isWhite and isMan flags
        // and its type as the directory name.
        val version =
            any.getIndexArrangeVersion(
                config.isWhite, config.isMan,
                dirName
            )
        val item = TypedResource(
            dirName, actionId, version,
            config.isMan, config.isWhite
        )
        val resource: ResourceItem = if (actionDownload != null) {
            val oldVersion: Int = actionDownload.getVersion(item.typeKey())
            // For example, a stored version 3 against a mapped version 4 yields a resource to
            // fetch. A stored 4 against a mapped 4 yields null unless force is set.
            if (oldVersion < version) {
                TypedResource(
                    dirName, actionId,
                    version, config.isMan, config.isWhite
                )
            } else {
                if (force) {
                    TypedResource(
                        dirName, actionId,
                        version, config.isMan, config.isWhite
                    )
                } else return null
            }
        } else {
            // With no download row yet, the resource is always returned, so a first download
            // happens whenever a mapping exists.
            TypedResource(
                dirName, actionId, version,
                config.isMan, config.isWhite
            )
        }
        return resource
    }


    /**
     * Checks the domain first, so a missing domain fails here rather than producing a URL without
     * one.
     */
    private fun buildVideoUrl(
        videoId: Int,
        highQuality: Boolean,
        version: Int,
        downloadParam: DownloadParam
    ): String {
        checkDomainConfig()
        return DownloadManager.buildVideoUrl(videoId, version, highQuality, downloadParam)
    }

    /**
     * Downloads exactly the given versions with no native-data check, so files are fetched even if
     * some are already current. Success is recorded the same way as in downloadVideos.
     */
    @JvmStatic
    fun updateVideos(
        videoConfigs: List<VideoConfig>,
        highQuality: Boolean,
        downloadParam: DownloadParam,
        listener: BunchDownloadListener? = null
    ) {
        val downloadRequests = mutableListOf<DownloadRequest>()
        var totalProgress = 10000L
        // Keyed by video id. If an id appears twice, both requests are queued but only the last
        // config is kept here.
        val videIdVersionMap = LinkedHashMap<Int, VideoConfig>()
        videoConfigs.forEach { vc ->
            val videoId = vc.id
            val version = vc.version
            val localFile = VideoFileResolver.getVideoFile(
                AppContext.getContext(),
                videoId,
                version,
                highQuality,
                downloadParam
            )
            val url = buildVideoUrl(videoId, highQuality, version, downloadParam)
            val fileName = "${videoId}_video_$version"
            downloadRequests.add(DownloadRequest(url, localFile, "", fileName, 10))
            videIdVersionMap[videoId] = vc
            // Same progress sum as in downloadVideos, using each config's id and version.
            totalProgress += (videoId + version)
        }
        // Files that are already on disk only need their versions recorded
        if (downloadRequests.isNotEmpty() && DownloadUtils.allDownloaded(downloadRequests)) {
            try {
                // Same file-name parse as in downloadVideos. A leading id that is not in the map
                // throws, and the remaining updates are skipped with a log line.
                downloadRequests.forEach { d ->
                    val splits = d.fileName.split("_")
                    if (splits.isNotEmpty()) {
                        val videoId = splits[0].toInt()
                        VideoFileManager.updateNativeVersion(
                            AppContext.getContext(),
                            videoId,
                            videIdVersionMap[videoId]!!.version,
                            highQuality,
                            downloadParam
                        )
                        VideoConfigManager.saveVideoConfig(
                            AppContext.getContext(),
                            highQuality,
                            VideoConfig(videIdVersionMap[videoId]!!.version, 1, videoId),
                            downloadParam
                        )
                    }

                }
            } catch (e: Exception) {
                LiveactionLog.e("updateVideos already download update native version error")
            }
        }
        val batchListener = object : BunchDownloadListener {
            override fun onComplete(id: Long) {
                listener?.onComplete(id)
            }

            override fun onError(id: Long, err: String?) {
                listener?.onError(id, err)
            }

            override fun onItemSuccess(
                id: Long, url: String, path: String, count: Int,
                total: Int
            ) {
                scope.launch {
                    try {
                        val splits = path.split("_")
                        if (splits.isNotEmpty()) {
                            val videoId = splits[0].toInt()
                            VideoFileManager.updateNativeVersion(
                                AppContext.getContext(),
                                videoId,
                                videIdVersionMap[videoId]?.version ?: 1,
                                highQuality,
                                downloadParam
                            )
                            VideoConfigManager.saveVideoConfig(
                                AppContext.getContext(),
                                highQuality,
                                VideoConfig(videIdVersionMap[videoId]?.version ?: 1, 1, videoId),
                                downloadParam
                            )
                            withContext(Dispatchers.Main){
                                listener?.onItemSuccess(id, url, path, count, total)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }
        BatchDownloader.getInstance().startBatchDownload(
            totalProgress,
            downloadRequests,
            batchListener,
            "Liveaction"
        )
    }

    /**
     * Returns false for a null or empty list. Otherwise it uses hasAllResources on the
     * index-config route, or checks each id's file at its local version.
     */
    fun hasAllVideos(
        context: Context,
        videoIds: List<Int>?,
        highQuality: Boolean,
        downloadParam: DownloadParam
    ): Boolean {
        if(!videoIds.isNullOrEmpty()){
            if(downloadParam.indexConfig!=null){
                return hasAllResources(
                    context,videoIds,highQuality,downloadParam
                )
            }
            else{
                var allExist = true
                for (videoId in videoIds) {
                    // Uses the local version, not the remote one, so this tells whether the
                    // recorded version's file is present, not whether it is current.
                    val version = VideoConfigManager.getLocalVersion(videoId, highQuality, downloadParam)
                    val file = VideoFileResolver.getVideoFile(
                        context,
                        videoId,
                        version,
                        highQuality,
                        downloadParam
                    )
                    // A file counts only if it exists and is non-empty. The loop keeps going after
                    // a miss, but any single miss makes the result false.
                    if (file.exists() && file.length() > 0) continue
                    allExist = false
                }
                return allExist
            }
        }
        else{
            return false
        }

   }

}
