package app.paymonth

import core.AppContext
import app.ads4.ResponseCallback
import android.os.Handler
import android.os.Looper
import app.http.HttpClient
import app.strings.StringDecoder
import billing.SignatureCipher
import com.android.billingclient.api.Purchase
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.utils.StringPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.getAppVersionName
import kotlin.concurrent.thread

object SubscriptionStatusHelper {

    private val timestampKey =
        StringDecoder.decode("", "")

    private val dataKey =
        StringDecoder.decode("", "")

    private val packageKey =
        StringDecoder.decode("", "")

    private val versionKey =
        StringDecoder.decode("", "")

    private fun postStatusRequest(
        payload: HashMap<String, String>,
        handler: Handler,
        callback: (Int) -> Unit
    ) {
        HttpClient.postWithListener(
            getStatusUrl(),
            payload,
            StatusCallback(handler, callback)
        )
    }

    private fun getStatusUrl(): String {
        return StringDecoder.decode(
            "",
            ""
        )
    }

    fun checkSubStatus(status: (Int) -> Unit) {
        val request = JSONObject()
        request.put(
            StringDecoder.decode("", ""),
            StringPrefs.getPurchasePackageName()
        )
        request.put(
            StringDecoder.decode("", ""),
            StringPrefs.getSubscriptionProductId()
        )
        request.put(
            StringDecoder.decode("", ""),
            StringPrefs.getPurchaseToken()
        )

        val payload = HashMap<String, String>()
        payload.put(timestampKey, HttpClient.getConnectionType().toString())
        payload.put(
            dataKey,
            SignatureCipher.encryptPayload(
                AppContext.getContext(),
                request.toString()
            )
        )
        payload.put(
            packageKey,
            AppContext.getContext().packageName
        )
        payload.put(
            versionKey,
            getAppVersionName(AppContext.getContext()).toString()
        )

        IapReportHelper.logReport("checkSubStatus ：$request")
        IapReportHelper.logReport("checkSubStatus encode：$payload")

        val handler = Handler(Looper.getMainLooper())
        thread {
            postStatusRequest(payload, handler, status)
        }
    }

    fun cachePendingPurchase(purchases: List<Purchase>?) {
        if (purchases == null) return
        try {
            val purchase = purchases[0] ?: return
            val token = purchase.d().firstOrNull()
                ?: throw NullPointerException(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )

            StringPrefs.putString(
                StringDecoder.decode("", ""),
                token,
                true
            )
            StringPrefs.putString(
                StringDecoder.decode("", ""),
                purchase.g(),
                true
            )
            StringPrefs.putString(
                StringDecoder.decode("", ""),
                purchase.c(),
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Delivers the status on the handler's thread; -1 means it could not be determined
    class StatusCallback(
        private val handler: Handler,
        private val callback: (Int) -> Unit
    ) : ResponseCallback {

        override fun onResponse(responseBody: String) {
            try {
                val response = JSONObject(responseBody)
                if (response.optInt(
                        StringDecoder.decode("", "")
                    ) == 200
                ) {
                    val dataJson = response.optString(
                        StringDecoder.decode("", "")
                    )
                    if (dataJson.isNullOrEmpty()) {
                        handler.post { notifyNetworkError(callback) }
                        return
                    }

                    val data = JSONObject(dataJson)
                    val isSubscribed = data.optInt(
                        StringDecoder.decode("", ""),
                        0
                    )
                    val autoRenewing = data.optInt(
                        StringDecoder.decode("", ""),
                        0
                    )

                    val status = if (isSubscribed == 1) {
                        if (autoRenewing == 1) 2 else 1
                    } else {
                        0
                    }

                    handler.post { notifyStatus(callback, status) }
                } else {
                    handler.post { notifyParseError(callback) }
                }
            } catch (e: Exception) {
                handler.post { notifyException(callback) }
            }
        }

        override fun onFailure(exception: Exception) {
            handler.post { notifyError(callback) }
        }

        private fun notifyStatus(callback: (Int) -> Unit, status: Int) {
            callback.invoke(status)
        }

        private fun notifyNetworkError(callback: (Int) -> Unit) {
            callback.invoke(-1)
        }

        private fun notifyError(callback: (Int) -> Unit) {
            callback.invoke(-1)
        }

        private fun notifyParseError(callback: (Int) -> Unit) {
            callback.invoke(-1)
        }

        private fun notifyException(callback: (Int) -> Unit) {
            callback.invoke(-1)
        }
    }
}
