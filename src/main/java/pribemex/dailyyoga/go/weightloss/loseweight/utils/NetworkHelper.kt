/*
 * Groups a network check, a Wi-Fi check, a list of voice lines built from a workout, and the
 * download of a voice package. downloadAudio runs in steps: the verified check, the download
 * through DownloadTask, an unzip next to the zip, then deleting the zip and marking the voice
 * verified and saving its base version before reporting success. Progress and errors are passed on
 * to the caller's callback with the same URL each time. prepare and refresh have empty bodies.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ak.DownloadTask
import app.tts.TtsConfig
import archive.AudioFileCache2
import archive.AudioFileValidator
import archive.UnzipCallback
import archive.Unzipper
import audio.download.DownloadCallback
import com.google.gson.avo.WorkoutVo
import rennelia.NetworkUtils
import tts.AudioParams
import uj.DownloadManager

/**
 * Network state for the sound and language screens. The voice packs these screens name come from
 * a server; nothing of them is held on the device, so a refresh after a language change has no
 * stored voice list to drop.
 */
object NetworkHelper {

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)

    /** The lines a coach voice speaks in a workout: the names of its exercises, in the order they play. */
    class VoiceOption(val names: List<String>)

    /** The voice lines of the workout's actions (the day is the workout's own; its list is already the day's); none without a workout. */
    @JvmStatic
    fun getVoiceOption(workout: WorkoutVo?, day: Int): VoiceOption? {
        val vo = workout ?: return null
        // Looks up each action's exercise by id; actions with no exercise or an empty name are
        // dropped, and a repeated name is kept only where it first appears, so names 1, 2, 1 of
        // Plank, Squat, Plank give [Plank, Squat]. The day argument is not read.
        val names = vo.dataList.mapNotNull { vo.exerciseVoMap[it.actionId]?.name }.filter { it.isNotEmpty() }.distinct()
        return VoiceOption(names)
    }

    /** Whether the current network is Wi-Fi. */
    @JvmStatic
    fun isWifi(context: Context): Boolean {
        // Without a connectivity service the answer is false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        // A missing active network or missing capabilities yields null, which is not equal to
        // true, so the result is false.
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /** Called before a language change is applied (LanguageReceiver): no voice download runs to stop. */
    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun refresh(context: Context? = null, onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
    }

    /**
     * Fetches the voice package the params name and unzips it beside its zip; the voice then counts
     * as verified for these params, as the voice list reads it. A voice already verified reports
     * success at once. The workout id and day name the workout whose screen asks.
     */
    @JvmStatic
    fun downloadAudio(context: Context, audioParams: AudioParams, workoutId: Long, workoutDay: Int, callback: DownloadCallback) {
        // The URL is built first, so success and failure callbacks all report the same one. The
        // workout id and day are not read.
        val url = TtsConfig.buildAppUrl(context, audioParams)
        // A verified voice skips the download entirely, and no progress is reported then.
        if (AudioFileValidator.isAudioVerified(context, audioParams)) {
            callback.onSuccess(url)
            return
        }
        DownloadTask(context.applicationContext, audioParams).start(object : DownloadManager.Listener {
            override fun onError(error: String?) = callback.onFailure(url, error)

            override fun onProgress(progress: Int) = callback.onProgress(url, progress)

            override fun onSuccess() {
                // The zip is found again from the same params, then unpacked into its own parent
                // folder.
                val zip = AudioFileCache2.getZipFile(context, audioParams)
                Unzipper(zip.path, zip.parent, object : UnzipCallback {
                    override fun onStart() {}

                    override fun onSuccess() {
                        // The zip is removed on both outcomes; only this success path goes on to
                        // markVerified.
                        zip.delete()
                        // Marking comes after a complete unzip and before the success callback, so
                        // a caller reacting to success finds the voice already marked.
                        AudioFileValidator.markVerified(context, audioParams)
                        AudioFileValidator.saveBaseVersion(context, audioParams)
                        callback.onSuccess(url)
                    }

                    override fun onError(e: Exception) {
                        // A failed unzip reports the exception's message, which may be null, and
                        // leaves the voice unmarked.
                        zip.delete()
                        callback.onFailure(url, e.message)
                    }
                }).unzip()
            }
        })
    }
}
