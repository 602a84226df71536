package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import animation.AnimationUtils2
import base2.BaseActivity
import billing.BillingManager
import billing.BillingQueryCallback
import app.billing.listener.PurchaseListener
import catalog.ProductCatalog
import click.BaseClickListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.android.billingclient.api.Purchase
import core.AppContext
import app.exercise.ui.SoundDialogBuilder
import app.billing.IapCallback
import app.error.PurchaseError
import helper.LoadingDialogHelper
import app.log.LogWriter2
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import app.paymonth.BillingHelper
import app.paymonth.IapReportHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import prefs.TagRecorder
import app.reminder.NotificationStats
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.dynamicanimation.animation.DynamicAnimation
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.RestorePurchaseHelper

/**
 * 折扣支付Activity
 */
class DiscountPayActivity : BaseActivity() {
    private var topSpace: View? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var logoImage: ImageView? = null
    private var animationView: LottieAnimationView? = null
    private var descriptionText: TextView? = null
    private var priceText: TextView? = null
    private var purchaseButton: TextView? = null

    private var backButton: ImageView? = null
    private var restoreButton: TextView? = null
    private var termsText: TextView? = null
    private var contentLayout: ConstraintLayout? = null
    private var purchaseHelper: RestorePurchaseHelper? = null

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            TagRecorder.setTag(StringDecoder.decode("", ""))
            TagRecorder.addTag(StringDecoder.decode("", ""))
            AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""))
            AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""))
            AnalyzeUtils.logNewPlan(this, StringDecoder.decode("", ""))
            AnalyzeUtils.logNewList(this, StringDecoder.decode("", ""))
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            AnalyzeUtils.logWithFlag(this, StringDecoder.decode("", ""))
        } else {
            // 页面重建后监听购买更新，收到后重新查询购买
            BillingManager.getInstance().observePurchases(this, object : PurchaseListener {
                override fun onError(msg: String) {
                }

                override fun onPurchasesUpdated(purchases: List<Purchase>) {
                    restorePurchases()
                }

                override fun onFailed(msg: String) {
                }
            })
        }
    }

    override fun initViews() {
        AppPrefs.setFirstInBoxIap(this, false)
        topSpace = findViewById(R.id.top_space)
        titleText = findViewById(R.id.title)
        subtitleText = findViewById(R.id.subtitle)
        logoImage = findViewById(R.id.logo)
        animationView = findViewById(R.id.animation)
        descriptionText = findViewById(R.id.description)
        priceText = findViewById(R.id.price)
        purchaseButton = findViewById(R.id.purchase_button)

        backButton = findViewById(R.id.back_button)
        restoreButton = findViewById(R.id.restore_button)
        termsText = findViewById(R.id.terms_text)
        contentLayout = findViewById(R.id.content_layout)
    }

    override fun getLayoutId(): Int {
        return if (AnalyzeUtils.isAuditMode(this)) R.layout.activity_discount_pay_new else R.layout.activity_discount_pay
    }

    override fun initData() {
        val productId = BillingHelper.getYearlyHasFree()
        val priceCost = BillingHelper.getYearAdPrice(this)
        if (AnalyzeUtils.isAuditMode(this)) {
            descriptionText?.text = getString(R.string.desc_only_need_price, priceCost)
            priceText?.text = getString(R.string.iap_year_750_price, productId)
            purchaseButton?.text = getString(R.string.desc_only_need_price, priceCost)

            termsText?.let { setTermsText(it, priceCost) }
        } else {
            descriptionText?.text =
                getString(R.string.desc_unlock_main_with_price, BillingHelper.getYearWeekAdPrice(this))
            purchaseButton?.text =
                getString(R.string.text_txt_continue_1, StringDecoder.decode("", ""))

            val fullText = getString(R.string.iap_year_price_desc, priceCost, getString(R.string.iap_year_750_price, productId))
            val spannableString = SpannableString(fullText)
            val startIndex = fullText.indexOf(productId)
            val endIndex = startIndex + productId.length
            spannableString.setSpan(StrikethroughSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText?.text = spannableString
        }
        initAnimations()
        animateViews()
        purchaseButton?.setOnClickListener { onPurchaseClick(it) }
        AnalyzeUtils.logHolidayEvent(this, StringDecoder.decode("", ""))
        if (AppPrefs.isRecentHomeClick(this)){
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
        backButton?.setOnClickListener { onBackClick(it) }
        purchaseHelper = RestorePurchaseHelper(this, object : RestorePurchaseHelper.RestoreListener {
            override fun onRestoreFinished(success: Boolean) {
                purchaseHelper?.dismissProgress()
                if (!success) {
                    showRestoreFailedDialog()
                }
            }

            override fun onRestoreFailed(errorMsg: String?) {

            }
        })
        restoreButton?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(v: View) {
                purchaseHelper?.restorePurchase()
            }
        })
    }

    override fun initListeners() {
        topSpace?.let { EdgeToEdgeUtils.applyTopInsetMargin(it) }
    }

    private fun onPurchaseClick(view: View) {
        AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""))
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        AnalyzeUtils.logHolidayEvent(this, StringDecoder.decode("", ""))
        launchPurchase(StringDecoder.decode("", ""))
    }

    private fun onBackClick(view: View) {
        closeWithTransition()
    }

    override fun handleBack() {
        closeWithTransition()
    }

    private fun closeWithTransition() {
        finish()
        overridePendingTransition(R.anim.scale_fade_in, R.anim.scale_fade_out)
    }

    private fun onPurchaseError(error: PurchaseError) {
        showErrorDialog()
    }

    private fun finishIfVip() {
        try {
            if (BillingHelper.hasRemoveAds(this)) {
                BillingHelper.getUnlockAllState().value = true
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun restorePurchases() {
        LogWriter2.logIap(StringDecoder.decode("", ""))
        LoadingDialogHelper.showManual(name = StringDecoder.decode("", "")) {
            queryPurchases()
        }
    }

    private fun queryPurchases() {
        BillingManager.getInstance().queryPurchases(AppContext.getContext(), RestorePurchaseCallback(this))
    }

    class RestorePurchaseCallback(private val activity: DiscountPayActivity) : BillingQueryCallback {

        override fun onSuccess(purchases: ArrayList<Purchase>?) {
            try {
                purchases?.forEach { purchase ->
                    LogWriter2.logIap("restorePurchase onQueryResult:${purchase.skus},${purchase.purchaseState}," +
                            "${purchase.orderId},${purchase.purchaseTime}")
                }
            } catch (e: Exception) {
            }
            purchases?.let {
                val curPurchaseDataList = ProductCatalog.getPurchases()
                LogWriter2.logIap("restorePurchase onQueryResult curPurchaseDataList：$curPurchaseDataList")
                val newPurchaseDataList = ArrayList<String>()
                purchases.forEach { purchase ->
                    newPurchaseDataList.addAll(purchase.skus)
                }
                LogWriter2.logIap("restorePurchase onQueryResult newPurchaseDataList：$newPurchaseDataList")
                if (curPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                    LogWriter2.logIap(StringDecoder.decode("", ""))
                    ProductCatalog.updatePurchases(newPurchaseDataList)
                }
            }
            activity.handler.post {
                checkRestoredAndFinish(activity)
            }
        }

        override fun onError(msg: String?) {

        }

        override fun onFailure(msg: String?) {

        }

        private fun checkRestoredAndFinish(activity: DiscountPayActivity) {
            if (BillingHelper.hasRemoveAds(activity)) {
                LogWriter2.logIap(StringDecoder.decode("", ""))
                activity.finishIfVip()
            }
        }
    }

    private fun setTermsText(termsText: TextView, s: String) {
        val termsOfUseText = getString(R.string.terms_of_use)
        val privacyText = getString(R.string.privacy)
        val fullText = getString(R.string.terms_text,termsOfUseText,privacyText,s)
        val spannableString = SpannableString(fullText)

        val termsOfUseStart = fullText.indexOf(termsOfUseText)
        val termsOfUseEnd = termsOfUseStart + termsOfUseText.length
        val clickableSpanTerms = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@DiscountPayActivity, TermsOfUseActivity::class.java)
                startActivity(intent)
                this@DiscountPayActivity.overridePendingTransition(R.anim.stable_slide_in_right, R.anim.push_slide_out_right)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@DiscountPayActivity, R.color.black_333)
                ds.isUnderlineText = true
            }
        }
        spannableString.setSpan(clickableSpanTerms, termsOfUseStart, termsOfUseEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val privacyStart = fullText.indexOf(privacyText)
        val privacyEnd = privacyStart + privacyText.length
        val clickableSpanPrivacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val context = this@DiscountPayActivity
                val title = context.getString(R.string.privacy)
                PolicyCompatActivity.startPolicy(context, title, Color.BLACK, StringDecoder.decode("", ""), false)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@DiscountPayActivity, R.color.black_333)
                ds.isUnderlineText = true
            }
        }
        spannableString.setSpan(clickableSpanPrivacy, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        termsText.text = spannableString
        termsText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initAnimations() {
        if (ScreenUtils.isTablet(this)) {
            val animParams = animationView?.layoutParams as? ConstraintLayout.LayoutParams
            val imageParams = logoImage?.layoutParams as? ConstraintLayout.LayoutParams
            val imageSize = resources.getDimensionPixelSize(R.dimen.x_190)
            imageParams?.width = imageSize
            imageParams?.height = imageSize
            logoImage?.layoutParams = imageParams
            val animSize = resources.getDimensionPixelSize(R.dimen.x_180)
            animParams?.height = animSize
            animParams?.width = animSize
            animationView?.layoutParams = animParams
        }
        animationView?.imageAssetsFolder = StringDecoder.decode("", "")
        animationView?.setAnimation(StringDecoder.decode("", ""))
        animationView?.repeatCount = LottieDrawable.INFINITE
        animationView?.playAnimation()

    }

    private fun animateViews() {
        if (!AnalyzeUtils.isAuditMode(this)) {
            titleText?.let { animateIn(it, 360, 600) }
        }
        subtitleText?.let { animateIn(it, 360, 600) }
        logoImage?.let { animateIn(it, 480, 600) }
        animationView?.let { animateIn(it, 480, 600) }
        descriptionText?.let { animateIn(it, 600, 600) }
        priceText?.let { animateIn(it, 600, 600) }
        scheduleAnimation(720)
    }

    private fun animateIn(view: View, startDelay: Long, duration: Long) {
        view.post { runFadeIn(view, duration, startDelay) }
    }

    private fun runFadeIn(view: View, duration: Long, startDelay: Long) {
        view.translationY = view.height.toFloat()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().translationY(0f).alpha(1f).setDuration(duration)
            .setInterpolator(AnimationUtils2.getInterpolator()).setStartDelay(startDelay).start()
    }

    private fun showErrorDialog() {
        try {
            val builder = SoundDialogBuilder(this)
            builder.setMessage(R.string.text_txt_There_was_an_error_completing_this_purchase)
            builder.setPositiveButton(R.string.text_txt_ok, null)
            val dialog = builder.create()
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showRestoreFailedDialog() {
        try {
            val builder = BaseDialog.RestoreFailedDialog(this)
            builder.setMessage(R.string.restore_failed)
            builder.setPositiveButton(R.string.text_txt_ok, null)
            val dialog = builder.create()
            dialog.show()
            LogWriter2.logIap(StringDecoder.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getPageName(): String? {
        return StringDecoder.decode("", "")
    }

    fun setTopSpace(view: View?) {
        topSpace = view
    }

    private fun scheduleAnimation(delay: Long) {
        handler.postDelayed({
            schedulePulse()
        }, delay)
    }

    private fun schedulePulse() {
        purchaseButton?.post {
            animateSpring()
        }
    }

    private fun animateSpring() {
        purchaseButton?.scaleX = 0f
        purchaseButton?.scaleY = 0f
        purchaseButton?.visibility = View.VISIBLE
        val spring = SpringForce(1f)
        spring.stiffness = 230f
        spring.dampingRatio = 0.5f
        val spring1 = SpringAnimation(purchaseButton, DynamicAnimation.SCALE_X, 1f)
        spring1.spring = spring
        spring1.setStartValue(0f)
        spring1.start()
        val spring2 = SpringAnimation(purchaseButton, DynamicAnimation.SCALE_Y, 1f)
        spring2.spring = spring
        spring2.setStartValue(0f)
        spring2.start()
    }

    private fun launchPurchase(productId: String) {
        PurchaseHelper.purchase(this, productId, 13, object : IapCallback {
            override fun onAlreadyOwned() {
                finishIfVip()
            }

            override fun onCancel() {
                if (AppSettings.isUpdated) {
                    AppSettings.isReady = true
                    applyPurchaseSuccess()
                    finishIfVip()
                }
            }

            override fun onFailed(errorMsg: String?) {
                super.onFailed(errorMsg)
            }

            override fun onPurchased(list: List<Purchase>?) {
                IapReportHelper.reportPurchase(this@DiscountPayActivity, productId, list)
                applyPurchaseSuccess()
                finishIfVip()
            }

            override fun onError(error: PurchaseError) {
                onPurchaseError(error)
            }
        })
    }

    private fun applyPurchaseSuccess() {
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        AnalyzeUtils.logNewList(this, StringDecoder.decode("", ""))
        NotificationStats.reportEvent(StringDecoder.decode("", ""))
        AnalyzeUtils.setPayedInDisFlag(this, false)
        AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""))
        AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""))

        AnalyzeUtils.logNewPlan(this, StringDecoder.decode("", ""))

        AnalyzeUtils.logHumanEvent(this, StringDecoder.decode("", ""))

        AnalyzeUtils.logWithFlag(this, StringDecoder.decode("", ""))

        AnalyzeUtils.logPurchaseEvent(this, false)
        AnalyzeUtils.logCardEvent(this, StringDecoder.decode("", ""))

        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        AnalyzeUtils.logHolidayEvent(this, StringDecoder.decode("", ""))
        AnalyzeUtils.logHolidayEvent(this, StringDecoder.decode("", ""))
        if (AppPrefs.isRecentHomeClick(this)){
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    override fun onDestroy() {
        purchaseHelper?.hideProgress()
        super.onDestroy()
    }
}
