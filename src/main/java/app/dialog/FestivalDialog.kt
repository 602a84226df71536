/*
 * Base class for a full-screen purchase dialog that shows yearly-plan prices, starts a purchase
 * and logs analytics when it is shown, clicked and paid for. Subclasses supply the layout and two
 * hooks. onCreate inflates the layout, binds five view fields, fills the title and price texts,
 * wires the buttons, runs the hooks and then logs the show events. A purchase goes through
 * PurchaseHelper into an IapCallback whose success paths log the purchase and then call
 * handleRestored, which closes the dialog only once BillingHelper reports the ad-free entitlement.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.IapCallback
import app.exercise.ui.SoundDialogBuilder
import app.language.MultiLanguageUtil
import app.paymonth.BillingHelper
import app.error.PurchaseError
import app.strings.StringDecoder
import com.android.billingclient.api.Purchase
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker

/**
 * A festivalId of -1 together with an empty placementValue turns off the per-festival events, and
 * type decides through AnalyzeUtils.isMedType whether the extra day-code events are logged.
 */
abstract class FestivalDialog(
    context: Context,
    private var listener: Listener?,
    productId: String,
    placementValue: String,
    festivalId: Long,
    type:Int
) : Dialog(context) {
    /**
     * Kept as the Context given to the constructor; startPurchase casts it to Activity, so callers
     * must build the dialog with an Activity.
     */
    private val appContext = context
    private val productId: String = productId
    private val placementValue: String = placementValue
    private val festivalId:Long = festivalId
    private val type:Int = type
    /**
     * These views are assigned in bindViews, so reading any of them before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var closeButton: ImageView
    lateinit var actionButton: TextView
    lateinit var subtitleText: TextView
    lateinit var strikePriceText: TextView
    lateinit var titleText: TextView

    /**
     * Used for every purchase error. A failure to build or show the alert is caught and only
     * printed, so it never reaches the billing callback.
     */
    private fun showAlert() {
        try {
            val builder = SoundDialogBuilder(context)
            builder.setMessage(R.string.arg_res_0x7f1302d3)
            builder.setPositiveButton(R.string.arg_res_0x7f130666, null)
            val dialog = builder.create()
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun startPurchase(sku: String) {
        // Per-festival click events need both a real festivalId and a placement; the defaults used
        // by SimpleFestivalDialog (-1 and an empty string) skip this block.
        if(festivalId!=-1L&&placementValue.isNotEmpty()){
            val level = AnalyzeUtils.getLevelTag(context,festivalId)
            if (AnalyzeUtils.isPayCourse(festivalId)) {
                // 记录点击进入的Festival动作事件
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${festivalId}_click_festival_$level")
                // 记录点击进入的Festival动作事件（全部价值点）
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${festivalId}_click_festival_alld")
                // 记录各价值点位进入的Festival的点击事件
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${placementValue}_${festivalId}_click_festival")
            }
        }
        AnalyzeUtils.logDisSourceEvent(context,placementValue, StringDecoder.decode("", ""))
        // 记录动作事件，IAP点击事件
        if(AnalyzeUtils.isMedType(type)){
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${AnalyzeUtils.mapDayCode(festivalId.toString())}_iapclick_festival")
        }
        // onPurchased and onAlreadyOwned both finish in handleRestored, which closes the dialog
        // only when the entitlement is present; onPurchased also runs the shared success logging
        // first.
        PurchaseHelper.purchase(appContext as Activity, sku, 8, object : IapCallback {
            override fun onError(error: PurchaseError) {
                showPurchaseError(error)
            }

            override fun onAlreadyOwned() {
                handleRestored()
            }

            override fun onCancel() {
                if (AppSettings.isUpdated) {
                    AppSettings.isReady = true
                    onPurchaseSuccess(sku)
                    handleRestored()
                }
            }

            override fun onPurchased(purchases: List<Purchase>?) {
                onPurchaseSuccess(sku)
                handleRestored()
            }
        })
    }

    abstract fun onInitData()
    abstract fun setupViews()
    abstract fun getLayoutId(): Int

    /**
     * Order matters here. The layout must be set before bindViews looks up views, and bindViews
     * must run before setupListeners reads the lateinit fields. The subclass hooks run after both,
     * so they see populated views and filled texts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        bindViews()
        setupListeners()
        setupViews()
        onInitData()
        PaywallGuard.logShow(appContext, productId)
        // Same gate as in startPurchase, applied here to the show events.
        if(festivalId!=-1L&&placementValue.isNotEmpty()){
            val level = AnalyzeUtils.getLevelTag(context,festivalId)
            if (AnalyzeUtils.isPayCourse(festivalId)) {
                // 记录显示的iap事件
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${festivalId}_showiap_$level")
                // 记录显示的iap事件（所有价值点）
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${festivalId}_showiap_alld")
                // 记录各价值点位进入的Festival显示的iap事件
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${placementValue}_${festivalId}_showiap")
            }
        }
        WorkoutTracker.onFestivalShown(appContext, festivalId)
        AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""))

        AnalyzeUtils.logDisSourceEvent(context,placementValue, StringDecoder.decode("", ""))
        // 记录动作事件，IAP显示事件
        if(AnalyzeUtils.isMedType(type)){
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${AnalyzeUtils.mapDayCode(festivalId.toString())}_iapshow")
        }
    }

    private fun bindViews() {
        this.let { binding ->
            closeButton = findViewById(R.id.ivActivityClose)
            actionButton = findViewById(R.id.tvJoin)
            subtitleText = findViewById(R.id.tvFreeTrialDesc)
            strikePriceText = findViewById(R.id.tvPriceDesc)
            titleText = findViewById(R.id.tvDesc2)
        }
    }

    private fun setupListeners() {
        setupTitle()
        setupPriceText()
        // One tap starts the purchase, logs the click and calls onConfirm at once, before any
        // billing result is known; the dialog itself stays open.
        actionButton.setOnClickListener {
            startPurchase(StringDecoder.decode("",""))
            PaywallGuard.logClick(appContext, productId)
            listener?.onConfirm()
        }
        adjustLayoutParams()
    }

    private fun adjustLayoutParams() {
        // The cast requires the close button to sit directly in a ConstraintLayout.
        val params = closeButton.layoutParams as ConstraintLayout.LayoutParams
        val context = context
        // anchor the close button to the start side in right-to-left layouts, to the end side otherwise
        if (MultiLanguageUtil.isRightToLeft(context)) {
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET
        } else {
            params.startToStart = ConstraintLayout.LayoutParams.UNSET
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        closeButton.layoutParams = params
        // Only this button reports onCancel when it closes the dialog; back presses and outside
        // touches dismiss it without telling the listener.
        closeButton.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
    }

    private fun setupTitle() {
        // The weekly price is formatted into the string and then located with indexOf, so that
        // only that span is enlarged. For example, if the text were "only $0.99/week", the five
        // characters "$0.99" would be drawn at 1.5 times the size.
        val week = BillingHelper.getYearWeekAdPrice(context)
        val text = context.getString(R.string.arg_res_0x7f130318,week!!)
        val spannable = SpannableString(text)
        // indexOf returns the first match, so if the same text also appears earlier in the
        // template, that earlier copy is the one enlarged.
        val start = text.indexOf(week)
        val end = start + week.length
        spannable.setSpan(RelativeSizeSpan(1.5f ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        subtitleText.text = spannable
    }

    private fun setupPriceText() {
        val free = BillingHelper.getYearlyHasFree()
        // The trial text is formatted on its own, embedded in the price line, and then found again
        // by indexOf so that just that part is struck through.
        val strikeText = context.getString(R.string.arg_res_0x7f1303fa, free)

        val priceText = context.getString(R.string.arg_res_0x7f130315, BillingHelper.getYearAdPrice(context), strikeText)

        val spannable = SpannableString(priceText)
        val start = priceText.indexOf(strikeText)
        val end = start + strikeText.length

        spannable.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        strikePriceText.text = spannable
    }

    private fun showPurchaseError(error: PurchaseError) {
        showAlert()
    }

    /**
     * Called after a purchase or an already-owned result. If the entitlement is not yet visible,
     * the dialog simply stays open. The listener hears onCancel here even after a successful
     * unlock, and any exception from the billing state is printed and swallowed.
     */
    private fun handleRestored() {
        try {
            if (BillingHelper.hasRemoveAds(context)) {
                val viewModel = BillingHelper.getUnlockAllState()
                viewModel.l(true)
                listener?.onCancel()
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs a general event, the product purchase event and the paywall success. It then logs the
     * gated per-festival events, the tracker call and the day-code event, mirroring the show
     * logging in onCreate.
     */
    private fun onPurchaseSuccess(sku: String) {
        val analyzeUtils = AnalyzeUtils
        analyzeUtils.logEvent(context, StringDecoder.decode("", ""))
        val context = context
        analyzeUtils.logPurchaseEvent(context, productId)
        PaywallGuard.logSuccess(appContext, productId)
        if(festivalId!=-1L&&placementValue.isNotEmpty()){
            val level = analyzeUtils.getLevelTag(context,festivalId)
            if (AnalyzeUtils.isPayCourse(festivalId)) {
                // 记录成功购买的iap事件
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${festivalId}_success_festival_$level")
                // 记录成功购买的iap事件（所有价值点）
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${placementValue}_${festivalId}_success_festival_alld")
            }
        }
        WorkoutTracker.onFestivalPurchased(
            appContext,
            festivalId
        )

        AnalyzeUtils.logDisSourceEvent(context,placementValue, StringDecoder.decode("", ""))
        // 记录动作事件，IAP购买成功事件
        if(analyzeUtils.isMedType(type)){
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "${AnalyzeUtils.mapDayCode(festivalId.toString())}_iapsuccess_festival")
        }
    }
    /**
     * Exposes the constructor Context so that subclass hooks can use it.
     */
    fun getAppContext(): Context {
        return appContext
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the full-screen setup is applied again each time the dialog is
        // shown.
        EdgeToEdgeUtils.configureFullScreenDialog(this,true)
    }

    /**
     * onConfirm means a tap on the purchase button, not a finished purchase; onCancel means the
     * close button was used or an unlock was completed.
     */
    interface Listener {
        fun onCancel()
        fun onConfirm()
    }
}
