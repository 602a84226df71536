/*
 * Holds one shared flag in an eagerly created instance; it starts true, and any caller can change
 * it.
 */
package settings

/** Whether fetched remote values are to be activated at once (as AdsInitializer.initData sets it). */
class RemoteSettings private constructor() {
    var activateFetch = true

    companion object {
        private val instance = RemoteSettings()

        @JvmStatic
        fun getInstance(): RemoteSettings = instance
    }
}
