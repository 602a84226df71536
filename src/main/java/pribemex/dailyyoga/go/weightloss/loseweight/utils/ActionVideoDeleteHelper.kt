/*
 * Deletes downloaded action videos from local storage and reports how much space they use. It
 * works per download config whose indexConfig is null and for both values of isAdv. Each public
 * suspend entry switches to Dispatchers.IO, takes the shared Mutex and calls a private worker.
 * Workers call each other directly, because the kotlinx Mutex is not reentrant and locking it
 * again from inside would suspend forever. Deleting by id goes through a JSON record list per
 * config: load it into a map keyed by action id, remove the matching files, write the map back,
 * and reset ActionProgressStore if any file went. The taiChi paths instead remove two directory
 * trees whole.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.util.Log
import app.download2.DownloadParam
import app.remoteconfig.ActionProgressStore
import app.strings.StringDecoder
import app.video.VideoFileResolver
import app.video.VideoRecordStore
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

object ActionVideoDeleteHelper {
    private val TAG = StringDecoder.decode("", "")

    // Serializes all delete and size operations
    private val mutex = Mutex()
    /**
     * All four entry points share one shape, so a delete and a size scan never walk the same
     * folders at the same time.
     */
    suspend fun clearAllDownloads(context: Context): Pair<Int, Int> = withContext(Dispatchers.IO) { mutex.withLock { clearAllDownloadsInternal(context) } }
    suspend fun deleteActionsByIds(context: Context, actionIds: List<Int>, isAdv: Boolean): Int = withContext(Dispatchers.IO) { mutex.withLock { deleteActionsByIdsInternal(context, actionIds, isAdv) } }
    suspend fun deleteTaiChiVideos(context: Context): Pair<Int, Int> = withContext(Dispatchers.IO) { mutex.withLock { deleteTaiChiVideosInternal(context) } }
    suspend fun getTotalVideoSize(context: Context): Long = withContext(Dispatchers.IO) { mutex.withLock { getTotalVideoSizeInternal(context) } }
    /**
     * Runs the record pass for isAdv true, then false, then wipes the taiChi trees, and returns
     * the summed file count. The second Pair value is always 0 here. An exception escaping the
     * record pass skips the taiChi step, but the count gathered so far is still returned.
     */
    private fun clearAllDownloadsInternal(context: Context): Pair<Int, Int> {
        Log.d(TAG, StringDecoder.decode("", ""))
        var totalDeleted = 0
        try {
            val isAdvList = listOf(true, false)
            for (isAdv in isAdvList) {
                Log.d(TAG, "" + (if (isAdv) StringDecoder.decode("", "") else StringDecoder.decode("", "")) + "")
                // Ids are the union of record keys over all configs for this flag, so each id is
                // then tried against every config.
                val actionIds = getActionIds(context, isAdv)
                if (actionIds.isEmpty()) {
                    Log.d(TAG, "" + (if (isAdv) StringDecoder.decode("", "") else StringDecoder.decode("", "")) + "")
                    continue
                }
                Log.d(TAG, "" + (if (isAdv) StringDecoder.decode("", "") else StringDecoder.decode("", "")) + actionIds.size + "")
                // The internal worker is called rather than deleteActionsByIds, since that would
                // try to lock the Mutex already held here.
                val deleted = deleteActionsByIdsInternal(context, actionIds, isAdv)
                totalDeleted += deleted
                Log.d(TAG, "" + (if (isAdv) StringDecoder.decode("", "") else StringDecoder.decode("", "")) + deleted + "")
            }
            // Its own try keeps a taiChi failure logged apart from a failure in the record pass.
            try {
                Log.d(TAG, StringDecoder.decode("", ""))
                val (taiChiDeleted, _) = deleteTaiChiVideosInternal(context)
                totalDeleted += taiChiDeleted
                Log.d(TAG, "" + taiChiDeleted + "")
            } catch (e: Exception) {
                Log.e(TAG, StringDecoder.decode("", ""), e)
            }
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode("", ""), e)
        }
        Log.d(TAG, StringDecoder.decode("", ""))
        Log.d(TAG, "" + totalDeleted + "")
        Log.d(TAG, StringDecoder.decode("", ""))
        return Pair(totalDeleted, 0)
    }

    /**
     * Returns a count of files removed, not of actions. Example: ids [5, 7], and a config whose
     * records hold 5 and 9. Id 7 is skipped, and the files of 5 are deleted (say 2). The map
     * becomes {9} and is saved, and 2 is added to the total.
     */
    private fun deleteActionsByIdsInternal(context: Context, actionIds: List<Int>, isAdv: Boolean): Int {
        if (actionIds.isEmpty()) {
            Log.d(TAG, StringDecoder.decode("", ""))
            return 0
        }
        Log.d(TAG, StringDecoder.decode("", ""))
        Log.d(TAG, "" + actionIds)
        Log.d(TAG, "" + (if (isAdv) StringDecoder.decode("", "") else StringDecoder.decode("", "")))
        var totalDeleted = 0
        // The same indexConfig == null filter is used by getActionIds and the size scan, so all
        // three see the same set of configs.
        val allParams = ResourceGate.configList.filter { it.indexConfig == null }
        Log.d(TAG, "" + allParams.size + "")
        allParams.forEachIndexed { paramIndex, param ->
            Log.d(TAG, "" + paramIndex + "")
            Log.d(TAG, "" + param.path)
            try {
                val records = loadVideoRecords(context, isAdv, param)
                if (records.isEmpty()) {
                    Log.d(TAG, StringDecoder.decode("", ""))
                    // Inside forEachIndexed this label return only moves on to the next config.
                    return@forEachIndexed
                }
                Log.d(TAG, "" + records.size + "")
                val deletedIds = mutableListOf<Int>()
                var paramDeleted = 0
                for (actionId in actionIds) {
                    if (!records.containsKey(actionId)) {
                        Log.d(TAG, "" + actionId + "")
                        continue
                    }
                    val deleted = deleteFilesForAction(context, actionId, isAdv, param)
                    paramDeleted += deleted
                    totalDeleted += deleted
                    // The record is dropped once its id matched, even when no file matched or
                    // every delete threw.
                    records.remove(actionId)
                    deletedIds.add(actionId)
                    Log.d(TAG, "" + actionId + "" + deleted + "")
                }
                // Records are rewritten only when some id matched, so a config with no requested
                // ids keeps its stored string untouched.
                if (deletedIds.isNotEmpty()) {
                    saveVideoRecords(context, isAdv, param, records)
                    Log.d(TAG, "" + deletedIds.size + "")
                }
                Log.d(TAG, "" + paramDeleted + "")
            } catch (e: Exception) {
                Log.e(TAG, StringDecoder.decode("", ""), e)
            }
        }
        // Progress is reset only when at least one file was removed. Ids dropped from records with
        // no file deleted leave it as it was. reset comes before commit so the cleared state is
        // what gets stored.
        if (totalDeleted > 0) {
            Log.d(TAG, StringDecoder.decode("", ""))
            ActionProgressStore.reset()
            ActionProgressStore.commit()
            Log.d(TAG, StringDecoder.decode("", ""))
        }
        Log.d(TAG, StringDecoder.decode("", ""))
        Log.d(TAG, "" + totalDeleted + "")
        return totalDeleted
    }

    // Deletes the matching files of one action from both video folders
    private fun deleteFilesForAction(context: Context, actionId: Int, isAdv: Boolean, param: DownloadParam): Int {
        var deleted = 0
        // Each file name is tested against three patterns built around the id. Regex.matches needs
        // the whole name to match, and the break after the first hit counts a file once.
        val patterns = listOf(Regex("" + actionId + ""), Regex("" + actionId + ""), Regex("" + actionId + ""))
        val videoDir = VideoFileResolver.getVideoDir(context, isAdv, param)
        if (videoDir.exists()) {
            // listFiles gives null when the path is not a readable directory, so the safe call
            // skips it. Only top-level files are examined, not subfolders.
            videoDir.listFiles()?.forEach { file ->
                for (pattern in patterns) {
                    if (pattern.matches(file.name)) {
                        try {
                            VideoFileResolver.deleteFile(file)
                            // The count rises only when deleteFile returned without an
                            // IOException.
                            deleted++
                            Log.d(TAG, "" + file.name)
                        } catch (e: IOException) {
                            Log.e(TAG, "" + file.name, e)
                        }
                        break
                    }
                }
            }
        }
        // Same matching as above, applied to the complete folder for this config and flag.
        val complete2Dir = VideoFileResolver.getCompleteDir(context, isAdv, param)
        if (complete2Dir.exists()) {
            complete2Dir.listFiles()?.forEach { file ->
                for (pattern in patterns) {
                    if (pattern.matches(file.name)) {
                        try {
                            VideoFileResolver.deleteFile(file)
                            deleted++
                            Log.d(TAG, "" + file.name)
                        } catch (e: IOException) {
                            Log.e(TAG, "" + file.name, e)
                        }
                        break
                    }
                }
            }
        }
        return deleted
    }

    /**
     * Counts the regular files in each tree before deleting it and adds that number as is; the
     * Boolean from deleteRecursively is not read. The second Pair value is always 0.
     */
    private fun deleteTaiChiVideosInternal(context: Context): Pair<Int, Int> {
        var totalDeleted = 0
        val totalFailed = 0
        try {
            val taiChiDir = StorageDirs.getPrimaryDir(context)
            if (taiChiDir.exists()) {
                Log.d(TAG, "" + taiChiDir.absolutePath)
                val fileCount = taiChiDir.walkTopDown().count { it.isFile }
                totalDeleted += fileCount
                taiChiDir.deleteRecursively()
                Log.d(TAG, "" + fileCount + "")
            }
            // Second tree, directly under the app's filesDir.
            val taiPrimaryDir = File(context.filesDir, StringDecoder.decode("", ""))
            if (taiPrimaryDir.exists()) {
                Log.d(TAG, "" + taiPrimaryDir.absolutePath)
                val fileCount = taiPrimaryDir.walkTopDown().count { it.isFile }
                totalDeleted += fileCount
                taiPrimaryDir.deleteRecursively()
                Log.d(TAG, "" + fileCount + "")
            }
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode("", ""), e)
        }
        return Pair(totalDeleted, totalFailed)
    }

    /**
     * Collecting into a set removes duplicates across configs while keeping first-seen order.
     * Example: config A has {1, 2} and B has {2, 3}, giving [1, 2, 3]. A config that fails to load
     * is logged and left out.
     */
    private fun getActionIds(context: Context, isAdv: Boolean): List<Int> {
        val actionIds = mutableSetOf<Int>()
        try {
            val allParams = ResourceGate.configList.filter { it.indexConfig == null }
            Log.d(TAG, "" + allParams.size + "")
            allParams.forEachIndexed { paramIndex, param ->
                try {
                    val records = loadVideoRecords(context, isAdv, param)
                    if (records.isNotEmpty()) {
                        actionIds.addAll(records.keys)
                        Log.d(TAG, "" + paramIndex + "" + records.size + "")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "" + paramIndex + "", e)
                }
            }
            Log.d(TAG, "" + actionIds.size + "")
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode("", ""), e)
        }
        return actionIds.toList()
    }

    /**
     * Returns bytes. Unlike deletion, walkTopDown counts files in nested folders too. Any folder
     * that is missing adds nothing.
     */
    private fun getTotalVideoSizeInternal(context: Context): Long {
        var totalSize = 0L
        try {
            Log.d(TAG, StringDecoder.decode("", ""))
            val allParams = ResourceGate.configList.filter { it.indexConfig == null }
            allParams.forEachIndexed { index, param ->
                try {
                    // Both flags are summed for each config, so the total covers every folder the
                    // delete paths can touch.
                    for (isAdv in listOf(true, false)) {
                        val videoDir = VideoFileResolver.getVideoDir(context, isAdv, param)
                        if (videoDir.exists()) videoDir.walkTopDown().filter { it.isFile }.forEach { totalSize += it.length() }
                        val complete2Dir = VideoFileResolver.getCompleteDir(context, isAdv, param)
                        if (complete2Dir.exists()) complete2Dir.walkTopDown().filter { it.isFile }.forEach { totalSize += it.length() }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "" + index + "", e)
                }
            }
            try {
                val taiChiDir = StorageDirs.getPrimaryDir(context)
                if (taiChiDir.exists()) {
                    taiChiDir.walkTopDown().filter { it.isFile }.forEach { totalSize += it.length() }
                }
                val taiPrimaryDir = File(context.filesDir, StringDecoder.decode("", ""))
                if (taiPrimaryDir.exists()) {
                    taiPrimaryDir.walkTopDown().filter { it.isFile }.forEach { totalSize += it.length() }
                }
            } catch (e: Exception) {
                Log.e(TAG, StringDecoder.decode("", ""), e)
            }
            // Whole mebibytes for the log only, truncated: 5,767,168 bytes / 1,048,576 = 5.
            val sizeInMB = totalSize / (1024 * 1024)
            Log.d(TAG, "" + sizeInMB + "")
            Log.d(TAG, StringDecoder.decode("", ""))
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode("", ""), e)
        }
        return totalSize
    }

    // Reads the stored records of one config, keyed by action id
    private fun loadVideoRecords(context: Context, isAdv: Boolean, param: DownloadParam): MutableMap<Int, VideoRecord> {
        val records = mutableMapOf<Int, VideoRecord>()
        try {
            val jsonStr = VideoRecordStore.readRecords(context, isAdv, param)
            // A null or empty stored string means no records, and an empty map is returned.
            if (jsonStr.isNullOrEmpty()) return records
            val json = JSONObject(jsonStr)
            val key = if (isAdv) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            // A JSON object without the key for this flag also yields an empty map.
            if (!json.has(key)) return records
            val jsonArray = json.getJSONArray(key)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val count = obj.optInt(StringDecoder.decode("", ""))
                // Status defaults to 1 when absent; count and id default to 0.
                val status = obj.optInt(StringDecoder.decode("", ""), 1)
                val id = obj.optInt(StringDecoder.decode("", ""))
                // A repeated id overwrites the earlier entry, so the last one in the array wins.
                records[id] = VideoRecord(count, status, id)
            }
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode("", ""), e)
        }
        return records
    }

    /**
     * Builds a new object holding only the key for this flag, one entry per record, and passes its
     * string to VideoRecordStore. Errors are logged and the stored data is not written.
     */
    private fun saveVideoRecords(context: Context, isAdv: Boolean, param: DownloadParam, records: Map<Int, VideoRecord>) {
        try {
            val json = JSONObject()
            val key = if (isAdv) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            val jsonArray = JSONArray()
            json.put(key, jsonArray)
            records.values.forEach { record ->
                val obj = JSONObject()
                obj.put(StringDecoder.decode("", ""), record.count)
                obj.put(StringDecoder.decode("", ""), record.id)
                obj.put(StringDecoder.decode("", ""), record.status)
                jsonArray.put(obj)
            }
            VideoRecordStore.saveRecords(context, json.toString(), isAdv, param)
            Log.d(TAG, "" + records.size)
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode("", ""), e)
        }
    }

    /**
     * The three ints read from one array entry; id is also the map key.
     */
    data class VideoRecord(val count: Int, val status: Int, val id: Int)
}
