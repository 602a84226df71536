package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context
import core.AppContext
import app.download2.DownloadParam
import app.download2.IndexConfig
import level.LevelTable
import logging.Logger
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.DebugPrefs
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DeviceMemoryUtil

/**
 * Holds the download configs for workouts and decides, from free storage,
 * the saved mode and the level table, whether a workout is available.
 */
object ResourceGate {

    fun hasFreeMemory(context: Context): Boolean {
        if (AppSettings.isVip && DebugPrefs.isDebugMode(context)) {
            return false
        }
        if (memoryState == -1) {
            val storageAvailable = DeviceMemoryUtil.getAvailableStorage() / (1024f * 1024f * 1024f)
            val storageTotal = DeviceMemoryUtil.getTotalStorage() / (1024f * 1024f * 1024f)
            Logger.log("total=$storageTotal|available=$storageAvailable")

            // Required free space in GB grows with the total storage size
            val hasCapacity = when {
                storageTotal <= 1f -> storageAvailable > 0.1
                storageTotal <= 32f -> storageAvailable > 0.5
                else -> storageAvailable > 1f
            }
            memoryState = if (hasCapacity) 1 else 0
        }
        return memoryState == 1
    }

    fun isSupportedOnDevice(context: Context): Boolean {
        return false
    }

    fun getConfig(bookId: Long): DownloadParam {
        return when {
            WorkoutCatalog.isAltEntry(bookId) -> altConfig
            WorkoutCatalog.isBlank(bookId) -> blankConfig
            else -> defaultConfig
        }
    }

    fun isEnabled(context: Context, bookId: Long): Boolean {
        if (WorkoutCatalog.isUnlocked(bookId)) return true
        return getMode(context) != 0 && isAllowed(bookId)
    }

    fun setMode(mode: Int) {
        cachedMode = mode
    }

    fun getMode(context: Context): Int {
        if (cachedMode == -1) {
            cachedMode = AppPrefs.getTeacherType(context)
            if (cachedMode == -1) {
                var remote = AppPrefs.getRemoteTeacherType(context)
                if (remote != 1 && remote != 0) {
                    remote = 1
                }
                cachedMode = remote
                saveMode(context, remote)
            }
        }
        return cachedMode
    }

    fun saveMode(context: Context, mode: Int) {
        AppPrefs.setTeacherType(context, mode)
    }

    fun isAllowed(bookId: Long): Boolean {
        return WorkoutCatalog.isInTeacherList(bookId) &&
                (!WorkoutCatalog.isLeveled(bookId) || boolCache[bookId] == true)
    }

    /**
     * Caches whether the given workout id passes the level check.
     */
    fun cacheResult(bookId: Long) {
        boolCache[bookId] = checkLevel(bookId)
    }

    private fun checkLevel(bookId: Long): Boolean {
        if (!WorkoutCatalog.isLeveled(bookId)) return true
        val ctx = AppContext.getAppContext()
        val profileOverride = LevelTable.levelMap(ctx)[bookId] ?: -1
        return if (profileOverride > 0) {
            WorkoutCatalog.isAllowedAtLevel(bookId, profileOverride)
        } else {
            WorkoutCatalog.isAllowedAtLevel(bookId, LevelTable.levelOf(bookId))
        }
    }

    private var memoryState = -1
    private var cachedMode = -1
    private val boolCache = LinkedHashMap<Long, Boolean>()

    val defaultConfig = DownloadParam(StringDecoder.decode("", ""))

    val altConfig = DownloadParam(
        StringDecoder.decode("", ""),
        extendsPath = StringDecoder.decode("", ""),
        coverExtendsPath = StringDecoder.decode("", "")
    )

    val blankConfig = DownloadParam(
        "", extendsPath = "", coverExtendsPath = "", indexConfig = IndexConfig(StringDecoder.decode("", ""), false, true)
    )

    val configList: List<DownloadParam> = listOf(defaultConfig, altConfig, blankConfig)

    @JvmField
    val payloadPrimary: String = StringDecoder.decode("", "")

    @JvmField
    val payloadSecondary: String = StringDecoder.decode("", "")

    val configMap: Map<String, String> = mapOf(
        defaultConfig.path to StringDecoder.decode("", ""),
        altConfig.path to StringDecoder.decode("", "")
    )
}
