/*
 * Holds one listener at a time: each load replaces it, and progress, success and error go to
 * whichever listener is set when they run, so reset or a later load redirects the news of earlier
 * downloads. Bytes go to a .tmp sibling file and are renamed onto the real file only when
 * complete, so the exists check never takes a partial file for a finished one.
 */
package app.meditation

import android.content.Context
import android.os.Handler
import android.os.Looper
import helper.LoadingDialogHelper
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData
import storage.MeditationFiles
import java.io.File
import java.io.InputStream
import java.net.URL

/**
 * Fetches a meditation's audio into its file (see MeditationFiles) off the main thread and tells
 * the listener, on the main thread, how it goes. A file already there succeeds at once.
 */
object MeditationDownloader {
    interface DownloadListener {
        fun onDownloadStart(url: String)

        fun onDownloadProgress(url: String, percent: Int)

        fun onDownloadError(url: String, message: String?)

        fun onSuccess(url: String)
    }

    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var listener: DownloadListener? = null

    @JvmStatic
    fun load(context: Context, meditation: MeditationData, listener: DownloadListener) {
        this.listener = listener
        val url = MeditationPathProvider.getDownloadUrl(context, meditation)
        val file = MeditationFiles.getFile(context, meditation)
        // This shortcut reports success at once on the caller's thread, without calling
        // onDownloadStart.
        if (file.exists()) {
            listener.onSuccess(url)
            return
        }
        listener.onDownloadStart(url)
        // The background work keeps only the application context, not the caller's screen.
        val app = context.applicationContext
        LoadingDialogHelper.runTask {
            val tmp = File(file.path + ".tmp")
            try {
                file.parentFile?.mkdirs()
                val (input, length) = open(app, url)
                input.use { inp ->
                    tmp.outputStream().use { out ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var percent = 0
                        while (true) {
                            val n = inp.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            // With no known length (0 or -1), the percent stays 0; for example,
                            // 1,000,000 of 2,000,000 bytes gives 50. A post happens only when the
                            // whole percent changes, so there are at most about a hundred per
                            // download.
                            val now = if (length > 0) (done * 100 / length).toInt().coerceAtMost(100) else 0
                            if (now != percent) {
                                percent = now
                                main.post { this.listener?.onDownloadProgress(url, now) }
                            }
                        }
                    }
                }
                // A failed rename becomes an exception and takes the error path below.
                if (!tmp.renameTo(file)) throw IllegalStateException("cannot write " + file)
                main.post { this.listener?.onSuccess(url) }
            } catch (e: Exception) {
                // Any failure, including a failed open, removes the partial file and reports the
                // exception message, which may be null.
                tmp.delete()
                main.post { this.listener?.onDownloadError(url, e.message) }
            }
        }
    }

    /** Stops telling the last listener; a fetch under way still finishes its file. */
    @JvmStatic
    fun reset() {
        listener = null
    }

    private fun open(context: Context, url: String): Pair<InputStream, Long> {
        if (url.startsWith(MeditationPathProvider.ASSET_PREFIX)) {
            val input = context.assets.open(url.substring(MeditationPathProvider.ASSET_PREFIX.length))
            // For an asset, available() is taken as the full length; for a URL, contentLengthLong
            // is -1 when no length is given.
            return Pair(input, input.available().toLong())
        }
        val connection = URL(url).openConnection()
        return Pair(connection.getInputStream(), connection.contentLengthLong)
    }
}
