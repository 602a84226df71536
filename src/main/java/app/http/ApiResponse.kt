package app.http

import app.log.LogWriter2
import app.strings.StringDecoder
import org.json.JSONObject

abstract class ApiResponse {
    var error: RequestException? = null
    var code: Int = -1
        private set
    var message: String = ""
        private set

    val isSuccess: Boolean
        get() = code == 200

    fun parseJson(content: String?) {
        if (null == content) {
            return
        }
        try {
            val json = JSONObject(content)
            code = json.optInt(StringDecoder.decode("", ""))
            message = json.optString(StringDecoder.decode("", ""))
            onParsed(json.optString(StringDecoder.decode("", "")))
        } catch (e: Exception) {
            LogWriter2.logException(e)
            e.printStackTrace()
        }
    }

    abstract fun onParsed(data: String)
}
