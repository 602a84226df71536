package rennelia

import actionresource.ActionConfig
import app.actions.ActionResourceUtil
import core.AppContext
import codec.AssetReader
import com.google.alpha.actionresource.db.ActionDownload
import com.google.android.decode.AoeUtils
import java.io.File

object ActionDownloadLoader {

    // Loads action download mappings from either a plain or an encoded asset
    fun loadActionDownloads(): Map<Int, ActionDownload> {
        // Return cached data if available
        val currentCache = ActionResourceUtil.getDownloadCache()
        // A non-empty cache is returned as-is; an empty cache means loading is attempted again on
        // every call.
        if (currentCache.isNotEmpty()) {
            return currentCache
        }

        // Retrieve configuration information
        val actionConfig = ActionConfig
        // An empty directory means the file name alone is used as the asset path, e.g. "dir" +
        // "a.json" gives "dir/a.json".
        val actionFileName = if (actionConfig.baseFolder.isNotEmpty()) {
            "${actionConfig.baseFolder}${File.separator}${actionConfig.mappingFileName}"
        } else {
            actionConfig.mappingFileName
        }
        val sourceType = actionConfig.sourceType

        // Load JSON data based on the source type
        val jsonData = when (sourceType) {
            // Source type 1 reads the asset as plain text; every other value goes through the
            // decoding reader.
            1 -> {
                AssetReader.readText(AppContext.getContext().assets, actionFileName)
            }
            else -> {
                AoeUtils.readDecodedAsset(AppContext.getContext().assets, actionFileName)
            }
        }

        // Return an empty map if JSON data is unavailable
        if (jsonData.isNullOrEmpty()) {
            // Missing or empty data returns a fresh empty map and leaves the cache untouched.
            return HashMap<Int, ActionDownload>()
        }

        // Parse JSON data to extract action downloads
        val actionDownloadList: List<ActionDownload> =
            ActionResourceUtil.convertMappingToDownloads(jsonData)
        // When action ids repeat, the last download with that id wins.
        val lateMap: Map<Int, ActionDownload> = actionDownloadList.associateBy { it.actionId }

        // Update the cache with the newly loaded data
        ActionResourceUtil.getDownloadCache().clear()
        ActionResourceUtil.getDownloadCache().putAll(lateMap)

        return lateMap
    }
}
