/*
 * Keeps one private string, empty from load, which cachedAttributionId returns as it is.
 */
package app.attribution2

/** The attribution id kept in this process; nothing keeps one, so it stays empty and is read anew. */
object AttributionCache {
    private var attributionId: String = ""

    fun cachedAttributionId(): String = attributionId
}
