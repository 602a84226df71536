/*
 * Holds the module's global settings and host-supplied hooks as mutable function properties, each
 * with a default that returns a permissive or empty value. The host overwrites them in the
 * initializer's block, and the rest of the module reads them from here.
 */
package app.reminder

import android.app.Application
import android.content.res.AssetManager
import androidx.core.app.notification.rule.NotificationData
import androidx.core.app.notification.rule.Scene
import java.io.File

/**
 * 通知规则配置
 */
object NotificationRuleConfig {
    /**
     * Reading this before initNotificationRule assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: Application
    const val tag = "NotificationRule"

    var enabled: Boolean = true

    var appId: String = ""
    var domain: String = ""

    /**
     * Until it is replaced, every download reports failure.
     */
    var downloadFile: suspend (url: String, zipFile: File) -> Boolean = { _, _ -> false }
    var assetCopier: (AssetManager, String, File) -> Unit = ::copyAssetFile
    var fileCopier: (File, File) -> Unit = ::copyFile

    var showCondition: () -> Boolean = ::defaultShowCondition
    var timeSlots: (Int, Int) -> List<Long> = ::emptyTimeSlots
    var sceneFilter: (Scene, Boolean) -> Boolean = ::defaultSceneFilter
    var eventLogger: (String, String, String) -> Unit = ::defaultEventLogger
    var onReady: () -> Unit = ::defaultOnReady
    var onNotify: (NotificationInfo) -> Unit = ::defaultOnNotify
    /**
     * The default passes the data through unchanged.
     */
    var handleTextPlaceHolder: suspend (NotificationData) -> NotificationData = { it }
    var languageProvider: () -> String = ::defaultLanguage

    // Callers read these under other names: instance, isEnabled, getTag(), application, textHandler
    val instance: NotificationRuleConfig get() = this
    /**
     * The JvmName keeps this getter's JVM name from clashing with the isEnabled() function below,
     * and the application property uses the same trick to avoid clashing with getApplication().
     */
    val isEnabled: Boolean @JvmName("isEnabledValue") get() = enabled
    fun isEnabled(): Boolean = enabled
    fun getTag(): String = tag
    val application: Application @JvmName("application") get() = app
    fun getApplication(): Application = app
    val textHandler: suspend (NotificationData) -> NotificationData get() = handleTextPlaceHolder

    /**
     * Both appId and domain are inserted verbatim, so for noticeId 12 the path ends in
     * /prod/notice_12.zip.
     */
    fun buildResourceUrl(noticeId: Int): String =
        "https://resource.$appId/notice/$domain/prod/notice_$noticeId.zip"

    private fun defaultShowCondition(): Boolean = true

    private fun copyAssetFile(assetManager: AssetManager, name: String, decodedFile: File) {

    }

    private fun copyFile(file: File, decodedFile: File) {
    }

    private fun emptyTimeSlots(begin: Int, end: Int): List<Long> = emptyList()

    private fun defaultSceneFilter(scene: Scene, isRequestByPush: Boolean): Boolean = true

    private fun defaultEventLogger(eventCategory: String, eventName: String, eventParams: String) {}

    private fun defaultOnReady() {}


    private fun defaultOnNotify(info: NotificationInfo) {}

    private fun defaultLanguage() : String = "en"
}
