/*
 * Gives subclasses temporary file locations next to a download target, and a language code for
 * event reports.
 */
package app.download4

import locale.LocaleUtils
import java.io.File

abstract class DownloadPaths {
    fun getTempDownloadFile(downloadFile: File) = File(downloadFile.parentFile.absolutePath, "tempbu_${downloadFile.name}")

    fun getTempFeedbackFile(downloadFile: File) = File(downloadFile.parentFile.absolutePath, "tempfb_${downloadFile.name}")

    /**
     * Only Chinese adds the country, as in zh_TW; other locales give the bare language, such as
     * en.
     */
    fun getLanguageCode(): String =
        if (LocaleUtils.getCurrentLocale().language == "zh") {
            LocaleUtils.getCurrentLocale().language + "_" + LocaleUtils.getCurrentLocale().country
        } else {
            LocaleUtils.getCurrentLocale().language
        }

    companion object
}
