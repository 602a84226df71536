package app.paymonth

import core.AppContext

import app.prefs.DebugPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

import billing.BillingQueryCallback
import billing.BillingResultListener

import billing.BillingManager

import catalog.ProductCatalog

import app.log.LogWriter2 as LogWriter

import app.billing.IapManager

import edge.EdgeToEdgeHelper
import statusbar.StatusBarHelper

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.v_2

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

import app.strings.StringDecoder

import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings

/**
 * 内购帮助类
 */
object BillingHelper {

    @JvmField
    val logTag: String = StringDecoder.decode("", "")
    private var adsRemoved = false

    private val unlockAllState = v_2<Boolean>()
    private val removeAdsState = v_2<Boolean>()
    private val fullAccessState = v_2<Boolean>()


    @JvmStatic
    fun isFreeTrialAvailable(context: Context?): Boolean {
        if (DebugFlags.enabled && context != null && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getBoolean(context, StringDecoder.decode("", ""), false)
        }

        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            return false
        }
        LogWriter.logIap("IabEventisYearlyHasFreeTrailPeriod ${ detail.getProductDetails()}")
        return getFreeTrialDays(detail.getProductDetails()) > 0
    }





    private fun getFormattedPrice(details: ProductDetails): String {
        if (details.productType == StringDecoder.decode("", "")) {
            val offer = details.oneTimePurchaseOfferDetails
            return offer?.formattedPrice ?: ""
        } else {
            // Take the first paid pricing phase of each offer; the last offer wins
            var price = ""
            val offers = details.subscriptionOfferDetails
            if (offers != null) {
                for (offer in offers) {
                    val phases = offer.pricingPhases.pricingPhaseList
                    for (phase in phases) {
                        if (phase.priceAmountMicros != 0L) {
                            price = phase.formattedPrice
                            break
                        }
                    }
                }
            }
            return price
        }
    }

    private fun getPriceMicros(details: ProductDetails): Long {
        if (details.productType == StringDecoder.decode("", "")) {
            val offer = details.oneTimePurchaseOfferDetails
            return offer?.priceAmountMicros ?: 0L
        } else {
            // Take the first paid pricing phase of each offer; the last offer wins
            var priceMicros = 0L
            val offers = details.subscriptionOfferDetails
            if (offers != null) {
                for (offer in offers) {
                    val phases = offer.pricingPhases.pricingPhaseList
                    for (phase in phases) {
                        if (phase.priceAmountMicros != 0L) {
                            priceMicros = phase.priceAmountMicros
                            break
                        }
                    }
                }
            }
            return priceMicros
        }
    }

    // 商品的缺省价格（micros），未知商品返回 0
    private fun getFallbackPrice(sub: String): Long {
        return when (sub) {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") -> 69990000L

            StringDecoder.decode("", "") -> 39990000L

            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") -> 29990000L

            StringDecoder.decode("", "") -> 19990000L

            StringDecoder.decode("", "") -> 14990000L

            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") -> 9990000L

            else -> 0L
        }
    }

    /**
     * 获取商品的免费试用天数。
     * @return 对应的免费天数，若无免费周期则返回 0。
     */
    @JvmStatic
    fun getFreeTrialDays(details: ProductDetails): Int {
        var freeDays = 0
        if (details.productType == StringDecoder.decode("", "")) {
            val offers = details.subscriptionOfferDetails
            if (offers != null) {
                for (offer in offers) {
                    val phases = offer.pricingPhases.pricingPhaseList
                    for (phase in phases) {
                        if (phase.priceAmountMicros == 0L) {
                            // 当 priceMicros 为 0 时，这个阶段就是试用阶段
                            val period = phase.billingPeriod
                            if (TextUtils.equals(period, StringDecoder.decode("", ""))) {
                                freeDays = 3
                            } else if (TextUtils.equals(period, StringDecoder.decode("", ""))
                                || TextUtils.equals(period, StringDecoder.decode("", ""))) {
                                freeDays = 7
                            } else if (TextUtils.equals(period, StringDecoder.decode("", ""))) {
                                freeDays = 15
                            }
                            break
                        }
                    }
                }
            }
        }
        LogWriter.logIap("IabEvent getFreeTrailPeriod ${freeDays}")

        return freeDays
    }
    @JvmStatic
    fun getSummerDealAdPrice(context: Context?): String? {
        var hotGoldPrice: String? = ""
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
        if (detail.price != null && !TextUtils.isEmpty(detail.price)) {
            hotGoldPrice = detail.price
        } else {
            hotGoldPrice = getFormattedPrice(detail.getProductDetails())
            LogWriter.logIap("IabEventgetSummerDealAdPrice:${hotGoldPrice}")
        }
        return hotGoldPrice
    }
    @JvmStatic
    fun getYearAdPrice(context: Context?): String {var yearPrice: String? = ""
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
            yearPrice = getFormattedPrice(detail.getProductDetails())
            LogWriter.logIap("IabEventgetYearAdPrice:" + yearPrice)
        return yearPrice
    }
    @JvmStatic
    fun getCouponWeekAdPrice(context: Context?): String {
        var weekPrice: String? = ""
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }

            weekPrice = getFormattedPrice(detail.getProductDetails())
        val weekPriceMicros: Long = getPriceMicros(detail.getProductDetails())
        val divided: String = PriceFormatter.formatPrice(weekPrice, weekPriceMicros, 1f / 12)
            LogWriter.logIap("IabEventgetCouponWeekAdPrice:" + divided)

        return divided
    }

    @JvmStatic
    fun getCouponWeekAdPriceAlt(context: Context?): String {
        var weekPrice: String? = ""
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }

        weekPrice = getFormattedPrice(detail.getProductDetails())
        val weekPriceMicros: Long = getPriceMicros(detail.getProductDetails())
        val divided: String = PriceFormatter.formatPrice(weekPrice, weekPriceMicros, 1.0f / 52)
        LogWriter.logIap("IabEventgetCouponWeekAdPrice:" + divided)

        return divided
    }

    /**
     * 年订阅周均价=年总价/52
     */
    @JvmStatic
    fun getYearWeekAdPrice(context: Context?): String? {
        var weekPrice: String? = ""
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }

        weekPrice = getFormattedPrice(detail.getProductDetails())
        val weekPriceMicros: Long = getPriceMicros(detail.getProductDetails())
        val divided: String = PriceFormatter.formatPrice(weekPrice, weekPriceMicros, 1.0f / 52)
            LogWriter.logIap("IabEventgetYearWeekAdPrice:" + divided)

        return divided
    }





    /**
     * 仅仅判断是不是vip用户
     */
    @JvmStatic
    fun hasRemoveAds(context: Context?): Boolean {
        var canNotPurchase = false
        var removeAds = true
        if (DebugFlags.enabled) {
            val advanceUnlock =
                AppPrefs.getBooleanPref(context!!, StringDecoder.decode("", ""), true)
            if (!advanceUnlock) {
                val removeLockState =
                    AppPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false)
                return removeLockState
            }
        }


        if (AppSettings.isReady) {
            LogWriter.logIap(StringDecoder.decode("", ""))
        } else if (context != null && AppPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false)) {
            LogWriter.logIap(StringDecoder.decode("", ""))
        } else {
            // 没有可购买的项，没有初始化成功
            canNotPurchase = (!ProductCatalog.hasSku(StringDecoder.decode("", ""))
                    || !ProductCatalog.hasSku(StringDecoder.decode("", ""))
                    || !ProductCatalog.hasSku(StringDecoder.decode("", ""))
                    || !ProductCatalog.hasSku(StringDecoder.decode("", "")))

            if (!canNotPurchase && hasActiveSubscription()) {
                LogWriter.logIap("IabEvent hasRemoveAds isUnlockAllFunction == true :" + true)
                canNotPurchase = true
            }
            if (!canNotPurchase && VipLocalPrefs.isVipActive()) {
                LogWriter.logIap(StringDecoder.decode("", ""))
            } else {
                removeAds = canNotPurchase
            }
            LogWriter.logIap("IabEvent hasRemoveAds can not canNotPurchase:" + removeAds)
        }
        return removeAds
    }




    @JvmStatic
    fun initBilling(listener: BillingQueryCallback?)
    {
        val ct = AppContext.get()

        EdgeToEdgeHelper.enable(ct)
        StatusBarHelper.enable(ct)
        LogWriter.logIap(StringDecoder.decode("", ""))

        IapManager.getInstance().queryProductDetails(AppContext.get(),object :
            BillingQueryCallback {
            override fun onError(msg: String?) {
                listener?.onError(msg)
            }

            override fun onQueryResult(list: java.util.ArrayList<Purchase?>?) {
                LogWriter.logIap("IabEvent onQueryResult:" + list);
                listener?.onQueryResult(list)
            }

            override fun onFailed(reason: String?) {
                listener?.onFailed(reason)
            }
        })


        BillingManager.getInstance()
            .init(AppContext.get(), StringDecoder.decode("", ""), object : BillingResultListener {
                override fun onResult(hasSubscribe: Boolean) {
                    LogWriter.logIap("IabEventonResult:" + hasSubscribe)
                    setAdsRemoved(hasSubscribe)
                }

                override fun onFailed(reason: String?) {
                    LogWriter.logIap("IabEventinitFailed:" + reason)
                    setAdsRemoved(false)
                }
            })

    }



    private fun hasActiveSubscription(): Boolean {
        val iterator = ProductCatalog.getSkuList().iterator()
        while (iterator.hasNext()) {
            val productId = iterator.next()
            if (!TextUtils.isEmpty(productId) && productId.contains(StringDecoder.decode("", ""))) {
                return true
            }
        }
        return false
    }

    fun setAdsRemoved(removed: Boolean) {
        adsRemoved = removed
    }

    /**
     * 获取对应商品的价格
     */
    fun getSkuPricePair(sub: String, details: ProductDetails?): Pair<Long, String> {
        val fallbackPrice = getFallbackPrice(sub)
        if (details == null) {
            return Pair(fallbackPrice, StringDecoder.decode("", ""))
        }

        var priceMicros = 0L
        var currencyCode = ""

        if (details.productType == StringDecoder.decode("", "")) {
            // For in-app purchases, use the one-time purchase offer
            if (details.oneTimePurchaseOfferDetails != null) {
                priceMicros = details.oneTimePurchaseOfferDetails!!.priceAmountMicros
                currencyCode = details.oneTimePurchaseOfferDetails!!.priceCurrencyCode
            }
        } else {
            // For subscription products, find the offer without a free trial
            // A non-free trial is identified by having a pricing phase where priceAmountMicros is not 0
            val subscriptionOffers = details.subscriptionOfferDetails?: listOf()
            for (offer in subscriptionOffers) {
                val pricingPhases = offer.pricingPhases.pricingPhaseList
                for (phase in pricingPhases) {
                    if (phase.priceAmountMicros != 0L) {
                        // This is a base plan price, not a free trial
                        priceMicros = phase.priceAmountMicros
                        currencyCode = phase.priceCurrencyCode
                        break // Found the price, exit inner loop
                    }
                }
            }
        }

        return if (priceMicros != 0L){
            Pair(priceMicros, currencyCode)
        }else{
            Pair(fallbackPrice, StringDecoder.decode("", ""))
        }
    }

    fun getFirstPhasePricePair(sub: String, details: ProductDetails?): Pair<Long, String> {
        val firstPhase = details?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)

        if (firstPhase != null) {
            // 如果找到了第一个支付阶段，直接返回它的数据
            return Pair(firstPhase.priceAmountMicros, firstPhase.priceCurrencyCode)
        } else {
            // 如果没有找到，返回一个默认的 Pair
            return Pair(getFallbackPrice(sub), StringDecoder.decode("", ""))
        }
    }

    fun getMonthOrigin(): String? {
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
        LogWriter.logIap("IabEventgetMonthOrigin ${detail.getPrice()}")
        return detail.getPrice()

    }

    fun getMonthOriginWeekPrice(): String {
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
        val weekPrice: String = getFormattedPrice(detail.getProductDetails())
        val weekPriceMicros: Long = getPriceMicros(detail.getProductDetails())
        val r = 0.25f
        val divided: String = PriceFormatter.formatPrice(weekPrice, weekPriceMicros, r)
        LogWriter.logIap("IabEventgetMonthOriginWeekPriceNew:" + divided)

        return divided
    }

    fun getUnlockAllState(): v_2<Boolean> {
        return unlockAllState
    }



    fun getFullAccessState(): v_2<Boolean> {
        return fullAccessState
    }

    fun getRemoveAdsState(): v_2<Boolean> {
        return removeAdsState
    }

    fun getThreeMonthOrigin(): String? {
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
        LogWriter.logIap("IabEventgetThreeMonthOrigin ${detail.getPrice()}")
        return detail.getPrice()

    }


    fun getThreeMonthOriginWeekPrice(): String {
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
        val weekPrice: String = getFormattedPrice(detail.getProductDetails())
        val weekPriceMicros: Long = getPriceMicros(detail.getProductDetails())
        val r = 1f / 12
        val divided: String = PriceFormatter.formatPrice(weekPrice, weekPriceMicros, r)
        LogWriter.logIap("IabEventgetThreeMonthOriginWeekPriceNew:" + divided)


        return divided
    }

    fun getWeekPrice(): String? {
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
        LogWriter.logIap("IabEventgetWeekPrice ${detail.getPrice()}")
        return detail.getPrice()
    }

    fun getHalfYearOrigin(): String? {
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
        LogWriter.logIap("IabEventgetHalfYearOrigin ${detail.getPrice()}")
        return detail.getPrice()
    }

    /** Half-year price per week = half-year price / 26. */
    fun getHalfYearOriginWeekPrice(): String {
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
        val weekPrice: String = getFormattedPrice(detail.getProductDetails())
        val weekPriceMicros: Long = getPriceMicros(detail.getProductDetails())
        val divided: String = PriceFormatter.formatPrice(weekPrice, weekPriceMicros, 1f / 26)
        LogWriter.logIap("IabEventgetHalfYearOriginWeekPrice:" + divided)
        return divided
    }

    fun getYearOriginWeekPrice(): String {
        var weekPrice: String? = ""
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }

        weekPrice = getFormattedPrice(detail.getProductDetails())
        val weekPriceMicros: Long = getPriceMicros(detail.getProductDetails())
        val divided: String = PriceFormatter.formatPrice(weekPrice, weekPriceMicros, 1.0f / 52)
        LogWriter.logIap("IabEventgetYearOriginWeekPrice:" + divided)

        return divided
    }

    fun getYearOriginWeekPriceAlt(): String {
        var weekPrice: String? = ""
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }

        weekPrice = getFormattedPrice(detail.getProductDetails())
        val weekPriceMicros: Long = getPriceMicros(detail.getProductDetails())
        val divided: String = PriceFormatter.formatPrice(weekPrice, weekPriceMicros, 1.0f / 52)
        LogWriter.logIap("IabEventgetYearOriginWeekPrice:" + divided)

        return divided
    }


    fun getYearlyHasFree(): String {
        var hotGoldPrice: String? = ""
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
            if (detail == null) {
                LogWriter.logIap(StringDecoder.decode("", ""))
                return StringDecoder.decode("", "")
            }
            hotGoldPrice = getFormattedPrice(detail.getProductDetails())
            LogWriter.logIap("IabEventgetYearlyHasFree:${hotGoldPrice}")

        return hotGoldPrice
    }
    fun getYearPrice(): String? {
        val detail = ProductCatalog.getDetail(StringDecoder.decode("", ""))
        if (detail == null) {
            LogWriter.logIap(StringDecoder.decode("", ""))
            return StringDecoder.decode("", "")
        }
        LogWriter.logIap("IabEventgetYearAdPrice " + detail.getPrice())
        return detail.getPrice()
    }

    fun isAdsRemoved(): Boolean {
        return adsRemoved
    }

}
