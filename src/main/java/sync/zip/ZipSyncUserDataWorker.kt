/*
 * Synchronizes a user's data folder with one ZIP object in Firebase Storage by comparing
 * generations, fetching the remote copy, merging and uploading. syncData drives the sequence. It
 * reads the remote generation, then either unzips the locally cached remote ZIP, downloads and
 * unzips the remote ZIP, or stops on a version conflict. It then calls the mergeLocalData hook and
 * uploads the merged directory only when that hook reports a change. The callback-based Storage
 * tasks are bridged into coroutines with suspendCoroutine, so each private helper must resume its
 * continuation exactly once on every path. The generation saved in LoginPrefs and the cached
 * remote ZIP and directory are the state that carries over to the next sync.
 */
package sync.zip

import android.net.Uri
import androidx.core.lg.sync.SyncStatus
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.UploadTask
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginPrefs
import login.getMergedDataDir
import login.getMergedDataZip
import login.getRemoteDataDir
import login.getRemoteDataZip
import login.getUserDataZipPath
import org.json.JSONException
import zip.ZipFiles

/**
 * 同步用户数据到远程服务器（Firebase Storage）
 */
open class ZipSyncUserDataWorker: BaseSyncWorker() {
    /**
     * Reference to the download started by getFirebaseBackup, replaced on each call.
     */
    private var downloadTask: FileDownloadTask? = null
    /**
     * Reference to the upload started by pushBackupToFirebase, replaced on each call.
     */
    private var uploadTask: UploadTask? = null

    /**
     * Subclass hook that syncData runs on Dispatchers.IO. Returning 0 means nothing changed and no
     * upload happens; -1 or any thrown exception counts as a merge error; any other value triggers
     * pushBackupToFirebase. The default 0 makes a sync of this base class finish without
     * uploading.
     */
    @Throws(IOException::class, JSONException::class)
    open fun mergeLocalData(): Int{
        return 0
    }

    /**
     * 从 Firebase Storage 获取远程备份数据ZIP文件并解压到本地。
     *
     * 该方法先下载远程ZIP文件到本地缓存，下载成功后记录远程数据的generation，
     * 并将文件解压至本地远程数据目录中。
     *
     * @param userId 下载成功后记录为本地远程数据集generation的值
     *
     * @throws SyncException 下载或解压出错时抛出异常；远程文件不存在时直接返回
     */
    private suspend fun getFirebaseBackup(userId: String): String = suspendCoroutine {
        continuation ->
        try {
            val firebaseStorageRef = FirebaseStorage.getInstance().reference.child(getUserDataZipPath()) // 使用Firebase上的用户数据ZIP包路径初始化引用
            val dstFile = getRemoteDataZip(context) // 获取本地缓存的远程数据ZIP文件对象
            //下载
            downloadTask = firebaseStorageRef.getFile(dstFile).apply {
                // 注册下载进度监听器
                addOnProgressListener {
                    snapshot ->
                    val progress = snapshot.bytesTransferred.toFloat() / snapshot.totalByteCount.toFloat()
                    GlobalScope.launch {
                        // Maps download progress onto 10..60 of the overall bar, so half the bytes
                        // gives 50 * 0.5 + 10 = 35.
                        reportProgress((50 * progress).toInt() + 10)
                    }
                    SyncLog.instance.info("getFirebaseBackup progress: $progress")
                }

                addOnSuccessListener {
                    //更新本地远程数据集的generation
                    LoginPrefs.setRemoteGeneration(userId)
                    SyncLog.instance.info("getFirebaseBackup success")
                    // The continuation is resumed only from the unzip callbacks, so the coroutine
                    // waits until extraction finishes, not just the download.
                    ZipFiles.unzip(
                        dstFile, //远程数据的zip文件
                        getRemoteDataDir(context).absolutePath, //远程数据的目录
                        {
                            continuation.resume("")
                        },{
                            continuation.resumeWithException(SyncException("getFirebaseBackup unzip error, $it"))
                        }

                        )

                }
                addOnFailureListener {
                    //输出错误日志
                    SyncLog.instance.error("getFirebaseBackup error: ${it.message}")
                    //如果远程文件不存在，直接返回成功
                    if(it is StorageException && it.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND){
                        // Resuming with an empty string lets syncData go on to merging with no
                        // remote data, as when nothing has been uploaded yet.
                        continuation.resume("")
                    }else{
                        continuation.resumeWithException(SyncException("getFirebaseBackup error"))
                    }
                }
            }
        } catch (e: Exception){
            e.printStackTrace()
            // Errors thrown while building the reference or starting the task, before any listener
            // fires, are turned into SyncException here.
            continuation.resumeWithException(SyncException("getFirebaseBackup error"))
        }

    }

    /**
     * Resolves to the generation from the object's metadata, or to an empty string when the lookup
     * fails for any reason or carries no generation. syncData sends an empty result down the
     * download branch.
     */
    private suspend fun getFirebaseGeneration(): String = suspendCoroutine { continuation ->
        val firebaseStorageRef= FirebaseStorage.getInstance().reference.child(getUserDataZipPath())
        firebaseStorageRef.metadata.addOnCompleteListener { task ->
        var remoteGeneration = ""
        if (task.isSuccessful) {
            val metadata = task.result
            if (metadata != null) {
                remoteGeneration = metadata.generation ?: ""
            }
        }
        SyncLog.instance.info("getFirebaseGeneration: $remoteGeneration")
        // Resumes on both success and failure, so a failed lookup reaches syncData as an empty
        // generation rather than an exception.
        continuation.resume(remoteGeneration)
    } }

    private suspend fun getRemoteDataFromLocalCache(): String = suspendCoroutine { continuation ->
        try {
            // 本地远程数据目录已存在数据，无需解压
            if (getRemoteDataDir(context).listFiles()?.isNotEmpty() == true) {
                continuation.resume("")
                return@suspendCoroutine
            }
            // Reached when the directory is missing (listFiles gives null) or empty, for example
            // after pushBackupToFirebase deleted it following an upload.
            val dstZipFile = getRemoteDataZip(context) // 本地缓存的远程数据ZIP文件
            SyncLog.instance.info("getRemoteDataFromLocalCache")
            // 将本地缓存的远程数据ZIP解压到远程数据目录
            ZipFiles.unzip(
                dstZipFile,
                getRemoteDataDir(context).absolutePath, {
                    continuation.resume("")
                },
                {
                    continuation.resumeWithException(SyncException("getRemoteDataFromLocalCache unzip error, $it"))
                })
        } catch (e: Exception){
            e.printStackTrace()
            SyncLog.instance.error("getRemoteDataFromLocalCache error")
            continuation.resumeWithException(SyncException("getRemoteDataFromLocalCache error"))
        }
    }

    /**
     * Zips the merged directory and uploads it, resolving to a SyncResult instead of throwing, and
     * syncData returns whatever this gives. Failure paths store SyncStatus(3); success stores
     * SyncStatus(2) together with its time.
     */
    private suspend fun pushBackupToFirebase(): SyncResult = suspendCoroutine { continuation ->
        try {
            //合并后的目录
            val mergedSourceDir = getMergedDataDir(context)
            // The error callback resumes the continuation, and the upload below is then skipped.
            var zipFailed = false
            ZipFiles.zip(mergedSourceDir, getMergedDataZip(context)) {
                zipFailed = true
                //输出错误日志
                SyncLog.instance.error("pushBackupToFirebase error zip error: $it")
                LoginPrefs.setSyncStatus(SyncStatus(3))
                continuation.resume(SyncResult.error(it))
            }
            // Without this return, the code would go on to start an upload whose listeners resume
            // the same continuation a second time, which the coroutine library rejects.
            if (zipFailed) return@suspendCoroutine
            val dstFile = getMergedDataZip(context)
            val firebaseStorageRef = FirebaseStorage.getInstance().reference.child(getUserDataZipPath())
            //上传
            uploadTask = firebaseStorageRef.putFile(Uri.fromFile(dstFile)).apply {
                // 注册上传进度监听器
                addOnProgressListener {
                    snapshot ->
                    val progress = snapshot.bytesTransferred.toFloat() / snapshot.totalByteCount.toFloat()
                    GlobalScope.launch {
                        // Upload fills 65..100 of the bar, so half the bytes gives 35 * 0.5 + 65 =
                        // 82.
                        reportProgress((35 * progress).toInt() + 65)
                    }
                    SyncLog.instance.info("pushBackupToFirebase progress: $progress")
                }

                addOnSuccessListener { snapshot ->
                    GlobalScope.launch {
                        reportProgress(100)
                    }
                    //上传成功后，更新远程数据，将合并数据存入远程数据中
                    try {
                        // Copying the uploaded ZIP over the cached remote ZIP and deleting the
                        // extracted directory means the next sync, whose stored generation then
                        // matches, re-extracts the merged data through
                        // getRemoteDataFromLocalCache.
                        dstFile.copyTo(getRemoteDataZip(context), true)
                        //删除远程数据目录
                        getRemoteDataDir(context).deleteRecursively()
                        //更新本地远程数据集的generation
                        val newGeneration = snapshot.metadata?.generation ?: ""
                        // Storing the generation returned by the upload lets the next syncData see
                        // the data this device just wrote as matching rather than as a conflict.
                        LoginPrefs.setRemoteGeneration(newGeneration)
                        SyncLog.instance.info("pushBackupToFirebase success: newGeneration is $newGeneration")
                    } catch (e: java.lang.Exception){
                        e.printStackTrace()
                        SyncLog.instance.info("pushBackupToFirebase success but copy or delete error")
                        // 拷贝失败不影响同步成功状态，因为数据已经上传成功
                    }
                    //更新本地同步状态
                    val localStatus = SyncStatus(2)
                    LoginPrefs.setSyncStatus(localStatus)
                    LoginPrefs.setLastSyncCompletedTime(localStatus.time)
                    continuation.resume(SyncResult.success())
                }
                addOnFailureListener {
                    SyncLog.instance.error("pushBackupToFirebase error: ${it.message}")
                    LoginPrefs.setSyncStatus(SyncStatus(3))
                    continuation.resume(SyncResult.error(it.message))
                }

            }



        }catch (e: Exception) {
            e.printStackTrace()
            // Covers exceptions thrown before the listeners are attached, such as while zipping,
            // building the Uri or getting the reference.
            LoginPrefs.setSyncStatus(SyncStatus(3))
            continuation.resume(SyncResult.error(e.message))
        }
    }


    // sync数据包含三个部分: 通过版本对比，获取远程数据，本地数据和上次同步数据包，进行合并同步
    override suspend fun performSync(force: Boolean): SyncResult {
        // Delegating here means a subclass that overrides syncData changes the whole flow.
        return syncData(force)
    }


    private suspend fun reportProgress(progress: Int) {

    }

    /**
     * Progress is reported at 10, 60, 65 and 100 around the steps, and the transfer listeners fill
     * the ranges in between.
     */
    open suspend fun syncData(force: Boolean): SyncResult {
        // 2. 验证远端的数据是否有变化
        val remoteGeneration = getFirebaseGeneration()
        //更新进度
        reportProgress(10)


        //3. 更新本地远程数据；两种情况需要更新拉取到本地远程数据集：未拉取过；或者拉取过，但是版本不一致
        val remoteDownloadResult: String
        // For example, remote "5" with stored "5" reuses the cache, and remote "" downloads.
        // Remote "6" with stored "5" downloads only when force is true; otherwise it throws the
        // conflict.
        try {
            //远程有数据且远程generation与本地记录相同，说明本地远程数据不需要从远程拉取，直接使用本地缓存；
            //如果远程不存在数据，或force参数为true，则尝试拉取远程数据；其他情况视为数据版本冲突。
            if(remoteGeneration.isNotEmpty() && remoteGeneration == LoginPrefs.getRemoteGeneration())
                remoteDownloadResult = getRemoteDataFromLocalCache()
            else if(remoteGeneration.isEmpty()||force) {
                //远程无数据或强制更新, 尝试拉取远程数据集
                remoteDownloadResult = getFirebaseBackup(remoteGeneration)
            }else
                throw SyncSessionException("data version conflict")
        } catch (e: Exception){
            e.printStackTrace()
            SyncLog.instance.error("get remote data exception")
            when(e) {
                //远程数据不一致需要用户选择如何处理
                is SyncSessionException -> {}
                //其他错误需要将其重置为同步失败状态
                else -> {
                    LoginPrefs.setSyncStatus(SyncStatus(3))
                }
            }
            // Both kinds of failure end the sync here with the exception message, before any merge
            // or upload.
            return SyncResult.error(e.message)
        }
        reportProgress(60)
        //5. 更新合并数据集
        val merged = withContext(Dispatchers.IO) {
            try {
                mergeLocalData()
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }
        //合并本地数据出错
        if (merged == -1) {
            LoginPrefs.setSyncStatus(SyncStatus(3))
            return SyncResult.error("merge data error")
        }
        reportProgress( 65)
        //6. 对比合并后的数据集和远端的数据——不一样再上传
        if (merged != 0) {
            // Any value other than 0 and -1 counts as changed data, and the push result, success
            // or error, becomes this sync's result.
            return pushBackupToFirebase()
        } else {
            //不用更新本地数据集了，更新同步状态即可
            SyncLog.instance.info("merged data == remote data")
            reportProgress(100)
            //7. 更新本地同步状态
            val localStatus = SyncStatus(2)
            LoginPrefs.setSyncStatus(localStatus)
            LoginPrefs.setLastSyncCompletedTime(localStatus.time)
            return SyncResult.success()
        }
    }

}
