/*
 * Base class for sync workers: SyncManager builds a subclass through its no-argument constructor
 * and runs performSync on the IO dispatcher.
 */
package sync.zip

import android.content.Context
import core.AppContext

/**
 * 同步工作基类，您可以自由选择任意的方式来实现 performSync 方法
 */
open class BaseSyncWorker {
    @get:JvmName("contextValue")
    protected val context = AppContext.getContext()

    /**
     * 真正实现同步逻辑的方法
     */
    open suspend fun performSync(sync: Boolean): SyncResult {
        // Returns code 2, so a worker that doesn't override this ends as a sync error.
        return SyncResult.failure("请实现自己的同步逻辑")
    }

    protected fun getContext(): Context {
        return context
    }
}
