/*
 * Fills subscription-plan cards for a list. onCreateViewHolder picks a normal or mirrored layout
 * from the current language, then ViewHolder.bind sizes the card from the screen width and fills
 * in the month count, cycle price and old-price text. Every branch in bind sets both the shown and
 * the hidden state of its views, because a recycled holder keeps whatever the previous item left.
 * Taps go through notifyClick to the optional ItemClickListener, together with the holder's
 * adapter position.
 */
package app.paymonth

import binder.BaseItemBinder
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.language.AppLocales
import app.language.MultiLanguageUtil
import listener.ItemClickListener
import app.calendar.PayMonthItem
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.prefs.ScreenUtils
import java.util.Locale

/**
 * listener may be null, and clicks are then dropped, because notifyClick reaches it only through a
 * safe call.
 */
class PayMonthAdapter2(private val listener: ItemClickListener<PayMonthItem>?) :
    BaseItemBinder<PayMonthItem, PayMonthAdapter2.ViewHolder>() {
    override fun onBindViewHolder(
        holder: ViewHolder,
        payMonthItemVo: PayMonthItem
    ) {
        holder.bind(payMonthItemVo, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        var layout = R.layout.pay_month_regular_item_layout
        // The mirrored layout is picked only when the language equals one of two decoded codes.
        // This is a separate check from MultiLanguageUtil.isRightToLeft, which bind uses later to
        // order the month texts.
        if (MultiLanguageUtil.getCurrentLocale().getLanguage() == StringDecoder.decode("Ams=", "y6o8Qlom") || MultiLanguageUtil.getCurrentLocale()
                .getLanguage() == StringDecoder.decode("RXU=", "BukY0EN7")
        ) {
            layout = R.layout.pay_month_regular_item_layout_rtl
        }
        return ViewHolder(inflater.inflate(layout, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            payMonthItemVo: PayMonthItem,
            listener: ItemClickListener<PayMonthItem>?
        ) {
            // Views are looked up again on every bind instead of being cached in the holder.
            val ll_top = itemView.findViewById<LinearLayout>(R.id.ll_top)
            val mRootLayout = itemView.findViewById<ConstraintLayout>(R.id.root_layout)
            val tv_month_and_year_str1 = itemView.findViewById<TextView>(R.id.tv_month_and_year_str1)
            val tv_month_and_year_str2 = itemView.findViewById<TextView>(R.id.tv_month_and_year_str2)
            val tvCycleInfo = itemView.findViewById<TextView>(R.id.tv_month_and_year)
            val tvMonthPrice = itemView.findViewById<TextView>(R.id.tv_month_price)
            val tvCycleOldPrices = itemView.findViewById<TextView>(R.id.tv_cycle_old_price)
            val vTrial = itemView.findViewById<View>(R.id.v_trial)
            val desInfo = itemView.findViewById<TextView>(R.id.tv_month_des_info)
            val tvTag = itemView.findViewById<TextView>(R.id.tv_tag)
            // The same layout params object is changed in place and set back, so the width applies
            // to the recycled item view.
            val lp = itemView.getLayoutParams()
            if (payMonthItemVo.isWide()) {
                // Wide cards take 117/375 of the screen width. For example, 1080 px gives 1080 *
                // 117 / 375 = 336.96, and toInt truncates that to 336.
                val itemWidth = ScreenUtils.getScreenWidth(itemView.getContext()) * 117 / 375.0f
                lp.width = itemWidth.toInt()
                itemView.setLayoutParams(lp)
                val lp1 = mRootLayout.layoutParams as ConstraintLayout.LayoutParams
                // The wide card's root is held between the two guidelines, and the parent
                // constraints are cleared. Without the UNSET lines, a holder last bound as a
                // narrow card would keep both sets of constraints.
                lp1.startToEnd = R.id.guideline_left
                lp1.endToStart = R.id.guideline_right
                lp1.startToStart = ConstraintLayout.LayoutParams.UNSET
                lp1.endToEnd = ConstraintLayout.LayoutParams.UNSET
                mRootLayout.setLayoutParams(lp1)
            } else {
                // Narrow cards take 109/375 of the width, so 1080 px gives 313.92, stored as 313.
                val itemWidth = ScreenUtils.getScreenWidth(itemView.getContext()) * 109 / 375.0f
                lp.width = itemWidth.toInt()
                itemView.setLayoutParams(lp)
                val lp1 = mRootLayout.layoutParams as ConstraintLayout.LayoutParams
                // This is the mirror of the wide branch: the root spans the parent, and the
                // guideline constraints left by an earlier wide bind are cleared.
                lp1.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                lp1.startToEnd = ConstraintLayout.LayoutParams.UNSET
                lp1.endToStart = ConstraintLayout.LayoutParams.UNSET
                mRootLayout.setLayoutParams(lp1)
            }

            // 优惠标签
            if (payMonthItemVo.isDiscount()) {
                ll_top.visibility = View.VISIBLE
                tvTag.visibility = View.VISIBLE
                // The tag text depends only on whether the language matches one decoded code.
                // Every other language gets the second decoded label.
                if (MultiLanguageUtil.getCurrentLocale().getLanguage() == StringDecoder.decode("Em4=", "djlYeEZC")) {
                    tvTag.text = StringDecoder.decode("AjBcIARGRg==", "a1f0u7BE")
                } else {
                    tvTag.text = StringDecoder.decode("WjV9JQ==", "RecTifyp")
                }
            } else {
                ll_top.visibility = View.GONE
                tvTag.visibility = View.GONE
            }
            // The root background is the same drawable in both branches. Only the old-price color
            // and background change, and in the trial case they also depend on the discount flag.
            if (payMonthItemVo.hasTrial()) {
                vTrial.visibility = View.VISIBLE
                if (payMonthItemVo.isDiscount()) {
                    tvCycleOldPrices.setTextColor(Color.parseColor(StringDecoder.decode("FEY_NQ8wQ0ZB", "RpTG0mHI")))
                    tvCycleOldPrices.setBackgroundResource(R.drawable.bg_tv_shape)
                } else {
                    tvCycleOldPrices.setTextColor(Color.parseColor(StringDecoder.decode("VDh9MggyBDIx", "uuNlpZmw")))
                    tvCycleOldPrices.setBackgroundResource(R.drawable.bg_new_tv_shape)
                }
                mRootLayout.setBackgroundResource(R.drawable.bg_ad_shape)
            } else {
                vTrial.visibility = View.GONE
                tvCycleOldPrices.setTextColor(Color.parseColor(StringDecoder.decode("FDhJMnoyQjIx", "zkLCY5Yh")))
                tvCycleOldPrices.setBackgroundResource(R.drawable.bg_new_tv_shape)
                mRootLayout.setBackgroundResource(R.drawable.bg_ad_shape)
            }
            // For the two Chinese locales and one more decoded language code, a single price text
            // view shows the month count plus a fixed suffix, and the two split month views are
            // hidden.
            if (MultiLanguageUtil.getCurrentLocale()
                    .getLanguage()
                    .lowercase(Locale.ROOT) == AppLocales.simplifiedChinese
                    .locale.getLanguage()
                        || MultiLanguageUtil.getCurrentLocale()
                    .getLanguage()
                    .lowercase(Locale.ROOT) == AppLocales.traditionalChinese
                    .locale.getLanguage()
                        || MultiLanguageUtil.getCurrentLocale()
                    .getLanguage()
                    .lowercase(Locale.ROOT) == StringDecoder.decode("DWg=", "3gemJ2MU")
            ) {
                tvMonthPrice.text =
                    payMonthItemVo.monthCount().toString() + "\u4e2a\u6708"
                tvMonthPrice.setVisibility(View.VISIBLE)
                tv_month_and_year_str1.setVisibility(View.GONE)
                tv_month_and_year_str2.setVisibility(View.GONE)
            } else {
                tvMonthPrice.setVisibility(View.GONE)
                tv_month_and_year_str1.setVisibility(View.VISIBLE)
                tv_month_and_year_str2.setVisibility(View.VISIBLE)
            }
            // In right-to-left mode the label goes into the first view and the number into the
            // second, so the reading order matches the direction. The label is set either way,
            // even when the Chinese branch above has hidden these views.
            if (MultiLanguageUtil.isRightToLeft(itemView.getContext())) {
                if (payMonthItemVo.monthCount() == 1) {
                    // The resource is formatted with an empty argument, and trim removes the
                    // whitespace that the empty placeholder leaves behind. Only a count of exactly
                    // 1 uses the singular resource.
                    tv_month_and_year_str1.text =
                        itemView.getContext().getString(R.string.one_month_billing_cycle, "")
                            .trim()

                } else {
                    tv_month_and_year_str1.text =
                        itemView.getContext().getString(R.string.month_billing_cycle, "")
                            .trim()
                }
                tv_month_and_year_str2.text = payMonthItemVo.monthCount().toString()
            } else {
                tv_month_and_year_str1.text = payMonthItemVo.monthCount().toString()
                if (payMonthItemVo.monthCount() == 1) {
                    tv_month_and_year_str2.text =
                        itemView.getContext().getString(R.string.one_month_billing_cycle, "")
                            .trim()
                } else {
                    tv_month_and_year_str2.text =
                        itemView.getContext().getString(R.string.month_billing_cycle, "")
                            .trim()
                }
            }
            // The cycle text is the plain concatenation of price and unit, with no separator
            // added.
            tvCycleInfo.text = payMonthItemVo.cyclePrice() + payMonthItemVo.cycleUnit()
            if (payMonthItemVo.isDiscount()) {
                // For discounted items the old-price line is built from two lines of BillingHelper
                // data rather than from the item's own cycleOldPrice.
                val yearPriceInfo = itemView.getContext().getResources().getString(
                    R.string.divide_into_add_free,
                    BillingHelper.getYearPrice()
                )
                val hasFree = BillingHelper.getYearlyHasFree()
                val subscriptionInfo = yearPriceInfo + "\n" + itemView.getContext().getResources().getString(R.string.and_hasfree,
                    hasFree)
                val spannableString = SpannableString(subscriptionInfo)
                // 给第一次出现的 getYearlyHasFree() 文本加删除线
                val startIndex = subscriptionInfo.indexOf(hasFree)
                spannableString.setSpan(
                    StrikethroughSpan(),
                    startIndex,
                    startIndex + hasFree.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvCycleOldPrices.text = spannableString
            } else {
                tvCycleOldPrices.text = payMonthItemVo.cycleOldPrice()
            }
            // findViewById returns null when the inflated layout has no view with this id, so the
            // text is set only when the view exists.
            if (desInfo != null) {
                desInfo.text = itemView.getContext().getString(R.string.cancel_anytime).toString()
            }

            // The listener is set again on every bind, replacing the earlier one, so a tap always
            // reports the item that was bound last.
            itemView.setOnClickListener { v: View? ->
                notifyClick(listener, payMonthItemVo, this@ViewHolder, v)
            }
        }

        private fun notifyClick(
            listener: ItemClickListener<PayMonthItem>?,
            payMonthItemVo: PayMonthItem, holder: ViewHolder,
            v: View?
        ) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is not
            // attached to adapter data. It is passed on unchanged.
            listener?.onItemClick(payMonthItemVo, holder.getAdapterPosition())
        }
    }
}
