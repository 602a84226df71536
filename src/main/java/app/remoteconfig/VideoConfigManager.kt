/*
 * Tracks two video versions in a private preference file: the one served, written by
 * saveVideoConfig, and the one on the device, written by setLocalVersion. hasNativeData compares
 * them, then checks the file VideoFileResolver finds for the local version. Readers use
 * AppContext's context; writers use the one passed in.
 */
package app.remoteconfig

import android.content.Context
import app.download2.DownloadParam
import app.video.VideoFileResolver
import core.AppContext

/**
 * Keeps, per download param and quality, the version of each action video known to be served
 * (saveVideoConfig) and the version whose file is on this device (setLocalVersion). A video never
 * recorded is at version 1, the first one served.
 */
object VideoConfigManager {

    data class VideoConfig(val version: Int, val status: Int, val id: Int)

    private fun prefs(context: Context) = context.getSharedPreferences("liveaction_video_config", Context.MODE_PRIVATE)

    /**
     * Joins path and extra path, then quality, kind and id: path "a/", extra "b", high quality,
     * remote and id 12 give "a/b_720_remote_12".
     */
    private fun key(kind: String, videoId: Int, highQuality: Boolean, param: DownloadParam) =
        "${param.path}${param.extendsPath}_${if (highQuality) 720 else 480}_${kind}_$videoId"

    fun saveVideoConfig(context: Context, highQuality: Boolean, config: VideoConfig, param: DownloadParam) {
        // Only the version is stored; status is not kept.
        prefs(context).edit().putInt(key("remote", config.id, highQuality, param), config.version).apply()
    }

    fun setLocalVersion(context: Context, videoId: Int, version: Int, highQuality: Boolean, param: DownloadParam) {
        prefs(context).edit().putInt(key("native", videoId, highQuality, param), version).apply()
    }

    fun getRemoteVersion(videoId: Int, highQuality: Boolean, param: DownloadParam): Int =
        prefs(AppContext.getContext()).getInt(key("remote", videoId, highQuality, param), 1)

    fun getLocalVersion(videoId: Int, highQuality: Boolean, param: DownloadParam): Int =
        prefs(AppContext.getContext()).getInt(key("native", videoId, highQuality, param), 1)

    /** The video's file is on this device, at a version not older than the served one. */
    fun hasNativeData(videoId: Int, highQuality: Boolean, param: DownloadParam): Boolean {
        val version = getLocalVersion(videoId, highQuality, param)
        // Remote 3 with local 2 is stale and gives false. Equal versions go on to the file check,
        // which needs a file that exists and is not empty.
        if (version < getRemoteVersion(videoId, highQuality, param)) return false
        val file = VideoFileResolver.getVideoFile(AppContext.getContext(), videoId, version, highQuality, param)
        return file.exists() && file.length() > 0
    }
}
