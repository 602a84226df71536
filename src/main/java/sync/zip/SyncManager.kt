/*
 * Runs a user-data sync. syncUserData must be called on the main thread. It checks the network and
 * login, then cancels the previous job and any active Firebase Storage transfers of
 * remote_backup.json. It then builds a worker by reflection and runs its performSync on the IO
 * dispatcher. Result code 1 sends a success event with login type and app version, and code 2
 * sends a failure event with the message. The syncJob field holds the latest launch, and a
 * cancelled job skips its callbacks.
 */
package sync.zip

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.lg.sync.SyncStatus
import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils as EventLogger
import com.google.firebase.storage.FirebaseStorage
import app.reminder.NetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginPrefs
import login.getLoginType
import login.isLoggedIn
import rennelia.NetworkUtils
import pribemex.dailyyoga.go.weightloss.loseweight.datasync.SyncDataManager

object SyncManager {
    /**
     * Latest launched sync job; each syncUserData call cancels it before any new launch.
     */
    private var syncJob: Job? = null

    @JvmStatic
    fun getInstance(): SyncManager = this

    /** Syncs the signed-in user's data from any thread: the sync itself starts on the main thread. */
    fun sync(context: Context, sync: Boolean) {
        // Posting runs startSync on a later main-looper turn, even when sync itself is called on
        // the main thread.
        Handler(Looper.getMainLooper()).post { SyncDataManager.startSync(context, sync) }
    }

    /**
     * Returns null on any Throwable: class not found, not a BaseSyncWorker subclass, no no-arg
     * constructor, or a constructor that throws. syncUserData turns null into onError.
     */
    private fun createWorker(className: String): BaseSyncWorker? {
        try {
            val clazz =
                Class.forName(className).asSubclass(BaseSyncWorker::class.java)
            val constructor = clazz.getDeclaredConstructor()
            return constructor.newInstance()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    private fun getPackageInfo(context: Context, packageName: String, fromIndex: Int): PackageInfo? {
        var packageInfo: PackageInfo? = null
        // Falls back to the given context when applicationContext is null.
        val applicationContext = context.applicationContext ?: context
        val packageManager = applicationContext.packageManager
        try {
            // fromIndex is passed as the flags argument; a package that isn't found leaves null.
            packageInfo = packageManager.getPackageInfo(packageName, fromIndex)
        } catch (ignore: PackageManager.NameNotFoundException) {
        }
        return packageInfo
    }

    private fun getVersionCode(context: Context, packageName: String, default: Int): Int {
        val packageInfo = getPackageInfo(context, packageName, 0)
        // syncUserData passes -1, so the success event shows -1 when the app's own package info
        // can't be read.
        return packageInfo?.versionCode ?: default
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun notify(title: String, detail: String) {
        EventLogger.logEvent(AppContext.getContext(), title, detail)
    }

    interface SyncCallback {
        fun onStart()
        fun onSuccess()
        fun onError(exception: Exception)
    }

    /**
     * 同步用户数据
     */
    fun syncUserData(
        context: Context,
        workerClass: Class<out BaseSyncWorker>,
        syncCallback: SyncCallback? = null,
        sync: Boolean = true,
    ) {
        // Checked first, so a call off the main thread throws instead of reaching onError.
        if (!isMainThread()) {
            throw SyncException("please call syncUserData in main thread!!")
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // The offline and logged-out exits both set status 3 and return before onStart, so
            // onStart is never called on these exits.
            LoginPrefs.setSyncStatus(SyncStatus(3))
            syncCallback?.onError(NetworkException())
            return
        }
        if (!isLoggedIn()) {
            LoginPrefs.setSyncStatus(SyncStatus(3))
            syncCallback?.onError(SyncException("can't sync without a login user"))
            return
        }
        notify("account_sync_start", "")
        // Cancels the earlier job; the isActive check in that job then keeps it from reporting a
        // late result.
        syncJob?.cancel()
        // 取消正在进行的备份文件下载任务
        val downloadTasks = FirebaseStorage.getInstance().reference.activeDownloadTasks
        for (task in downloadTasks) {
            var name = task.snapshot.storage.name
            // Only transfers whose storage name is exactly remote_backup.json are cancelled; other
            // transfers keep running.
            if (name.isNotEmpty() && name == "remote_backup.json") {
                task.cancel()
                SyncLog.info(">>>>>cancel download task of $name <<<<<")
            }
        }
        // 取消正在进行的备份文件上传任务
        val uploadTasks = FirebaseStorage.getInstance().reference.activeUploadTasks
        for (task in uploadTasks) {
            var name = task.snapshot.storage.name
            if (name.isNotEmpty() && name == "remote_backup.json") {
                task.cancel()
                SyncLog.info(">>>>>cancel upload task of $name <<<<<")
            }
        }
        SyncLog.info("start sync...")
        // Status 1 is written only when sync is true, but onStart fires either way.
        if (sync) {
            LoginPrefs.setSyncStatus(SyncStatus(1))
        }
        syncCallback?.onStart()
        // A fresh worker instance is built on every call, so no worker state carries over between
        // syncs.
        val instance = createWorker(workerClass.name)
        if (instance != null) {
            // Only the worker's performSync runs inside withContext on Dispatchers.IO; the result
            // handling and callbacks then run back on Dispatchers.Main.
            syncJob = GlobalScope.launch(Dispatchers.Main) {
                val result = withContext(Dispatchers.IO) {
                    instance.performSync(sync)
                }
                // If a newer call cancelled this job, no event or callback is sent.
                if (isActive) {
                    if (result.code == 1) {
                        SyncLog.info("sync completed success")
                        val loginType = getLoginType()
                        // The event detail has the form loginType->versionCode.
                        val versionCode = getVersionCode(context, context.packageName, -1)
                        notify("account_sync_success", "$loginType->$versionCode")
                        syncCallback?.onSuccess()
                    } else if (result.code == 2) {
                        val msg = result.message
                        SyncLog.info("sync completed fail: $msg")
                        // message may be null, and toString then sends the text "null".
                        notify("account_sync_fail", msg.toString())
                        syncCallback?.onError(SyncException(msg))
                    }
                }
            }
        } else {
            // No job is launched here, so any status 1 written above is left as it is.
            syncCallback?.onError(SyncException("can't get worker instance"))
        }
    }

}
