package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The workout-finish dialog's button: the user drags its thumb to the right end to finish the
 * workout (the finish listener runs once); after that it reads OK and a click runs the got-it
 * listener.
 */
class SwipeFinishButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onFinish: (() -> Unit)? = null
    private var onGotIt: (() -> Unit)? = null
    private var finished = false
    private var downX = 0f

    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setText(android.R.string.ok)
        visibility = INVISIBLE
    }
    private val thumb = TextView(context).apply {
        gravity = Gravity.CENTER
        text = "\u00bb"
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply { setColor(Color.parseColor("#1E88E5")); cornerRadius = 999f }
    }

    init {
        background = GradientDrawable().apply { setColor(Color.parseColor("#90CAF9")); cornerRadius = 999f }
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(thumb, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { if (finished) onGotIt?.invoke() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        thumb.layoutParams = thumb.layoutParams.apply { width = h }
    }

    fun setOnFinishListener(listener: () -> Unit) {
        onFinish = listener
    }

    fun setOnClickGotItListener(listener: () -> Unit) {
        onGotIt = listener
    }

    /** Shows the finished state (OK) without running the finish listener. */
    fun setFinished(isFinished: Boolean) {
        finished = isFinished
        thumb.translationX = 0f
        thumb.visibility = if (isFinished) INVISIBLE else VISIBLE
        label.visibility = if (isFinished) VISIBLE else INVISIBLE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (finished) return super.onTouchEvent(event)
        val end = (width - thumb.width).toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE -> thumb.translationX = (event.x - downX).coerceIn(0f, end)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (end > 0 && thumb.translationX >= end * 0.9f) {
                    setFinished(true)
                    onFinish?.invoke()
                } else {
                    thumb.animate().translationX(0f).start()
                }
            }
        }
        return true
    }
}
