package app.http

import app.ads4.ResponseCallback
import app.config.ServerConfig
import core.AppContext
import app.log.LogWriter2
import app.paymonth.IapReportHelper
import app.prefs.DebugPrefs
import app.strings.StringDecoder
import billing.SignatureCipher
import android.net.Uri
import android.text.TextUtils
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

object HttpClient {
    suspend fun <T : ApiResponse> postAndParse(
        url: String,
        params: HashMap<String, String>,
        responseParser: Class<T>
    )
            : T {
        val response = responseParser.newInstance()
        val requestUrl = URL(url)
        try {
            val startTime = System.currentTimeMillis()
            val connection = requestUrl.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.addRequestProperty("Connection", "Close")
            connection.addRequestProperty(
                "Content-Type",
                "application/x-www-form-urlencoded"
            )
            connection.connect()
            val duration = System.currentTimeMillis() - startTime

            val builder = Uri.Builder()
            for (i in params.entries) {
                builder.appendQueryParameter(i.key, i.value)
            }
            val outputStream = DataOutputStream(connection.outputStream)
            val query = builder.build().encodedQuery
            outputStream.write(query?.toByteArray())
            response@ run {
                IapReportHelper.logReport(" response code = " + connection.responseCode)
                var bufferStream: ByteArrayOutputStream? = null
                var inputStream: InputStream? = null
                System.currentTimeMillis()
                try {
                    inputStream = connection.inputStream
                    val buffer = ByteArray(4096)
                    var read: Int
                    while (inputStream.read(buffer)
                            .also { read = it }
                        > 0) {
                        if (bufferStream == null) {
                            bufferStream = ByteArrayOutputStream()
                        }

                        bufferStream.write(buffer, 0, read)
                    }
                    System.currentTimeMillis()
                    val result = String(bufferStream!!.toByteArray())
                    val decoded = SignatureCipher.decryptPayload(
                        AppContext.getContext(),
                        result
                    )
                    response.parseJson(decoded)
                    IapReportHelper.logReport(" result string = $result")
                } catch (t: Exception) {
                    t.printStackTrace()
                    IapReportHelper.logReport(" result error 1 = $t")
                    response.error = RequestException.fromThrowable(t)
                } finally {
                    inputStream?.close()
                    bufferStream?.close()
                }
            }
        } catch (t: Exception) {
            IapReportHelper.logReport(" result error 2 = $t")
            response.error = RequestException.fromThrowable(t)
        }
        return response
    }

    fun postWithListener(
        serverUrl: String,
        map: HashMap<String, String>,
        requestListener: ResponseCallback
    ) {
        val requestUrl = URL(serverUrl)
        try {
            val startTime = System.currentTimeMillis()
            val connection = requestUrl.openConnection() as HttpURLConnection
            connection.requestMethod = StringDecoder.decode("", "")
            connection.doOutput = true
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.addRequestProperty(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            connection.addRequestProperty(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            connection.connect()
            LogUtils.e(
                StringDecoder.decode("", ""),
                " create connect duration = " + (System.currentTimeMillis() - startTime)
            )

            val writeStreamTime = System.currentTimeMillis()
            val builder = Uri.Builder()
            for (i in map.entries) {
                builder.appendQueryParameter(i.key, i.value)
            }
            val outputStream = DataOutputStream(connection.outputStream)
            val query = builder.build().encodedQuery
            LogUtils.e(StringDecoder.decode("", ""), "doPostRequest:query = $query")
            outputStream.write(query?.toByteArray())
            if (connection.responseCode != 200) {
                LogWriter2.logDefault(" response code = " + connection.responseCode)
                LogUtils.logFailure(StringDecoder.decode("", ""), " responseCode = " + connection.responseCode)
            }
            LogUtils.e(
                StringDecoder.decode("", ""),
                " write stream duration = " + (System.currentTimeMillis() - writeStreamTime)
            )

            response@ run {
                val readStreamTime = System.currentTimeMillis()
                var bufferStream: ByteArrayOutputStream? = null
                var inputStream: InputStream? = null
                try {
                    inputStream = connection.inputStream
                    val buffer = ByteArray(4096)
                    var read: Int
                    while (inputStream.read(buffer)
                            .also { read = it }
                        > 0) {
                        if (bufferStream == null) {
                            bufferStream = ByteArrayOutputStream()
                        }
                        bufferStream.write(buffer, 0, read)
                    }
                    LogUtils.e(
                        StringDecoder.decode("", ""),
                        " read stream duration = " + (System.currentTimeMillis() - readStreamTime)
                    )

                    val decodeTime = System.currentTimeMillis()
                    val result = String(bufferStream!!.toByteArray())
                    val decoded = SignatureCipher.decryptPayload(
                        AppContext.getContext(),
                        result
                    )
                    if (TextUtils.isEmpty(decoded)) {
                        LogWriter2.logDefault(" result string = $result")
                    }
                    LogUtils.e(
                        StringDecoder.decode("", ""),
                        " decode stream duration = " + (System.currentTimeMillis() - decodeTime)
                    )
                    requestListener.onResponse(decoded!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.logError(StringDecoder.decode("", ""), "doPostRequest: error:$e")
                    requestListener.onFailure(e)
                } finally {
                    inputStream?.close()
                    bufferStream?.close()
                }
            }
        } catch (e: Exception) {
            LogUtils.logFailure(StringDecoder.decode("", ""), "doPostRequest: fail:$e")
            requestListener.onFailure(e)
        }
    }

    // In debug builds a stored preference can force type 1
    @JvmOverloads
    fun getConnectionType(fd: Boolean = false): Int {
        val type: Int
        if (fd && DebugFlags.DEBUG && DebugPrefs.isDebugMode(
                AppContext.getContext()
            )
            && DebugPrefs.getBoolean3(
                AppContext.getContext(),
                StringDecoder.decode("", ""),
                false
            )
        ) {
            type = 1
        } else {
            if (ServerConfig.isNormalServer()) {
                type = 1
            } else {
                type = 2
            }
        }
        return type
    }
}
