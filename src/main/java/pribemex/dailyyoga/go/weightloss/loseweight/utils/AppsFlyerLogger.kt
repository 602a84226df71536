package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import com.appsflyer.AppsFlyerLib
import billing.ConversionRate
import core.AppContext
import country.CountryUtils

// Events are only written to the debug log; nothing is sent to AppsFlyer.
object AppsFlyerLogger {

    private fun buildEventKey(productId: String, isTrial: Boolean, price: String): String {
       val keyBuilder =  StringBuilder(productId)
        if (isTrial)keyBuilder.append("_trial")
        return keyBuilder.append("_$price").toString()
    }

    fun subscribeParams(
        context: Context, sku: String, source: String, sumValue: Boolean
    ): Map<String, String>? {

        val id = ConversionRate.getContentId(context, sku)!!
        if (id.isEmpty()) return null

        val base = mutableMapOf(
            "Source" to source,
            "NumItems" to "1",
            "ContentType" to "subscribe",
            "ContentID" to id,
            "Currency" to "USD"
        )
        if (sumValue) base["valueToSum"] = ConversionRate.getPriceUSD(context, sku)
        return base
    }

    fun purchaseParams(
        context: Context, sku: String, source: String
    ): Map<String, String>? {

        val id = ConversionRate.getContentId(context, sku)!!
        if (id.isEmpty()) return null

        return mapOf(
            "source" to source,
            "af_revenue" to ConversionRate.getPriceUSD(context, sku),
            "af_currency" to "USD",
            "af_quantity" to "1",
            "af_country" to CountryUtils.getCountryCode(context),
            "ContentType" to "subscribe",
        )
    }

    fun subscribeParamsDefault(sku: String, source: String): MutableMap<String, String>? {

        val id = ConversionRate.getContentId(AppContext.get(), sku)!!
        if (id.isEmpty()) return null

        return mutableMapOf(
            "Source" to source,
            "NumItems" to "1",
            "ContentType" to "subscribe",
            "ContentID" to id,
            "valueToSum" to ConversionRate.getPriceUSD(AppContext.get(), sku),
            "Currency" to "USD"
        )
    }

    fun logEvent(context: Context, eventName: String, values: Map<String, String>) {
        val appsFlyer = AppsFlyerLib.getInstance()
        LogUtils.d("AppsFlyer", "LogEvent = AppsFlyer $eventName values: $values")
    }

    fun logStartTrial(context: Context, sku: String, orderId: String) {
        val values = mapOf(
            "af_price" to ConversionRate.getPriceUSD(context, sku),
            "af_currency" to "USD",
            "af_subscription_id" to orderId
        )
        val appsFlyer = AppsFlyerLib.getInstance()
        LogUtils.d("AppsFlyer", "LogEvent = AppsFlyer START_TRIAL values: $values")
    }

    fun logPurchase(context: Context, sku: String) {
        val values = mapOf(
            "af_revenue" to ConversionRate.getPriceUSD(context, sku),
            "af_currency" to "USD",
            "af_quantity" to "1",
            "af_country" to CountryUtils.getCountryCode(context)
        )
        val appsFlyer = AppsFlyerLib.getInstance()
        LogUtils.d("AppsFlyer", "LogEvent = AppsFlyer PURCHASE values: $values")
    }

    fun logSubscribe(context: Context, sku: String, orderId: String) {
        val values = mapOf(
            "af_revenue" to ConversionRate.getPriceUSD(context, sku),
            "af_currency" to "USD",
            "af_subscription_id" to orderId
        )
        val appsFlyer = AppsFlyerLib.getInstance()
        LogUtils.d("AppsFlyer", "LogEvent = AppsFlyer SUBSCRIBE values: $values")
    }

    fun logCheckout(context: Context) {
        val appsFlyer = AppsFlyerLib.getInstance()
        val map = mapOf<String, Any>()
        LogUtils.d("AppsFlyer", "LogEvent = AppsFlyer Checkout")
    }

    fun logPurchased(
        context: Context,
        productId: String,
        isTrial: Boolean,
        price: String,
        source: String
    ) {
        val eventKey = buildEventKey(productId, isTrial, price)
        val map = mapOf(
            "af_content_type" to eventKey,
            "Source" to source
        )
        val appsFlyer = AppsFlyerLib.getInstance()
        LogUtils.d(
            "AppsFlyer", "LogEvent = AppsFlyer Purchased values: $map"
        )

        if (isTrial) {
            val appsFlyer = AppsFlyerLib.getInstance()

            LogUtils.d("AppsFlyer", "LogEvent = AppsFlyer Trial values: $map")
        }
    }
}
