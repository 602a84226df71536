/*
 * Holds process-wide download settings: logging and reporting hooks, backup-server and URL-check
 * flags, and the rules for which URLs need verification.
 */
package app.download4

import downloadlistener.Reporter

internal object DownloadConfig {
    // When true, every URL is treated as needing verification
    private var verifyAll = true

    private val urlWhitelist = mutableSetOf<String>()

    @JvmStatic
    var loggingEnabled = false

    var baseUrl = ""

    @JvmStatic
    var reporter: Reporter? = null

    @JvmStatic
    var urlCheckDisabled = false

    /** Downloads go to the backup server's URL instead of the main one. */
    @JvmStatic
    var backupServerEnabled = false

    fun useBackupServer(): Boolean = backupServerEnabled

    fun addVerifyUrls(urls: Set<String>) {
        if (urls.isNotEmpty()) {
            urlWhitelist.addAll(urls)
        }
    }

    /**
     * With verifyAll true this returns true without reading the whitelist; otherwise a URL needs
     * verification when it contains any whitelisted entry as a substring.
     */
    fun needsVerify(url: String): Boolean = verifyAll || matchesVerifyUrl(url)

    fun requireNonEmpty(str: String) {
        if (str.isEmpty()) {
            throw RuntimeException("can not be null")
        }
    }

    private fun matchesVerifyUrl(url: String): Boolean {
        // Throws instead of returning false when no verify URLs were ever added.
        if (urlWhitelist.isEmpty()) {
            throw RuntimeException("must setNeedVerifyUrls")
        }
        for (verifyUrl in urlWhitelist) {
            if (url.contains(verifyUrl)) {
                return true
            }
        }
        return false
    }
}
