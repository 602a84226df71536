/*
 * Shows a rounded coupon card that picks one of two looks, or hides itself, from the number
 * MembershipUtils.getCardState returns. The constructor inflates the layout, binds the child
 * views, builds the clip data and then calls refreshState, so styling runs once at creation and
 * again on each later refreshState call. Each look either shows the day-in-trial text and detaches
 * cardHelper from SubscriptionHub, or attaches it, depending on getOfferStatus. Clicks are mapped
 * through getClickAction to listener callbacks.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Space

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.strings.StringDecoder
import display.DensityUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.GradientUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.MembershipUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.SubscriptionHub

class CouponCardView : ConstraintLayout {

    // Layout Components
    private var titleView: AppCompatTextView? = null
    private var highlightView: AppCompatTextView? = null
    private var actionView: AppCompatTextView? = null

    // Icons
    private var leftIcon: ImageView? = null
    private var middleIcon: ImageView? = null
    private var rightIcon: ImageView? = null

    private var spacer: Space? = null

    // Observer
    private var listener: CouponCardListener? = null

    /**
     * Host callbacks; handleClick calls onBuyClick or onActivateClick, and nothing happens when no
     * listener is set.
     */
    interface CouponCardListener {
        fun onBuyClick()
        fun onActivateClick()
        fun onShown()
    }

    /**
     * The same instance is passed to addObserver and removeObserver, so a removal matches the
     * earlier registration.
     */
    private val cardHelper = CouponCardHelper(this)

    /**
     * Created in initDrawing, which the constructor runs before any size change or draw can use
     * them.
     */
    private lateinit var clipPath: Path
    private lateinit var bounds: RectF
    /**
     * Corner radius in pixels, converted from 8 dp by DensityUtils during init.
     */
    private var cornerRadius: Float = 0f

    // --- Constructor Init ---
    constructor(context: Context, attrs: android.util.AttributeSet?) : super(context, attrs) {
        // Children are attached directly to this view, so bindViews must run afterwards or
        // findViewById finds nothing.
        LayoutInflater.from(context).inflate(R.layout.item_subscription_valid, this)
        init()
    }

    // --- Initialization ---
    private fun init() {
        bindViews()
        initDrawing()
    }

    private fun bindViews() {
        titleView = findViewById(R.id.text_title)
        highlightView = findViewById(R.id.text_highlight)
        actionView = findViewById(R.id.text_action)
        leftIcon = findViewById(R.id.image_left)
        middleIcon = findViewById(R.id.image_middle)
        rightIcon = findViewById(R.id.image_right)
        spacer = findViewById(R.id.spacer_text)
    }

    private fun initDrawing() {
        clipPath = Path()
        bounds = RectF()
        cornerRadius = DensityUtils.dpToPx(context, 8f)
        refreshState()
        setupClickListener()
    }

    private fun setupClickListener() {
        setOnClickListener {
            handleClick(this)
        }
    }

    // --- Logic Observer ---
    private fun observeStatus() {
        // Reached whenever the offer status is not 4, so every refreshState taking that path
        // registers cardHelper again.
        SubscriptionHub.getInstance(context).addObserver(cardHelper)
    }

    /**
     * Public, and also called internally for card state 0 and for offer status 4.
     */
    fun stopObserving() {
        SubscriptionHub.getInstance(context).removeObserver(cardHelper)
    }

    // --- UI Styling (Setup for State 1 & 2) ---

    /**
     * Setup for state 1.
     */
    private fun applyActiveStyle() {
        leftIcon?.setImageResource(R.drawable.ic_trial_clock)
        middleIcon?.setImageResource(R.drawable.ic_subscription_card_intro_tick_green)
        rightIcon?.setImageResource(R.drawable.ic_subscription_card_intro_tick_purple)

        titleView?.text = context.getString(R.string.your_trial_expires_in)
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
        // color string.
        titleView?.setTextColor(Color.parseColor(StringDecoder.decode("Z0Z1RhZGdUZG", "EXbf4RRv")))

        actionView?.setTextColor(Color.parseColor(StringDecoder.decode("TUYBRnUwCTZB", "HmnG3MVP")))
        actionView?.setBackgroundResource(R.drawable.bg_coupon_action)

        // Only this look uses the sized, spanned and gradient price text.
        applyPriceSpan()

        spacer?.let {
            // The cast throws if the spacer's params are of another type; reassigning the params
            // makes the change take effect.
            val params = it.layoutParams as ConstraintLayout.b_2
            params.L = 70f
            it.layoutParams = params
        }
        requestLayout()

        val state = MembershipUtils.getOfferStatus(
            context,
            1
        )
        // For status 4 the action text is replaced and observing stops; otherwise the text is left
        // as it was.
        if (state == 4) {
            actionView?.text = context.getString(R.string.day_in_trial)
            stopObserving()
        } else {
            observeStatus()
        }
    }

    /**
     * Setup for state 2.
     */
    private fun applyAltStyle() {
        leftIcon?.setImageResource(R.drawable.ic_subscription_card_intro_ldw)
        middleIcon?.setImageResource(R.drawable.ic_subscription_card_intro_tick_green2)
        rightIcon?.setImageResource(R.drawable.ic_subscription_card_intro_tick_purple2)

        titleView?.text = context.getString(R.string.limited_time_offer)
        titleView?.setTextColor(Color.parseColor(StringDecoder.decode("cEYKMBYyczY2", "N2Rj5IoJ")))

        // Clears any gradient left by applyPriceSpan, so switching from state 1 to 2 shows the
        // plain color set below.
        highlightView?.paint?.shader = null
        val originalPrice = context.getString(R.string.per_month_no_currency, StringDecoder.decode("ZTIl", "xXWx6pLa"))
        highlightView?.text = originalPrice
        highlightView?.setTextColor(Color.parseColor(StringDecoder.decode("Z0Z1MBEyAjY2", "YrNMO3nQ")))

        actionView?.setTextColor(Color.parseColor(StringDecoder.decode("Z0Z1RhZFAUMw", "4rIhPhII")))
        actionView?.setBackgroundResource(R.drawable.bg_coupon_action_enabled)

        requestLayout()

        val state = MembershipUtils.getOfferStatus(
            context,
            2
        )
        if (state == 4) {
            actionView?.text = context.getString(R.string.day_in_trial)
            stopObserving()
        } else {
            observeStatus()
        }
    }

    private fun applyPriceSpan() {
        val priceSpan = StringDecoder.decode("fjIl", "TDHAWWEE")
        val priceString = context.getString(R.string.per_month_no_currency, priceSpan)

        highlightView?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.dimen_16dp).toFloat()
        )

        val spannable = android.text.SpannableString(priceString)
        // The decoded amount must occur in the formatted string; start is its first occurrence and
        // end lies just past it.
        val start = priceString.indexOf(priceSpan)
        val end = start + priceSpan.length
        // Enlarges only the amount: on the 16 dp base size it renders at about 19.2 dp.
        spannable.setSpan(android.text.style.RelativeSizeSpan(1.2f), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        highlightView?.text = spannable

        // Apply gradient colors
        val colorArray = intArrayOf(
            Color.parseColor(StringDecoder.decode("bUY3RmFDMg==", "JmNqTeqN")),
            Color.parseColor(StringDecoder.decode("aEZxRnFGRg==", "b1K77KCD"))
        )
        // Gradient stops at 40% and 70%
        val positions = floatArrayOf(0.4f, 0.7f)
        highlightView?.let { GradientUtils.applyGradient(it, colorArray, positions) }
    }

    // --- Clipping & Measuring ---

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Indexed assignment calls RectF.set(left, top, right, bottom); a 300 by 120 view gives 0,
        // 0, 300, 120.
        bounds[0f, 0f, w.toFloat()] = h.toFloat()
        // Without the reset, each resize would add another rounded rect to the same path.
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, android.graphics.Path.Direction.CW)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        // Children are drawn inside the rounded outline, and save and restore keep the clip from
        // affecting later drawing.
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    // --- Public API ---
    fun setObserver(observer: CouponCardListener?) {
        this.listener = observer
    }

    /**
     * Re-evaluates the offer state and updates the view accordingly.
     */
    fun refreshState() {
        // Values other than 0, 1 and 2 leave visibility and observation unchanged.
        when (MembershipUtils.getCardState(context)) {
            1 -> {
                visibility = View.VISIBLE
                applyActiveStyle()
            }
            2 -> {
                visibility = View.VISIBLE
                applyAltStyle()
            }
            0 -> {
                visibility = View.GONE
                stopObserving()
            }
        }
    }

    private fun handleClick(view: View) {
        // The card state is read again at click time rather than cached.
        val result = MembershipUtils.getClickAction(
            view.context,
            MembershipUtils.getCardState(view.context),
            false
        )
        // Results 2 and 3 both mean buy, 4 means activate, and any other result does nothing.
        if (result == 2 || result == 3) {
             listener?.onBuyClick()
        } else if (result == 4) {
             listener?.onActivateClick()
        }
    }

}
