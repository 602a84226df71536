/*
 * Checks cached TTS audio files and one base data zip against a verification server, then deletes
 * and re-downloads what the server reports as bad. doVerify passes several gates: network, a
 * configured URL, no running job, and an interval stored per gender and language. It then works on
 * an IO coroutine, building (path, first 16 characters of MD5) pairs and posting them in batches
 * of 150, with up to three in flight, through buildPathJson and postJson. The paths the server
 * returns are merged into one list and handed to deleteDirtyFile, which removes local copies and
 * starts re-downloads. releaseUrl or debugUrl must be set before doVerify is called.
 */
package audio.verify

import android.accounts.NetworkErrorException
import android.content.Context
import android.util.Log
import core.AppContext
import app.download4.DownloadManager
import app.tts.TtsConfig
import archive.AudioFileCache2
import archive.AudioFileValidator
import archive.AudioLog
import audio.download.AudioDownloader
import reporting.ErrorReporter
import rennelia.NetworkUtils
import tts.AudioParams
import tts.TtsType
import tts.VoiceOption
import verify.Md5Utils
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@OptIn(ExperimentalCoroutinesApi::class)
object AudioVerifyHelper {
    /**
     * The most recently launched verification; doVerify checks isActive on it so a second call
     * returns while a run is still in progress.
     */
    private var verifyJob: Job? = null
    /**
     * Hashing and network calls run on this IO-dispatched scope, so doVerify itself returns right
     * after launching.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * TtsConfig.isUseTestServer() picks which of the two URLs is used, both in the doVerify gate
     * and again for each batch request; if the selected one is empty, doVerify throws.
     */
    var releaseUrl = ""
    var debugUrl = ""

    /**
     * 执行音频资源的校验。
     *
     * 此方法在满足以下条件时，会对指定的音频文件进行校验：
     * 1. 网络可用。
     * 2. 已配置服务器URL。
     * 3. 当前没有校验任务在运行。
     * 4. 已超出校验频率时间，或强制执行校验。
     *
     * @param context Android 上下文，用于网络检查等。
     * @param audioNameList 需要校验的音频文件名称列表。
     * @param audioMan 是否为男性声音。
     * @param rate 音频的播放速率。
     * @param baseDataFileName 基础数据文件的名称 (对应json翻译json内容zip文件名)。
     * @param force 是否强制执行校验。如果为 false，将根据上次校验时间和频率决定是否执行。
     */
    fun doVerify(context: Context, audioNameList: List<String>, audioMan: Boolean, rate: String, baseDataFileName: String, force: Boolean) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.d("Audio_Verify", "doVerify: network unavailable, skip")
            return
        }
        val url = if (TtsConfig.isUseTestServer()) debugUrl else releaseUrl
        if (url.isEmpty()) {
            // Thrown synchronously to the caller, before any coroutine is launched.
            throw RuntimeException("url不能为空，请调用AudioVerifyHelper URL_RELEASE设置url")
        }
        if (verifyJob != null && verifyJob!!.isActive) {
            Log.d("Audio_Verify", "doVerify: Job is doing now, skip")
            return
        }

        verifyJob = coroutineScope.launch {
            var frequencyTime = AudioVerifyConfig.getAudioVerifyInterval(context)
            if (TtsConfig.isDebugLoggingEnabled()) {
                // Debug logging overrides the stored interval with 2 minutes (120000 ms).
                frequencyTime = 2 * 60 * 1000L
            }
            // A zero interval turns verification off entirely, even when force is true.
            if (frequencyTime == 0L) {
                Log.d("Audio_Verify", "doVerify: frequencyTime = 0, skip")
                return@launch
            }
            val language = TtsConfig.getLanguageTag()
            val gender = if (audioMan) "man" else "woman"
            val lastTime = AudioFileValidator.getLastVerifyTime(context, gender, language)
            val currentTime = System.currentTimeMillis()
            // Example: lastTime 1,000,000 and interval 120,000 skip a non-forced call at 1,120,000
            // (difference equals interval) but run one at 1,120,001.
            if (!force && currentTime - lastTime <= frequencyTime) {
                Log.d("Audio_Verify", "doVerify: don't fit verify frequencyTime = $frequencyTime" )
                return@launch
            }
            AudioLog.log("audio_verify_check " + language + "_" + gender)

            val pathList: MutableList<Pair<String, String>> = ArrayList()
            val audioParams = AudioParams()
            audioParams.audioMan = audioMan
            audioParams.ttsType = TtsType.AMAZON
            // distinct() makes a repeated name hashed and sent only once.
            for (audioName in audioNameList.distinct()) {
                audioParams.text = audioName
                val audioFile = AudioFileCache2.getAudioFile(context, audioParams, false)
                // Cached files with length 0 (absent or empty) are left out of the request.
                if (audioFile.length() > 0) {
                    val md5 = Md5Utils.md5(audioFile)
                    // Built as "/" + rate path + gender + "/" + language + "/" + name;
                    // deleteDirtyFile later uses only the last segment, the file name.
                    val path = "/" + audioParams.getRatePath() + gender + "/" + language + "/" + audioName
                    pathList.add(Pair(path, md5!!.take(16)))
                }
            }
            var baseDataFile: File? = null
            // The base zip is checked only when a name is given and getBaseVersion for the current
            // params returns 0 or less.
            if (!baseDataFileName.isEmpty() && AudioFileValidator.getBaseVersion(context, audioParams) <= 0) {
                audioParams.text = baseDataFileName
                try {
                    baseDataFile = AudioFileCache2.getZipFile(AppContext.getAppContext(), audioParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("Audio_Verify", "doVerify: baseDataFile $baseDataFile exception: " + e.message)
                }
                if (baseDataFile != null && AudioFileValidator.isAudioVerified(context, audioParams)) {
                    var md5: String? = null
                    val tempFile: File
                    // The digest comes from the temp feedback file derived from the zip, not from
                    // the zip itself.
                    tempFile = DownloadManager.getInstance().getTempFeedbackFile(baseDataFile)
                    md5 = Md5Utils.md5(tempFile)
                    // Unlike audio paths, this path uses the package name in place of the rate
                    // path.
                    val path = "/" + context.packageName + "/" + gender + "/" + language  + "/" + baseDataFile.name
                    // A null digest is sent as the literal text "null".
                    pathList.add(Pair(path, md5?.take(16) ?: "null"))
                    Log.d("Audio_Verify", "doVerify: add baseDataFile: $baseDataFile, $md5")
                } else {
                    Log.d("Audio_Verify", "doVerify: baseDataFile is not exist: $baseDataFile")
                }
            } else {
                Log.d("Audio_Verify", "doVerify: baseDataFileName is empty, skip verify baseDataFile")
            }

            if (pathList.isEmpty()) {
                Log.d("Audio_Verify", "doVerify: nothing exit")
                return@launch
            }
            // dealFrequency caps concurrent batch requests; dealOnce is the batch size.
            val dealFrequency = 3
            val dealOnce = 150

            // Example: 320 paths become batches of 150, 150 and 20.
            val splitList: List<List<Pair<String, String>>> = pathList.chunked(dealOnce)
            Log.d("Audio_Verify", "doVerify: 当前需要校验资源${pathList.size}个，分${splitList.size}批处理")

            AudioLog.log("audio_verify_start $pathList")
            var infoOk = false
            // flatMapMerge runs each batch's flow concurrently; toList waits for all of them and
            // flatten joins their path lists, in no fixed batch order.
            val dirtyPathList = splitList.asFlow()
                .flatMapMerge(concurrency = dealFrequency) { list ->
                    flow {
                        Log.d("Audio_Verify", "doVerify: 处理 ${list.size} 个资源")
                        val requestUrl = if (TtsConfig.isUseTestServer()) debugUrl else releaseUrl
                        val json = postJson(context, requestUrl, buildPathJson(list))
                        Log.w("Audio_Verify", "fetchInfo: $json")
                        val deletePath = ArrayList<String>()
                        // A null or empty response, as postJson returns on failure, gives an empty
                        // list for the batch, so none of its files are deleted.
                        if (json != null && json.isNotEmpty()) {
                            try {
                            val jsonObject = JSONObject(json)
                            val code = jsonObject.optInt("code")
                            // Only code 200 sets infoOk and yields paths; any other code is
                            // reported and the batch contributes nothing.
                            if (code == 200) {
                                infoOk = true
                                val data = jsonObject.optString("data")
                                if (data.isNotEmpty()) {
                                    // data holds a JSON array string of objects, each keyed by a
                                    // path.
                                    val jsonArray = JSONArray(data)
                                    for (i in 0 until jsonArray.length()) {
                                        val obj = jsonArray.getJSONObject(i)
                                        // only the first key of each entry is the path
                                        val key = obj.keys().next()
                                        deletePath.add(key)
                                    }
                                }
                            }else{
                                ErrorReporter.getInstance().logException(context, NetworkErrorException("verify json code error [$code]"))
                            }
                            } catch (e: Exception) {
                                // Paths added before a parse error are still emitted, because emit
                                // comes after the try.
                                Log.e("Audio_Verify", "parse error $e")
                            }
                        }
                        emit(deletePath)
                    }
                }
                .toList()
                .flatten()
            // The time is stored only when at least one batch got code 200, so a run where every
            // batch failed leaves lastTime unchanged and the next call can try again.
            if (infoOk) {
                AudioFileValidator.setLastVerifyTime(context, currentTime, gender, language)
            }
            deleteDirtyFile(context, dirtyPathList, audioMan, baseDataFile)
        }
    }

    /**
     * Takes the paths the server flagged, matches each by its file name, and either handles the
     * base zip or deletes an audio file and queues it. Queued names are downloaded together in one
     * batch at the end.
     */
    private fun deleteDirtyFile(
        context: Context,
        dirtyPathList: List<String>,
        audioMan: Boolean,
        baseDataFile: File?
    ) {
        Log.e("Audio_Verify", "deleteDirtyFile: $dirtyPathList")
        if (dirtyPathList.isEmpty()) {
            return
        }
        val toDownloadList: MutableList<String> = ArrayList()
        try {
            val audioParams = AudioParams()
            audioParams.audioMan = audioMan
            audioParams.ttsType = TtsType.AMAZON
            for (str in dirtyPathList) {
                // Only the last "/" segment is used, so two paths ending in the same name act on
                // the same file.
                val split = str.split("/")
                if(split.isEmpty()) continue
                val audioName = split[split.size-1]
                if(baseDataFile != null && audioName == baseDataFile.name) {
                    // The zip is always deleted; the temp feedback file then decides the branch. A
                    // non-empty temp file means a hash mismatch, so it is removed and the params
                    // are marked unverified. An empty one forces a fresh download and unzip.
                    baseDataFile.delete()
                    val tempFile = DownloadManager.getInstance().getTempFeedbackFile(baseDataFile)
                    if (tempFile.length() > 0) {
                        tempFile.delete()
                        AudioFileValidator.markUnverified(context, audioParams)
                        Log.e("Audio_Verify", "deleteDirtyFile: setAudioBaseZipNotOk")
                        ErrorReporter.getInstance().logException(context, VerifyError("setAudioBaseZipNotOk [md5 not same]: $baseDataFile"))
                    }else{ // ForceUpdateBaseZip
                        tempFile.delete()
                        Log.e("Audio_Verify", "deleteDirtyFile: $baseDataFile not exist")
                        ErrorReporter.getInstance().logException(context, VerifyError("ForceUpdateBaseZip: $baseDataFile"))
                        // The zip name minus ".zip" is the text used to download it again.
                        audioParams.text = audioName.removeSuffix(".zip")
                        AudioDownloader.downloadAndUnzip(audioParams, null, true)
                    }
                }else{
                    // The cached file and its temp feedback file are deleted now; the name waits
                    // for the batch download below.
                    toDownloadList.add(audioName)
                    audioParams.text = audioName
                    val audioFile = AudioFileCache2.getAudioFile(context, audioParams, false)
                    val tempFile = DownloadManager.getInstance().getTempFeedbackFile(audioFile)
                    audioFile.delete()
                    tempFile.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if(toDownloadList.isNotEmpty()){
            AudioLog.log("try to download error resource again")
            // Built with the current time, a copy of the queued names and an empty second list.
            val voiceOption = VoiceOption(System.currentTimeMillis(), toDownloadList.toList(), ArrayList())
            val audioParams = AudioParams()
            audioParams.audioMan = audioMan
            audioParams.ttsType = TtsType.AMAZON
            AudioDownloader.downloadBatch(audioParams, voiceOption)
        }
        AudioLog.log("audio_verify_delete $dirtyPathList")
        // The whole flagged list is reported once per call whenever it is non-empty.
        ErrorReporter.getInstance().logException(context, VerifyError("audio_verify_delete: $dirtyPathList"))
    }

    /** pathlist [{path: md5}...] */
    private fun buildPathJson(list: List<Pair<String, String>>): String {
        // Example: pairs ("/x/a", "h1") and ("/x/b", "h2") produce
        // {"pathlist":[{"/x/a":"h1"},{"/x/b":"h2"}]}.
        val jsonObject = JSONObject()
        val jsonArrayList = JSONArray()
        for ((index, item) in list.withIndex()) {
            val ele = JSONObject()
            ele.put(item.first, item.second)
            // Explicit indexes keep the array in the batch's order.
            jsonArrayList.put(index,ele)
        }
        jsonObject.put("pathlist", jsonArrayList)
        return jsonObject.toString()
    }

    /**
     * Posts json as the request body and returns the response text only on HTTP 200. It returns
     * null for any other status, any Exception or any Error. Non-200 statuses and Exceptions are
     * sent to ErrorReporter; Errors are only logged.
     */
    private fun postJson(context: Context, urlAddress: String, json: String): String? {
        var conn: HttpURLConnection? = null
        var inputStream: InputStream? = null
        var on: OutputStream? = null
        var bufferedReader: BufferedReader? = null
        return try {
            val url = URL(urlAddress)
            conn = url.openConnection() as HttpURLConnection
            conn.doOutput = true
            conn.doInput = true
            // Up to 20 s to connect and 30 s to read.
            conn.connectTimeout = 20000
            conn.readTimeout = 30000
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Charset", "utf-8")
            on = conn.outputStream
            // Kotlin's toByteArray() encodes as UTF-8, matching the Charset header.
            on.write(json.toByteArray())
            val status = conn.responseCode
            if (HttpURLConnection.HTTP_OK == status) {
                inputStream = conn.inputStream
                bufferedReader = BufferedReader(InputStreamReader(inputStream))
                // Returning here still runs the finally block, which closes the streams and
                // disconnects.
                return bufferedReader.readText()
            }else{
                ErrorReporter.getInstance().logException(context, NetworkErrorException("verify server code error [$status]"))
            }
            null
        } catch (e: Exception) {
            Log.e("Audio_Verify", "fetch error $e")
            ErrorReporter.getInstance().logException(context, NetworkErrorException("verify fetch error", e))
            try {
                bufferedReader?.close()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }
            e.printStackTrace()
            null
        } catch (e: Error) {
            Log.e("Audio_Verify", "fetch error $e")
            try {
                bufferedReader?.close()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }
            e.printStackTrace()
            null
        } finally {
            // These calls share one try, so an IOException from flush or close skips the calls
            // after it; the reader is closed in its own try below.
            try {
                on?.flush()
                on?.close()
                inputStream?.close()
                conn?.disconnect()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
