/*
 * Pictures are read from the folder MeditationFiles gives for audio and are returned as file URIs;
 * loadBlurredBackground decodes on the caller's thread and answers through its callback before
 * returning.
 */
package app.meditation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData
import storage.MeditationFiles
import java.io.File
import java.util.Locale

/**
 * What a meditation shows: its pictures (kept beside its audio), its length line, its download
 * size, free or paid.
 */
object MeditationImages {
    val instance: MeditationImages get() = this

    /** A picture of the meditation screens by its file name. */
    @JvmStatic
    fun buildImageUrl(context: Context, name: String?): String =
        File(MeditationFiles.getDir(context), name ?: "").toURI().toString()

    /** The background picture, scaled down and up again so it shows blurred; null when it is not there. */
    fun loadBlurredBackground(context: Context, data: MeditationData, callback: (Bitmap?) -> Unit) {
        // decodeFile gives null when the file is missing or cannot be decoded.
        val bitmap = BitmapFactory.decodeFile(File(MeditationFiles.getDir(context), data.background ?: "").path)
        if (bitmap == null) {
            callback(null)
            return
        }
        // The picture is shrunk to an eighth, at least one pixel a side, then scaled back with
        // filtering: an 800 by 600 picture goes to 100 by 75 and returns at 800 by 600 with its
        // detail lost.
        val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / 8), maxOf(1, bitmap.height / 8), true)
        callback(Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true))
    }

    @JvmStatic
    fun getCoverUrl(data: MeditationData): String = localUrl(data.cover)

    @JvmStatic
    fun getBackgroundUrl(data: MeditationData): String = localUrl(data.background)

    @JvmStatic
    fun formatDurationInfo(data: MeditationData): String =
        AppContext.get().getString(R.string.meditation_duration_info, data.timeInMin)

    /** The download size after the percentage, for example 2400000 bytes gives "(2.3MB)". */
    @JvmStatic
    fun getSizeLabel(data: MeditationData): String {
        // A missing or non-numeric size gives an empty label.
        val bytes = data.size?.toLongOrNull() ?: return ""
        // Locale.ROOT keeps the decimal separator a dot in every language.
        return String.format(Locale.ROOT, "(%.1fMB)", bytes / 1024f / 1024f)
    }

    /** "1" marks a free meditation; anything else needs premium. */
    @JvmStatic
    fun isFree(data: MeditationData): Boolean = data.isFree == "1"

    private fun localUrl(name: String?): String = buildImageUrl(AppContext.get(), name)
}
