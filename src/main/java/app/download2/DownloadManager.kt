/*
 * Holds process-wide download settings and the current list of DownloadParam entries, and turns a
 * content id and a DownloadParam into video, cover, config and API URLs under one shared domain.
 * initialize must run first, because every URL builder reads the domain it stores. Params with an
 * IndexConfig get no video URL, and their covers come from VideoDownloadHelper resource info
 * instead.
 */
package app.download2

import actionresource.ActionConfig
import actionresource.initialize
import app.action.db.ActionDownloadDao
import app.actiondownload.initialize
import core.AppContext
import app.download4.DownloadConfig
import app.remoteconfig.VideoDownloadHelper
import app.resource.BlueThreeDResource
import app.resource.GymResource
import app.resource.LiveResource
import app.resource.ThreeDResource
import app.resource.TypedResource

object DownloadManager {
    private var debug = false
    private var highQuality = true
    private var lowMemory = false
    private var useAltConfig = false
    private var enabled = true
    var domain = ""
        private set
    
    var currentParam: DownloadParam? = null
        private set
    
    /**
     * Replaced wholesale by initialize; getDownloadParams returns this same list, so callers see
     * later replacements.
     */
    private val downloadParams = ArrayList<DownloadParam>()

    @JvmStatic
    val isDebug: Boolean get() = debug

    @JvmStatic
    fun setDebug(isDebug: Boolean) {
        debug = isDebug
    }

    @JvmStatic
    fun setHighQuality(isHighQuality: Boolean) {
        highQuality = isHighQuality
    }

    @JvmStatic
    val isEnabled: Boolean get() = enabled

    @JvmStatic
    fun initialize(domain: String, list: List<DownloadParam>, currentParam: DownloadParam?) {
        this.domain = domain
        this.currentParam = currentParam
        this.downloadParams.clear()
        this.downloadParams.addAll(list)
        val validParams = ArrayList<DownloadParam>()
        for (param in list) {
            if (param.indexConfig == null) {
                validParams.add(param)
            }
        }
        for (param in validParams) {
            DownloadConfig.addVerifyUrls(mutableSetOf("https://${this.domain}${param.path}"))
        }
    }

    /**
     * Fills the library's ActionConfig through the lambda, then calls the app.actiondownload
     * initialize overload with the fixed numbers as they stand.
     */
    fun initActions(application: android.app.Application, actionDomain: String, actionMapFileName: String, mode: Boolean = true, forceSD: Boolean = false, downloadRoot: String? = null, appendVersion: Boolean = true) {
        application.initialize(mode) {
            applyActionConfig(forceSD, appendVersion, downloadRoot, actionDomain, actionMapFileName, it)
        }
        application.initialize(30, 10, false)
    }

    /**
     * forceSD becomes autoUpdate and appendVersion becomes offlineEnabled; baseFolder changes only
     * when forceSD is true and downloadRoot is non-null; domain and mapping name go to
     * ActionConfig's shared fields.
     */
    private fun applyActionConfig(forceSD: Boolean, appendVersion: Boolean, downloadRoot: String?, domain: String, mapFile: String, config: ActionConfig) {
        config.autoUpdate = forceSD
        config.offlineEnabled = appendVersion
        if (forceSD) {
            downloadRoot?.let { config.baseFolder = it }
        }
        ActionConfig.domain = domain
        ActionConfig.mappingName = mapFile
    }

    /**
     * Uses data-class equality, so an equal copy also matches; false while no current param is
     * set.
     */
    fun isCurrentParam(downloadParam: DownloadParam): Boolean {
        val current = currentParam ?: return false
        return downloadParam == current
    }

    @JvmStatic
    fun buildVideoUrl(contentId: Int, version: Int, isMale: Boolean, downloadParam: DownloadParam): String {
        if (downloadParam.indexConfig != null) {
            return ""
        }
        // With highQuality set, the 720 folder is always chosen; otherwise only when the lowMemory
        // flag is off and isLowMemoryDevice is true.
        val quality = if (highQuality || (!lowMemory && isLowMemoryDevice(AppContext.getContext()))) "videos_720" else "videos"
        val versionPath = if (version > 1) "/v$version" else ""
        val genderPath = if (isMale) "/man" else "/woman"
        val extendsPath = if (downloadParam.extendsPath.isNotEmpty()) "/${downloadParam.extendsPath}" else ""
        return "https://$domain${downloadParam.path}$genderPath/$quality$extendsPath$versionPath/${contentId}_video"
    }

    fun buildCoverUrl(contentId: Int, version: Int, isMale: Boolean, downloadParam: DownloadParam): String {
        if (downloadParam.indexConfig != null) {
            val resInfo = VideoDownloadHelper.getResourceInfo(contentId, downloadParam, ActionDownloadDao.getDownload(contentId), true)
            return when (resInfo) {
                is LiveResource -> resInfo.coverPath()
                is GymResource -> resInfo.coverPath()
                is ThreeDResource -> resInfo.coverPath()
                is BlueThreeDResource -> resInfo.coverPath()
                is TypedResource -> resInfo.coverPath()
                else -> ""
            }
        }
        val versionPath = if (version > 1) "/v$version" else ""
        val genderPath = if (isMale) "/man" else "/woman"
        val coverPath = if (downloadParam.coverExtendsPath.isNotEmpty()) "/${downloadParam.coverExtendsPath}" else if (downloadParam.extendsPath.isNotEmpty()) "/${downloadParam.extendsPath}" else "/white"
        return "https://$domain${downloadParam.path}$genderPath/images$coverPath$versionPath/${contentId}_cover"
    }

    fun getRemoteConfigUrl(downloadParam: DownloadParam): String {
        return if (useAltConfig) downloadParam.remoteTestConfig else downloadParam.remoteConfig
    }

    fun getDownloadParams(): List<DownloadParam> {
        return downloadParams
    }

    fun buildApiUrl(context: android.content.Context, downloadParam: DownloadParam): String {
        val configName = if (useAltConfig) downloadParam.remoteTestConfig else downloadParam.remoteConfig
        return "https://$domain/appself/${context.packageName}/api/$configName"
    }

    /**
     * A shorter screen side of 1080 pixels or less, as on a 1080x2400 screen, is enough to return
     * true.
     */
    fun isLowMemoryDevice(context: android.content.Context): Boolean {
        val maxMemory = Runtime.getRuntime().maxMemory()
        val displayMetrics = context.resources.displayMetrics
        val minScreenSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        return maxMemory <= Integer.MIN_VALUE || minScreenSize <= 1080
    }
}
