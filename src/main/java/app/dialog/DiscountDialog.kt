package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import app.feedback2.ClickListener
import app.paymonth.BillingHelper
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import coupon.CouponData
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CountDownManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TextSizeFitter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.capitalizeFirstLetter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import java.util.Locale

/** Discount offer dialog with a countdown and a purchase button. */
class DiscountDialog(
    val hostContext: Context,
    private var productInfo: CouponData?,
    var listener: ActionListener?,
    val source: Int
) : Dialog(hostContext) {

    private var countdownFirst: TextView? = null
    private var countdownSecond: TextView? = null
    private var countdownThird: TextView? = null
    private var countdownFourth: TextView? = null
    private var countdownFifth: TextView? = null
    private var originalPrice: TextView? = null
    private var salePrice: TextView? = null
    private var bannerImage: ImageView? = null
    private var closeButton: ImageView? = null
    private var iconImage: ImageView? = null
    private var dismissArea: View? = null
    private var contentContainer: ViewGroup? = null
    private var titleSecond: TextView? = null
    private var getButton: TextView? = null
    private var contentLayout: View? = null
    private var rootLayout: ConstraintLayout? = null
    private var titleFirst: TextView? = null
    private var singleTitle: TextView? = null
    private var detailView: View? = null
    private var thumbnailImage: ImageView? = null
    private var bottomView: View? = null

    companion object {
        fun create(
            context: Context,
            productInfo: CouponData?,
            listener: ActionListener, source: Int
        ): DiscountDialog {
            return DiscountDialog(context, productInfo, listener, source)
        }

        private fun dpWidth(context: Context): Int {
            val densityDpi = context.resources.displayMetrics.densityDpi
            return context.resources.displayMetrics.widthPixels * 160 / densityDpi
        }

        fun isSmallScreen(context: Context): Boolean {
            return dpWidth(context) <= 360
        }

        private fun animateTitles(dialog: DiscountDialog, titleParts: List<String>) {
            val firstView = dialog.titleFirst
            val secondView = dialog.titleSecond
            if (firstView == null || secondView == null) {
                return
            }

            val firstText = titleParts[0].toTitleCase()
            TextSizeFitter.calcFittedTextSize(firstText, dialog.titleFirst!!, 1)
            TextSizeFitter.calcFittedTextSize(
                titleParts[1],
                dialog.titleSecond!!,
                1
            )
            isSmallScreen(dialog.context)
        }

        private fun adjustBannerLayout(dialog: DiscountDialog) {
            val thumb = dialog.thumbnailImage
            val container = dialog.contentLayout
            val bottomSpace = dialog.bottomView
            if (thumb == null || container == null || bottomSpace == null) {
                return
            }

            val horizontalMargin =
                dialog.context.resources.getDimensionPixelSize(R.dimen.dp_25)

            if (bottomSpace.height < container.height || thumb.width < container.width) {
                val layoutParams = dialog.contentLayout?.layoutParams as ConstraintLayout.LayoutParams?
                layoutParams?.height = bottomSpace.height
                val targetWidth = thumb.width - horizontalMargin
                if (targetWidth < container.width) {
                    layoutParams?.width = thumb.width - horizontalMargin
                    layoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.marginStart = horizontalMargin
                    layoutParams?.marginEnd = horizontalMargin
                }

                dialog.contentLayout?.layoutParams = layoutParams
            }
        }
    }

    private fun adjustLayoutSize() {
        val screenWidth =
            ScreenUtils.getScreenWidth(hostContext) - 2 * context.resources.getDimensionPixelSize(R.dimen.dp_20)
        val cWidth: Float
        if (useStandardLayout()) {
            cWidth = 300f / 175f
        } else {
            cWidth = 362f / 226f
        }
        val padding = if (useStandardLayout()) 0 else context.resources.getDimensionPixelSize(R.dimen.dp_10)
        val cHeight = screenWidth * cWidth
        var maxShowHeight = getMaxShowHeight() - padding
        LogUtils.e(StringDecoder.decode("", ""), " maxShowHeight = $maxShowHeight")
        if (cHeight > maxShowHeight) {
            contentContainer?.let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.width = (maxShowHeight / cWidth).toInt()
                params.height = maxShowHeight
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                it.layoutParams = params
            }

        }
        contentContainer?.post {
            adjustBannerLayout(this)
        }
        isSmallScreen(context)
    }

    private fun getMaxShowHeight(): Int {
        var maxShowHeight = 0;
        val contentView = (hostContext as? Activity)?.findViewById<View?>(android.R.id.content)
        contentView?.let {
            maxShowHeight = it.height
            if (maxShowHeight > 0) {
                maxShowHeight -= context.resources.getDimensionPixelSize(R.dimen.dp_39)
            }
        }
        if (maxShowHeight <=0){
            maxShowHeight = ScreenUtils.getScreenHeight(hostContext) - 2 * context.resources.getDimensionPixelSize(R.dimen.dp_60)
        }
        return maxShowHeight
    }

    private fun registerListener() {
        CountDownManager.getInstance(context).addObserver(billingListener)
    }

    private fun bindProductInfo() {
        productInfo?.let { info ->
            if (bannerImage != null) {
                bannerImage!!.background = null
                Glide.with(bannerImage!!).asDrawable().load(info.bgPath).into(bannerImage!!)
            }
            if (!TextUtils.isEmpty(info.buttonStrColor)) {
                val parsedColor = Color.parseColor(info.buttonStrColor)
                getButton?.setTextColor(parsedColor)
            }
            if (!TextUtils.isEmpty(info.discountStrColor)) {
                val parsedColor = Color.parseColor(info.discountStrColor)
                salePrice?.setTextColor(parsedColor)
            }
            if (!TextUtils.isEmpty(info.amountStrColor)) {
                val parsedColor = Color.parseColor(info.amountStrColor)
                originalPrice?.setTextColor(parsedColor)
            }
            if (!TextUtils.isEmpty(info.discountIconColor)) {
                val parsedColor = Color.parseColor(info.discountIconColor)
                val discountIcon = context.resources.getDrawable(R.drawable.bg_discount_50)
                DrawableCompat.setTint(discountIcon, parsedColor)
                iconImage?.setImageDrawable(discountIcon)
            }
            if (!TextUtils.isEmpty(info.countdownStrColor)) {
                val parsedColor = Color.parseColor(info.countdownStrColor)
                countdownFirst?.setTextColor(parsedColor)
                countdownSecond?.setTextColor(parsedColor)
                countdownThird?.setTextColor(parsedColor)
                countdownFourth?.setTextColor(parsedColor)
                countdownFifth?.setTextColor(parsedColor)
            }
            var buttonText: String? = context.resources.getString(R.string.button_in_discount_dialog)
            info.buttonStr?.let {
                buttonText = it.getLocalized(Locale.getDefault())
            }
            getButton?.text = buttonText?.lowercase()?.capitalizeFirstLetter()
            if (!TextUtils.isEmpty(info.buttonBgColor)) {
                val bgColor = Color.parseColor(info.buttonBgColor)
                if (useStandardLayout()) {
                    val buttonBackground = context.resources.getDrawable(R.drawable.bg_discount_btn)
                    DrawableCompat.setTint(buttonBackground, bgColor)
                    getButton?.background = buttonBackground
                } else {
                    rootLayout?.setBackgroundColor(bgColor)
                }
            }
            if (!TextUtils.isEmpty(info.titleStrColor)) {
                val parsedColor = Color.parseColor(info.titleStrColor)
                if (useStandardLayout()) {
                    titleFirst?.setTextColor(parsedColor)
                    titleSecond?.setTextColor(parsedColor)
                } else {
                    singleTitle?.setTextColor(parsedColor)
                }
            }
        }
        bindTitleText()
    }

    private fun setupWindow() {
        window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            it.setDimAmount(0.6f)
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = getMaxShowHeight()
            params.verticalMargin = 0f
            it.setGravity(Gravity.CENTER_VERTICAL)
            it.setAttributes(params)
        }
    }


    private fun useStandardLayout(): Boolean {
        productInfo?.let {
            if (TextUtils.equals(it.style, StringDecoder.decode("", ""))) {
                return false
            }
        }
        return true
    }

    private fun bindTitleText() {
        try {
            productInfo?.let { info ->
                var titleText: String? = context.resources.getString(R.string.append_title_dialog)
                info.titleStr?.let {
                    titleText = it.getLocalized(Locale.getDefault())
                }
                if (TextUtils.isEmpty(titleText)) {
                    return
                }
                val sanitizedTitle =
                    titleText!!.replace(StringDecoder.decode("", ""), "")
                        .replace(StringDecoder.decode("", ""), "")
                        .replace(StringDecoder.decode("", ""), "")
                        .replace(StringDecoder.decode("", ""), "")
                if (useStandardLayout()) {
                    val titleParts = sanitizedTitle.split(StringDecoder.decode("", ""))
                    if (titleParts.size == 2) {
                        titleFirst?.text = titleParts[0].toTitleCase()
                        titleSecond?.text = titleParts[1]
                        detailView?.post {
                            animateTitles(this, titleParts)
                        }
                    }
                } else {
                    singleTitle?.text =
                        sanitizedTitle.replace(
                            StringDecoder.decode("", ""),
                            "\n"
                        ).uppercase(Locale.ROOT)
                }
            }
        } catch (e: Exception) {
        }
    }

    abstract class ActionListener {
        open fun onClose() {}

        abstract fun onComplete()
        abstract fun onGet()
    }

    fun initViews() {
        setCancelable(false)
        setContentView(if (useStandardLayout()) R.layout.dialog_discount else R.layout.dialog_discount_new)

        countdownFirst = findViewById(R.id.countdown_first)
        countdownSecond = findViewById(R.id.countdown_second)
        countdownThird = findViewById(R.id.countdown_third)
        countdownFourth = findViewById(R.id.countdown_fourth)
        countdownFifth = findViewById(R.id.countdown_fifth)
        originalPrice = findViewById(R.id.original_price)
        salePrice = findViewById(R.id.sale_price)
        bannerImage = findViewById(R.id.banner_image)
        closeButton = findViewById(R.id.close_button)
        bannerImage = findViewById(R.id.banner_image)
        closeButton = findViewById(R.id.close_button)
        iconImage = findViewById(R.id.icon_image)
        dismissArea = findViewById(R.id.dismiss_area)
        contentContainer = findViewById(R.id.content_container)
        titleSecond = findViewById(R.id.title_second)
        getButton = findViewById(R.id.get_button)
        contentLayout = findViewById(R.id.content_layout)
        rootLayout = findViewById(R.id.root_layout)
        titleFirst = findViewById(R.id.title_first)
        singleTitle = findViewById(R.id.single_title)
        detailView = findViewById(R.id.detail_view)
        thumbnailImage = findViewById(R.id.banner_image)
        bottomView = findViewById(R.id.bottom_view)
        findViewById<View>(R.id.view_space)
        adjustLayoutSize()
        if (dismissArea != null) {
            dismissArea?.setOnClickListener(object : ClickListener() {
                override fun onClick(v: View) {
                    if (isShowing) {
                        listener?.onClose()
                        listener = null
                        dismiss()
                    }
                }
            })
        }
        var params: ViewGroup.MarginLayoutParams? = null
        if (titleSecond != null) {
            params = titleSecond!!.layoutParams as ConstraintLayout.LayoutParams
            // 使用getDimension获取完整的dp值（不截断小数）
            val dp = context.resources.getDimension(R.dimen.dp_px_4)
            val px = dp.toInt()
            params.topMargin = -px
            titleSecond?.layoutParams = params
        }
        closeButton?.setOnClickListener(object : ClickListener() {
            override fun onClick(v: View) {
                LogUtils.log(StringDecoder.decode("", ""), " firebase event =  50%off_iap_close_click  params= $source")
                AnalyzeUtils.logEventWithValue(hostContext, StringDecoder.decode("", ""), source.toString())
                if (isShowing) {
                    listener?.onClose()
                    listener = null
                    dismiss()
                }
            }
        })
        getButton?.setOnClickListener(object : ClickListener() {
            override fun onClick(v: View) {
                LogUtils.log(StringDecoder.decode("", ""), " firebase event =  50%off_iap_get_click  params= $source")
                AnalyzeUtils.logEventWithValue(hostContext, StringDecoder.decode("", ""), source.toString())
                listener?.onGet()
            }
        })
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                listener?.onClose()
                listener = null
            }
        })
        if (salePrice != null && originalPrice != null) {
            if (originalPrice!!.paint != null) {
                originalPrice!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            val price = context.resources.getString(R.string.dialog_year_price_tag)
            val formattedPrice = String.format(price, BillingHelper.getYearAdPrice(hostContext))
            salePrice?.text = formattedPrice
            val discountPrice =
                String.format(price, BillingHelper.getSummerDealAdPrice(hostContext))
            originalPrice?.text = formattedPrice
            salePrice?.text = discountPrice
            val salePriceSize = salePrice!!.textSize
            val originalPriceSize = originalPrice!!.textSize
            if (originalPriceSize >= salePriceSize * 0.75f) {
                originalPrice?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    originalPriceSize * 0.75f
                )
            }
        }
        registerListener()
        bindProductInfo()
        setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialog: DialogInterface) {
                LogUtils.log(StringDecoder.decode("", ""), " firebase event =  50%off_iap_show  params= $source")
                AnalyzeUtils.logEventWithValue(hostContext, StringDecoder.decode("", ""), source.toString())
            }
        })
    }

    private val billingListener: CountDownManager.TimerObserver =
        object : CountDownManager.TimerObserver {
            override fun onTick(hoursText: String, minutesText: String, secondsForOffer: String) {
                countdownFirst?.text = StringDecoder.decode("", "")
                countdownThird?.text = hoursText
                countdownFifth?.text = minutesText
            }

            override fun onFinished() {
                countdownFirst?.text = StringDecoder.decode("", "")
                countdownThird?.text = StringDecoder.decode("", "")
                countdownFifth?.text = StringDecoder.decode("", "")
                listener?.onComplete()
                if (isShowing) {
                    dismiss()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CountDownManager.getInstance(context).removeObserver(billingListener)
    }

    override fun onStart() {
        super.onStart()
        setupWindow()
    }

    fun getSourceString(): String {
        return source.toString()
    }
}
