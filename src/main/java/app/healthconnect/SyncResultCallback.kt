package app.healthconnect

interface SyncResultCallback {
    fun onResult(success: Boolean)
}
