/*
 * Binds month-length entries to RecyclerView items whose layout file depends on the current app
 * language. The layout is chosen once, when a holder is created. Each bind then resets widths,
 * constraints, visibility and styling, because recycled holders keep state from earlier items. The
 * item's flags decide width, how the total box is anchored, selection markers and day-circle
 * style. Language and text direction decide whether count and unit share one label or use two, and
 * in which order. Clicks go to the optional listener.
 */
package app.paymonth

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import app.calendar.PayMonthItem
import app.language.AppLocales
import app.language.MultiLanguageUtil
import listener.ItemClickListener
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import java.util.Locale

/**
 * The listener may be null, in which case item clicks do nothing.
 */
class PayMonthAdapter(
    private val listener: ItemClickListener<PayMonthItem>?
) : BaseItemBinder<PayMonthItem, PayMonthAdapter.PayMonthViewHolder>() {
    override fun onBindViewHolder(
        holder: PayMonthViewHolder,
        payMonthItemVo: PayMonthItem
    ) {
        holder.bindData(payMonthItemVo, listener)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PayMonthViewHolder {
        // Two languages, compared against decoded codes, get item_repay_month1 and all others get
        // item_repay_month. The locale is read at inflation, so holders created before a language
        // switch keep the old layout.
        val inflate: View = inflater.inflate(
            if (MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("Qms=", "qjXFSf9z") &&
                MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("BXU=", "uElz3RRr")
            ) {
                R.layout.item_repay_month
            } else {
                R.layout.item_repay_month1
            },
            parent,
            false
        )
        return PayMonthViewHolder(inflate)
    }

    class PayMonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(payMonthItemVo: PayMonthItem, listener: ItemClickListener<PayMonthItem>?) {
            val itemView = itemView
            val dashView = itemView.findViewById<View>(R.id.dash)
            val linearLayout = itemView.findViewById<LinearLayout>(R.id.dash1)
            val constraintLayout = itemView.findViewById<ConstraintLayout>(R.id.bgTotalLayout)
            val tvTotalOne = itemView.findViewById<TextView>(R.id.tvTotalOne)
            val tvTotalTwo = itemView.findViewById<TextView>(R.id.tvTotalTwo)
            val tvTotalTop = itemView.findViewById<TextView>(R.id.tvTotalTop)
            val tvTopTr = itemView.findViewById<TextView>(R.id.tvTopTr)
            val tvDay = itemView.findViewById<TextView>(R.id.tv_day)
            val bgTop = itemView.findViewById<View>(R.id.bgTop)
            val bgBottom = itemView.findViewById<View>(R.id.bgBottom)
            val tvTotalSub = itemView.findViewById<TextView>(R.id.tvTotalSub)
            // Width is a share of screen width on a 375 base. On a 1080 px screen a wide item is
            // 1080 * 117 / 375 = 336.96, truncated by toInt to 336 px, and a narrow one is 1080 *
            // 109 / 375 = 313.92, truncated to 313 px.
            if (payMonthItemVo.isWide()) {
                val itemWidth =
                    ScreenUtils.screenWidth(itemView.context) * 117 / 375f
                val layoutParams = this.itemView.layoutParams
                layoutParams.width = itemWidth.toInt()
                this.itemView.layoutParams = layoutParams
                // Wide items pin the total box between a view given by a literal id and
                // R.id.bottom1, and clear the parent anchors with -1, ConstraintLayout's unset
                // value. Both branches write all four anchors, so a recycled holder does not keep
                // the other mode's constraints.
                val layoutParams2 = constraintLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams2.startToEnd = 2131364318
                layoutParams2.endToStart = R.id.bottom1
                layoutParams2.startToStart = -1
                layoutParams2.endToEnd = -1
                constraintLayout.layoutParams = layoutParams2
            } else {
                val itemWidth =
                    ScreenUtils.screenWidth(itemView.context) * 109 / 375f
                val layoutParams3 =
                    this.itemView.layoutParams
                layoutParams3.width = itemWidth.toInt()
                this.itemView.layoutParams = layoutParams3
                val layoutParams4 =
                    constraintLayout.layoutParams as ConstraintLayout.LayoutParams
                // 0 is ConstraintLayout's parent id, so a narrow item centres the total box
                // horizontally in its parent.
                layoutParams4.startToStart = 0
                layoutParams4.endToEnd = 0
                layoutParams4.startToEnd = -1
                layoutParams4.endToStart = -1
                constraintLayout.layoutParams = layoutParams4
            }
            // The dash markers show only on the selected item and are hidden otherwise, so a
            // recycled view drops them.
            if (payMonthItemVo.isSelected()) {
                dashView.setVisibility(View.VISIBLE)
                linearLayout.setVisibility(View.VISIBLE)
            } else {
                dashView.setVisibility(View.GONE)
                linearLayout.setVisibility(View.GONE)
            }
            // Current items show the bottom band. A current and selected item also shows the top
            // band and switches tvDay to the selected circle and text colour.
            if (payMonthItemVo.isCurrent()) {
                bgBottom.setVisibility(View.VISIBLE)
                if (payMonthItemVo.isSelected()) {
                    bgTop.setVisibility(View.VISIBLE)
                    tvDay.setTextColor(Color.parseColor(StringDecoder.decode("UkY-NS8wYkZB", "OgqxkRue")))
                    tvDay.setBackgroundResource(R.drawable.select_white_circle)
                    dashView.setBackgroundResource(R.drawable.up_day_bg1)
                    bgTop.setBackgroundResource(R.drawable.up_day_bg1)
                } else {
                    bgTop.setVisibility(View.GONE)
                    tvDay.setTextColor(Color.parseColor(StringDecoder.decode("FDhJMnoyQjIx", "WoUbaXuJ")))
                    tvDay.setBackgroundResource(R.drawable.current_white_circle)
                }
                constraintLayout.setBackgroundResource(R.drawable.pay_month_bg)
            } else {
                // Non-current items hide both bands and use the same circle drawable as a current
                // but unselected item.
                bgTop.setVisibility(View.GONE)
                bgBottom.setVisibility(View.GONE)
                tvDay.setTextColor(Color.parseColor(StringDecoder.decode("FDhJMnoyQjIx", "9lF8O021")))
                tvDay.setBackgroundResource(R.drawable.current_white_circle)
                constraintLayout.setBackgroundResource(R.drawable.pay_month_bg)
            }
            // Some locales show one combined month label instead of the separate count and unit
            if (MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT) != AppLocales.simplifiedChinese.locale
                    .getLanguage() &&
                MultiLanguageUtil.getCurrentLocale().language.lowercase(
                    Locale.ROOT
                ) != AppLocales.traditionalChinese.locale
                    .getLanguage() && MultiLanguageUtil.getCurrentLocale().language.lowercase(
                    Locale.ROOT
                ) != StringDecoder.decode("Amg=", "oJxsLl7N")
            ) {
                // Other languages use the separate count and unit views, and the combined
                // tvTotalTop is hidden.
                tvTotalTop.setVisibility(View.GONE)
                tvTotalOne.setVisibility(View.VISIBLE)
                tvTotalTwo.setVisibility(View.VISIBLE)
            } else {
                // For the listed languages the count and a fixed suffix share one label.
                // tvTotalOne and tvTotalTwo are still filled below but stay hidden.
                tvTotalTop.text = payMonthItemVo.monthCount().toString() + "个月"
                tvTotalTop.visibility = View.VISIBLE
                tvTotalOne.visibility = View.GONE
                tvTotalTwo.visibility = View.GONE
            }
            // Right-to-left layouts put the unit first and the count second. For example, a count
            // of 3 puts the plural unit in tvTotalOne and "3" in tvTotalTwo, and only a count of
            // exactly 1 picks the singular string. Each unit string is formatted with an empty
            // argument and trimmed of surrounding whitespace.
            if (MultiLanguageUtil.isRightToLeft(itemView.context)) {
                tvTotalOne.text = (if (payMonthItemVo.monthCount() == 1) itemView.context.getString(
                    R.string.month_simple, ""
                ).trim()
                    .toString() else itemView.context.getString(R.string.months_simple, "")
                    .trim()
                    .toString())
                tvTotalTwo.text = payMonthItemVo.monthCount().toString()
            } else {
                tvTotalOne.text = payMonthItemVo.monthCount().toString()
                tvTotalTwo.text = (if (payMonthItemVo.monthCount() == 1) itemView.context.getString(
                    R.string.month_simple, ""
                ).trim()
                    .toString() else itemView.context.getString(R.string.months_simple, "")
                    .trim()
                    .toString())
            }
            // The title is the prefix and suffix joined with no separator.
            tvTopTr.text = payMonthItemVo.titlePrefix() + payMonthItemVo.titleSuffix()
            tvDay.text = payMonthItemVo.dayLabel()
            // findViewById returns null when the inflated layout has no view with this id, so the
            // label is set only where that view exists.
            if (tvTotalSub != null) {
                tvTotalSub.text = itemView.context.getString(R.string.total).toString()
            }
            // adapterPosition is read at click time, not bind time, so it reflects later moves and
            // can be RecyclerView.NO_POSITION after removal. A null listener makes the click a
            // no-op.
            this.itemView.setOnClickListener { v -> if (listener != null) listener.onItemClick(payMonthItemVo, adapterPosition) }
        }
    }
}
