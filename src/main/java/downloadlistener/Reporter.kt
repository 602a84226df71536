/*
 * Implementations receive thrown errors and titled events with a detail string; neither call
 * returns anything.
 */
package downloadlistener

/** Where the downloader reports its errors and events (the app's analytics). */
interface Reporter {
    fun reportError(throwable: Throwable)

    fun reportEvent(title: String, detail: String)
}
