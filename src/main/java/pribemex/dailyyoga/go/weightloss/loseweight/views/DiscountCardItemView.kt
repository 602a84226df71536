package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.isVisible

import app.billing.IapCallback
import app.exercise.ui.SoundDialogBuilder
import app.language.MultiLanguageUtil
import click.BaseClickListener
import app.paymonth.BillingHelper
import app.paymonth.IapReportHelper
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.prefs.SettingAbWriter
import app.prefs.TestAbHelper
import app.error.PurchaseError
import app.reminder.NotificationStats
import app.strings.StringDecoder
import data.workout.SessionState

import com.android.billingclient.api.Purchase

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper

class DiscountCardItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val iconCover: ImageView by lazy { findViewById(R.id.icon_cover) }
    private val monthPriceTv: AppCompatTextView by lazy { findViewById(R.id.month_price_tv) }
    private val totalPriceTv: AppCompatTextView by lazy { findViewById(R.id.total_price_tv) }
    private val closeIv: ImageView by lazy { findViewById(R.id.close_iv) }
    private val continueTv: AppCompatTextView by lazy { findViewById(R.id.continue_tv) }
    private val discountCardTitle: AppCompatTextView by lazy { findViewById(R.id.discount_card_title) }
    private var isNewStyle = TestAbHelper.isDiscountCardB(context)

    init {
        inflate(context, if (isNewStyle) R.layout.item_discount_card_b else R.layout.item_discount_card, this)
        bindPriceInfo(
            StringDecoder.decode("", ""),
            BillingHelper.getCouponWeekAdPriceAlt(context),
            BillingHelper.getYearAdPrice(context),
            BillingHelper.getYearlyHasFree()
        )
    }

    private fun bindPriceInfo(sku: String, monthPrice: String, totalPrice: String, originalPrice: String) {
        // 1. 每月价格部分放大
        val monthText = context.getString(R.string.month_of_price, monthPrice)
        val monthSpannable = SpannableString(monthText)
        val monthStartIndex = monthText.indexOf(monthPrice)
        val monthEndInex = monthStartIndex + monthPrice.length
        monthSpannable.setSpan(RelativeSizeSpan(1.2f), monthStartIndex, monthEndInex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        monthPriceTv.text = monthSpannable

        // 2. 划线效果
        val originalPriceText = context.getString(R.string.year_original_price, originalPrice)
        val totalText = context.getString(R.string.total_price, totalPrice, originalPriceText)
        val originalPriceStartIndex = totalText.indexOf(originalPriceText)
        val totalPriceSpannable = SpannableString(totalText)
        totalPriceSpannable.setSpan(
            StrikethroughSpan(),
            originalPriceStartIndex,
            originalPriceStartIndex + originalPriceText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        totalPriceTv.text = totalPriceSpannable
        val bitmap = BitmapFactory.decodeResource(resources, getBgRes())
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        drawable.cornerRadius = resources.getDimension(R.dimen.round_all_radius)
        iconCover.setImageDrawable(drawable)
        // 3. 标题文字自适应宽度
        if (isNewStyle) {
            val leftRightPadding = (ScreenUtils.getScreenWidth(context) * 0.85f).toInt()
            val finalWidth = leftRightPadding * 0.4
            fitTextSize(discountCardTitle, finalWidth.toInt())
        }

        // 4. 点击操作：关闭按钮
        closeIv.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {
                AnalyzeUtils.logEventWithValue(
                    context,
                    StringDecoder.decode("", ""),
                    ""
                )

                if (MultiLanguageUtil.getCurrentLocale().language == StringDecoder.decode("", "")) {
                    AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                } else {
                    AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
                AnalyzeUtils.logEventWithValue(
                    context,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                isVisible = false
                SessionState.getInstance().displayed = true
            }
        })

        // 5. 点击操作：继续按钮
        continueTv.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {

                if (MultiLanguageUtil.getCurrentLocale().language == StringDecoder.decode("", "")) {
                    AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                } else {
                    AnalyzeUtils.logEventWithValue(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
                AnalyzeUtils.logHumanEvent(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logEventWithValue(
                    context,
                    StringDecoder.decode("", ""),
                    ""
                )
                AnalyzeUtils.logEventWithValue(
                    context,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AnalyzeUtils.logIapFrontEvent(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logIapFrontEvent(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logIapFrontEvent(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logNewPlan(context, StringDecoder.decode("", ""))
                AnalyzeUtils.logNewList(context, StringDecoder.decode("", ""))
                startPurchase(sku)
            }
        })
        // 6. 总价文字自适应宽度
        val finalWidth = ScreenUtils.getScreenWidth(context) * 320f / 375 * 0.66
        fitTextSize(totalPriceTv, finalWidth.toInt())
    }

    private fun hideCard() {
        try {
            val hasRemoved = BillingHelper.hasRemoveAds(context)
            if (hasRemoved) {
                BillingHelper.getUnlockAllState().value = true
                isVisible = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPurchaseSuccess() {
        AnalyzeUtils.logIapFrontEvent(context, StringDecoder.decode("", ""))
        AnalyzeUtils.logIapFrontEvent(context, StringDecoder.decode("", ""))
        AnalyzeUtils.logNewPlan(context, StringDecoder.decode("", ""))
        AnalyzeUtils.logNewList(context, StringDecoder.decode("", ""))
        NotificationStats.reportEvent(StringDecoder.decode("", ""))
        AnalyzeUtils.setPayedInDisFlag(context, false)
        AnalyzeUtils.logHumanEvent(context, StringDecoder.decode("", ""))
        AnalyzeUtils.logEventWithFlag(context, StringDecoder.decode("", ""))
        AnalyzeUtils.logPurchaseEvent(context, false)
        SettingAbWriter.saveSettingA(StringDecoder.decode("", ""))
        SettingAbWriter.saveSettingB(StringDecoder.decode("", ""))
        if (MultiLanguageUtil.getCurrentLocale().language == StringDecoder.decode("", "")) {
            AnalyzeUtils.logEventWithValue(
                context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        } else {
            AnalyzeUtils.logEventWithValue(
                context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            ""
        )
        AnalyzeUtils.logCardEvent(context, StringDecoder.decode("", ""))
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
    }

    private fun showErrorDialog() {
        try {
            val builder = SoundDialogBuilder(context)
            builder.apply {
                setMessage(R.string.errcode3)
                setPositiveButton(R.string.retry, null)
            }.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPurchaseError(error: PurchaseError) {
        showErrorDialog()
    }

    private fun startPurchase(sku: String) {
        PurchaseHelper.purchase(
            context as Activity, sku,
            3,
            object : IapCallback {
                override fun onCancel() {
                    val isUpdateSuccess = AppSettings.isUpdated
                    if (!isUpdateSuccess) {
                        return
                    }
                    AppSettings.isReady = true
                    onPurchaseSuccess()
                    hideCard()
                }

                override fun onPurchased(purchases: List<Purchase>?) {
                    IapReportHelper.reportPurchase(context, sku, purchases)
                    onPurchaseSuccess()
                    hideCard()
                }

                override fun onError(error: PurchaseError) {
                    onPurchaseError(error)
                }

                override fun onAlreadyOwned() {
                    hideCard()
                }
            })
    }

    private fun fitTextSize(textView: TextView, finalWidth: Int) {
        val totalPrice = textView.text.toString()
        val measureWidth = textView.paint.measureText(totalPrice)
        val padding = resources.getDimension(R.dimen.price_padding)
        val realWidth = finalWidth - padding
        val scale = 1f * realWidth / measureWidth
        if (scale < 1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize * scale)
        }
    }

    private fun getBgRes(): Int {
        if (isNewStyle) {
            if (ProgressUtils.isTagLevelOne(context)) {
                return R.drawable.img_discount_card_kid_male

            }
            return R.drawable.img_discount_card_kid
        } else {
            return R.drawable.icon_discount_card_bg
        }
    }
}
