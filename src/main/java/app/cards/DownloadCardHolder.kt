/*
 * Builds one download card inside a given parent and switches its views between start,
 * in-progress, paused and failed looks, reporting taps to an optional Listener. The constructor
 * picks one of three layouts from TestAbHelper checks, looks up the child views, sends
 * start-button taps to onClick and adds the card to the parent. setState stores an integer state,
 * hides the optional views, shows the ones for that state and then narrows title and icon margins
 * when the title would not fit. State 0 also runs refreshViews, which reads the stored progress.
 * onClick reads the same stored state to choose a Listener call, so setState should run before the
 * user can tap.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.prefs.ScreenUtils
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import java.util.Calendar
import kotlin.math.abs
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * progress is the value refreshViews branches on. listener may be null; then onClick returns early
 * and the lambdas' safe calls do nothing.
 */
class DownloadCardHolder(
    private val context: Context,
    private var progress: Int,
    parent: ViewGroup,
    val listener: Listener?,
) : View.OnClickListener {

    private val rootView: View

    private val titleView: TextView
    private val iconView: ImageView
    private val progressBar: ProgressBar
    private val startButton: TextView
    private val actionRow: View
    private val actionButton: TextView
    private val hintText: TextView
    private val percentText: TextView
    /**
     * startIcon and doneIcon are only reached through safe calls, so a layout without these ids
     * leaves them null and nothing fails.
     */
    private var startIcon: ImageView?
    private var doneIcon: ImageView?

    private var lastClickTime: Long = 0
    /**
     * Taps within 500 ms of the last accepted tap are dropped: last tap at 10000 ms, new tap at
     * 10400 ms gives 400 ≤ 500 and is ignored, while one at 10501 ms is accepted.
     */
    private val debounceMs = 500

    /**
     * Cleared by applyStartStyle. Once false, states 0 and 3 no longer show startIcon.
     */
    private var startVisible = true

    init {
        // The C check runs first, so a context that passes both checks gets item_download_plan2.
        val layout = when {
            TestAbHelper.isPlanListC(context) -> R.layout.item_download_plan2
            TestAbHelper.isPlanListB(context) -> R.layout.item_download_plan1
            else -> R.layout.item_download_plan
        }

        // attachToRoot is false here because the view is added to the parent explicitly at the end
        // of init.
        rootView = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)

        titleView = rootView.findViewById(R.id.tv_download_title)
        iconView = rootView.findViewById(R.id.iv_download_icon)
        progressBar = rootView.findViewById(R.id.pb_download)
        startButton = rootView.findViewById(R.id.btn_start)
        actionRow = rootView.findViewById(R.id.ly_pause_cancel)
        actionButton = rootView.findViewById(R.id.tv_cancel)
        hintText = rootView.findViewById(R.id.tv_hint)
        percentText = rootView.findViewById(R.id.tv_progress)

        startIcon = rootView.findViewById(R.id.iv_start_icon)
        doneIcon = rootView.findViewById(R.id.iv_done_icon)


        // At progress 100, refreshViews replaces this listener with a lambda that has no debounce
        // and no state check.
        startButton.setOnClickListener(this)
        parent.addView(rootView)
    }

    /**
     * Used by both refreshViews and setState, so actionButton keeps the same variant-specific
     * background in both paths.
     */
    private fun getButtonBackgroundRes(): Int {
        return if (TestAbHelper.isPlanListC(context)) {
            R.drawable.bg_plan_btn1
        } else {
            R.drawable.bg_plan_btn
        }
    }

    /**
     * Only 0 to 3 have a branch in setState and onClick. isDownloading and isWaiting read 1 and 2.
     * Any other value leaves the reset look from setState and makes onClick call only onTap.
     */
    private var state = 0

    /**
     * Branches on the stored progress: exactly 100 gives the start look, 1 to 99 gives the
     * pause/resume row, and anything else (0, negative, above 100) gives the failure title.
     */
    private fun refreshViews() {
        progressBar.max = 100
        // The bar and percent label are hidden in every branch, so here progress shows only
        // through hintText.
        progressBar.visibility = View.GONE

        percentText.visibility = View.GONE

        if (progress == 100) {
            startButton.visibility = View.VISIBLE
            actionButton.visibility = View.GONE
            doneIcon?.visibility = View.GONE
            actionRow.visibility = View.GONE
            titleView.text = context.getString(R.string.txt_start)

            // Every tap now calls onTap and then start, whatever the current state.
            startButton.setOnClickListener { v: View ->
                listener?.onTap()
                listener?.start()
            }
        } else if (progress >= 1 && progress < 100) {
            startButton.visibility = View.GONE
            actionButton.setBackgroundResource(getButtonBackgroundRes())
            actionButton.visibility = View.VISIBLE
            doneIcon?.visibility = View.VISIBLE
            actionRow.visibility = View.VISIBLE

            // A tap on actionButton is consumed by the button, so only taps elsewhere in the row
            // reach the onResume listener below.
            actionButton.setOnClickListener { v: View ->
                listener?.onTap()
                listener?.onPause()

            }
            actionRow.setOnClickListener { v: View ->
                listener?.onTap()
                listener?.onResume()
            }

            // The percent is formatted into the hint, e.g. progress 42 passes "42%".
            hintText.text = context.getString(R.string.plan_downloading_hint,  "$progress%")
        } else {
            titleView.text = context.getString(R.string.plan_fail)
            startButton.visibility = View.VISIBLE
            actionButton.visibility = View.GONE
            doneIcon?.visibility = View.GONE
            actionRow.visibility = View.GONE
        }
    }

    /**
     * Updates only the bar and its label, not the stored progress, so a later refreshViews still
     * uses the old value. The bar is visible only in state 2.
     */
    fun setProgress(progress: Int) {
        progressBar.progress = progress
        percentText.text = progress.toString() + "%"
    }

    val isDownloading: Boolean
        get() = state == 1

    val isWaiting: Boolean
        get() = state == 2


    /**
     * A drawableRes of 0 or less keeps the current background. Clearing startVisible keeps
     * startIcon hidden on later setState calls for states 0 and 3, and the icon is hidden right
     * away as well.
     */
    fun applyStartStyle(drawableRes: Int) {
        if (startButton == null) return

        if (drawableRes > 0) {
            startButton.setBackgroundResource(drawableRes)
        }

        // The cast needs the button's parent to be a ConstraintLayout. Outside setState's try
        // block, a mismatch throws to the caller.
        val lp = startButton.layoutParams as ConstraintLayout.LayoutParams

        lp.marginStart = context.resources.getDimensionPixelSize(R.dimen.dp_50)
        lp.marginEnd = context.resources.getDimensionPixelSize(R.dimen.dp_60)

        // Reassigning the params makes the view request a new layout with the new margins.
        startButton.layoutParams = lp

        startVisible = false

        startIcon?.visibility = View.GONE
    }

    fun setTitleColor(color: Int) {
        titleView?.setTextColor(color)
    }

    /**
     * Each call first hides the optional views and shows the start button, so only the views the
     * chosen branch turns on stay visible.
     */
    fun setState(state: Int) {

        percentText.visibility = View.GONE
        progressBar.visibility = View.GONE
        actionButton.setBackgroundResource(getButtonBackgroundRes())
        actionButton.visibility = View.GONE
        actionRow.visibility = View.GONE
        startIcon?.visibility = View.GONE
        doneIcon?.visibility = View.GONE
        startButton.visibility = View.VISIBLE
        this.state = state
        // Any exception from a branch or from the margin logic is printed and swallowed, and the
        // views stay as far as they were set.
        try {
            when (state) {
                1 -> {
                    iconView.visibility = View.VISIBLE
                    titleView.text = context.getString(R.string.downloading)
                    iconView.setImageResource(R.drawable.ic_continue)
                }

                2 -> {
                    startButton.visibility = View.VISIBLE
                    progressBar.visibility = View.VISIBLE
                    percentText.visibility = View.VISIBLE
                    // The bar restarts at 0 on entry, and the label gets a fixed decoded text
                    // rather than the stored progress.
                    progressBar.progress = 0
                    iconView.visibility = View.GONE
                    titleView.text = context.getString(R.string.downloading_paused)
                    percentText.setText(StringDecoder.decode("ByU=", "ZmEQsqy0"))
                }

                3 -> {
                    iconView.visibility = View.GONE
                    titleView.text = context.getString(R.string.plan_fail)
                    if (startVisible) {
                        startIcon?.visibility = View.VISIBLE
                    }
                }

                0 -> {
                    iconView.visibility = View.GONE

                    titleView.text = context.getString(R.string.plan_fail)
                    if (startVisible) {
                        startIcon?.visibility = View.VISIBLE
                    }
                    // Runs after the title is set, so it can override it. With progress 100 the
                    // title becomes txt_start and the start button gets the lambda listener.
                    refreshViews()

                }
            }

            // The available width is the screen width minus dp_387 minus two dp_28 margins. With a
            // 1000 px screen, dp_387 at 600 px and dp_28 at 40 px, availableWidth is 1000 − 600 −
            // 80 = 320.
            val activityContentViewWidth = context.resources.getDimension(R.dimen.dp_387)
            val screenWidth = ScreenUtils.getScreenWidth(context)
            // 计算内容宽度
            val contentWidth = screenWidth - activityContentViewWidth
            val marginHorizontal =
                context.resources.getDimension(R.dimen.dp_28) * 2
            val availableWidth = contentWidth - marginHorizontal

            // 测 titleView 的文字宽度
            val measureRect = titleView.paint
                .measureText(titleView.text.toString()).toInt()

            // When the text fits, nothing changes, so margins set by an earlier call stay in
            // place.
            if (measureRect > availableWidth) {
                // Half the overflow is taken from each side. Text 380 px wide against 320 px
                // available gives 30.
                val maxTitleWidth: Float = (measureRect - availableWidth) / 2
                if (iconView.visibility == View.VISIBLE || progressBar.visibility == View.VISIBLE) {
                    val layoutParams =
                        titleView.layoutParams as ConstraintLayout.LayoutParams
                    // Below the dp_45 threshold, each margin shrinks by that half, e.g. dp_28 −
                    // 30. At or above it, fixed dp_22 margins are used.
                    if (maxTitleWidth < context.resources.getDimensionPixelSize(R.dimen.dp_45)) {
                        if (iconView.visibility == View.VISIBLE) {
                            val imagLayoutParams =
                                iconView.layoutParams as ConstraintLayout.LayoutParams
                            imagLayoutParams.marginStart =
                                (context.resources.getDimensionPixelSize(R.dimen.dp_48) - maxTitleWidth).toInt()
                            iconView.layoutParams = imagLayoutParams
                        } else {
                            val imagLayoutParams =
                                progressBar.layoutParams as ConstraintLayout.LayoutParams
                            imagLayoutParams.leftMargin =
                                (context.resources.getDimensionPixelSize(R.dimen.dp_48) - maxTitleWidth).toInt()
                            progressBar.layoutParams = imagLayoutParams
                        }
                        layoutParams.leftMargin =
                            (context.resources.getDimensionPixelSize(R.dimen.dp_28) - maxTitleWidth).toInt()
                        layoutParams.rightMargin =
                            (context.resources.getDimensionPixelSize(R.dimen.dp_28) - maxTitleWidth).toInt()
                    } else {
                        if (iconView.visibility == View.VISIBLE) {
                            val imagLayoutParams =
                                iconView.layoutParams as ConstraintLayout.LayoutParams
                            imagLayoutParams.marginStart =
                                context.resources.getDimensionPixelSize(R.dimen.dp_22)
                            iconView.layoutParams = imagLayoutParams
                        } else {
                            val imagLayoutParams =
                                progressBar.layoutParams as ConstraintLayout.LayoutParams
                            imagLayoutParams.leftMargin =
                                context.resources.getDimensionPixelSize(R.dimen.dp_22)
                            progressBar.layoutParams = imagLayoutParams
                        }
                        layoutParams.leftMargin =
                            context.resources.getDimensionPixelSize(R.dimen.dp_22)
                        layoutParams.rightMargin =
                            context.resources.getDimensionPixelSize(R.dimen.dp_22)


                    }
                    titleView.layoutParams = layoutParams
                } else {
                    val layoutParams =
                        titleView.layoutParams as ConstraintLayout.LayoutParams
                    // With neither icon nor bar visible, only the title margins change, and the
                    // threshold is dp_34 instead of dp_45.
                    if (maxTitleWidth < context.resources.getDimensionPixelSize(R.dimen.dp_34)) {
                        layoutParams.leftMargin =
                            (context.resources.getDimensionPixelSize(R.dimen.dp_28) - maxTitleWidth).toInt()
                        layoutParams.rightMargin =
                            (context.resources.getDimensionPixelSize(R.dimen.dp_28) - maxTitleWidth).toInt()
                    } else {
                        layoutParams.leftMargin =
                            context.resources.getDimensionPixelSize(R.dimen.dp_22)
                        layoutParams.rightMargin =
                            context.resources.getDimensionPixelSize(R.dimen.dp_22)
                    }
                    titleView.layoutParams = layoutParams
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * The time difference is taken as an absolute value, so a tap stamped up to 500 ms before the
     * last one is also dropped.
     */
    override fun onClick(v: View) {
        val current = Calendar.getInstance().timeInMillis
        if (abs((current - lastClickTime).toDouble()) <= debounceMs) {
            return
        }
        // The timestamp is stored before the null-listener check, so ignored taps still restart
        // the debounce window.
        lastClickTime = current

        if (listener == null) {
            return
        }

        if (v.id == R.id.btn_start) {
            listener.onTap()

            // State 0 maps to start, 1 to onCancel and 3 to onComplete. State 2 and any other
            // value only reach onTap.
            when (state) {
                0 -> {
                    listener.start()

                }

                1 -> {
                    listener.onCancel()
                }

                3 -> {
                    listener.onComplete()
                }
            }

        }
    }

    /**
     * Unlike setProgress, this stores the value and rebuilds the views from it.
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
        refreshViews()
    }



    /**
     * In every click path in this class, onTap fires before the specific callback.
     */
    interface Listener {
        fun onCancel()
        fun onComplete()
        fun start()
        fun onTap()
        fun onPause()
        fun onResume()
    }

    companion object {
    }
}
