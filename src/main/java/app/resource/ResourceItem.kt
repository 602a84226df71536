package app.resource

import android.content.Context
import core.AppContext
import actionresource.ActionConfig
import app.action.db.ActionDownloadDao
import app.actions.ActionResourceUtil
import com.google.alpha.actionresource.db.ActionDownload
import java.io.File

/**
 * Represents a single downloadable resource item for an action group.
 * Each subclass corresponds to a resource type (2d, video, attributes, etc.)
 */
abstract class ResourceItem(
    val groupId: Int,
    version: Int,
    private var isVideo: Boolean = false
) {
    /**
     * Only needsUpdate may change the version, and only when nothing is stored yet. Every path and
     * URL built afterwards uses the adopted value.
     */
    var version: Int = version
        private set

    val baseUrl: String
        get() = ActionConfig.getActionUrl()

    val context: Context
        get() = AppContext.getContext()

    /** The root directory where the extracted data lives */
    abstract fun rootPath(): String

    /** The archive file on disk */
    abstract fun archiveFile(): File

    /** The download URL for this resource */
    abstract fun downloadUrl(): String

    /** A key used for version tracking in the database */
    abstract fun typeKey(): String

    /** Check if the extracted data exists on disk */
    fun isReady(): Boolean = ActionResourceUtil.assetExists(rootPath())

    /** Check if the resource needs to be downloaded/updated */
    fun needsUpdate(config: ActionDownload?): Boolean {
        // A negative version means the resource is not offered, so it never counts as needing a
        // download.
        if (version < 0) return false

        val stored = ActionDownloadDao.getDownload(groupId)
        // A missing config or stored record counts as -1, the same as "never downloaded".
        val configVersion = config?.getVersion(typeKey()) ?: -1
        val storedVersion = stored?.getVersion(typeKey()) ?: -1

        if (storedVersion < 0) {
            // Never downloaded before — adopt the given version if it is not older
            if (configVersion >= version) {
                version = configVersion
                if (isReady()) return false
            }
            // A config version older than ours still downloads, keeping our own version.
            return true
        }
        // Once a version is stored, only a newer requested version triggers an update.
        return storedVersion < version
    }

    /** Check if this resource is up-to-date for the current version */
    fun isCurrent(): Boolean {
        val stored = ActionDownloadDao.getDownload(groupId)
        val storedVersion = stored?.getVersion(typeKey()) ?: -1
        // The ">= 0" check keeps an unstored -1 from matching an item built with version -1.
        return storedVersion >= 0 && storedVersion == version
    }

    /** Persist the current version to the database */
    fun recordVersion() {
        ActionDownloadDao.putVersionField(groupId, typeKey(), version)
    }

    /**
     * Fields are joined with "@", for example "12@text@4@<url>@<path>".
     */
    override fun toString(): String =
        "${groupId}@${typeKey()}@${version}@${downloadUrl()}@${archiveFile().absolutePath}"

    companion object
}
