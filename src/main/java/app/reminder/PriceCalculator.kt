/*
 * Decides which version of notification rule data to load (the stored version, the version bundled
 * in resources, or the one named in Firebase Remote Config) and loads it. updateRuleVersion
 * compares the three. Bundled data is copied from assets and server data is downloaded; either way
 * it lands in a versioned zip, is unzipped beside it, and its notice.json is parsed. Parsing runs
 * under ReminderManager2.mutex, rebuilds and saves the scene list, marks the cache dirty, then
 * refreshes the remote-config switches and the reminders. The shared dataVersion picks the zip
 * path, so it must be set before useLocalData or useServerData runs.
 */
package app.reminder

import android.content.Context
import android.util.Log
import androidx.core.app.notification.rule.CacheDataPref
import androidx.core.app.notification.rule.NotificationData
import androidx.core.app.notification.rule.Scene
import app.fcm.FcmSender
import pribemex.dailyyoga.go.weightloss.loseweight.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/**
 * 管理通知规则数据的版本与加载
 */
object PriceCalculator {

    /**
     * Picks the Remote Config key suffix: the enabled debug flag reads "nrv_debug", otherwise
     * "nrv_release".
     */
    private val buildVariant: String
        get() = if (NotificationRuleConfig.instance.isEnabled) "debug" else "release"

    /**
     * 本地服务器资源压缩包版本
     **/
    private var dataVersion = 1

    /**
     * Callers set dataVersion to the bundled version first, since the zip path and the saved
     * version both come from it; the only return value is true, and copy, unzip or parse failures
     * propagate as exceptions.
     */
    private suspend fun useLocalData(context: Context): Boolean {
        val zipFile = RuleFileDirs.getZipFile(context, dataVersion)

        // Copies the bundled "nr/data" asset into the zip file for this version.
        NotificationRuleConfig.instance.assetCopier.invoke(context.assets, "nr/data", zipFile)
        //解压缩到版本目录中
        val outputDir = zipFile.parentFile!!

        // Suspends until ZipResultCallback resumes; an extraction failure is thrown here, so no
        // version is saved.
        unzip(zipFile.absolutePath, outputDir.absolutePath)

        //向文件中更新数据库
        updateFromNoticeFile(context, dataVersion)
        //保存本地版本
        RuleVersionStore.instance.saveVersion(dataVersion)
        return true
    }

    /**
     * Same steps as useLocalData, except the archive comes from the downloaded server file, so
     * dataVersion must already hold the Firebase version.
     */
    private suspend fun useServerData(context: Context, serverFile: File) {
        val zipFile = RuleFileDirs.getZipFile(context, dataVersion)
        NotificationRuleConfig.instance.fileCopier.invoke(serverFile, zipFile)

        val zipFilePath = zipFile.absolutePath
        val zipFileParent = zipFile.parentFile!!
        // Extracts next to the zip; updateFromNoticeFile then looks for notice.json under
        // RuleFileDirs.getSceneDir for the same version.
        unzip(zipFilePath, zipFileParent.absolutePath)
        //向文件中更新数据库
        updateFromNoticeFile(context, dataVersion)
        //保存本地版本
        RuleVersionStore.instance.saveVersion(dataVersion)
    }

    /**
     * After a failed download: the stored data when it is newer than the bundled data; otherwise
     * the bundled data is used and its version saved.
     */
    private suspend fun useNewestLocalData(context: Context, versionInPref: Int, versionInRes: Int) {
        // A newer stored version is loaded from disk without re-extracting; e.g. pref 18, res 17
        // loads 18. A tie, e.g. pref 17, res 17, re-extracts the bundled 17.
        if (versionInPref > versionInRes) {
            dataVersion = versionInPref
            updateFromNoticeFile(context, versionInPref)
        } else {
            dataVersion = versionInRes
            useLocalData(context)
        }
    }

    /**
     * Chooses the data source. If the stored version is not below both the bundled and the
     * Firebase versions, the cached data is reloaded. Otherwise a bundled version strictly greater
     * than Firebase's wins, and any other case downloads the Firebase version. Examples: pref 15,
     * res 17, fb 16 uses bundled 17; pref 15, res 16, fb 16 downloads 16; pref 20, res 17, fb 16
     * reloads cached 20.
     */
    suspend fun updateRuleVersion(context: Context) {
        logDebug("updateRuleVersion: start")
        val versionInPref = RuleVersionStore.instance.versionFlow().first()
        val versionInRes = context.resources.getInteger(R.integer.rule_data_version)
        //获取firebase中版本
        val firebaseVersion = FirebaseRemoteConfig.getInstance().getString("nrv_${buildVariant}")
        // An empty Remote Config value, as returned when the key has no value, falls back to
        // version 16.
        val versionInFirebase = if (firebaseVersion.isEmpty()) {
            16
        } else firebaseVersion.toInt()

        val config = NotificationRuleConfig.instance
        if (config.isEnabled) {
            Log.d(config.tag, "versionInPref:$versionInPref versionInRes:$versionInRes versionInFirebase:$versionInFirebase")
        }

        if (versionInPref < versionInRes || versionInPref < versionInFirebase) {
            // Strictly greater, so equal bundled and Firebase versions take the download path.
            if (versionInRes > versionInFirebase) {
                dataVersion = versionInRes
                useLocalData(context)
                if (config.isEnabled) {
                    Log.d(config.tag, "use local data version: $versionInRes")
                }
                logDebug("updateRuleVersion: end")
                return
            }
            // Set before the download, so useServerData writes to the zip for the Firebase
            // version.
            dataVersion = versionInFirebase
            val outputDir = ReminderManager2.getExternalOrInternalCacheDir(context)
            // The downloaded file is named by version inside the external or internal cache
            // directory.
            val serverFile = File(outputDir, "nf_data_$dataVersion")
            try {
                if (config.isEnabled) {
                    Log.d(config.tag, "download server url:${config.buildResourceUrl(dataVersion)}")
                }
                // A false result falls back to local data without throwing.
                val serverFileDownloaded = config.downloadFile(config.buildResourceUrl(dataVersion), serverFile)
                Log.d(config.tag, "updateRuleVersion: result:$serverFileDownloaded")
                if (serverFileDownloaded) {
                    useServerData(context, serverFile)
                } else {
                    useNewestLocalData(context, versionInPref, versionInRes)
                }
            } catch (e: Exception) {
                // The catch covers the download and useServerData, so a bad server archive or
                // notice.json also ends in the local fallback.
                e.printStackTrace()
                if (config.isEnabled) {
                    Log.e(config.tag, "download server error:${e.message}")
                }
                // Any exception, including one from unzipping or parsing server data, also falls
                // back to the local data.
                useNewestLocalData(context, versionInPref, versionInRes)
            }
            logDebug("updateRuleVersion: end")
            return
        } else {
            // Cached path: the data is expected on disk already, so it is only re-parsed, and the
            // version is not saved again.
            dataVersion = versionInPref
            updateFromNoticeFile(context, versionInPref)
            if (config.isEnabled) {
                Log.d(config.tag, "use cache data version: $versionInPref")
            }
        }
    }

    /**
     * 从notice文件加载通知配置
     * @param context Context实例
     * @param version 版本号
     */
    private suspend fun updateFromNoticeFile(context: Context, version: Int) {
        // If notice.json is missing, this returns silently and the previously loaded scenes stay
        // untouched.
        val outputDir = RuleFileDirs.getSceneDir(context, version)
        val noticeFile = File(outputDir, "notice.json")
        if (!noticeFile.exists()) return
        val jsonData = noticeFile.readText()
        val config = NotificationRuleConfig.instance
        if (config.isEnabled) {
            Log.e(config.tag, "json file: $noticeFile")
            Log.e(config.tag, "use data version: $version")
        }
        // jsonData may be empty, in which case updateData keeps only the default scene.
        updateData(jsonData, version)
    }

    /**
     * 根据jsondata和版本号，更新数据库
     */
    private suspend fun updateData(jsonData: String, version: Int) = ReminderManager2.mutex.withLock {
        // The whole rebuild runs while holding ReminderManager2.mutex. A missing required key
        // throws JSONException after this clear, so no scene list is saved in that run.
        ReminderManager2.sceneMap.clear()
        // Required fields are read with getInt, getLong, getString, getJSONObject or getJSONArray
        // and throw if absent; only redirect_url and notify_redirect_url are optional, defaulting
        // to "".
        fun parseNotifications(notificationsArray: JSONArray, version: Int): List<NotificationData> {
            val notificationList = mutableListOf<NotificationData>()
            for (i in 0 until notificationsArray.length()) {
                val notificationObject = notificationsArray.getJSONObject(i)
                val id = notificationObject.getInt("id")
                val type = notificationObject.getInt("type")
                val sceneId = notificationObject.getInt("scene_id")
                val styleId = notificationObject.getInt("style_id")
                val rel_path = notificationObject.getString("img_url")
                val sceneDir = RuleFileDirs.getSceneDir(NotificationRuleConfig.instance.application, version)
                // img_url is resolved against the version's scene directory, e.g. "img/a.png"
                // becomes "<sceneDir>/img/a.png", and the absolute path is stored.
                val imgUrl = File(sceneDir, rel_path).absolutePath
                val startAt = notificationObject.getString("start_at")
                val endAt = notificationObject.getString("end_at")
                val notifyType = notificationObject.getInt("notify_type")
                val state = notificationObject.getInt("state")
                val createdAt = notificationObject.getLong("created_at")
                val updatedAt = notificationObject.getLong("updated_at")
                // lang_cfg is kept as the raw string, unparsed.
                val topLangJson = notificationObject.getString("lang_cfg")

                // 解析title_lang_arr
                val titleMap = mutableMapOf<String, String>()
                val titleLangArray = notificationObject.getJSONObject("title_lang_arr")
                // Every key of title_lang_arr is copied with its string value; content_lang_arr
                // and each button's btn_name_translate_arr are handled the same way.
                val titleKeys = titleLangArray.keys()
                while (titleKeys.hasNext()) {
                    val key = titleKeys.next()
                    titleMap[key] = titleLangArray.getString(key)
                }

                // 解析content_lang_arr
                val contentMap = mutableMapOf<String, String>()
                val contentLangArray = notificationObject.getJSONObject("content_lang_arr")
                val contentKeys = contentLangArray.keys()
                while (contentKeys.hasNext()) {
                    val key = contentKeys.next()
                    contentMap[key] = contentLangArray.getString(key)
                }

                // 解析notify_btn_cfg
                var btn1Url = ""
                val btn1Map = mutableMapOf<String, String>()
                var btn2Url = ""
                val btn2Map = mutableMapOf<String, String>()
                val btnConfigsArray = notificationObject.getJSONArray("notify_btn_cfg")
                // Only the first two entries of notify_btn_cfg are read and any further ones are
                // ignored; a missing button leaves an empty map and an empty URL.
                if (btnConfigsArray.length() > 0) {
                    val btnConfigObject = btnConfigsArray.getJSONObject(0)
                    val btnNameTranslateArray = btnConfigObject.getJSONObject("btn_name_translate_arr")
                    val btnKeys = btnNameTranslateArray.keys()
                    while (btnKeys.hasNext()) {
                        val key = btnKeys.next()
                        btn1Map[key] = btnNameTranslateArray.getString(key)
                    }
                    btn1Url = btnConfigObject.optString("redirect_url", "")
                }
                if (btnConfigsArray.length() > 1) {
                    val btnConfigObject = btnConfigsArray.getJSONObject(1)
                    val btnNameTranslateArray = btnConfigObject.getJSONObject("btn_name_translate_arr")
                    val btnKeys = btnNameTranslateArray.keys()
                    while (btnKeys.hasNext()) {
                        val key = btnKeys.next()
                        btn2Map[key] = btnNameTranslateArray.getString(key)
                    }
                    btn2Url = btnConfigObject.optString("redirect_url", "")
                }
                // 解析notify_tm_cfg_arr
                val list = mutableListOf<String>()
                // Notify times are kept as strings in array order.
                val notifyTimesArray = notificationObject.getJSONArray("notify_tm_cfg_arr")
                for (j in 0 until notifyTimesArray.length()) {
                    list.add(notifyTimesArray.getString(j))
                }

                // 获取notify_redirect_url
                val notifyRedirectUrl = notificationObject.optString("notify_redirect_url", "")

                // Arguments are positional, so their order must follow NotificationData's
                // constructor; note that startAt and endAt come before topLangJson, and state
                // before notifyType.
                val notification = NotificationData(
                    id,
                    type,
                    sceneId,
                    styleId,
                    imgUrl,
                    titleMap,
                    contentMap,
                    btn1Map,
                    btn2Map,
                    startAt,
                    endAt,
                    topLangJson,
                    state,
                    notifyType,
                    list,
                    notifyRedirectUrl,
                    btn1Url,
                    btn2Url,
                    createdAt,
                    updatedAt
                )
                notificationList.add(notification)
            }
            return notificationList
        }

        val sceneList = mutableListOf<Scene>()
        // Empty text skips parsing, so the result is just the default scene.
        if (jsonData.isNotEmpty()) {
            val jsonObject = JSONObject(jsonData)
            val sceneArray = jsonObject.getJSONArray("scenes")
            // 遍历场景数组
            for (i in 0 until sceneArray.length()) {
                val sceneObject = sceneArray.getJSONObject(i)
                val id = sceneObject.getInt("id")
                val notifyFrequencyConfig = sceneObject.getJSONObject("notify_frequency_cfg_arr")
                val sendMaxTimes = notifyFrequencyConfig.getInt("send_max_times")
                val sendHourValue = notifyFrequencyConfig.getInt("send_hour_value")
                val notificationsArray = sceneObject.getJSONArray("notifys")
                val list = parseNotifications(notificationsArray, version)
                // Scenes with id 0 are dropped because a default scene with id 0 is always
                // appended below, leaving exactly one scene with that id.
                if (id != 0) {
                    sceneList.add(
                        Scene(id, sendMaxTimes, sendHourValue, list)
                    )
                }
            }
        }
        //添加默认的场景
        sceneList.add(
            Scene(
                0, 0, 0, listOf(
                    NotificationData(
                        0,
                        0,
                        0,
                        0,
                        "",
                        mutableMapOf(),
                        mutableMapOf(),
                        mutableMapOf(),
                        mutableMapOf(),
                        "1990-01-01 00:00:00",
                        0.toString(),
                        "en,uk,in_id,pt_br,ru,tr,es,ar,ja,ko,de,fr,fa,it,zh_tw,zh_cn",
                        1,
                        1,
                        emptyList(),
                        "",
                        "",
                        "",
                        0,
                        0
                    )
                )
            )
        )
        // The saved list always contains the default scene, even when notice.json had no scenes.
        SceneCache.saveScenes(
            sceneList
        )
        // Set after the new scenes are saved and still inside the lock.
        ReminderManager2.cacheDirty = true
        //更新远程配置的内容
        updateRemoteConfigs()
        //提醒
        ReminderManager.instance.updateReminder()
    }

    /**
     * Bridges the callback-based extractor to a suspend call; the continuation resumes when
     * ZipResultCallback.onStart fires, or throws from onFailure's exception.
     */
    private suspend fun unzip(zipPath: String, outputPath: String) = suspendCoroutine { it ->
        val extractor = ZipExtractor(zipPath, outputPath, ZipResultCallback(it))
        extractor.extract()
    }

    /**
     * 获取所有通知配置的扁平列表
     * @return 通知配置列表
     */
    suspend fun getNotificationDataList(context: Context): List<NotificationData> {
        val list = mutableListOf<NotificationData>()
        // Flattens the notifications of every loaded scene in the map's iteration order, including
        // the default scene's placeholder entry when that scene is loaded.
        ReminderManager2.loadScenes(context).values.forEach {
            list.addAll(it.notifications)
        }
        return list
    }

    fun logDebug(message: String) {
        val config = NotificationRuleConfig.instance
        if (config.isEnabled) {
            Log.d(config.tag, message)
        }
    }

    /**
     * 读取远程配置，为空或读取失败时返回默认值
     */
    private fun getRemoteConfigString(key: String, defaultValue: String): String {
        // Both an empty value and any exception from Remote Config yield defaultValue.
        return try {
            FirebaseRemoteConfig.getInstance().getString(key).ifEmpty { defaultValue }
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    /**
     * 更新远程配置内容
     */
    private fun updateRemoteConfigs() {
        // A single try covers all six updates, so an exception stops the ones after it; the
        // switches are applied before the timeouts.
        try {
            updateFCMRemoteConfig()
            updateAlarmRemoteConfig()
            updateJobRemoteConfig()
            updateFCMTimeOutTime()
            updateAlarmTimeOutTime()
            updateJobTimeOutTime()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateAlarmRemoteConfig() {
        val value = getRemoteConfigString("key_is_use_alarm", "true")

        val cacheDataPref = CacheDataPref
        // Only the exact text "true" enables it, so "TRUE" or "1" turns alarms off; the same rule
        // holds for FCM and jobs.
        cacheDataPref.isUseAlarm = value == "true"
        ReminderManager.instance.alarmEnabled = cacheDataPref.isUseAlarm
        logDebug("updateAlarmRemoteConfig: isUseAlarm: ${cacheDataPref.isUseAlarm}")
    }

    private fun updateAlarmTimeOutTime() {
        val value = getRemoteConfigString("key_alarm_timeout_time", "5000")

        val cacheDataPref = CacheDataPref
        // Non-numeric text such as "5s" falls back to 5000; the FCM and job timeouts follow the
        // same rule.
        cacheDataPref.alarmTimeoutTime = value.toLongOrNull() ?: 5000
        logDebug("updateAlarmTimeOutTime: timeoutTime: ${cacheDataPref.alarmTimeoutTime}")
    }

    private fun updateFCMRemoteConfig() {
        val value = getRemoteConfigString("key_is_use_fcm", "true")

        val cacheDataPref = CacheDataPref
        cacheDataPref.isUseFcm = value == "true"
        // Pushes the new switch into FcmSender as well as CacheDataPref.
        FcmSender.instance.enabled = cacheDataPref.isUseFcm
        logDebug("updateFCMRemoteConfig: isUseFCM: ${cacheDataPref.isUseFcm}")
    }

    private fun updateFCMTimeOutTime() {
        val value = getRemoteConfigString("key_fcm_timeout_time", "5000")

        val cacheDataPref = CacheDataPref
        cacheDataPref.fcmTimeoutTime = value.toLongOrNull() ?: 5000
        logDebug("updateFCMTimeOutTime: timeoutTime: ${cacheDataPref.fcmTimeoutTime}")
    }

    private fun updateJobRemoteConfig() {
        val value = getRemoteConfigString("key_is_use_job", "true")

        val cacheDataPref = CacheDataPref
        cacheDataPref.isUseJob = value == "true"
        // Pushes the new switch into ReminderManager as well as CacheDataPref.
        ReminderManager.instance.jobEnabled = cacheDataPref.isUseJob
        logDebug("updateJobRemoteConfig: isUseJob: ${cacheDataPref.isUseJob}")
    }

    private fun updateJobTimeOutTime() {
        val value = getRemoteConfigString("key_job_timeout_time", "5000")

        val cacheDataPref = CacheDataPref
        cacheDataPref.jobTimeoutTime = value.toLongOrNull() ?: 5000
        logDebug("updateJobTimeOutTime: timeoutTime: ${cacheDataPref.jobTimeoutTime}")
    }
}
