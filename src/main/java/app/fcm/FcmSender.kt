/*
 * Syncs locally stored data with a server over HTTP. syncMessages checks the enabled flag and
 * whether FCMPref reports changed data, then posts a cancel request followed by the current data.
 * Each request gets a token (cached in FCMPref, otherwise fetched from FirebaseMessaging), wraps
 * token and data into JSON, passes that through the caller-set encoder, URL-encodes it and posts
 * it as a form body. Responses go through the caller-set result callback, and the data is stored
 * as last sent only when that decoded result contains "success".
 */
package app.fcm

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import app.reminder.NotificationRuleConfig
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * FCM消息同步管理
 * 职责：Token管理、数据处理、HTTP请求发送
 */
object FcmSender {
    /**
     * Returns the object itself, so both refer to the same shared state.
     */
    val instance: FcmSender get() = this


    // 是否启用功能
    var enabled: Boolean = false
    // 数据转换方法
    private var dataEncoder: ((dataStr: String) -> String)? = null
    // 结果转换方法
    private var resultCallback: ((resultStr: String) -> String)? = null
    // 服务器基础地址
    var baseUrl: String = ""
    // 应用类型标识
    var modeType: Int = 1


    /**
     * 设置数据转换方法
     */
    fun setDataEncoder(callback: (String) -> String) {
        // Without an encoder, buildPostBody sends an empty data field.
        dataEncoder = callback
    }

    /**
     * 设置结果转换方法
     */
    fun setResultCallback(callback: (String) -> String) {
        // Without this callback the decoded result is "", so the success check in
        // sendPendingMessages never passes and the last data is never saved.
        resultCallback = callback
    }

    /**
     * 通过FirebaseMessaging获取token，失败时返回null
     */
    private suspend fun fetchFcmToken(): String? {
        // Bridges the Firebase task callback into a suspend call. A failed task resumes with null
        // instead of throwing, so callers only need a null check.
        return suspendCoroutine<String?> { continuation ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    continuation.resume(task.result)
                } else {
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * 获取Token（优先本地缓存，否则重新获取）
     */
    private suspend fun fetchToken(): String? {
        // Only the first emission of the stored token is read, and an empty string means nothing
        // is cached.
        val token = FCMPref.getToken().first()
        if (token.isNotEmpty()){
            return token
        }
        val newToken = fetchFcmToken()
        if (newToken.isNullOrEmpty()){
            return null
        }
        // Caches the new token so later calls skip the Firebase round trip.
        FCMPref.saveToken(newToken)
        return newToken
    }

    private fun getAppVersion(context: Context): String {
        try {
            val manager: PackageManager = (context.applicationContext ?: context).packageManager
            val info: PackageInfo =
                manager.getPackageInfo(context.packageName, 0)
            // A missing versionName or a failed lookup gives an empty version parameter instead of
            // failing the request.
            return info.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 构建POST请求参数
     */
    private fun buildPostBody(
        context: Context,
        token: String,
        data: String
    ): String {
        val obj = JSONObject()
        obj.put("token", token)
        // data must be JSON array text: "[]" becomes an empty array. Other text throws
        // JSONException, which sendRequest catches and returns as its result text.
        obj.put("data", JSONArray(data))
        val dataJson: String = obj.toString()
        val config = NotificationRuleConfig
        if (config.isEnabled){
            Log.d(config.tag,"getPostData dataJson:$dataJson")
        }
        val encryptData = dataEncoder?.invoke(dataJson) ?: ""
        // The encoder output is form-encoded, so characters such as '+', '/' and '=' survive form
        // parsing.
        val dataEncrypt: String = encodeUrl(encryptData)
        // Produces pkg=<package>&modetype=1&version=<versionName>&data=<encoded>. Only the data
        // value is URL-encoded.
        return StringBuilder()
            .append("pkg=").append(context.packageName)
            .append("&modetype=").append(modeType)
            .append("&version=").append(getAppVersion(context))
            .append("&data=").append(dataEncrypt)
            .toString()
    }

    /**
     * 核心HTTP请求方法
     */
    private suspend fun sendRequest(
        context: Context, token: String, data: String,
        url: String, jest: Boolean = false
    ): String = withContext(Dispatchers.IO) {
        // With jest false, an empty token or empty data returns this error text without any
        // network call. No caller in this object passes jest.
        if (!jest && (TextUtils.isEmpty(token) || TextUtils.isEmpty(data))) {
            return@withContext "Params is not right!"
        }
        var os: OutputStream? = null
        var isr: InputStreamReader? = null
        var urlConnection: HttpURLConnection? = null
        var result = ""
        try {
            val config = NotificationRuleConfig
            if (config.isEnabled){
                Log.d(config.tag,"send url:$url")
            }
            val netUrl = URL(url)
            urlConnection = netUrl.openConnection() as HttpURLConnection
            urlConnection.doOutput = true
            urlConnection.doInput = true
            urlConnection.connectTimeout = 10000
            urlConnection.readTimeout = 10000
            urlConnection.requestMethod = "POST"
            urlConnection.setRequestProperty(
                "Content-Type",
                "application/x-www-form-urlencoded"
            )
            urlConnection.setRequestProperty("Charset", "utf-8")
            val postData = buildPostBody(context, token, data)
            if (config.isEnabled){
                Log.d(config.tag,"send postData:$postData")
            }
            os = urlConnection.outputStream
            // Kotlin's toByteArray defaults to UTF-8, matching the Charset header.
            os.write(postData.toByteArray())
            val responseCode = urlConnection.responseCode
            if (config.isEnabled){
                Log.d(config.tag,"send responseCode:$responseCode")
            }
            // Any status other than 200 returns an empty string, and the finally block still
            // closes the streams.
            if (HttpURLConnection.HTTP_OK != responseCode)
                return@withContext ""

            isr = InputStreamReader(urlConnection.inputStream)
            val buffer = CharArray(8 * 1024)
            var len: Int
            val sb = StringBuilder()
            // Reads 8K chunks until end of stream; `also` stores each read count in len before the
            // comparison.
            while ((isr.read(buffer).also { len = it }) != -1) {
                sb.append(buffer, 0, len)
            }
            result = sb.toString()
            if (config.isEnabled){
                Log.d(config.tag,"send result:$result ${resultCallback?.invoke(result)}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The result becomes "ClassName:message", which callers receive and decode exactly
            // like a server body.
            result = e.javaClass.name + ":" + e.message
        } finally {
            try {
                if (os != null) {
                    os.flush()
                    os.close()
                }
                isr?.close()
                urlConnection?.disconnect()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return@withContext result
    }

    /**
     * 取消推送消息
     */
    suspend fun cancelMessage() {
        // Does nothing while disabled.
        if (!enabled){
            return
        }
        withContext(Dispatchers.IO) {
            try {
                // If no token can be obtained, returns without sending.
                val token = fetchToken() ?: return@withContext
                val context: Context = NotificationRuleConfig.application.applicationContext
                val url = "$baseUrl/fcmbull/closemsg"
                // "[]" is non-empty, so it passes the parameter check and parses as an empty
                // JSONArray.
                val data = "[]"
                val result = sendRequest(context, token, data, url)
                val config = NotificationRuleConfig
                if (config.isEnabled){
                    Log.d(config.tag,"cancelMessage result:$result")
                }
                // The cancel result is only logged and does not decide whether the send step runs.
                val originResult = resultCallback?.invoke(result) ?: ""
                if (config.isEnabled){
                    Log.d(config.tag,"cancelMessage origin result:$originResult")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 发送当前数据到服务器
     */
    private suspend fun sendPendingMessages() {
        if (!enabled){
            return
        }
        withContext(Dispatchers.IO) {
            // Unlike cancelMessage, this body has no try block, so exceptions from fetchToken or
            // FCMPref reach the caller.
            val token = fetchToken() ?: return@withContext
            // An empty stored string makes sendRequest return "Params is not right!", so nothing
            // is saved.
            val localData = FCMPref.getCurrentDataJson().first()
            val url = "$baseUrl/fcmbull/delaymsg"
            val result = sendRequest(
                NotificationRuleConfig.application.applicationContext,
                token, localData, url
            )

            val config = NotificationRuleConfig
            if (config.isEnabled){
                Log.d(config.tag,"sendMessage result:$result")
            }
            val originResult = resultCallback?.invoke(result) ?: ""
            if (config.isEnabled){
                Log.d(config.tag,"sendMessage origin result:$originResult")
            }
            // A failed send leaves the previous last data in place.
            if (originResult.contains("success")) {
                FCMPref.saveLastData(localData)
            }
        }
    }

    /**
     * 同步数据
     */
    suspend fun syncMessages() {
        if (!enabled){
            return
        }
        // Skips all network work when FCMPref reports no change.
        if (!FCMPref.dataChanged()){
            return
        }
        // Both calls suspend in sequence, so the cancel request finishes before the new data is
        // sent.
        cancelMessage()
        sendPendingMessages()
    }

    private fun encodeUrl(value: String): String {
        // Standard form encoding in UTF-8; for example, a space becomes '+'.
        return URLEncoder.encode(value, StandardCharsets.UTF_8.toString());
    }
}
