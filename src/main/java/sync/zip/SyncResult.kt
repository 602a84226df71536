package sync.zip

/**
 * 同步结果的标记类（code: 1 成功，2 失败）
 */
class SyncResult private constructor(val code: Int, val message: String? = "") {
    /**
     * The constructor is private, so these factories are the only way to make results; code 1
     * means success and code 2 means failure.
     */
    companion object Factory {
        fun success(): SyncResult {
            return SyncResult(1)
        }
        fun failure(message: String?): SyncResult {
            return SyncResult(2, message)
        }
        // The failure result, under the name the sync workers use
        fun error(message: String?): SyncResult = failure(message)
    }
}
