package app.paymonth

import core.AppContext
import app.core.EventLogger
import app.log.LogWriter2
import catalog.ProductCatalog
import country.CountryUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.http.HttpClient
import app.log2.LogHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import billing.SignatureCipher
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import android.content.Context
import android.util.Log
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.getAppVersionName
import kotlin.concurrent.thread

object IapReportHelper {

    private val timestampKey =
        StringDecoder.decode("", "")

    private val dataKey =
        StringDecoder.decode("", "")

    private val packageKey =
        StringDecoder.decode("", "")

    private val versionKey =
        StringDecoder.decode("", "")

    private fun getReportUrl(): String {
        return StringDecoder.decode(
            "",
            ""
        )
    }

    private fun getAdvertisingInfo(context: Context): AdvertisingIdClient.Info? {
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun reportPurchase(
        context: Context?,
        sub: String,
        purchases: List<Purchase>?,
        force: Boolean = false
    ) {
        if (context == null) return
        thread {
            buildPurchaseReport(purchases, sub, context, force)
        }
    }

    private fun buildPurchaseReport(
        purchases: List<Purchase>?,
        productId: String,
        context: Context,
        isRetry: Boolean
    ) {
        try {
            SubscriptionStatusHelper.cachePendingPurchase(purchases)

            val purchase = purchases?.get(0) ?: return
            val skuDetails = ProductCatalog.getSkuDetail(productId)
            val productDetails = skuDetails?.productDetails

            val pricePair = BillingHelper.getFirstPhasePricePair(productId, productDetails)
            val priceAmountMicros = pricePair.first
            val priceCurrencyCode = pricePair.second

            val report = JSONObject()
            val token = purchase.d().firstOrNull()
                ?: throw NullPointerException(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )

            report.put(
                StringDecoder.decode("", ""),
                purchase.c()
            )
            report.put(
                StringDecoder.decode("", ""),
                token
            )
            report.put(
                StringDecoder.decode("", ""),
                purchase.g()
            )
            report.put(
                StringDecoder.decode("", ""),
                purchase.a()
            )
            report.put(
                StringDecoder.decode("", ""),
                priceCurrencyCode
            )
            report.put(
                StringDecoder.decode("", ""),
                CountryUtils.getCountryCode(context)
            )

            if (priceAmountMicros > 0L) {
                report.put(
                    StringDecoder.decode("", ""),
                    priceAmountMicros
                )
                report.put(
                    StringDecoder.decode("", ""),
                    0
                )
            } else {
                report.put(
                    StringDecoder.decode("", ""),
                    1
                )

                var priceDrop: Long? = null
                productDetails?.let { details ->
                    val offerDetail =
                        details.e()
                            ?.get(0)
                            ?.b()
                            ?.a()
                    if (offerDetail != null && offerDetail.size > 1) {
                        priceDrop = offerDetail[1].c()
                    }
                }

                if (priceDrop != null) {
                    report.put(
                        StringDecoder.decode("", ""),
                        priceDrop
                    )
                } else {
                    report.put(
                        StringDecoder.decode("", ""),
                        0
                    )
                }
            }

            report.put(
                StringDecoder.decode("", ""),
                getProductType(productId, isRetry)
            )
            report.put(
                StringDecoder.decode("", ""),
                LogHelper.storeValue
            )
            report.put(
                StringDecoder.decode("", ""),
                ""
            )

            val advertisingInfo = getAdvertisingInfo(AppContext.getContext())
            report.put(
                StringDecoder.decode("", ""),
                advertisingInfo?.id ?: ""
            )

            val appInstanceIdTask =
                FirebaseAnalytics.getInstance(AppContext.getContext()).a()
            appInstanceIdTask.addOnSuccessListener { instanceId ->
                putAppInstanceId(report, instanceId)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun putAppInstanceId(report: JSONObject, instanceId: String) {
        report.put(
            StringDecoder.decode("", ""),
            instanceId
        )
        reportPayInfo(report, true)
    }

    private fun reportPayInfo(report: JSONObject, retryOnFailure: Boolean) {
        GlobalScope.launch {
            val response = postPayInfo(report)
            // A failed report is kept in prefs so that retryFailedReports() can send it again
            if (response.isSuccess) {
                AppPrefs.saveString(
                    AppContext.getContext(),
                    StringDecoder.decode("", ""),
                    ""
                )
            } else {
                AppPrefs.saveString(
                    AppContext.getContext(),
                    StringDecoder.decode("", ""),
                    report.toString()
                )
                logReport("reportPayInfo failed code = ${response.code} , msg = ${response.message}")
                if (retryOnFailure) {
                    delay(3000L)
                    retryFailedReports()
                }
            }
        }
    }

    private suspend fun postPayInfo(report: JSONObject): ReportResponse {
        val payload = HashMap<String, String>()
        payload.put(timestampKey, HttpClient.getConnectionType().toString())
        payload.put(
            dataKey,
            SignatureCipher.encryptPayload(
                AppContext.getContext(),
                report.toString()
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
        logReport("reportPayInfo ：$report")
        logReport("reportPayInfo encode：$payload")
        return HttpClient.postAndParse(getReportUrl(), payload, ReportResponse::class.java)
    }

    private fun getProductType(productId: String, fromCancelledPrompt: Boolean): String {
        return when (productId) {
            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode(
                "",
                ""
            ) -> {
                if (fromCancelledPrompt) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                }
            }

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            else ->
                StringDecoder.decode("", "")
        }
    }

    fun retryFailedReports() {
        val failedReport = AppPrefs.getStringPref(
            AppContext.getContext(),
            StringDecoder.decode("", ""),
            ""
        ) ?: return

        if (failedReport.length == 0) return

        logReport("开始上报上次失败的ReportPayInfo - $failedReport")
        try {
            reportPayInfo(JSONObject(failedReport), false)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun logReport(content: String) {
        if (DebugFlags.enabled) {
            Log.e(
                StringDecoder.decode("", ""),
                content
            )
        }
        LogWriter2.logIap(content)
    }

    fun resetPendingReport() {
        EventLogger.logEvent(
            AppContext.getContext(),
            StringDecoder.decode("", ""),
            ""
        )
    }
}
