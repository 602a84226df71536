package app.paymonth

import core.AppContext
import logging.DebugLog
import catalog.ProductCatalog
import billing.ConversionRate
import android.content.Context
import android.text.TextUtils
import app.prefs.DebugPrefs
import app.strings.StringDecoder
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppsFlyerLogger
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags

object IapMultiChannelReportHelper {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun checkAndReportTrail(purchases: List<Purchase>?) {
        purchases ?: return
        scope.launch {
            val record = MetaTrailStore.getMetaTrail()
            DebugLog.log(StringDecoder.decode("", ""), "checkAndReportMetaTrail record:" + record)
            if (TextUtils.isEmpty(record)) return@launch
            if (DebugFlags.enabled && DebugPrefs.isDebugMode(AppContext.getContext()) && AppSettings.isUpdated) {
                try {
                    val currentTime = System.currentTimeMillis()
                    val recordArr = JSONArray(record)
                    val recordObj = recordArr.getJSONObject(0)


                    if (currentTime >= recordObj.optLong(StringDecoder.decode("", ""))) {
                        DebugLog.log(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )

                        reportRecordEvents(recordObj)

                        recordArr.remove(0)
                        val updatedRecord = recordArr.toString()
                        MetaTrailStore.updateMetaTrail(updatedRecord)
                    }
                } catch (e: Exception) {
                    DebugLog.log(
                        StringDecoder.decode("", ""),
                        "checkAndReportMetaTrail test error: " + e.message
                    )
                }
                return@launch
            }
            if (purchases.isEmpty()) {
                DebugLog.log(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                return@launch
            }
            val currentTime = System.currentTimeMillis()
            try {
                val removeList = mutableListOf<Int>()
                val recordArr = JSONArray(record)
                for (i in 0 until recordArr.length()) {
                    val recordObj = recordArr.getJSONObject(i)
                    val orderId = recordObj.optString(StringDecoder.decode("", ""))
                    var purchaseFound = false
                    for (purchase in purchases) {
                        if (purchase.orderId == orderId || purchase.orderId?.contains(orderId) == true) {
                            val recordTime = recordObj.optLong(StringDecoder.decode("", ""))
                            DebugLog.log(
                                StringDecoder.decode("", ""),
                                "checkAndReportMetaTrail find: $currentTime $recordTime"
                            )
                            if (currentTime >= recordTime) {
                                reportRecordEvents(recordObj)
                                removeList.add(i)
                            }
                            purchaseFound = true
                            break
                        }
                    }
                    if (!purchaseFound) removeList.add(i)
                }
                if (removeList.isEmpty()) {
                    DebugLog.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    return@launch
                }
                for (i in removeList.lastIndex downTo 0) {
                    recordArr.remove(removeList[i])
                }
                val updatedRecord = recordArr.toString()
                MetaTrailStore.updateMetaTrail(updatedRecord)
            } catch (e: Exception) {
                DebugLog.log(StringDecoder.decode("", ""), "checkAndReportMetaTrail error:" + e.message)
                e.printStackTrace()
            }
        }
    }

    private fun reportSubscription(context: Context, productId: String, purchase: Purchase, isTrial: Boolean, eventSource: String) {
        val appsFlyerLogger = AppsFlyerLogger
        val storePrice = ConversionRate.getPriceUSD(context, productId)
        appsFlyerLogger.logPurchased(context, productId, isTrial, storePrice, eventSource)
        purchase.orderId?.let { traceId ->
            if (isTrial) {
                val skuDetail = ProductCatalog.getSkuDetail(productId)
                val details = skuDetail?.productDetails
                val price = BillingHelper.getSkuPricePair(productId, details)
                val priceMicros = price.first
                val currency = price.second
                details?.let {
                    val freeTrialDays = BillingHelper.getFreeTrialDays(it)
                    MetaTrailStore.recordTrialInfo(
                        traceId,
                        currency,
                        productId,
                        priceMicros.toDouble(),
                        purchase.purchaseTime,
                        freeTrialDays,
                        eventSource
                    )
                }
                appsFlyerLogger.logStartTrial(context, productId, traceId)
            } else {
                appsFlyerLogger.logPurchase(context, productId)
                appsFlyerLogger.logSubscribe(context, productId, traceId)
                when (productId) {
                    StringDecoder.decode("", "") -> {
                        appsFlyerLogger.subscribeParamsDefault(productId, eventSource)?.let {
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                        }
                    }
                    StringDecoder.decode("", "") -> {
                        appsFlyerLogger.subscribeParamsDefault(productId, eventSource)?.let {
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                        }
                    }
                    StringDecoder.decode("", "") -> {
                        appsFlyerLogger.subscribeParamsDefault(productId, eventSource)?.let {
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                        }
                    }
                    StringDecoder.decode("", "") -> {
                        appsFlyerLogger.subscribeParamsDefault(productId, eventSource)?.let {
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                        }
                    }
                    StringDecoder.decode("", "") -> {
                        appsFlyerLogger.subscribeParamsDefault(productId, eventSource)?.let {
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                            appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                        }
                    }
                }
                if (eventSource == StringDecoder.decode("", "") || eventSource == StringDecoder.decode("", "")) {
                    appsFlyerLogger.subscribeParamsDefault(productId, eventSource)?.let {
                        appsFlyerLogger.logEvent(context, StringDecoder.decode("", ""), it)
                    }
                }
            }
        }
    }

    private fun reportRecordEvents(recordObj: JSONObject) {
        val productId = recordObj.optString(StringDecoder.decode("", ""))
        val eventSource = recordObj.optString(StringDecoder.decode("", ""))
        val appsFlyerLogger = AppsFlyerLogger
        val context = AppContext.getContext()
        appsFlyerLogger.logPurchase(context, productId)
        val popParam = appsFlyerLogger.purchaseParams(AppContext.getContext(), productId, eventSource)
        popParam?.let {
            appsFlyerLogger.logEvent(AppContext.getContext(), StringDecoder.decode("", ""), it)
        }
        if (productId == StringDecoder.decode("", "")) {
            val subParam = appsFlyerLogger.subscribeParamsDefault(productId, eventSource)
            subParam?.let {
                it.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                appsFlyerLogger.logEvent(AppContext.getContext(), StringDecoder.decode("", ""), it)
            }
        }
        if (eventSource == StringDecoder.decode("", "")) {
            val subParam = appsFlyerLogger.subscribeParamsDefault(productId, eventSource)
            subParam?.let {
                it.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                appsFlyerLogger.logEvent(AppContext.getContext(), StringDecoder.decode("", ""), it)
            }
        }
        AnalyzeUtils.logEvent(AppContext.getContext(), StringDecoder.decode("", ""))
        AnalyzeUtils.logEvent(AppContext.getContext(), StringDecoder.decode("", ""))
    }


    fun reportPurchases(context: Context, subId: String, purchases: List<Purchase>?, source: String) {
        purchases?.let { purchaseList ->
            val purchase = purchaseList[0]
            purchase?.let {
                var isTrial = false
                val skuDetail = ProductCatalog.getSkuDetail(subId)
                val skuDetails = skuDetail?.productDetails
                val price = BillingHelper.getFirstPhasePricePair(subId, skuDetails)
                val priceMicros = price.first
                val currency = price.second
                if (DebugFlags.enabled && DebugPrefs.isDebugMode(context)) {
                    isTrial = DebugPrefs.getBoolean(context, StringDecoder.decode("", ""), false)
                } else if (priceMicros == 0L) {
                    isTrial = true
                }
                reportSubscription(context, subId, purchase, isTrial, source)
            }
        }
    }
}
