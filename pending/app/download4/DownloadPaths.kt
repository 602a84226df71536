package app.download4

import app.language.MultiLanguageUtil
import java.io.File

internal abstract class DownloadPaths {
    /**
     * The temporary file sits beside the target, so the two share a directory.
     */
    fun getTempDownloadFile(downloadFile: File) = File(downloadFile.parentFile.absolutePath, "tempbu_${downloadFile.name}")

    fun getTempFeedbackFile(downloadFile: File) = File(downloadFile.parentFile.absolutePath, "tempfb_${downloadFile.name}")

    fun getLanguageCode(): String =
        if (MultiLanguageUtil.getCurrentLocale().language == "zh") {
            MultiLanguageUtil.getCurrentLocale().language + "_" + MultiLanguageUtil.getCurrentLocale().country
        } else {
            MultiLanguageUtil.getCurrentLocale().language
        }

    companion object
}
