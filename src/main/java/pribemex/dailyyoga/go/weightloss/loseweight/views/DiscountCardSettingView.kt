/*
 * A ConstraintLayout card that shows a weekly price and a yearly price with a struck-through
 * original price, and starts a purchase when its continue label is tapped. The init block inflates
 * the layout into this view and then calls bindPrices, which fills the labels, picks the icon,
 * wires the click and shrinks the total label to fit. A tap logs events and calls startPurchase.
 * The billing callbacks then lead to unlockPro for analytics and setting writes, to hideIfVip to
 * hide the card once ad removal is owned, or to an error dialog. The view must be created with an
 * Activity context because startPurchase casts it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import app.core.EventLogger
import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.IapCallback
import click.BaseClickListener
import com.android.billingclient.api.Purchase
import app.exercise.ui.SoundDialogBuilder
import app.language.MultiLanguageUtil
import app.paymonth.BillingHelper
import app.paymonth.IapReportHelper
import app.prefs.ScreenUtils
import app.prefs.SettingAbWriter
import app.prefs.ProgressUtils
import app.error.PurchaseError
import app.reminder.NotificationStats
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper

class DiscountCardSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These views are looked up on first access, so they must not be read before the inflate in
     * init has run, because lazy keeps whatever findViewById returned the first time.
     */
    private val iconCover by lazy { findViewById<ImageView>(R.id.anim_fire) }
    private val monthPriceTv by lazy { findViewById<AppCompatTextView>(R.id.month_price_tv) }
    private val totalPriceTv by lazy { findViewById<AppCompatTextView>(R.id.total_price_tv) }
    private val continueTv by lazy { findViewById<AppCompatTextView>(R.id.continueTv) }

    init {
        // The layout is attached to this view itself, so the lazy findViewById lookups above find
        // their children here.
        View.inflate(context, R.layout.layout_continue_after_cancel, this)

        // The first argument becomes the product id that the click handler passes to
        // startPurchase.
        bindPrices(
            StringDecoder.decode("",""),
            BillingHelper.getCouponWeekAdPriceAlt(context),
            BillingHelper.getYearAdPrice(context),
            BillingHelper.getYearlyHasFree()
        )
    }

    private fun bindPrices(cardId: String, weekAdPrice: String, adPrice: String, getMore: String) {
        val monthStr = context.getString(R.string.arg_res_0x7f110293, weekAdPrice)
        val spannableString = SpannableString(monthStr)
        // The formatted text must contain weekAdPrice, or indexOf returns -1 and setSpan throws.
        // For example, a price of "1.99" inside "only 1.99 a week" gives start 5 and end 9, and
        // that range is drawn 1.2 times larger.
        val start = monthStr.indexOf(weekAdPrice)
        val end = start + weekAdPrice.length
        spannableString.setSpan(RelativeSizeSpan(1.2f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        monthPriceTv.text = spannableString
        val originPriceStr = context.getString(R.string.arg_res_0x7f111029, getMore)
        val totalPriceStr = context.getString(R.string.arg_res_0x7f110375, adPrice, originPriceStr)
        // Only the first occurrence of the original price text gets the strikethrough, so the
        // adPrice text placed before it stays plain.
        val pricePos = totalPriceStr.indexOf(originPriceStr)
        val spannableString2 = SpannableString(totalPriceStr)
        spannableString2.setSpan(
            StrikethroughSpan(),
            pricePos,
            pricePos + originPriceStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        totalPriceTv.text = spannableString2

        iconCover.setImageResource(getBgRes())

        // The logging and setting writes happen before startPurchase, so they are recorded even if
        // the purchase never completes.
        continueTv.setOnClickListener(object: BaseClickListener() {
            override fun onSingleClick(view: View?) {
                AnalyzeUtils.logHumanEvent(context, StringDecoder.decode("",""))
                SettingAbWriter.saveSettingB(StringDecoder.decode("",""))
                SettingAbWriter.saveSettingB(StringDecoder.decode("",""))
                SettingAbWriter.saveSettingB(StringDecoder.decode("",""))
                AnalyzeUtils.logHolidayEvent(context, StringDecoder.decode("",""))

                startPurchase(cardId)
            }

        })
        val totalScreenW = ScreenUtils.screenWidth(context)
        // The target width is about two thirds of a 320/375 share of the screen. For a 1080 px
        // screen, 1080 * 320 / 375 = 921.6, and 921.6 * 0.66 = 608.3, which truncates to 608 px.
        val maxWidth = (totalScreenW * 320f / 375 * 0.66).toInt()
        shrinkTextToFit(totalPriceTv, maxWidth)
    }

    /**
     * Every error kind leads to the same generic dialog.
     */
    private fun showPurchaseError(error: PurchaseError) {
        showErrorDialog()
    }

    /**
     * This runs after a purchase result and performs a fixed sequence of analytics calls and
     * setting writes. It also clears the paid-in-discount flag by passing false.
     */
    private fun unlockPro() {
        NotificationStats.reportEvent(StringDecoder.decode("",""))
        AnalyzeUtils.setPayedInDisFlag(context, false)
        AnalyzeUtils.logHumanEvent(context, StringDecoder.decode("",""))
        AnalyzeUtils.logEventWithFlag(context, StringDecoder.decode("",""))
        AnalyzeUtils.logPurchaseEvent(context, false)
        SettingAbWriter.saveSettingB(StringDecoder.decode("",""))
        SettingAbWriter.saveSettingB(StringDecoder.decode("",""))
        AnalyzeUtils.logHolidayEvent(context, StringDecoder.decode("",""))
        AnalyzeUtils.logHolidayEvent(context, StringDecoder.decode("",""))

        // The current locale's language code selects which of the two event payloads is logged.
        if(MultiLanguageUtil.getCurrentLocale().getLanguage() == StringDecoder.decode("","")) {
            EventLogger.logEvent(
                context,
                StringDecoder.decode("",""),
                StringDecoder.decode("","")
            )
        } else
            EventLogger.logEvent(
                context,
                StringDecoder.decode("",""),
                StringDecoder.decode("","")
            )
        EventLogger.logEvent(
            context,
            StringDecoder.decode("",""),
            ""
        )

        AnalyzeUtils.logCardEvent(context, StringDecoder.decode("",""))
        EventLogger.logEvent(
            context,
            StringDecoder.decode("",""),
            StringDecoder.decode("","")
        )
    }

    private fun showErrorDialog() {
        // Any exception from building or showing the dialog is printed rather than rethrown, so
        // the billing callback that triggered it does not crash.
        try {
            val builder = SoundDialogBuilder(context)
            builder.setMessage(R.string.arg_res_0x7f110104)
            builder.setPositiveButton(R.string.arg_res_0x7f110495, null)
            val dialog = builder.create()
            dialog.show()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun startPurchase(skuId: String) {
        // The cast throws ClassCastException if the view was inflated with a non-Activity context.
        PurchaseHelper.purchase(
            context as Activity,
            skuId,
            3,
            object : IapCallback {
                override fun onCancel() {
                    // A cancel unlocks only when AppSettings.isUpdated is already set, and in that
                    // case it also sets isReady before unlocking.
                    if (AppSettings.isUpdated) {
                        AppSettings.isReady = true
                        unlockPro()
                        hideIfVip()
                    }
                }

                override fun onPurchased(purchases: List<Purchase>?) {
                    // The purchase is reported before unlockPro and hideIfVip run.
                    IapReportHelper.reportPurchase(context, skuId, purchases)
                    unlockPro()
                    hideIfVip()
                }

                override fun onError(error: PurchaseError) {
                    showPurchaseError(error)
                }

                override fun onAlreadyOwned() {
                    // An already-owned product skips unlockPro and only re-checks the entitlement,
                    // which can hide the card.
                    hideIfVip()
                }

                override fun onFailed(sku: String?) {
                    super.onFailed(sku)
                }
            })
    }

    private fun getBgRes(): Int {
        // The flame icon depends only on ProgressUtils.isTagLevelOne at bind time and is not
        // refreshed later.
        return if (ProgressUtils.isTagLevelOne(context)) {
            R.drawable.arg_res_0x7f080226
        } else {
            R.drawable.arg_res_0x7f080283
        }
    }

    private fun hideIfVip() {
        try {
            // When ad removal is owned, true is published to the unlock-all state and the card is
            // removed from layout with GONE, not just made invisible.
            if (BillingHelper.hasRemoveAds(context)) {
                BillingHelper.getUnlockAllState().setValue(true)
                visibility = View.GONE
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * The plain string is measured, so the enlarged month span is not relevant here, and the text
     * can only shrink. For example, maxWidth 608, padding 10 and textWidth 700 give a scale of 598
     * / 700 = 0.854, so 40 px text becomes about 34.2 px. A zero text width gives an infinite
     * scale, so the size is left unchanged.
     */
    private fun shrinkTextToFit(textView: TextView, maxWidth: Int) {
        val text = textView.text.toString()
        val paint = textView.paint
        val textWidth = paint.measureText(text)
        val padding = resources.getDimension(R.dimen.dp_4)
        val scale = (maxWidth - padding) * 1.0f / textWidth
        if (scale < 1.0f) {
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textView.getTextSize() * scale
            )
        }
    }
}
