/*
 * Holds process-wide settings for the action resource system in a singleton: the server domain and
 * test-server switch, the mapping name, folder names, feature flags and optional listeners. The
 * URL builders and getActionsFolder read these fields on each call, so a change to a field shows
 * up in the next call.
 */
package actionresource

import core.AppContext
import java.io.File

object ActionConfig {
    var useTestServer = false
    var domain = ""
        @JvmStatic set

    fun getActionsFolder(): String {
        // An empty baseFolder gives the relative name actions; the default gives workout/actions,
        // with File.separator between the two names.
        return if (baseFolder.isNotEmpty()) {
            "$baseFolder${File.separator}actions"
        } else {
            "actions"
        }
    }

    @JvmStatic
    var mappingName = ""

    var baseFolder = "workout"
    var mappingFileName = "action_mapping"
    var debugEnabled = false

    private val actionNameCache = HashMap<Long, String>()

    private var eventListener: ((eventName: String, value: String) -> Unit)? = null
    private var errorListener: ((e: Throwable?, url: String) -> Unit)? = null
    private var packageOverride: String? = null

    var offlineEnabled = false

    var downloadEnabled = true
    var verifyEnabled = true

    var reportingEnabled = true

    var resourceVersion = 1

    /** How the shipped action mapping asset is stored: 1 plain text, else the data file form. */
    var sourceType = 1

    /** Set by the app's action download setup (DownloadManager.initActions). */
    var autoUpdate = false

    @JvmStatic
    fun getActionUrl(): String {
        // Both branches use the same host, and only the path prefix differs: indexdata_test
        // instead of indexdata.
        return if (useTestServer) {
            "https://$domain/indexdata_test/v1/action/"
        } else {
            "https://$domain/indexdata/v1/action/"
        }
    }

    @JvmStatic
    fun getIndexMapUrl(): String {
        // A non-null packageOverride replaces the app's own package name in the path.
        val pkgName = packageOverride ?: AppContext.getAppContext().getPackageName()
        return if (useTestServer) {
            "https://$domain/indexdata_test/v1/indexmap/$pkgName/$mappingName"
        } else {
            "https://$domain/indexdata/v1/indexmap/$pkgName/$mappingName"
        }
    }

    fun reportEvent(eventName: String, value: String) {
        // Does nothing while no listener is held.
        eventListener?.invoke(eventName, value)
    }

    fun reportError(e: Throwable?, url: String) {
        errorListener?.invoke(e, url)
    }


    fun setPackageOverride(packageName: String?) {
        packageOverride = packageName
    }

}
