/*
 * Sends a feedback message to the address in DownloadConfig.baseUrl as an HTTP POST with a JSON
 * body. sendReport fetches and checks that address. buildPayload wraps the message with the app's
 * package name and version code. postData makes the request and checks both the HTTP status and a
 * code field in the reply. postData reports its failures only through logs and printed stack
 * traces.
 */
package app.feedback3

import android.content.pm.PackageInfo
import core.AppContext
import app.download4.DownloadConfig
import app.download4.DownloadLogger
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

object FeedbackReporter
{
    // The body is posted to the base URL itself, with no path appended. The result of postData is
    // discarded, so callers cannot tell whether the report arrived.
    fun sendReport(msg:String)
    {
        val domain= DownloadConfig.baseUrl
        DownloadConfig.requireNonEmpty(domain)
        val url= domain
        val data= buildPayload(msg)
        postData(url, data)
    }

    // Produces, for example, {"pathlist":[{"verifyInfo":"msg"},],"pkg":"<package>","version":12}.
    // The message is the only entry in pathlist, at index 0.
    private fun buildPayload(verifyInfo: String): String {
        val root = JSONObject()
        val pathlist = JSONArray()
        val item = JSONObject()

        item.put("verifyInfo", verifyInfo)

        pathlist.put(0, item)
        root.put("pathlist", pathlist)
        // If the application context lookup throws, pkg and version are both left out, but the
        // payload still carries the message. An unresolvable package alone still adds pkg, with
        // version set to -1 by getVersionCode.
        try {
            val info=AppContext.getAppContext()
            root.put("pkg",info.packageName)
            root.put("version", getVersionCode(info.packageName,0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root.toString()
    }

    // Returns "success" only when the HTTP status is 200 and the body parses as JSON whose code
    // field is 200. Every other outcome, including exceptions, returns null. The call is
    // synchronous and blocks the calling thread for up to the connect and read timeouts.
    private fun postData(url: String, data: String): String?
    {
        DownloadLogger.logDebug("post data: $data")
        var os: OutputStream? = null
        var inputStream: InputStream? = null
        var conn: HttpURLConnection? = null
        var builderResponse: BufferedReader? = null

        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            conn = connection
            conn.setDoOutput(true)
            conn.setDoInput(true)
            conn.setConnectTimeout(20000)
            conn.setReadTimeout(30000)
            conn.setRequestMethod("POST")
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Charset", "utf-8")
            os = conn.getOutputStream()
            // Kotlin's toByteArray encodes with UTF-8, which matches the charset header.
            val bytes = data.toByteArray()
            os.write(bytes)
            val responseCode = conn.getResponseCode()
            // Returning here still runs the finally block, so the stream and connection are
            // released.
            if (200 != responseCode) {
                DownloadLogger.logDebug("feed back post error $responseCode")
                return null
            }
            inputStream = conn.getInputStream()

            val builderInput = BufferedReader(InputStreamReader(inputStream))
            builderResponse = builderInput

            val resp = builderInput.readText()

            val json = JSONObject(resp)
            // optInt gives 0 when code is absent or not numeric, so such replies count as
            // failures.
            if (json.optInt("code") != 200) {
                DownloadLogger.logDebug("feed back post error $responseCode")
                return null
            }
            DownloadLogger.logDebug("feed back post success")
            "success"
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Error) {
            e.printStackTrace()
            null
        } finally {
            try {
                if (os != null) {
                    os.flush()
                    os.close()
                }
                if (inputStream != null) {
                    inputStream.close()
                }
                if (conn != null) {
                    conn.disconnect()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // The reader is closed in its own try, so an IOException from the earlier closes
            // cannot skip it.
            try {
                if (builderResponse != null) {
                    builderResponse.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    // key is passed as the flags argument of getPackageInfo. Any failure, such as an unknown
    // package, yields -1, as does a null PackageInfo.
    private fun getVersionCode(packageName: String, key: Int): Int {
        return try {
            val info: PackageInfo? = AppContext.getAppContext().packageManager.getPackageInfo(packageName, key)
            info?.versionCode ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }
}
