package app.cards

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import core.AppContext
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyAngledGradient
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout

class StatusCardHolder(itemView: View) : BaseViewHolder2(itemView) {

    private val key = StringDecoder.decode("", "")

    private var card: ShadowConstraintLayout? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var checkIcon: ImageView? = null
    private var lockIcon: ImageView? = null
    private var anchor: View? = null
    private var divider1: View? = null
    private var divider2: View? = null
    private var divider3: View? = null
    private var divider4: View? = null
    private var statusText: TextView? = null

    fun hide() {
        itemView.visibility = View.GONE
    }

    override fun bindViews() {
        card = itemView.findViewById(R.id.card)
        titleText = itemView.findViewById(R.id.txTitle)
        subtitleText = itemView.findViewById(R.id.txSubtitle)
        checkIcon = itemView.findViewById(R.id.imCheck)
        lockIcon = itemView.findViewById(R.id.imgLock)
        anchor = itemView.findViewById(R.id.viewAnchor)
        divider1 = itemView.findViewById(R.id.viewDevider1)
        divider2 = itemView.findViewById(R.id.viewDevider2)
        divider3 = itemView.findViewById(R.id.viewDevider3)
        divider4 = itemView.findViewById(R.id.viewDevider4)
        statusText = itemView.findViewById(R.id.txState)
    }

    override fun setupViews() {
        val subColors = intArrayOf(
            Color.WHITE,
            Color.parseColor(StringDecoder.decode("", ""))
        )

        subtitleText?.applyAngledGradient(
            subColors,
            floatArrayOf(0f, 1f),
            30f
        )

        when (PaywallGuard.getPayStatus(AppContext.getContext())) {
            0 -> {
                hide()
            }
            1 -> {
                showCompleted()
            }
            2 -> {
                showLocked()
            }
        }
    }

    fun setClickListener(listener: View.OnClickListener) {
        card?.setOnClickListener(listener)
    }

    private fun showCompleted() {
        val messageRaw = context.getString(R.string.status_message).replace("\n", "")
        val tagRegex = Regex(StringDecoder.decode("", ""))

        var title = ""
        var achievement = ""
        var cursor = 0

        // Text outside the tag becomes the title, the tagged text the subtitle
        for (result in tagRegex.findAll(messageRaw)) {
            if (result.range.first > cursor) {
                title = messageRaw.substring(cursor, result.range.first)
            }

            achievement = result.value
                .removePrefix(StringDecoder.decode("", ""))
                .removeSuffix(StringDecoder.decode("", ""))

            cursor = result.range.last + 1
        }

        if (cursor < messageRaw.length) {
            title += messageRaw.substring(cursor)
        }

        titleText?.text = title
        subtitleText?.text = achievement
        titleText?.typeface = ResourcesCompat.getFont(context, R.font.tank)

        checkIcon?.visibility = View.GONE
        lockIcon?.visibility = View.VISIBLE

        divider1?.visibility = View.GONE
        divider2?.visibility = View.VISIBLE
        divider3?.visibility = View.VISIBLE
        divider4?.visibility = View.VISIBLE

        statusText?.text = context.getString(R.string.status_completed) + "!"
        statusText?.setTextColor(Color.parseColor(StringDecoder.decode("", "")))

        val params = anchor?.layoutParams as ConstraintLayout.LayoutParams?
        params?.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
    }

    private fun showLocked() {
        val messageRaw = context.getString(R.string.status_message).replace("\n", "")
        val tagRegex = Regex(StringDecoder.decode("", ""))

        var title = ""
        var achievement = ""
        var cursor = 0

        for (result in tagRegex.findAll(messageRaw)) {

            if (result.range.first > cursor) {
                title = messageRaw.substring(cursor, result.range.first)
            }

            achievement = result.value
                .removePrefix(StringDecoder.decode("", ""))
                .removeSuffix(StringDecoder.decode("", ""))

            cursor = result.range.last + 1
        }

        if (cursor < messageRaw.length) {
            title += messageRaw.substring(cursor)
        }

        titleText?.text = title
        subtitleText?.text = achievement
        titleText?.typeface = ResourcesCompat.getFont(context, R.font.tank)

        checkIcon?.visibility = View.VISIBLE
        lockIcon?.visibility = View.GONE

        divider1?.visibility = View.VISIBLE
        divider2?.visibility = View.GONE
        divider3?.visibility = View.GONE
        divider4?.visibility = View.GONE

        statusText?.text = context.getString(R.string.status_active)
        statusText?.setTextColor(Color.parseColor(StringDecoder.decode("", "")))

        val params = anchor?.layoutParams as ConstraintLayout.LayoutParams?
        params?.marginStart = context.resources.getDimension(R.dimen.dp_80).toInt()
    }
}
